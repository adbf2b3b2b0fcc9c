/*
 * Reads the anti-addiction check made before payment: a status, a button code and a prompt,
 * returned through getAntStatus, getButtonTxt and getContent.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：防沉迷在线支付接口
 * 示例:
 * {"code":200,"msg":"","data":{"antiStatus":2,"msg":"您当前的游戏时长60分钟，禁止登录，更改，60 为分钟","buttonTxt":2}}
 */
public class PayAntiStateResponse extends ResponseData {

    private int antStatus;
    private int buttonTxt;
    private String msg;

    public PayAntiStateResponse(String httpResponse) {
        super(httpResponse);
    }

    public int getAntStatus() {
        return antStatus;
    }

    public int getButtonTxt() {
        return buttonTxt;
    }

    public String getContent() {
        return msg;
    }

    @Override
    protected void parseData(JSONObject object) {
        // A missing antiStatus reads as 0 and a missing buttonTxt as 2, so data {} gives 0, 2 and
        // an empty prompt.
        antStatus = object.optInt("antiStatus", 0);
        buttonTxt = object.optInt("buttonTxt", 2);
        msg = object.optString("msg", "");
    }

}
