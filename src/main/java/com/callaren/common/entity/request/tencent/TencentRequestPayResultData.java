/*
 * Builds the request that reports a Tencent payment result. It adds the session and amount fields
 * of a TencentPayInfo to the base request's parameters, targets a fixed endpoint, and returns the
 * same info object as the third-party pay info.
 */
package com.callaren.common.entity.request.tencent;

import android.content.Context;

import com.callaren.common.entity.pojo.TencentPayInfo;
import com.callaren.common.entity.pojo.ThirdPayInfo;
import com.callaren.common.entity.request.BaseRequest;
import com.callaren.sdk.utils.MrRequestMap;

public class TencentRequestPayResultData extends BaseRequest {
    private TencentPayInfo tencentPayInfo;

    public TencentRequestPayResultData(Context context, TencentPayInfo tencentPayInfo) {
        super(context);
        this.tencentPayInfo = tencentPayInfo;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // Starts from the parent's map so the common fields are kept; the keys below are added on
        // top and replace any entry with the same name.
        MrRequestMap requestData = super.buildRequestParams();
        requestData.put("cno", tencentPayInfo.getCno());
        requestData.put("openid", tencentPayInfo.getOpenid());
        requestData.put("openkey", tencentPayInfo.getOpenKey());
        requestData.put("pay_token", tencentPayInfo.getPayToken());
        requestData.put("pf", tencentPayInfo.getPf());
        requestData.put("pfkey", tencentPayInfo.getPfkey());
        // String.valueOf turns whatever getAmt returns into text, so an amount of 600 is sent as
        // "600".
        requestData.put("amt", String.valueOf(tencentPayInfo.getAmt()));
        requestData.put("login_type", tencentPayInfo.getLoginType());
        return requestData;
    }

    @Override
    public String getRequestUrl() {
        return "https://api3.pay-service.example/pay/?ac=response";
    }

    @Override
    public ThirdPayInfo getThirdPayInfo() {
        // The stored info object is returned itself, so this is the same instance that was given
        // to the constructor.
        return tencentPayInfo;
    }
}
