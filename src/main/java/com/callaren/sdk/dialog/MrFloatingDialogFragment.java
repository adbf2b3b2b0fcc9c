/*
 * Hosts FloatingWindowSmallView in a transparent Dialog owned by a DialogFragment. onCreateDialog
 * builds a new dialog on each call and clears its background. It then gives the view window
 * parameters anchored top-left and sized by the view's static viewWidth and viewHeight. The view
 * also receives those same parameters through setParams.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.view.floatingwindow.FloatingWindowSmallView;

/**
 * 悬浮窗在dialog的加载
 */
public class MrFloatingDialogFragment extends DialogFragment {

    private Context ctx;
    private MrCallback callback;
    private  Dialog dialog = null;
    /**
     * The context must be an Activity, because onCreateDialog casts it when creating the view.
     */
    public MrFloatingDialogFragment(Context ctx, MrCallback callback) {
        this.ctx = ctx;
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FloatingWindowSmallView smallWindow = new FloatingWindowSmallView((Activity) ctx);
         dialog = new Dialog(ctx);
        dialog.setContentView(smallWindow);
        //设置dialog背景透明
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // RGBA_8888 gives the window an alpha channel, so the cleared background stays transparent
        // around the small view.
        lp.format = PixelFormat.RGBA_8888;
        // Both branches make the window non-focusable and non-touch-modal, so key input and
        // touches outside the view go to the windows behind it. FLAG_LAYOUT_NO_LIMITS is added
        // only when the cached default value is mr_vip_icon, and it lets the view extend past the
        // screen edges.
        if(DataCacheHandler.getDefaultValue().equals("mr_vip_icon")){
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }else{
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        lp.gravity= Gravity.LEFT|Gravity.TOP;
        lp.width = FloatingWindowSmallView.viewWidth;
        lp.height = FloatingWindowSmallView.viewHeight;
        smallWindow.setParams(lp);
        window.setContentView(smallWindow,lp);
        return dialog;
    }

}
