/*
 * Asks the server whether a forced update is required and reports a yes/no answer through a
 * callback instead of a view. doIsneedUpdate sends a ForceUpdateRequest through an
 * UpdateCheckModel that calls back into this presenter. A failure goes straight to the callback;
 * on success, a flag of 1 queues an update dialog and reports true, and any other value reports
 * false. The view methods do nothing and isViewAttached always returns false.
 */
package com.callaren.sdk.present.forceupdate;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrUpdateAPKDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.ForceUpdateRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UpdateResponse;
import com.callaren.oneCore.handle.DialogManager;
import com.callaren.sdk.model.forceupdate.UpdateCheckModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class MrIsForceUpdatePresenter implements MrBasePresent {
    private MrCallback<Boolean> mrCallback;
    private Context mCtx;

    public MrIsForceUpdatePresenter(Context context, MrCallback<Boolean> callback) {

        this.mCtx = context;
        this.mrCallback = callback;
    }

    @Override
    public void attachView(MrBaseView view) {

    }

    @Override
    public void cancelTask(int task) {

    }

    @Override
    public void detachView(MrBaseView view) {

    }

    /**
     * Each call builds a fresh request and model; the model is held only in a local variable, so
     * this presenter keeps no reference to it.
     */
    public void doIsneedUpdate() {
        ForceUpdateRequest forceUpdateRequest = new ForceUpdateRequest(mCtx);
        UpdateCheckModel mrR2UpdateCheckModel = new UpdateCheckModel(this, forceUpdateRequest);
        mrR2UpdateCheckModel.executeTask();
    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelFail(MrError mrError) {
        mrCallback.onFail(mrError);
    }

    @Override
    public void onModelSuccess(ResponseData result) {
        // The cast assumes the model delivers an UpdateResponse; any other ResponseData subtype
        // throws ClassCastException here.
        final UpdateResponse res = (UpdateResponse)result;
        if (res.getIsForceUpdate() == 1) {

            // The context given to the constructor must be an Activity on this path, since it is
            // cast for the dialog; the dialog is handed to DialogManager rather than shown
            // directly, and only the value 1 counts as forced.
            MrUpdateAPKDialog dialog = new MrUpdateAPKDialog((Activity) mCtx, result);
            DialogManager.getInstance().addDialog(dialog);
             mrCallback.onSuccess(true);
        }else {
            mrCallback.onSuccess(false);
        }
    }
}
