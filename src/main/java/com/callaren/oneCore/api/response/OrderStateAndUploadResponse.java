/*
 * Reads an order's status, price and clearCno from the data object that ResponseData passes in.
 */
package com.callaren.oneCore.api.response;

import org.json.JSONObject;

public class OrderStateAndUploadResponse extends ResponseData {

    /**
     * Boxed Integers stay null when the reply fails to parse, because parseData never runs;
     * otherwise missing keys give status 1, price 0 and clearCno 1.
     */
    private Integer clearCno;
    private Integer status;
    private Integer price;

    public OrderStateAndUploadResponse(String rawResponse) {
        super(rawResponse);
    }

    public Integer getClearCno() {
        return clearCno;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getStatus() {
        return status;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        status = dataJSON.optInt("status", 1);
        price = dataJSON.optInt("price", 0);
        clearCno = dataJSON.optInt("clearCno", 1);
    }
}
