/*
 * Connects a payment web page to native code and turns page events into results on the pay
 * callback. baseParameter and closeRedWeb serve the page and the dialog. userOpenPay and
 * userGoToPay save the order text in the local order database under the stored user id.
 * userGoToPay, userPaySuccess, userPayFail and userClosesPanel report to payCallback. Success
 * reports carry null data, so callers cannot read order details from them.
 */
package com.callaren.onegame.javaScript;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dialog.PayWebViewDialog;
import com.callaren.onegame.utils.sqlite.OneDBUserInfoDaoUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.callaren.sdk.handler.MrPayOrderDBHandler.PayOrderEntity;
import com.callaren.sdk.utils.SharedPreferenceUtil;

public class PayWebJavaScript {
    private WebView mWebView; // 声明 WebView 对象
    private Activity activity;
    private PayWebViewDialog dialog;
    private MrCallback payCallback;
    private OneDBUserInfoDaoUtils oneDBUserInfoDaoUtils;
    public PayWebJavaScript(Activity activity, PayWebViewDialog dialog, MrCallback payCallback){
        this.activity = activity;
        this.dialog = dialog;
        this.payCallback = payCallback;
    }

      /**
       * @Description: H5订单参数获取-获取基础参数
       */
      @JavascriptInterface
      public String baseParameter() {
          // The parameters come from the dialog's singData() and are returned to the page as a
          // JSON string.
          String jsonString = dialog.singData().getParamsJson().toString();
          return jsonString;
      }

    /**
     * @Description: H5订单参数获取-关闭WebView
     * 点击关闭按钮关闭页面
     */
    @JavascriptInterface
    public void closeRedWeb() {
        dialog.closeWebViewAndDialog();
    }
    /**
     * @Description: H5支付接口-用户关闭面板
     */
    @JavascriptInterface
    public void userClosesPanel(int errorCode, String errorMsg) {
        OneLogger.d("OneSdk", "userClosesPanel错误码:" + errorCode +"错误信息：" + errorMsg,"safe");
        // A closed panel counts as a failure and carries the page's own code and message.
        payCallback.onFail(new MrError(errorCode, errorMsg));
    }

    /**
     * @Description: H5支付接口-用户成功调起支付
     */
    @JavascriptInterface
    public void userOpenPay(String paraml) {
        OneLogger.d("OneSdk", "userOpenPay用户点击支付","safe");
        OneLogger.d("OneSdk", "userOpenPay用户点击支付 订单:" + paraml,"dangerous");
        //保存数据到数据库
        String userId = SharedPreferenceUtil.getUserId(activity);
        // The order string is stored exactly as the page sends it.
        PayOrderEntity payOrderEntity = new PayOrderEntity(userId, paraml);
        MrPayOrderDBHandler payOrderDBHandler = new MrPayOrderDBHandler(activity);
        // This only saves the order; unlike userGoToPay it does not report success.
        payOrderDBHandler.insertPayOrder(payOrderEntity);
    }
    /**
     * @Description: H5支付接口-用户成功调起支付
     */
    @JavascriptInterface
    public void userGoToPay(String paraml) {
        OneLogger.d("OneSdk", "userGoToPay用户点击支付","safe");
        OneLogger.d("OneSdk", "userGoToPay用户点击支付 订单:" + paraml,"dangerous");
        //保存数据到数据库
        String userId = SharedPreferenceUtil.getUserId(activity);
        PayOrderEntity payOrderEntity = new PayOrderEntity(userId, paraml);
        MrPayOrderDBHandler payOrderDBHandler = new MrPayOrderDBHandler(activity);
        payOrderDBHandler.insertPayOrder(payOrderEntity);
        // Success is reported as soon as the order is stored, before any payment result arrives.
        payCallback.onSuccess(null);
    }

    /**
     * @Description: H5支付接口-用户支付成功
     */
    @JavascriptInterface
    public void userPaySuccess(String data) {
        OneLogger.d("OneSdk", "userPaySuccess成功:" + data,"safe");;
        // The data string is only logged; the callback receives null.
        payCallback.onSuccess(null);
    }

    /**
     * @Description: H5支付接口-用户支付失败
     */
    @JavascriptInterface
    public void userPayFail(int errorCode, String errorMsg, String data) {
        OneLogger.d("OneSdk", "userPayFail错误码:" + errorCode +"错误信息：" + errorMsg,"safe");
        OneLogger.d("OneSdk", "userPayFail错误码:" + errorCode +" 错误信息：" + errorMsg +" 失败订单号："+ data,"dangerous");
        // The failed order text in data goes only to the log and not into the MrError.
        payCallback.onFail(new MrError(errorCode, errorMsg));
    }

}
