package com.callaren.onegame.api.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 说明：游戏初始化接口
 * android
 * 示例:
 * {
 * 	"code": 200,
 *   "msg": "请求成功",
 *   "data": {
 *       "isFloatOpen": 1,
 *       "isLoginOpen": 1,
 *       "isShowCustomer": 0,
 *       "isUploadLoginOpen": 1,
 *       "isCenterOpen": 1,
 *       "uploadLoginTime": 5,
 *       "iconUrl": "1",
 *       "isWebView": 1,
 *       "webViewUrl": "1",
 *       "position": 1,
 *       "height": 200
 *      }
 * }
 * 参数列表:
 * 属性名              类型      说明
 * isFloatOpen        Integer   浮球是否开启(0 no/1 yes)
 * isLoginOpen        Integer   登录是否开启 (0 no/1 yes)
 * isShowCustomer     Integer   专区客服菜单（0 关闭，1 打开）
 * isUploadLoginOpen  Integer   登录时长 上报是否开启(0 no/1 yes)
 * isCenterOpen       Integer   （0 关闭，1 打开）
 * uploadLoginTime    Integer   登录时长 上报间隔时长(单位秒)
 * iconUrl            String    icon地址
 * isWebView          Integer   是否webview打开 (0 no/1 yes)
 * webViewUrl         String    webview地址
 * position           Integer   位置(1 左/2 右)
 * height             Integer   高度值
 */
public class SdkInitResponse extends ResponseData {

    private int height;
    private String iconUrl;
    private int isCenterOpen;
    private int isFloatOpen;
    private int isLoginOpen;
    private int isShowCustomer;
    private int isUploadLoginOpen;
    private int isWebView;
    private int position;
    private int uploadLoginTime;
    private String webViewUrl;

    public SdkInitResponse(String httpResponse) {
        super(httpResponse);
    }

    public int getHeight() {
        return height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsCenterOpen() {
        return isCenterOpen;
    }

    public int getIsFloatOpen() {
        return isFloatOpen;
    }

    public int getIsLoginOpen() {
        return isLoginOpen;
    }

    public int getIsShowCustomer() {
        return isShowCustomer;
    }

    public int getIsUploadLoginOpen() {
        return isUploadLoginOpen;
    }

    public int getIsWebView() {
        return isWebView;
    }

    public int getPosition() {
        return position;
    }

    public int getUploadLoginTime() {
        return uploadLoginTime;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    @Override
    protected void parseData(JSONObject object) {
        // Every on/off switch defaults to 0, so a reply that omits a flag leaves that feature off.
        isFloatOpen = object.optInt("isFloatOpen", 0);
        isLoginOpen = object.optInt("isLoginOpen", 0);
        isShowCustomer = object.optInt("isShowCustomer", 0);
        isUploadLoginOpen = object.optInt("isUploadLoginOpen", 0);
        isCenterOpen = object.optInt("isCenterOpen", 0);
        // The interval is in seconds. Without the key it is 600, one report every 10 minutes. The
        // sample reply sends 5.
        uploadLoginTime = object.optInt("uploadLoginTime", 600);
        // The URLs fall back to empty strings, not null, when absent.
        iconUrl = object.optString("iconUrl", "");
        isWebView = object.optInt("isWebView", 0);
        webViewUrl = object.optString("webViewUrl", "");
        // 1 is the left side and 2 the right. A missing key places it on the left.
        position = object.optInt("position", 1);
        // height falls back to 200, the same value the sample reply sends.
        height = object.optInt("height", 200);
    }

}
