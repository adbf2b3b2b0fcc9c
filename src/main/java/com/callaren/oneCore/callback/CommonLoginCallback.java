/*
 * Handles a login result. On success it stores the uid in CorADataCache, reports the uid to the ad
 * SDK and fires a register event for new users. It then starts a notice request and may log out
 * through MrQiyuSdk, and only after all that forwards the data. Failures go straight to the
 * wrapped callback.
 */
package com.callaren.oneCore.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.common.entity.request.NoticeRequestData;
import com.callaren.common.model.NoticeModel;
import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.oneCore.dataStorage.cache.CorADataCache;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.utils.SharedPreferenceUtil;

public class CommonLoginCallback implements MrCallback<ResponseLoginData> {

    private MrCallback<ResponseLoginData> callback;

    private Activity act;

    /**
     * Package-private, so only code in this package can build it; the activity is used for the
     * register event, the notice request and the MrQiyuSdk logouts.
     */
    CommonLoginCallback(MrCallback<ResponseLoginData> callback,
                        Activity act) {

        this.callback = callback;
        this.act = act;

    }

    @Override
    public void onSuccess(ResponseLoginData data) {

        // With no callback to notify, none of the caching, reporting or notice steps run either.
        if (this.callback == null) return;

        String uid = data.getUid();
        CorADataCache.setUserId(uid);

        DataCacheHandler.userLoginSuccess();

        //设置砖头广告的唯一id
        CommonMrAdSdk.getInstance().setUserUniqueID(uid);

        // Only a login flagged as new sends the register event; the uid is still set on the ad SDK
        // for every login.
        if (data.isNew()) {

            //注册
            CommonMrAdSdk.getInstance().registerEvent(this.act);
        }

        NoticeRequestData mNoticeRequestData = new NoticeRequestData(act, uid);
        NoticeModel noticeModel = new NoticeModel(this.act, null, mNoticeRequestData);
        noticeModel.executeTask();

//      登录后退出七鱼账号
        if(DataCacheHandler.getIsQiYuSdkInitTF() == 1){
            MrQiyuSdk.getInstance().logout(act);
        }


        // Second check under the same flag: a stored id that is non-empty and differs from the new
        // uid, say stored 100 and uid 200, triggers another logout, while an empty stored id skips
        // it.
        String qiyuLoginUserId = SharedPreferenceUtil.getQiyuLoginUserId(act);
        if(DataCacheHandler.getIsQiYuSdkInitTF() == 1 && !TextUtils.isEmpty(qiyuLoginUserId)){
            if(!qiyuLoginUserId.equals(uid)){
                MrQiyuSdk.getInstance().logout(act);
            }
        }


        this.callback.onSuccess(data);

    }

    @Override
    public void onFail(MrError error) {
        this.callback.onFail(error);
    }
}
