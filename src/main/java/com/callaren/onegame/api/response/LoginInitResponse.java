/*
 * Reads the login init reply: whether login should go through a web page, and that page's address.
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：登陆授权初始化接口
 * 示例：
 * {"code":200,"msg":"请求成功","data":{"showWebViewLogin":0,"loginWebViewUrl":""}}
 * 参数列表：
 * 属性名		类型	说明
 * showWebViewLogin 	Integer     是否展示web登陆
 * loginWebViewUrl    	String      登陆 web页面
 */
public class LoginInitResponse extends ResponseData {

    private String loginWebViewUrl;
    /**
     * Boxed Integer, yet parseData stores a value, 0 when absent; it is null only if parseData
     * never runs, and unboxing it then throws NullPointerException.
     */
    private Integer showWebViewLogin;

    public LoginInitResponse(String httpResponse) {
        super(httpResponse);
    }

    public String getLoginWebViewUrl() {
        return loginWebViewUrl;
    }

    public Integer getShowWebViewLogin() {
        return showWebViewLogin;
    }

    @Override
    protected void parseData(JSONObject object) {
        showWebViewLogin = object.optInt("showWebViewLogin", 0);
        loginWebViewUrl = object.optString("loginWebViewUrl", "");
    }

}
