/*
 * Reads a product's id, name and price from the product query reply, each kept as a string that
 * defaults to "".
 */
package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：提供给游戏查询商品信息接口
 * 示例:
 * {"code":200,"msg":"","data":{"price":"1.6","product_name":"梅林月卡","product_id":"mlykk"}}
 * 参数列表:
 * 属性名			类型	    说明
 * price			String	商品价格
 * productName	    String	商品名称
 * productId	    String	商品编号
 */
public class ProductInfoResponse extends ResponseData {

    private String price;
    private String productId;
    private String productName;

    public ProductInfoResponse(String httpResponse) {
        super(httpResponse);
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }


    @Override
    protected void parseData(JSONObject object) {
        // Keys are snake_case (product_id, product_name) though the fields are camelCase; price
        // stays text, such as "1.6", and is never parsed as a number.
        productId = object.optString("product_id", "");
        price = object.optString("price", "");
        productName = object.optString("product_name", "");
    }

}
