/*
 * Sends the update-check request and hands the result to the presenter. executeTask runs the base
 * class's execute with the stored request. handleResponse turns a non-empty body into an
 * UpdateResponse and reports it as a success without checking its code. An empty body is reported
 * as NULL_ERROR.
 */
package com.callaren.sdk.model.forceupdate;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UpdateResponse;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * Description:SDK检查更新接口
 **/
public class UpdateCheckModel extends MrViewModel {
    public UpdateCheckModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    public void executeTask() {
        // The single stored request is passed as a one-element array.
        execute(new RequestData[]{mRequestData});
    }

    @Override
    protected void handleResponse(String result) {
        // Both null and "" count as empty here.
        if (TextUtils.isEmpty(result)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseData responseData = new UpdateResponse(result);
            onOpSuccess(responseData);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
