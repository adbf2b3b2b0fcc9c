/*
 * Contract for a request model: start or cancel its task, and report the outcome as either parsed
 * data or an error.
 */
package com.callaren.sdk.model;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

public interface MrBaseModel {

    void executeTask();

    boolean cancelTask();

    void onOpFail(MrError error);

    void onOpSuccess(ResponseData data);
}
