/*
 * Shows a non-cancelable dialog through RealNameAuthenticationLayout with the layout type fixed to
 * "pay" and with the caller's message and button type.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;

import com.callaren.onegame.layout.other.RealNameAuthenticationLayout;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.utils.ResourceUtil;

public class LoginAntiStateDialog extends MrBaseDialog {

    private Activity act;
    private RealNameAuthenticationLayout realNameAuthenticationLayout;
    private String msg;
    private int buttonTxt;


    public LoginAntiStateDialog(Activity act,int buttonTxt,String msg){
        super(act, ResourceUtil.getStyleIdentifer(act, "mrFcmDialog"));
        setCancelable(false);
        this.act = act;
        this.buttonTxt = buttonTxt;
        this.msg = msg;
        if(realNameAuthenticationLayout == null){
            realNameAuthenticationLayout = new RealNameAuthenticationLayout(act,this);
        }

        // Unlike AntiStateDialog, this class fixes the layout type instead of taking it from the
        // caller.
        realNameAuthenticationLayout.setLayoutType("pay");
        realNameAuthenticationLayout.setTextContent(msg);
        realNameAuthenticationLayout.setButtonType(buttonTxt);
        // init runs only after the type, text and button have been set.
        realNameAuthenticationLayout.init();

    }
}
