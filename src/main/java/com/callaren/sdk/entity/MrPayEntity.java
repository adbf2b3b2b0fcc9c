/*
 * Carries one payment order's product, user, role, server, game order number, channel and callback
 * details. isValid checks the fields needed to start a payment. The nine-argument constructor
 * fills everything except the notify URL and the pay status, which the setters supply.
 */
package com.callaren.sdk.entity;

import android.text.TextUtils;

/**
 * 支付实体类
 *
 */
public class MrPayEntity {
    /*商品id*/
    private String productid;
    /*用户id*/
    private String uid;
    /*角色id*/
    private String roleid;
    /*角色名称*/
    private String rolename;
    /*角色等级*/
    private String rolelevel;
    /*扩展数据*/
    private String extradata;
    /*区服*/
    private String serverid;
    /*游戏订单编号*/
    private String gamecno;
    /*渠道id*/
    private String channel;
    /*支付回调地址*/
    private String notifyurl;
    /*支付状态*/
    private int paystatus;

    /**
     * Leaves every String null and paystatus at 0, so isValid returns false until the required
     * setters have been called.
     */
    public MrPayEntity(){

    }

    public MrPayEntity(String productid, String uid, String roleid, String rolename, String rolelevel, String extradata, String serverid, String gamecno, String channel) {
        this.productid = productid;
        this.uid = uid;
        this.roleid = roleid;
        this.rolename = rolename;
        this.rolelevel = rolelevel;
        this.extradata = extradata;
        this.serverid = serverid;
        this.gamecno = gamecno;
        // notifyurl stays null and paystatus stays 0 here; set them separately when they are
        // needed.
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtradata() {
        return extradata;
    }

    public String getGamecno() {
        return gamecno;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    /**
     * Defaults to 0 when it was never set.
     */
    public int getPaystatus() {
        return paystatus;
    }

    public String getProductid() {
        return productid;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServerid() {
        return serverid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Requires only productid, uid, serverid and channel. TextUtils.isEmpty treats both null and
     * "" as empty, but a string holding only a space passes. For example, productid "p1", uid
     * "u1", serverid "s1" and channel "" gives false. Role fields, gamecno and extradata are not
     * checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(productid) &&
                !TextUtils.isEmpty(uid) &&
                !TextUtils.isEmpty(serverid) &&
                !TextUtils.isEmpty(channel);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtradata(String extradata) {
        this.extradata = extradata;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Lists every field, including uid and extradata, so logging this string records them as
        // they are.
        return "MrPayEntity [productid=" + productid + ", uid=" + uid + ", roleid=" + roleid + ", rolename="
                + rolename + ", rolelevel=" + rolelevel + ", extradata=" + extradata + ", serverid=" + serverid
                + ", gamecno=" + gamecno + ", channel=" + channel + ", notifyurl=" + notifyurl + ", paystatus="
                + paystatus + "]";
    }
}
