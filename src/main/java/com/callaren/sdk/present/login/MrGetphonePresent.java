/*
 * Fetches phone data with a DataFetchModel built from a caller-supplied request. The model is
 * created once in the constructor, with this presenter as its callback target, and getPhone only
 * runs it. The view methods are empty and isViewAttached always returns false, so no view is
 * notified. The failure callback does nothing, and the success callback only casts the result to
 * TradeMobileResponse.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.TradeMobileResponse;
import com.callaren.sdk.model.account.DataFetchModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class MrGetphonePresent implements MrBasePresent {

    private DataFetchModel mrGetPhoneModel;
    private MrLoginPresent mrLoginPresent;
    private Context context;

    public MrGetphonePresent(Context context, MrLoginPresent mrLoginPresent, RequestData param) {

        this.context = context;
        mrGetPhoneModel = new DataFetchModel(this,param);
        this.mrLoginPresent = mrLoginPresent;

    }

    @Override
    public void attachView(MrBaseView mrBaseView) {

    }

    @Override
    public void cancelTask(int task) {

    }

    @Override
    public void detachView(MrBaseView mrBaseView) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelFail(MrError mrError) {

    }


    @Override
    public void onModelSuccess(ResponseData result) {

        // Throws ClassCastException if the model delivers any other ResponseData subtype.
        TradeMobileResponse mobileResponse = (TradeMobileResponse)result;

    }

    public void getPhone() {

        // The model is assigned in the constructor, so each getPhone call reruns that same model
        // instance with the original request.
        if (mrGetPhoneModel != null) {
            mrGetPhoneModel.executeTask();
        }
    }
}
