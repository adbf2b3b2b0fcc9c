/*
 * Reads the anti-addiction check made at login: a status, a button code and a prompt, returned
 * through getAntStatus, getButtonTxt and getContent.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：防沉迷在线登录接口
 * 示例:
 * {"code":200,"msg":"","data":{"antiStatus":1,"buttonTxt":2,"msg":"您当前的游戏时长，禁止登录，更改"}}
 */
public class LoginAntiStateResponse extends ResponseData {

    private int antStatus;
    private int buttonTxt;
    private String msg;

    public LoginAntiStateResponse(String httpResponse) {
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
        // Defaults differ from the online check: a missing antiStatus reads as 1 and a missing
        // buttonTxt as 2, so data {} gives 1, 2 and "".
        antStatus = object.optInt("antiStatus", 1);
        buttonTxt = object.optInt("buttonTxt", 2);
        msg = object.optString("msg", "");
    }

}
