/*
 * Opens the QQ VIP page in whatever app handles the address, or toasts the error message on
 * failure. Results go to the activity, not to the attached view, which only isViewAttached looks
 * at.
 */
package com.callaren.sdk.present.vip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.QqVipResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/**
 * QQ VIP gift: opens the page the server answers with; a failure shows the server's message.
 */
public class VipOpenPresenter implements MrBasePresent {

    private Activity mAct;
    private MrBaseView mView;

    public VipOpenPresenter(Activity activity) {
        this.mAct = activity;
    }

    @Override
    public void attachView(MrBaseView view) {
        mView = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        // The argument is ignored: any view passed in clears the one attached.
        mView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mView != null;
    }

    /**
     * Nothing is cancelled here; a running task still reports back.
     */
    @Override
    public void cancelTask(int taskCode) {
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // The model must hand over a QqVipResponse, or this cast throws ClassCastException.
        String url = ((QqVipResponse) data).getUrl();
        OneLogger.d("OneSdk", "qq vip url : " + url, "safe");
        // An empty address does nothing at all: no page opens and no message is shown.
        if (!TextUtils.isEmpty(url)) {
            // ACTION_VIEW lets the system choose which app opens the address.
            mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void onModelFail(MrError error) {
        OneLogger.d("OneSdk", "qq vip failed : " + error, "safe");
        // The toast shows the message carried in the error.
        OSToastUtils.show(mAct, error.getMsg());
    }
}
