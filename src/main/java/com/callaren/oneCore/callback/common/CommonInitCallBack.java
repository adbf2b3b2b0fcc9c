/*
 * Runs the follow-up work after a successful init and decides when the caller hears of it. OAID
 * retrieval starts first if manifest metadata enables it, then activation, the ad SDK app
 * activation and CoreAggregation's openApp run in that order. An APK update check follows, and the
 * caller's onSuccess is reached only from its result, after CoreADataCache's init flag is set and
 * before InitHandle.setInitDone. A forced update instead queues and shows an update dialog without
 * calling the caller back on that path. Init failure skips all of this.
 */
package com.callaren.oneCore.callback.common;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.oneCore.CoreAggregation;
import com.callaren.oneCore.api.model.UpdateApkModel;
import com.callaren.oneCore.api.request.UpdateApkRequest;
import com.callaren.oneCore.api.response.UpdateApkResponse;
import com.callaren.oneCore.dataStorage.cache.CoreADataCache;
import com.callaren.oneCore.dataStorage.sharedPreference.OneSharedData;
import com.callaren.oneCore.dialog.MrUpdateAPKDialog;
import com.callaren.oneCore.handle.ActivateFlagHandler;
import com.callaren.oneCore.handle.DialogManager;
import com.callaren.oneCore.handle.InitHandle;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.oneCore.plugin.oaid.OaIdPlugin;
import com.callaren.oneCore.utils.MetaDataUtils;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;

public class CommonInitCallBack implements MrCallback<Void> {

  private Activity act;
  private MrCallback<Void> callback;
  private MrInitEntity mrInitEntity;

  public CommonInitCallBack(Activity act, MrCallback<Void> callback,
      MrInitEntity mrInitEntity) {
    this.act = act;
    this.mrInitEntity = mrInitEntity;
    this.callback = callback;
  }

  @Override
  public void onSuccess(Void unused) {

    try {
      String oaIdStatus = MetaDataUtils.getMetadataByName(this.act, "One_OaId_Status");
      // isEmpty also covers null, so equals only runs on a real string; only the exact value "1"
      // enables OAID, and anything else, such as "0" or "true", just logs that it is off.
      if (!TextUtils.isEmpty(oaIdStatus) && oaIdStatus.equals("1")) {

        String oaId = OneSharedData.getOaId(act);
        // OAID init starts only when no value is stored yet, so a saved OAID is reused.
        if (TextUtils.isEmpty(oaId)) {
          OaIdPlugin.getInstance().getOaIdSdk(act).init(act);
        }

      } else {
        OneLogger.d("CoreAggregation", "oaid 不启用:", "safe");
      }
    } catch (Exception e) {
      // Any exception from reading metadata or starting OAID is logged and dropped, so activation
      // and the update check still run.
      OneLogger.d("CoreAggregation", "oaid 初始化失败:" + e, "safe");
    }

    //激活
    ActivateFlagHandler.activate(this.act);

    CommonMrAdSdk.getInstance().activateApp(this.act);

    CoreAggregation.getInstance().openApp(this.act);

    UpdateApkRequest updateApkRequest = new UpdateApkRequest(this.act);
    UpdateApkModel updateApkModel = new UpdateApkModel(updateApkRequest);
    updateApkModel.setCallback(new OneCallbackInter<UpdateApkResponse>() {
      @Override
      public void onSuccess(UpdateApkResponse data) {


        // Only 1 counts as forced; 0 or any other value takes the normal path.
        if (data.getIsForceUpdate() == 1) {
          //1 强制更新,0 不强制更新

          String aoUrl = data.getUrl();
          String aoDesc = data.getContent();
          String fileSize = data.getFileSize();

          MrUpdateAPKDialog mrUpdateAPKDialog = new MrUpdateAPKDialog(CommonInitCallBack.this.act,
              aoUrl, aoDesc, fileSize);
          // The dialog is queued in the shared manager first, and showDialogs then displays what
          // is queued.
          DialogManager.getInstance().addDialog(mrUpdateAPKDialog);
          DialogManager.getInstance().showDialogs();

        } else {

          // Set before notifying the caller, so code in the caller's onSuccess already sees init
          // as done.
          CoreADataCache.setIsInit(true);

          callback.onSuccess(unused);
          InitHandle.setInitDone();
        }

      }

      @Override
      public void onFail(MrError error) {
        // If the update check fails, no forced update is known, so init completes as success.
        CoreADataCache.setIsInit(true);

        callback.onSuccess(unused);
        InitHandle.setInitDone();
      }
    });
    updateApkModel.executeTask();

  }

  /**
   * Init failure is passed on to the caller.
   */
  @Override
  public void onFail(MrError error) {
    callback.onFail(error);
  }
}
