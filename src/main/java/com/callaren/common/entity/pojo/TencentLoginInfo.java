/*
 * Holds six login strings that are set once in the constructor and read back through getters only.
 * No setter exists and no value is checked, so null or empty strings pass through unchanged.
 */
package com.callaren.common.entity.pojo;

/**
 * A Tencent login as TencentLoginRequestData sends it.
 */
public class TencentLoginInfo {
    private String openId;
    private String openkey;
    private String payToken;
    private String pf;
    private String pfkey;
    private String loginType;

    /**
     * Arguments are taken in field order and are all Strings, so swapping two of them, such as
     * openkey and payToken, still compiles without warning.
     */
    public TencentLoginInfo(String openId, String openkey, String payToken, String pf, String pfkey, String loginType) {
        this.openId = openId;
        this.openkey = openkey;
        this.payToken = payToken;
        this.pf = pf;
        this.pfkey = pfkey;
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenkey() {
        return openkey;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getPf() {
        return pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public String getLoginType() {
        return loginType;
    }
}
