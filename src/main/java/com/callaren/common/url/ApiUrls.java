/*
 * Endpoint constants for activation, login, login status and payment, plus the value
 * ActivateFlagHelper compares against the stored flag. The user endpoints share one base path and
 * pick the action by a query parameter, while PAY_URL is the bare pay path.
 */
package com.callaren.common.url;

public class ApiUrls {

    public static final String ACTIVATE_URL = "https://api3.vendor.example/user/?ac=activate";

    public static final String LOGIN_URL = "https://api3.vendor.example/user/?ac=login";

    public static final String LOGIN_STATUS_URL = "https://api3.vendor.example/user/?ac=loginStatus";

    public static final String PAY_STATUS_URL = "https://api3.vendor.example/pay/?ac=payStatus";

    public static final String PAY_URL = "https://api3.vendor.example/pay/";

    public static final String PAY_RESPONSE_URL = "https://api3.vendor.example/pay/?ac=response";

    /**
     * This field is not final, so it can be reassigned at runtime, and ActivateFlagHelper reads it
     * on every check.
     */
    public static String activateFlag = "R2CNACTIVATEFLAG";

    private static final String HOST = "vendor.example";

    private static final String HTTPS_PREFIX = "https://";

    private static final String USER_BASE_URL = "https://api3.vendor.example/user/";

    private static final String PAY_BASE_URL = "https://api3.vendor.example/pay/";
}
