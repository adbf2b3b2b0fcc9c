/*
 * Builds its content from MrExitLayout: the constructor hands the dialog, the context cast to
 * Activity and the callback to the layout and calls initView. An empty onBackPressed keeps the
 * back key from closing it.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.login.MrExitLayout;

/**
 * 退出游戏最后调用的SDK接口
 */
public class MrExitDialog extends MrBaseDialog{

    private MrCallback payCallback;
    private Boolean isPay = false;
    private Boolean arouseOrder = false;
    private MrExitLayout mrExitLayout;
    public MrExitDialog(Context context, MrCallback callback) {
        super(context, ResourceUtil.getStyleIdentifer(context,"mrFcmDialog"));
        if (mrExitLayout == null) {
            mrExitLayout = new MrExitLayout(this, (Activity) context, callback);
        }
        mrExitLayout.initView();
    }
    @Override
    public void onBackPressed() {
    }
}
