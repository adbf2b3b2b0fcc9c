/*
 * Runs three floating-window query requests and reports their results to an attached view under
 * task codes 6000, 6001 and 6002. Each start method records its code in currentTask, builds a
 * request from the stored context and the user ID, wraps it in a model that calls back into this
 * presenter, and starts it. onModelSuccess and onModelFail forward the model's result tagged with
 * currentTask, so the code reported is that of the most recently started task. A view is optional:
 * with none attached, results, errors and cancellations are dropped.
 */
package com.callaren.sdk.present.floatingwindow;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.QueryTaskThreeRequest;
import com.callaren.sdk.entity.request.QueryTaskOneRequest;
import com.callaren.sdk.entity.request.QueryTaskTwoRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.d.BindPhoneModel;
import com.callaren.sdk.model.d.RealNameModel2;
import com.callaren.sdk.model.d.VerifyModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class QueryPresent implements MrBasePresent {

    private Context mCtx;
    private MrBaseView mView;

    // 6000 / 6001 / 6002
    private int currentTask;

    /**
     * Each field holds the model last started for its task code; cancelTask reads them, and each
     * stays null until its start method has run once.
     */
    private MrBaseModel taskOneModel;
    private MrBaseModel taskTwoModel;
    private MrBaseModel taskThreeModel;


    public QueryPresent(Context context) {
        this.mCtx = context;
    }

    public void startTaskOne(String userID) {

        // currentTask is set before executeTask so any callback from this model is tagged 6000.
        currentTask = 6000;
        QueryTaskOneRequest qt = new QueryTaskOneRequest(mCtx,userID);
        taskOneModel = new BindPhoneModel(this, qt);
        taskOneModel.executeTask();

    }

    public void startTaskTwo(String userID) {

        currentTask = 6001;
        QueryTaskTwoRequest qt2 = new QueryTaskTwoRequest(mCtx,userID);
        taskTwoModel = new RealNameModel2(this, qt2);
        taskTwoModel.executeTask();

    }

    public void startTaskThree(String userID, int amount, int channel) {
        currentTask = 6002;
        // amount and channel go into the request as decimal strings, e.g. amount 600 and channel 3
        // become "600" and "3".
        QueryTaskThreeRequest qt3 = new QueryTaskThreeRequest(mCtx,userID, String.valueOf(amount), String.valueOf(channel));
        taskThreeModel = new VerifyModel(this, qt3);
        taskThreeModel.executeTask();
    }


    @Override
    public void attachView(MrBaseView view) {
        mView = view;
    }
    /**
     * Cancels the model stored for the given code. An unknown code, or a task whose model was
     * never created, leaves isCanceled false, so the view hears nothing; MrConstants.CANCEL_ERROR
     * is sent only when the model's cancelTask returns true.
     */
    @Override
    public void cancelTask(int task) {
        boolean isCanceled = false;
        switch (task) {
            case 6000:
                if (taskOneModel != null) {
                    isCanceled = taskOneModel.cancelTask();
                }
                break;
            case 6001:
                if (taskTwoModel != null) {
                    isCanceled = taskTwoModel.cancelTask();
                }
                break;
            case 6002:
                if (taskThreeModel != null) {
                    isCanceled = taskThreeModel.cancelTask();
                }
                break;
            default:
                break;
        }
        if (isViewAttached() && isCanceled) {
            mView.onPresentError(task, MrConstants.CANCEL_ERROR);
        }
    }
    @Override
    public void detachView(MrBaseView view) {
        if (mView != null) {
            mView = null;
        }
    }
    @Override
    public boolean isViewAttached() {
        return mView != null;
    }

    @Override
    public void onModelFail(MrError mrError) {


        // The error carries currentTask, the code of the last task started, not a code taken from
        // the failing model.
        if (isViewAttached()) {
            mView.onPresentError(currentTask, mrError);
        }


    }

    @Override
    public void onModelSuccess(ResponseData result) {
        if (isViewAttached()) {
            mView.onPresentSuccess(currentTask, result);
        }
    }
}
