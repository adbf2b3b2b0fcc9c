/*
 * Reads the anti-addiction reply used when creating an order: a status, a button code and a
 * prompt, returned through getAntStatus, getButtonTxt and getContent.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：防沉迷创建订单接口
 * 示例:
 * {"code":200,"msg":"","data":{"antiStatus":2,"msg":"您当前的游戏时长%s分钟，禁止登录，更改，%s 为分钟xh ","buttonTxt":2}}
 * 参数列表:
 * 属性名		类型	    说明
 * antiStatus	Integer	是否支持实名；1,实名通过，可以进入游戏，2,实名未通过，不可进入游戏，3,未实名，可以进入游戏
 * msg	        String	提示语；antiStatus为2时必传
 * buttonTxt	Integer	按钮文字：1,可实名；2,知道；
 */
public class RealNameResponse extends ResponseData {

    private int antStatus;
    private int buttonTxt;
    private String msg;

    public RealNameResponse(String httpResponse) {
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
        // A missing antiStatus reads as 0, outside the documented codes 1 to 3, and a missing
        // buttonTxt reads as 2, so data {} gives 0, 2 and "".
        antStatus = object.optInt("antiStatus", 0);
        buttonTxt = object.optInt("buttonTxt", 2);
        msg = object.optString("msg", "");
    }

}
