/*
 * Forwards a payment result to the caller's callback and logs it, passing null as the success
 * value.
 */
package com.callaren.oneCore.callback.common;

import android.app.Activity;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;

public class CommonPayCallBack implements MrCallback<Void> {

  Activity act;
  MrCallback<Void> callback;

  public CommonPayCallBack(Activity act, MrCallback<Void> payCallback) {

    this.act = act;
    this.callback = payCallback;
  }

  @Override
  public void onSuccess(Void data) {

    // The caller is told before the success log line; on failure the log comes first.
    this.callback.onSuccess(null);
    OneLogger.d("CoreAggregation", "CommonPayCallBack 支付成功", "dangerous");
  }

  @Override
  public void onFail(MrError error) {
    OneLogger.e("CoreAggregation", "CommonPayCallBack  支付失败", "dangerous");
    this.callback.onFail(error);
  }
}
