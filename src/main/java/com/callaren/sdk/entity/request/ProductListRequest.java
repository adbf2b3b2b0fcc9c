/*
 * Sends a comma-joined list of product ids to the payment productList endpoint under the key
 * "productids".
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class ProductListRequest extends RequestData {

    private String productIds = "";

    public ProductListRequest(Context context, String... productIds) {
        super(context);

        // join the ids with commas, dropping the trailing one
        for (String productId : productIds) {
            this.productIds += productId + ",";
        }
        // Example: the ids ("a", "b") build "a,b," here, which becomes "a,b". With no ids the
        // string stays "", and the length check skips the substring, which would otherwise throw.
        if (this.productIds != null && this.productIds.length() > 0) {
            this.productIds = this.productIds.substring(0, this.productIds.length() - 1);
        }
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrRequestMap requestParams = super.buildRequestParams();
        requestParams.put("productids", productIds);
        return requestParams;
    }

    @Override
    public String getRequestUrl() {
        return "https://payment.gameservice.example/?ac=productList";
    }
}
