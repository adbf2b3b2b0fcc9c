/*
 * This request replaces the whole body: it skips the common fields, the signing and the Base64
 * step, and sends two URL-encoded form pairs to WX_URL.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryUserDetailRequest extends RequestData {

    private String scene;

    public QueryUserDetailRequest(Context context, String scene) {
        super(context);
        this.scene = scene;
    }

    @Override
    public String getRequestParams() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Builds key=value&key=value with both values URL-encoded as UTF-8, e.g. a scene of a
            // b becomes a+b.
            stringBuilder.append(MrConstants._WX_APPID).append("=").append(URLEncoder.encode(MrConstants.WX_APPID_VAULE, "UTF-8"))
                    .append("&").append(MrConstants._WX_SCENE).append("=").append(URLEncoder.encode(scene, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.WX_URL;
    }
}
