/*
 * Turns the reply's product array into a list of MrProduct, one per array element, in array order.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The product list: data.product is an array of {productid, product_name, summary, price, gold}.
 */
public class PayOrderResponse extends ResponseData {

    private List<MrProduct> products;

    public PayOrderResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // The list is created before the null check, so a reply without the product array leaves
        // an empty list for getProducts rather than null.
        products = new ArrayList<>();
        JSONArray jsonArray = dataJSON.optJSONArray(MrConstants.PRODUCT);
        if (jsonArray == null) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            // Each field is read as a string, with an empty string for a missing key, and passed
            // in the order id, name, summary, price, gold.
            products.add(new MrProduct(item.optString(MrConstants._PRODUCT_ID), item.optString(MrConstants.PRODUCT_NAME),
                    item.optString(MrConstants.PRODUCT_SUMMARY), item.optString(MrConstants.PRODUCT_PRICE),
                    item.optString(MrConstants.PRODUCT_GOLD)));
        }
    }

    public List<MrProduct> getProducts() {
        return products;
    }
}
