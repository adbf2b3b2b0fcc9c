/*
 * Handles the reply to a WeChat login request and turns a successful one into login data.
 * handleResponse parses the body into a WeChatLoginResponse and branches on its code. On success,
 * onOpSuccess signs the user id with a seconds timestamp and adds the signature and timestamp to
 * the response's data object. It then records the username through
 * OneDBUserInfoDaoUtils.insertOrUpdate and passes a ResponseLoginData built from that JSON to the
 * callback set through setCallback.
 */
package com.callaren.onegame.api.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.api.response.WeChatLoginResponse;
import com.callaren.onegame.utils.security.MD5Utils;
import com.callaren.onegame.utils.sqlite.OneDBUserInfoDaoUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginModel extends MrViewModel {
    private MrCallback weChatLoginCallback;
    private RequestData requestData;
    protected Context mCtx;

    /**
     * The request's context is kept because onOpSuccess casts it to Activity for the database
     * helper, so the request must carry an Activity.
     */
    public WeChatLoginModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
        this.requestData = requestData;
        mCtx = requestData.getCtx();
    }

    @Override
    protected void handleResponse(String body) {
        if (TextUtils.isEmpty(body)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        ResponseData response = new WeChatLoginResponse(body);

        int code = response.getCode();
        if (code == 0) {
            onOpSuccess(response);
        } else {
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(response.getMsg());
            onOpFail(error);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        weChatLoginCallback.onFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        WeChatLoginResponse MRResponse = (WeChatLoginResponse) response;
        String userid = MRResponse.getUserid();
        // Dividing milliseconds by 1000 gives whole seconds, so 98765 ms becomes "98". One string
        // feeds both the signature and the time field.
        long time = System.currentTimeMillis() / 1000;
        String timeStr = String.valueOf(time);
        // signature over user id, signing key and timestamp in seconds
        String vsignStr = userid + "YOUR_TOKEN_KEY" + timeStr;
        String sign = MD5Utils.encrypt(vsignStr);
        JSONObject jsonObject = null;
        try {
            // Parsing the raw response again keeps every server field and only adds vsign and time
            // inside data.
            jsonObject = new JSONObject(response.getRawResponse());
            JSONObject data = jsonObject.optJSONObject("data");
            data.put("vsign", sign);
            data.put("time", timeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OneLogger.d("OneSdk", "微信登录数据：" + jsonObject.toString(), "safe");
        ResponseLoginData rlResponse = new ResponseLoginData(jsonObject.toString());
        // Both values come from getUsername on the rebuilt login data, so insertOrUpdate receives
        // the same username twice.
        String username = rlResponse.getUsername();
        String userName = rlResponse.getUsername();
        OneDBUserInfoDaoUtils.getInstance((Activity) mCtx).insertOrUpdate(username,userName);
        weChatLoginCallback.onSuccess(rlResponse);

    }

    public void setCallback(MrCallback weChatLoginCallback) {
        this.weChatLoginCallback = weChatLoginCallback;
    }
}
