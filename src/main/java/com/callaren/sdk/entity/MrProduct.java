/*
 * Product description set once in the constructor; productId and gold are stored but have no
 * getter here.
 */
package com.callaren.sdk.entity;

public class MrProduct {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price is kept as a string, exactly as passed, with no numeric parsing.
     */
    private String price;
    private String gold;

    public MrProduct(String productId, String productName, String productDesc, String price, String gold) {
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.gold = gold;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getPrice() {
        return price;
    }
}
