/*
 * Runs one phone verification request, supplied at construction, and shows its outcome only as a
 * toast. The view methods are empty and isViewAttached returns false, so no view receives
 * callbacks from this class.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.TradeVerifyInfoResponse;
import com.callaren.sdk.model.login.PhoneVerifyModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class MrPhoneVerifyPresent implements MrBasePresent {
    private Context context;
    private PhoneVerifyModel mrPhoneVerifyModel;

    public MrPhoneVerifyPresent(Context context, RequestData requestData) {
        this.context = context;
        this.mrPhoneVerifyModel = new PhoneVerifyModel(this, requestData);
    }

    public void phoneVerify() {
        if (mrPhoneVerifyModel != null)
            mrPhoneVerifyModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {

    }

    @Override
    public void cancelTask(int action) {

    }

    @Override
    public void detachView(MrBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelFail(MrError error) {
        OSToastUtils.show(context, "校验结果：校验失败");
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // The cast assumes the model returns a TradeVerifyInfoResponse.
        TradeVerifyInfoResponse tradeResponse = (TradeVerifyInfoResponse) data;
        // isVerify is read only when the code equals 200000; any other code shows the raw response
        // text instead.
        if (tradeResponse.getCode() == 200000) {
            int result = tradeResponse.getIsVerify();
            // isVerify values 1 and 0 get distinct toasts; any other value shows the same failure
            // text that onModelFail uses.
            if (result == 1) {
                //本机
                OSToastUtils.show(context, "校验结果：本机");
            } else if (result == 0) {
                OSToastUtils.show(context, "校验结果：非本机");
                //非本机
            } else {
                OSToastUtils.show(context, "校验结果：校验失败");
                //校验失败
            }
        } else {
            OSToastUtils.show(context, tradeResponse.getRawResponse());
        }
    }
}
