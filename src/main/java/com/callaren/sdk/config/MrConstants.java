/*
 * Holds the SDK's fixed configuration: full endpoint URLs, key names, error codes and shared error
 * objects, plus helpers that build per-app save-file names and paths. No method here does file
 * I/O. Each of the four path helpers joins PATH_PREFIX, the caller's package name and the hashed
 * name from its paired name method, so each pair must stay in step. Fields marked final are fixed
 * at compile time. The non-final string fields are filled in by the static block when the class is
 * first initialized.
 */
package com.callaren.sdk.config;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.utils.Md5Utils;

import java.io.File;

public class MrConstants {
    public static final String SDK_VERSION = "v3.3.4";
    public static final String MAIN_DOMAIN = "gamesdk.example";
    public static final String NET_PROTO = "https://";
    /**
     * The URL constants below do not use these private domain bases. Each URL repeats its base as
     * literal text, so a host change has to be made in the base and in every URL that starts with
     * it.
     */
    private static final String LOGIN_DOMAIN = "https://api.gamesdk.example/sdk/";
    private static final String GIFT_DOMAIN = "https://api.gamesdk.example/gift/";
    private static final String MESSAGE_DOMAIN = "https://api.gamesdk.example/message/";
    private static final String PAY_DOMAIN = "https://payment.gamesdk.example/";
    private static final String ROLE_DOMAIN = "https://api.gamesdk.example/role/";
    public static final String WEB_PAY_DOMAIN = "https://phalapi.gamesdk.example/";
    public static final String UPDATE_DOMAIN = "https://api.gamesdk.example/update/";
    public static final String GAMEINFO_FORMATE_URL = "https://ldp.gameportal.example/data/%s/res.txt";
    /**
     * Endpoints on a shared base differ only in their ct and ac query values. As compile-time
     * constants their text is copied into other classes when those are compiled, so a changed
     * value reaches them only after they are recompiled.
     */
    public static final String INIT_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=init";
    public static final String LOGIN_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=loginNoDel";
    public static final String CODE_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=send";
    public static final String REGISTER_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=register";
    public static final String ACTIVATE_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=activate";
    public static final String BIND_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=bind";
    public static final String QUERY_USERINFO_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=getuid";
    public static final String QUERY_USER_DETAIL_INFO_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=detailinfo";
    public static final String QUERY_USER_DETAIL_INFO_URL02 = "https://api.gamesdk.example/sdk/?ct=extend&ac=userdetail";
    public static final String UPDATE_APK_URL = "https://api.gamesdk.example/update/?ct=sdkDownload&ac=isForceUpdate";
    public static final String UPLOAD_CRASH_INFO_URL = "https://api.gamesdk.example/sdk/?ct=crash";
    public static final String PWD_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=findpsw";
    public static final String BIND_PHONE_URL = "https://api.gamesdk.example/sdk/?ct=extend&ac=bindPhone";
    public static final String TERMS_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=protocol";
    public static final String QUERY_PAY_ORDER_STATUS = "https://api.gamesdk.example/sdk/?ct=extend&ac=orderState";
    /**
     * Unlike its neighbours, this URL carries only a ct value and no ac value.
     */
    public static final String ROLE_INFO_URL = "https://api.gamesdk.example/role/?ct=role";
    /**
     * The payment host URLs select their action through ac alone, with no ct value.
     */
    public static final String PLACE_ORDER_URL = "https://payment.gamesdk.example/?ac=sdkOrder";
    public static final String QUERY_ITEM_URL = "https://payment.gamesdk.example/?ac=productList";
    public static final String NOTIFY_ORDER_URL = "https://payment.gamesdk.example/?ac=sdkResponse";
    public static final String GAME_GIFTS_URL = "https://api.gamesdk.example/gift/?ct=cdk&ac=gift";
    public static final String GAME_GIFT_RECEIVE_URL = "https://api.gamesdk.example/gift/?ct=cdk&ac=receive";
    public static final String GAME_GIFT_READ_URL = "https://api.gamesdk.example/gift/?ct=cdk&ac=giftRead";
    public static final String GAME_CDK_EXCHANGE_URL = "https://api.gamesdk.example/gift/?ct=cdk&ac=exchange";
    public static final String MESSAGE_LIST_URL = "https://api.gamesdk.example/message/?ct=message&ac=getList";
    public static final String MESSAGE_HAS_NEWS_URL = "https://api.gamesdk.example/message/?ct=message&ac=hasNew";
    public static final String MESSAGE_DETAIL_URL = "https://api.gamesdk.example/message/?ct=message&ac=detail";
    public static final String BROADCAST_GET_NOTICE = "https://api.gamesdk.example/message/?ct=notice&ac=getNotice";
    public static final String BROADCAST_HIDE_NOTICE = "https://api.gamesdk.example/message/?ct=notice&ac=hideNotice";
    public static final String OBTAIN_GAME_BROADCAST_URL = "https://api.gamesdk.example/sdk/?ct=extend&ac=notice";
    public static final String OBTAIN_BIND_PHONE_CODE_URL = "https://api.gamesdk.example/sdk/?ct=extend&ac=bindPhoneCode";
    public static final String GET_REALNAME_ANTI_STATE_URL = "https://api.gamesdk.example/sdk/?ct=extend&ac=getRealNameAntiState";
    public static final String REALNAME_URL = "https://api.gamesdk.example/sdk/?ct=extend&ac=realname";
    public static final String GET_CHARGE_STATE_URL = "https://api.gamesdk.example/sdk/?ct=extend&ac=getChargeState";
    public static final String QUERY_REALNAME_STATE_URL = "https://api.gamesdk.example/sdk/?ct=extend&ac=realname_state";
    public static final String UPDATE_LOGIN_TIME_URL = "https://api.gamesdk.example/sdk/?ct=extend&ac=updateLoginTime";
    public static final String GET_BIND_PHONE_NUM = "https://api.gamesdk.example/sdk/?ct=extend&ac=getBindPhone";
    /**
     * Carries only a ct value, like ROLE_INFO_URL.
     */
    public static final String QQVIP_GIFT_URL = "https://api.gamesdk.example/gift/?ct=QQVip";
    public static final String GET_SimulatorCheck_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=checkDevice";
    public static final String GET_DeLInfo_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=getDelInfo";
    public static final String GET_DelectAccount_URL = "https://api.gamesdk.example/sdk/?ct=user&ac=delete";
    /**
     * Key name strings start here and are all lowercase literals; the same recompile rule applies
     * to any change of value.
     */
    public static final String _APP_VERSION = "appversion";
    public static final String _SDK_VERSION = "sdkversion";
    public static final String _SIGN = "sign";
    public static final String _GAME_ID = "gameid";
    public static final String _GAME_CNO = "gamecno";
    public static final String _NOTIFY_URL = "notifyurl";
    public static final String _OPENID = "openid";
    public static final String _OPENTYPE = "opentype";
    public static final String _PLATFORM = "platform";
    public static final String _CNO = "cno";
    public static final String _CHANNEL = "channel";
    public static final String _LANG = "lang";
    public static final String _DEVICE_ID = "deviceid";
    public static final String _UID = "uid";
    public static final String _RID = "rid";
    public static final String _SERVER_ID = "serverid";
    public static final String _IDCARDNUM = "idcardnum";
    public static final String _FULLNAME = "fullname";
    public static final String _USERNAME = "username";
    public static final String _PASSWORD = "password";
    public static final String _PHONE = "phone";
    public static final String _CODE = "code";
    public static final String _TOKEN = "token";
    public static final String _ISNEW = "isnew";
    public static final String _ISRT = "isrt";
    public static final String _USERTYPE = "usertype";
    public static final String _PRODUCT_ID = "productid";
    public static final String _PAY_TYPE = "paytype";
    public static final String _PAYDATA = "paydata";
    public static final String _MONEY = "money";
    public static final String _PRODUCT_IDS = "productids";
    public static final String _TYPE = "type";
    public static final String _ROLE_ID = "roleid";
    public static final String _ROLE_NAME = "rolename";
    public static final String _ROLE_LEVEL = "rolelevel";
    public static final String _DATA = "data";
    public static final String _MESSAGE = "msg";
    public static final String _IMEI = "imei";
    public static final String _AD_ID = "adid";
    public static final String _OS = "os";
    public static final String _OS_VERSION = "osversion";
    public static final String _BRAND = "brand";
    public static final String _PACKAGE_NAME = "packagename";
    public static final String _PACKAGE_SIZE = "packagesize";
    public static final String _MAC = "mac";
    public static final String _VSIGN = "vsign";
    public static final String _NETWORK_TYPE = "networktype";
    public static final String _OPERATORS = "operators";
    public static final String _PAYCODE = "paycode";
    public static final String _RECEIPTDATA = "receiptdata";
    public static final String _OAID = "oaid";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_PRICE = "price";
    public static final String PRODUCT = "product";
    public static final String PRODUCT_SUMMARY = "summary";
    public static final String PRODUCT_GOLD = "gold";
    public static final String _STATE = "state";
    public static final String _TIME = "time";
    public static final String _EXTRA_DATA = "extradata";
    public static final String _VERIFY = "verify";
    public static final String _HAS_NEW_GIFT = "has_new_gift";
    public static final String _GIFT_LIST = "gift_list";
    public static final String _GIFT_DETAIL = "gift_detail";
    public static final String _WAREHOUSE_LIST = "warehouse_list";
    public static final String _GIFT_ID = "gift_id";
    public static final String _GIFT_NAME = "gift_name";
    public static final String _CDK_DETAIL = "cdk_detail";
    public static final String _GIFT_IS_GET = "is_get";
    public static final String _CDK = "cdk";
    public static final String _CDK_NAME = "cdk_name";
    public static final String _CDK_START_TIME = "start_time";
    public static final String _CDK_END_TIME = "end_time";
    public static final String _CDK_IS_EXCHANGE = "is_exchange";
    public static final String _URL = "url";
    public static final String _TITLE = "title";
    /**
     * Payment type values are compared as exact strings, so case and spelling must match wherever
     * they are checked.
     */
    public static final String R2_PAY_TYPE_UNION = "unionpay";
    public static final String R2_PAY_TYPE_WECHAT = "wechatpay";
    public static final String R2_PAY_TYPE_ALI = "alipay";
    /**
     * Zero is the success code, and every code below is non-zero: -9001 to -9003 for item query,
     * order placement and payment, 101 to 121 for account, phone and password checks, 506 to 508
     * for server conditions, and 1001 for a bad code.
     */
    public static final int RESPONSE_SUCCESS = 0;
    public static final int TIME_OUT = 30000;
    public static final int E_PLACE_ORDER_ERROR = -9002;
    public static final int E_QUERY_ITEM_ERROR = -9001;
    public static final int E_PAY_ERROR = -9003;
    public static final int E_ACCOUNT_FORMAT = 101;
    public static final int E_PHONE_FORMAT = 102;
    public static final int E_ACCOUNT_EXIST = 103;
    public static final int E_PHONE_EXIST = 104;
    public static final int E_PASSWORD_FORMAT = 105;
    public static final int E_ACCOUNT_NO_EXIST = 106;
    public static final int E_PASSWORD_ERROR = 107;
    public static final int E_TOKEN_ERROR = 108;
    public static final int E_ACCOUNT_OR_PASSWORD_NULL = 109;
    public static final int E_LOGIN_ERROR_MULTI = 110;
    public static final int E_ACCOUNT_ABNORMAL = 111;
    public static final int E_CURRENT_ACCOUNT_ALREADY_BOUND = 112;
    public static final int E_CURRENT_PHONE_ALREADY_BOUND = 113;
    public static final int E_PHONE_NO_EXIST = 114;
    public static final int E_CODE_SEND_MULTI = 121;
    public static final int E_CODE_ERROR = 1001;
    public static final int E_API_NO_EXIST = 507;
    public static final int E_SYSTEM_INTERNAL_ERROR = 506;
    public static final int E_SYSTEM_BUSY = 508;
    public static final String SP_USERNAME_KEY = "r2cn_username";
    public static final String SP_GUESTLOGIN_KEY = "r2cn_guestlogin";
    /**
     * Shared MrError instances with codes -3000 to -3002, outside every range above, so they stay
     * distinct from the numeric codes declared here; the same object is given to every user.
     */
    public static final MrError NULL_ERROR = new MrError(-3000, "response is null");
    public static final MrError CANCEL_ERROR = new MrError(-3001, "user cancel the task");
    public static final MrError ILLEGAL_ERROR = new MrError(-3002, "response validate sign failed in client");
    /**
     * These fields are not final. The static block below assigns them and any code can reassign
     * them, so they are read at run time, and a reassignment affects every later path or key
     * lookup.
     */
    public static String PATH_PREFIX;
    public static String ACTIVATE_FLAG;
    public static String WX_URL;
    public static String WX_APPID_VAULE;
    public static String _WX_APPID;
    public static String _WX_SCENE;
    public static String _WX_CODE;
    public static String _MESSAGEID;
    public static String _MESSAGE_LIST;
    public static String _HAS_NEW_MESSAGE;
    public static String _MESSAGE_ID;
    public static String _MESSAGE_TYPE;
    public static String _MESSAGE_TITLE;
    public static String _MESSAGE_DIGEST;
    public static String _MESSAGE_ISREAD;
    public static String _MESSAGE_CREATETIME;
    public static String _MESSAGE_CONTENT;
    public static String _MESSAGE_EXTRA;

    public MrConstants() {
    }

    /**
     * The name is whatever Md5Utils.md5 returns for a fixed seed string, so it depends only on
     * that seed; the path method below appends this same name.
     */
    public static String getActivateFlagAppSaveFileName() {
        return Md5Utils.md5("r2activateflagsavename");
    }

    /**
     * Joins the relative PATH_PREFIX, the app's package name and the hashed name. For package
     * com.foo.game with '/' as File.separator this gives android/data/rtcn/com.foo.game/ followed
     * by the hash. There is no leading separator, so the caller must resolve the result against a
     * storage root. A null ctx throws NullPointerException at getPackageName.
     */
    public static String getActivateFlagSdCardSaveFilePath(Context ctx) {
        return PATH_PREFIX + ctx.getPackageName() + File.separator + getActivateFlagAppSaveFileName();
    }

    /**
     * A different seed gives the activation-time file its own name in the same directory as the
     * flag file.
     */
    public static String getActivateTimeAppSaveFileName() {
        return Md5Utils.md5("r2activatetimesavename");
    }

    /**
     * Same directory scheme as the flag path; only the hashed name differs.
     */
    public static String getActivateTimeSdCardSaveFilePath(Context ctx) {
        return PATH_PREFIX + ctx.getPackageName() + File.separator + getActivateTimeAppSaveFileName();
    }

    /**
     * Third seed, for the device id file.
     */
    public static String getDeviceIdAppSaveFileName() {
        return Md5Utils.md5("r2cndeviceidsavename");
    }

    /**
     * Same join as the other path helpers, so all four files live under one package directory.
     */
    public static String getDeviceIdSdCardSaveFilePath(Context ctx) {
        return PATH_PREFIX + ctx.getPackageName() + File.separator + getDeviceIdAppSaveFileName();
    }

    /**
     * Fourth seed, for the login token file.
     */
    public static String getLoginTokenAppSaveFileName() {
        return Md5Utils.md5("r2cnlogintokensavename");
    }

    /**
     * Same join as above, so changing PATH_PREFIX moves all four files together.
     */
    public static String getLoginTokenSdCardSaveFilePath(Context ctx) {
        return PATH_PREFIX + ctx.getPackageName() + File.separator + getLoginTokenAppSaveFileName();
    }

    static {
        // Built with File.separator to match the platform. The trailing separator lets the path
        // helpers append the package name directly.
        PATH_PREFIX = "android" + File.separator + "data" + File.separator + "rtcn" + File.separator;
        ACTIVATE_FLAG = "R2CNACTIVATEFLAG";
        WX_URL = "https://wxcode.example/code/unlimit";
        WX_APPID_VAULE = "YOUR_WX_APPID";
        _WX_APPID = "appid";
        _WX_SCENE = "scene";
        // The key value here is image, not code.
        _WX_CODE = "image";
        _MESSAGEID = "messageId";
        _MESSAGE_LIST = "list";
        _HAS_NEW_MESSAGE = "hasNew";
        _MESSAGE_ID = "id";
        // Same value as _TYPE, so entries put under both keys into one map would overwrite each
        // other.
        _MESSAGE_TYPE = "type";
        // Same value as _TITLE, with the same collision if both keys are used in one map.
        _MESSAGE_TITLE = "title";
        _MESSAGE_DIGEST = "digest";
        _MESSAGE_ISREAD = "isRead";
        _MESSAGE_CREATETIME = "createTime";
        _MESSAGE_CONTENT = "content";
        _MESSAGE_EXTRA = "extra";
    }
}
