/*
 * Adds Tencent session strings and the integer amt to the channel pay result. The order number
 * goes up to ThirdPayInfo through super, and every field is fixed at construction with getters
 * only.
 */
package com.callaren.common.entity.pojo;

/**
 * A Tencent pay result as TencentRequestPayResultData reports it; amt is the amount paid.
 */
public class TencentPayInfo extends ThirdPayInfo {
    /**
     * Spelled openid and openKey here but openId and openkey in TencentLoginInfo, so the getter
     * names differ between the two classes.
     */
    private String openid;
    private String openKey;
    private String payToken;
    private String pf;
    private String pfkey;
    private int amt;
    private String loginType;

    /**
     * cno comes first and is handed to the parent. amt is the only non-String argument, placed
     * between pfkey and loginType.
     */
    public TencentPayInfo(String cno, String openid, String openKey, String payToken, String pf, String pfkey, int amt, String loginType) {
        super(cno);
        this.openid = openid;
        this.openKey = openKey;
        this.payToken = payToken;
        this.pf = pf;
        this.pfkey = pfkey;
        this.amt = amt;
        this.loginType = loginType;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOpenKey() {
        return openKey;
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

    public int getAmt() {
        return amt;
    }

    public String getLoginType() {
        return loginType;
    }
}
