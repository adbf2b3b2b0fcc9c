/*
 * Integer codes 0 to 9 naming SDK event kinds such as login, payment, logout, share and price
 * list, kept package-private as shared constants.
 */
package com.quavalin.cs;

class SDKConst {
    public static final int EVENT_LOGIN = 0;
    public static final int EVENT_PAY = 1;
    public static final int EVENT_SUBUSERINFO = 2;
    public static final int EVENT_LOGOUT = 3;
    public static final int EVENT_SWITCH = 4;
    public static final int EVENT_SHARE = 5;
    public static final int EVENT_INIT_SUCCESS = 6;
    public static final int EVENT_RESUME_ACTIVITY = 7;
    public static final int EVENT_BING_ACCOUNT = 8;
    public static final int EVENT_GET_PRICELIST =9;

}
