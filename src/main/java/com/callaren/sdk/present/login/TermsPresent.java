/*
 * Fetches the terms content through a TermsUrlModel built from a ProtocolRequest and forwards the
 * result to the attached view under action 1. loadTerms replaces the model on each call, so
 * cancelTask reaches only the most recent request.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.ProtocolRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.account.TermsUrlModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class TermsPresent implements MrBasePresent {
    private Context context;
    private MrBaseView view;

    private MrBaseModel model;

    public TermsPresent(Context context) {
        this.context = context;
    }

    public void loadTerms() {
        if (isViewAttached()) {
            view.showLoading();
        }
        model = new TermsUrlModel(this, new ProtocolRequest(context));
        model.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void cancelTask(int action) {
        boolean success = false;
        if (model != null) {
            success = model.cancelTask();
        }
        if (isViewAttached() && success) {
            // Cancellation reuses the shared MrConstants.CANCEL_ERROR rather than building a new
            // MrError, and is reported only when the model confirms it.
            view.onPresentError(action, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void detachView(MrBaseView view) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelFail(MrError error) {
        OneLogger.d("OneSdk", "Terms Model on fail", "safe");
        if (isViewAttached()) {
            view.dismissLoading();
            // Failure and success both use the fixed action 1, whatever action was passed to
            // cancelTask.
            view.onPresentError(1, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OneLogger.d("OneSdk", "Terms Model on success", "safe");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }
}
