/*
 * Builds the user-center page URL and gives it to a UserCenterViewLayout, which renders it inside
 * this dialog. The constructor reads the cached web-view URL and the current screen orientation,
 * then calls init. init builds the URL from the base URL, the request parameters made by singData
 * and a screenorientation parameter, then creates the JS bridge and the layout. The orientation
 * must be read before init, because urlParameter reads that field. closeWebViewAndDialog dismisses
 * the dialog and tells the layout to close its WebView.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dataStorage.config.OSConfig;
import com.callaren.onegame.javaScript.UserCenterWebJavaScript;
import com.callaren.onegame.layout.webview.UserCenterViewLayout;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.DeviceInfoUtils2;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.MrRequestMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * UserCenterWebView弹窗界面
 */
public class UserCenterWebViewDialog extends MrBaseDialog {

    private String url = null;
    private String webUrl = null;
    private String userCenterUrl = null;
    private String requestParams = null;
    private Boolean loadError = false;

    //页面元素
    private LinearLayout oneUserCenterWebviewErrorLayout = null;//error布局
    private LinearLayout oneUserCenterWebviewWindowLayout = null;//webView布局
    private Button oneUserCenterWebviewRefreshButton = null;//重新加载页面按钮
    private UserCenterWebJavaScript userCenterWebJavaScript = null;//js对象

    private String screenOrientation = "";
    private Activity activity;
    private UserCenterViewLayout webViewLayout = null;//webView布局

    public UserCenterWebViewDialog(final Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.url = OSDataCache.getWebViewUrl();
        this.screenOrientation = getScreenOrientation(activity);
        init();
    }

    //拼接url
    private String buildWebUrl(String url, String requestParams, HashMap<String, String> uilParameter) {
        //屏幕横竖屏参数
        String orientationParam = convertToUrlParams(uilParameter);

        String full_url;
        if (url.contains("?")) {
            full_url = url + "&" + requestParams + "&" + orientationParam;
        } else {
            full_url = url + "?" + requestParams + "&" + orientationParam;
        }
        return full_url;
    }

    //拼接url参数
    private String convertToUrlParams(HashMap<String, String> map) {
        // Entries are joined as key=value with '&' only between them, never trailing, and no
        // encoding is applied. An empty map gives "", which leaves buildWebUrl with a trailing
        // '&'. Entry order follows HashMap iteration and is not fixed, although here the map holds
        // a single key.
        StringBuilder paramStringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            paramStringBuilder.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue());

            if (iterator.hasNext()) {
                paramStringBuilder.append("&");
            }
        }

        return paramStringBuilder.toString();
    }

    //获取requestParams
    private String getRequestParams() {
        // Each call builds a new RequestData through singData and serialises it.
        RequestData requestData = singData();
        return requestData.getRequestParams();
    }

    //读取手机屏幕方向
    private String getScreenOrientation(Activity context) {
        String screenOrientation;
        Configuration mConfiguration = context.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        // Every orientation value other than landscape, including undefined, maps to "portrait".
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            screenOrientation = "landscape";
        } else {
            screenOrientation = "portrait";
        }
        return screenOrientation;
    }

    /**
     * 初始化页面
     */
    private void init() {

        //初始化url
        webUrl = buildWebUrl(url, getRequestParams(), urlParameter());
        //初始化js
        this.userCenterWebJavaScript = new UserCenterWebJavaScript(this.activity, this);
        //获取webView布局
        webViewLayout = new UserCenterViewLayout(this.activity, this, this.userCenterWebJavaScript, webUrl);
        webViewLayout.init();
    }

    /**
     * The raw HashMap returned here is passed unchecked into buildWebUrl's typed parameter. It
     * holds only the screenorientation key, taken from the value read in the constructor.
     */
    private HashMap urlParameter() {

        HashMap<String, String> uilParameter = new HashMap<String, String>();
        uilParameter.put("screenorientation", this.screenOrientation);

        return uilParameter;
    }

    //关闭页面
    public void closeWebViewAndDialog(String isShowAccountBar){
        // The dialog is dismissed first, and then the layout closes its WebView, receiving
        // isShowAccountBar unchanged.
        this.dismiss();
        webViewLayout.closeWebView(isShowAccountBar);
    }

    /**
     * Returns the RequestData object itself, not a string. Its parameters are the same set built
     * in the red-packet dialog, but getRequestUrl answers OSConfig.baseUrl and the app version is
     * read through the Activity.
     */
    public RequestData singData() {
        final MrRequestMap urlParams = new MrRequestMap();
        RequestData requestData = new RequestData(this.activity) {
            @Override
            protected MrRequestMap buildRequestParams() {

                HashMap params = super.buildRequestParams();

                // Role and server default to empty strings when no role is cached, so both keys
                // are always present.
                String roleId = "";
                String serverId = "";
                MrRoleEntity roleEntity = DataCacheHandler.getRoleEntity();
                if (roleEntity != null) {
                    roleId = DataCacheHandler.getRoleEntity().getRoleid();
                    serverId = DataCacheHandler.getRoleEntity().getServerId();
                }

                urlParams.put("deviceid", (String)params.get("deviceid")); //设备Id
                urlParams.put("gameid", (String)params.get("gameid")); //游戏Id
                urlParams.put("adid", (String)params.get("adid")); //广告Id
                urlParams.put("platform", (String)params.get("platform")); //渠道平台Id
                urlParams.put("token", MrLoginTokenUtil.getToken2(UserCenterWebViewDialog.this.activity));
                urlParams.put("roleid", roleId); // 用户角色Id
                urlParams.put("serverid", serverId); // 服务器Id
                urlParams.put("appversion", DeviceInfoUtils2.getAppVersionCode(UserCenterWebViewDialog.this.activity)); // 版本versions
                urlParams.put("sdkversion", "v3.3.4"); // SDK 版本
                OneLogger.d("OneSdk", "请求urlParams：" + urlParams.toString(), "safe");
                return urlParams;
            }

            @Override
            public String getRequestParams() {
                return super.getRequestParams();
            }

            @Override
            public String getRequestUrl() {
                return OSConfig.baseUrl;
            }
        };
        // This logs the serialised parameters when the object is built; getRequestParams in this
        // class serialises them again when the URL is assembled.
        OneLogger.d("OneSdk", "requestData.getRequestParams：" + requestData.getRequestParams(), "safe");
        return requestData;
    }

}
