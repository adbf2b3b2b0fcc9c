/*
 * Shows an exit dialog whose view GameExitLayout builds and handles, given this dialog, the
 * context as an Activity, and the callback.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;
import android.content.Context;

import com.callaren.onegame.layout.other.GameExitLayout;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.utils.ResourceUtil;

public class GameExitDialog extends MrBaseDialog {

    private GameExitLayout gameExitLayout;
    private Boolean isPay = false;
    private Boolean arouseOrder = isPay;
    private MrCallback payCallback;

    public GameExitDialog(Context context, MrCallback mrCallback){
        super(context, ResourceUtil.getStyleIdentifer(context, "mrFcmDialog"));
        if(gameExitLayout == null){
            // The cast requires the context to be an Activity; any other Context throws
            // ClassCastException here.
            gameExitLayout = new GameExitLayout(this,(Activity)context,mrCallback);
        }
        gameExitLayout.initView();

    }

    /**
     * The empty override stops the back key from dismissing the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
