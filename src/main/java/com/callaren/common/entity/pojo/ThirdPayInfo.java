package com.callaren.common.entity.pojo;

/**
 * A channel's pay result, keyed by our order number (cno).
 */
public class ThirdPayInfo {
    private String cno;

    public ThirdPayInfo(String cno) {
        this.cno = cno;
    }

    public String getCno() {
        return cno;
    }
}
