/*
 * Wraps a logout result: success hands the caller's callback to CoreAggregation.logOut, which then
 * produces the final result, while failure is passed straight to the caller.
 */
package com.callaren.oneCore.callback.common;

import android.app.Activity;

import com.callaren.oneCore.CoreAggregation;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;

public class CommonLogOutCallBack implements MrCallback<Void> {
  private Activity act;
  private MrCallback<Void> callback;

  public CommonLogOutCallBack(Activity act,
      MrCallback<Void> callback) {
    this.act = act;
    this.callback = callback;
  }

  public MrCallback<Void> getRegCallback() {
    return callback;
  }

  @Override
  public void onSuccess(Void data) {
    CoreAggregation.getInstance().logOut(act, callback);
  }

  @Override
  public void onFail(MrError error) {
    callback.onFail(error);
  }
}
