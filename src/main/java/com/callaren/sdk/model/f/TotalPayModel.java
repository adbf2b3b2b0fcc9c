/*
 * Reads a total payment figure from the data object of a JSON reply and opens the customer service
 * floating window with it. The presenter is never notified, and both onOp methods are empty, so
 * handleResponse is the only path that does any work.
 */
package com.callaren.sdk.model.f;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import org.json.JSONObject;

public class TotalPayModel extends MrViewModel {
    protected Activity activity;

    public TotalPayModel(Activity activity, MrBasePresent mR2Present, RequestData requestData) {
        super(mR2Present, requestData);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String response) {
        System.out.println("请求完成："+response);
        // Stays "" when the reply is empty or parsing throws, so the window then gets an empty
        // string.
        String totalPay = "";
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // With no data object, optJSONObject returns null and the next line throws a
                // NullPointerException, which the catch absorbs.
                JSONObject data = jsonObject.optJSONObject("data");
                // optInt yields 0 when totalpay is missing or not numeric, so a reply such as
                // {"data":{}} produces "0".
                int totalpay = data.optInt("totalpay");
                totalPay = String.valueOf(totalpay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The window opens on every reply, whether or not the total could be read.
        FloatingWindowManager.showCustomerService(activity,totalPay);
    }

    @Override
    public void onOpFail(MrError error) {
    }

    @Override
    public void onOpSuccess(ResponseData response) {
    }
}
