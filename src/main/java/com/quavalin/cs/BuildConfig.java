package com.quavalin.cs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.maoer.YCNWTCSFB1340";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL_ID = "";
    public static final String FLAVOR = "xingjia_a6ywyszjsgzd_official";
    public static final String APP_BUNDLE_ID = "";
    /**
     * initconfig文件获取地址，作为数组
     */
    public static final String[] INIT_URL_LIST = { };
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "1.0.12";
    //多语言语言代码，为空时不使用多语言
    public static final String[] langCodes = { };
    //主要initconfig地址失败时尝试的备用地址
    public static final String[] BACKUP_INIT_URLS = { };
    public static final String loading_bg_dir = "";

    public static final String INIT_URL = "https://config.example/api/getjsconf";
    public static final boolean MULTI_LANG = false;
    public static final boolean USE_PRESS_BACK = false;
    public static final boolean UPDATE = true;
    public static final boolean UPDATE_AFTER_SDKINIT = true;
    public static final boolean XJSDK = false;
    public static final boolean LAUNCH_AFTER_SDK_INIT = false;
    public static final boolean SHOW_REPAIR_BTN = true;
    public static final boolean HIDE_SDKPROGRESS = true;
    public static final boolean HIDE_SDKLOGIN_LOADING = false;

    public static final boolean HIDE_SDKLONING_TIPS = true;

    public static final boolean DEV = false;
    public static final boolean TRANSPARENTGameView = false;

    public static final String TRACK_URL = "";

    //跟踪url中用于获取pfid的字段的字段名
    public static final String TRACK_PFID = "";
    public static final boolean REPORT_USE_OAID = false;

    //地域编码
    public static final int regionNo = 0;


    //取消
    public  static final String[] CANCEL = {"取消"};
    //确认
    public  static final String[] CONFIRM = {"确定"};
    //基础资源加载出错提醒
    public  static final  String[] LOAD_ERRO_TIP1 = {"加载初始配置失败！"};
    public  static final  String[] LOAD_ERRO_TIP2 = {"本地版本文件丢失！"};
    public  static final  String[] LOAD_ERRO_TIP3 = {"读取本地版本文件失败！"};
    public  static final  String[] LOAD_ERRO_TIP4 = {"请求最新版本信息文件失败："};
    public  static final  String[] LOAD_ERRO_TIP5  = {"更新本地版本信息文件失败！"};
    public  static final  String[] LOAD_ERRO_TIP6  = {"正在解析版本文件，请不要退出哦"};
    public  static final  String[] LOAD_ERRO_TIP7  ={"正在加载游戏场景%5d%%"};
    //资源下载提示
    public  static final  String[] PROGRESS_TIPS  =  {"资源下载中"};
    //退出提示
    public  static final  String[] QUIT_TIPS  =  {"确认退出游戏?"};
    public  static final  String[] REPAIR_TIPS = { "该操作会清除本地的补丁并重新下载补丁，请在良好的网络环境下进行。"};
    //出错提示
    public  static final  String[] UPDATE_FAILED = { "$url\n文件更新失败：$cause\n请在良好网络环境下重启应用！"};
    //等待提示
    public  static final  String[] WAIT_TIPS =  {"检查版本信息中"};
}
