/*
 * Handles the reply to a user-info-by-token request and turns a successful one into login data.
 * handleResponse parses the body into a UserInfoByTokenResponse and branches on its code. On
 * success, onOpSuccess signs the user id with a seconds timestamp and writes the new-user flag,
 * the signature and the timestamp into the response's data object. It then hands a
 * ResponseLoginData built from that JSON to the callback from setCallback. Failures pass straight
 * through as MrError.
 */
package com.callaren.onegame.api.model;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.api.request.UserInfoByTokenRequest;
import com.callaren.onegame.api.response.UserInfoByTokenResponse;
import com.callaren.onegame.utils.security.MD5Utils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoByTokenModel extends MrViewModel {

    private MrCallback UserInfoByTokenCallback;
    /**
     * Kept as the concrete request type because onOpSuccess reads its getIsNew flag.
     */
    private UserInfoByTokenRequest requestData;
    protected Context mCtx;

    public UserInfoByTokenModel(MrBasePresent present, UserInfoByTokenRequest requestData) {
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

        ResponseData response = new UserInfoByTokenResponse(body);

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
        UserInfoByTokenCallback.onFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        UserInfoByTokenResponse MRResponse = (UserInfoByTokenResponse) response;
        String userid = MRResponse.getUserid();
        // Integer division truncates milliseconds to whole seconds, so 1234567 ms gives "1234".
        // The same string is both signed and stored as time, so the two always match.
        long time = System.currentTimeMillis() / 1000;
        String timeStr = String.valueOf(time);
        // signature over user id, signing key and timestamp in seconds
        String vsignStr = userid + "YOUR_TOKEN_KEY" + timeStr;
        String sign = MD5Utils.encrypt(vsignStr);
        JSONObject jsonObject = null;
        try {
            // The raw response is parsed again so the extra fields are added to the server's own
            // JSON. The data object must be present for the puts below.
            jsonObject = new JSONObject(response.getRawResponse());
            JSONObject data = jsonObject.optJSONObject("data");
            data.put("isnew",requestData.getIsNew());
            data.put("vsign", sign);
            data.put("time", timeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OneLogger.d("OneSdk", "普通登录数据：" + jsonObject.toString(), "safe");
        ResponseLoginData rlResponse = new ResponseLoginData(jsonObject.toString());
        UserInfoByTokenCallback.onSuccess(rlResponse);

    }

    public void setCallback(MrCallback callback) {
        this.UserInfoByTokenCallback = callback;
    }
}
