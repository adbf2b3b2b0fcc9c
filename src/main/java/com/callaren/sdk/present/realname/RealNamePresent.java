/*
 * Submits real-name verification data (user ID, username, ID card number and real name) through a
 * RealNameCheckModel and forwards the outcome to an attached view. Both results and errors are
 * reported with task code 0, since this presenter tracks no current task. If no view is attached
 * when the model calls back, the result is dropped, and cancelTask does nothing.
 */
package com.callaren.sdk.present.realname;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RealNameRequest2;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.realname.RealNameCheckModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class RealNamePresent implements MrBasePresent {


    private Context mCtx;

    private MrBaseView mView;

    private MrBaseModel realNameModel;


    public RealNamePresent(Context context) {
        this.mCtx = context;
    }

    /**
     * Each call builds a new request and model from the given arguments; the field holds only the
     * latest model.
     */
    public void submitRealName(String userID, String username, String idCard, String realName) {

        RealNameRequest2 request = new RealNameRequest2(mCtx,userID, username, idCard, realName);
        realNameModel = new RealNameCheckModel(this, request);
        realNameModel.executeTask();


    }


    @Override
    public void attachView(MrBaseView view) {
        this.mView = view;
    }

    @Override
    public void cancelTask(int task) {
    }

    @Override
    public void detachView(MrBaseView view) {
        this.mView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mView != null;
    }

    @Override
    public void onModelFail(MrError mrError) {
        // Checks the field directly, which matches isViewAttached, so a detached view drops the
        // error.
        if (mView == null) {
            return;
        }
        mView.onPresentError(0, mrError);
    }

    @Override
    public void onModelSuccess(ResponseData result) {

        if (mView == null) {
            return;
        }
        mView.onPresentSuccess(0, result);

    }



}
