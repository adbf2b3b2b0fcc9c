/*
 * Drives a two-step phone binding. startRequest sends uid and phone to get a code, then
 * startRequestWithExtra sends uid, phone and that code to bind. Both models call back into this
 * presenter, which forwards the outcome to the view under the current requestCode. The callbacks
 * use the view directly, so a view must be attached before a request completes.
 */
package com.callaren.sdk.present.request;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.GetCodeRequest;
import com.callaren.sdk.entity.request.BindPhoneRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.request.GetCodeModel;
import com.callaren.sdk.model.phone.BindPhoneModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/**
 * desc   : 用于两步请求的发起
 */
public class TwoStepRequestPresent implements MrBasePresent {

    private MrBaseView view;
    private MrBaseModel model;
    private Context context;
    /**
     * Tracks the request in flight: 4000 for the code request, 4001 for the bind. Starting one
     * overwrites the other, so a late result from an earlier request is reported under the later
     * code.
     */
    private int requestCode;

    public TwoStepRequestPresent(Context context) {
        this.context = context;
    }

    public void startRequest(String uid, String phone) {

        // Set before the model runs, so the callback sees 4000 even if the result arrives at once.
        requestCode = 4000;

        GetCodeRequest getCodeReq = new GetCodeRequest(
                                context,
                                uid, phone
                            );

        model = new GetCodeModel(this, getCodeReq);
        model.executeTask();
    }

    public void startRequestWithExtra(String uid,String phone, String code){
        requestCode = 4001;
        BindPhoneRequest bindPhoneReq = new BindPhoneRequest(
                                        context,
                                        uid, phone,code
                                );
        // Replaces the code-request model. The order code-then-bind is left to the caller and is
        // not enforced here.
        model = new BindPhoneModel(this, bindPhoneReq);
        model.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view= view;
    }

    @Override
    public void cancelTask(int requestCode) {
    }

    @Override
    public void detachView(MrBaseView view) {
        if (this.view != null) {
            this.view = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelSuccess(ResponseData result) {
        // Forwards the result under the code matching requestCode. Any other value, such as the
        // initial 0 before any request starts, reports nothing.
        switch (requestCode) {
            case 4000:
                view.onPresentSuccess(4000, result);
                break;
            case 4001:
                view.onPresentSuccess(4001, result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onModelFail(MrError error) {
        // Same dispatch as onModelSuccess, sending the error instead of the result.
        switch (requestCode) {
            case 4000:
                view.onPresentError(4000, error);
                break;
            case 4001:
                view.onPresentError(4001, error);
                break;
            default:
                break;
        }
    }
}
