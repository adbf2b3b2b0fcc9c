package com.callaren.sdk.view;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

/**
 * What a presenter reports to its screen: the loading state and the result of a request,
 * told apart by the request code the screen chose.
 */
public interface MrBaseView {

    void showLoading();

    void dismissLoading();

    void onPresentSuccess(int requestCode, ResponseData data);

    void onPresentError(int requestCode, MrError error);
}
