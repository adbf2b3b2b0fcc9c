/*
 * Sends a single order request for a user name and passes its outcome to the attached view under
 * the fixed request code 4002. GetOrderModel receives this presenter as its callback target. When
 * no view is attached, the result is dropped.
 */
package com.callaren.sdk.present.request;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.GetOrderRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.request.GetOrderModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/**
 * desc   : Present 只有一步请求的使用
 */
public class SingleRequestPresent implements MrBasePresent {

    private Context context;
    private MrBaseView view;
    private MrBaseModel model;

    public SingleRequestPresent(Context context) {
        this.context = context;
    }

    public void startRequest(String userName){
        GetOrderRequest getOrderReq = new GetOrderRequest(
                            context,
                            userName
                        );
        // Each call builds a new request and model, replacing the reference to the previous model.
        model = new GetOrderModel(this, getOrderReq);
        model.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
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
        if (!isViewAttached()) {
            return;
        }
        view.onPresentSuccess(4002, result);
    }

    @Override
    public void onModelFail(MrError error) {
        if (!isViewAttached()) {
            return;
        }
        view.onPresentError(4002, error);
    }
}
