/*
 * Contract between models, screens and a presenter: a screen attaches or detaches itself, tasks
 * can be cancelled by code, and models report results through onModelSuccess or onModelFail.
 */
package com.callaren.sdk.present;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.view.MrBaseView;

public interface MrBasePresent {

    void attachView(MrBaseView view);

    void detachView(MrBaseView view);

    boolean isViewAttached();

    void cancelTask(int taskCode);

    void onModelSuccess(ResponseData data);

    void onModelFail(MrError error);
}
