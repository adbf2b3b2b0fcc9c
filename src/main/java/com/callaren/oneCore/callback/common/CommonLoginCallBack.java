/*
 * Handles a login result by storing the login flag, token and user id in CoreADataCache, notifying
 * the caller, and then starting a notice request with the same uid and token. The wrapped callback
 * is cleared after its first use, so at most one result reaches the caller.
 */
package com.callaren.oneCore.callback.common;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.oneCore.api.model.ObtainNoticeModel;
import com.callaren.oneCore.api.request.NoticeRequest;
import com.callaren.oneCore.dataStorage.cache.CoreADataCache;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseLoginData;

public class CommonLoginCallBack implements MrCallback<ResponseLoginData> {

  private Activity act;
  private MrCallback<ResponseLoginData> callback;

  public CommonLoginCallBack(Activity act,
      MrCallback<ResponseLoginData> callback) {
    this.act = act;
    this.callback = callback;
  }

  @Override
  public void onSuccess(ResponseLoginData data) {
    // Also the guard that drops any result after the first one.
    if (this.callback == null) {
      return;
    }

    String uid = data.getUid();   //用户的id

    // The login flag is set even when the uid turns out empty.
    CoreADataCache.setIsLogin(true);

    String loginToken = data.getLoginToken();
    if (!TextUtils.isEmpty(loginToken)) {
      MrLoginTokenUtil.saveOrUpdateToken(this.act, loginToken);
    }

    if (!TextUtils.isEmpty(uid)) {
      CoreADataCache.setUserId(uid);
    }

    // The caller hears of success once the login flag, token and user id are stored. After this,
    // later onSuccess or onFail calls return at once, so the caller is told at most once.
    this.callback.onSuccess(data);
    this.callback = null;


    // Runs after the caller is notified; an empty uid or token is passed to the request as it
    // came.
    NoticeRequest noticeRequest = new NoticeRequest(this.act);
    noticeRequest.setUserId(uid);
    noticeRequest.setToken(loginToken);
    ObtainNoticeModel obtainNoticeModel = new ObtainNoticeModel(noticeRequest);
    obtainNoticeModel.executeTask();


  }

  @Override
  public void onFail(MrError error) {
    if (this.callback == null) {
      return;
    }
    this.callback.onFail(error);
    this.callback = null;
  }
}
