/*
 * Runs pay-related requests for an attached view: querying product info (task 4001) and placing an
 * order (task 4002). The constructor keeps the Activity and takes its application context for
 * building requests. Each task records its code in currentTask, shows loading, builds a request,
 * stores its model for cancellation and runs it. Both callbacks switch on currentTask, and for
 * 4001 and 4002 they dismiss loading and forward the result with that code when a view is
 * attached.
 */
package com.callaren.sdk.present.pay;

import android.app.Activity;
import android.content.Context;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.PlaceOrderRequest;
import com.callaren.sdk.entity.request.ProductListRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.e.PayOrderModel;
import com.callaren.sdk.model.e.PlaceOrderModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class PayPresent implements MrBasePresent {


    private Context mCtx;
    private Activity mActivity;

    private MrBaseView mView;

    // 4001: 查询商品, 4002: 下单, 4003
    private int currentTask;

    private MrBaseModel queryProductModel;
    private MrBaseModel placeOrderModel;



    public PayPresent(Activity activity) {

        this.mActivity = activity;
        // Requests receive the application context rather than the Activity itself.
        this.mCtx = mActivity.getApplicationContext();


    }

    public void queryProductInfo(String productID) {
        currentTask = 4001;
        if (isViewAttached()) {
            mView.showLoading();
        }
        ProductListRequest request = new ProductListRequest(mCtx,productID);
        queryProductModel = new PayOrderModel(this, request);
        queryProductModel.executeTask();
    }
    public void placeOrder(MrPayEntity payInfo, String channelId) {
        currentTask = 4002;
        if (isViewAttached()) {
            mView.showLoading();
        }
        // payInfo and channelId are passed to the request as given.
        PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest(mCtx,payInfo,channelId);
        placeOrderModel = new PlaceOrderModel(this, placeOrderRequest);
        placeOrderModel.executeTask();
    }




    @Override
    public void attachView(MrBaseView view) {
        this.mView = view;
    }

    /**
     * Expects the matching query or order method to have run at least once, since the model field
     * for the code is read without a null check. The view receives error -3001 only when the
     * model's cancelTask returns true; unknown codes do nothing.
     */
    @Override
    public void cancelTask(int task) {

        boolean isCanceled = false;
        switch(task){
            case 4001:
                OneLogger.d("OneSdk", "user cancel the query product info task", "safe");
                isCanceled = queryProductModel.cancelTask();
                break;
            case 4002:
                OneLogger.d("OneSdk", "user cancel the place order task", "safe");
                isCanceled = placeOrderModel.cancelTask();
                break;
            default:
                break;
        }

        if(isViewAttached() && isCanceled){
            MrError err = new MrError(-3001, "USER CANCEL THE TASK");
            mView.onPresentError(task, err);
        }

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
        OneLogger.d("OneSdk", "Pay MODEL on fail", "safe");
        // Routing uses currentTask, so the code reported is that of the last task started, not one
        // taken from the failing model.
        switch (currentTask) {
            case 4001:
            case 4002:
                if (isViewAttached()) {
                    mView.dismissLoading();
                    mView.onPresentError(currentTask, mrError);
                }
                break;
            case 4003:

                mView.onPresentError(currentTask, mrError);
                break;
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OneLogger.d("OneSdk", "Pay MODEL on Success", "safe");
        // Like onModelFail, this switches on currentTask; a value outside the listed cases matches
        // no branch and the result is not forwarded.
        switch (currentTask) {
            case 4001:
            case 4002:
                if (isViewAttached()) {
                    mView.dismissLoading();
                    mView.onPresentSuccess(currentTask, data);
                }
                break;
            case 4003:
                mView.onPresentSuccess(currentTask, data);
                break;
        }
    }
}
