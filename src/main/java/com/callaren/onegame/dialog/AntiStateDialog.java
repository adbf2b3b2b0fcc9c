/*
 * Shows a non-cancelable dialog whose content RealNameAuthenticationLayout builds from the
 * caller's layout type, message text and button type.
 */
package com.callaren.onegame.dialog;

import android.app.Activity;

import com.callaren.onegame.layout.other.RealNameAuthenticationLayout;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.utils.ResourceUtil;

public class AntiStateDialog extends MrBaseDialog {

    private Activity activity;
    private RealNameAuthenticationLayout realNameAuthenticationLayout;
    private String msg;
    private int buttonTxt;


    public AntiStateDialog(Activity activity,int buttonTxt,String msg,String type){
        super(activity, ResourceUtil.getStyleIdentifer(activity, "mrFcmDialog"));
        setCancelable(false);
        this.activity = activity;
        this.buttonTxt = buttonTxt;
        this.msg = msg;
        // On a new instance the field starts null, so each dialog creates its own layout bound to
        // this dialog.
        if(realNameAuthenticationLayout == null){
            realNameAuthenticationLayout = new RealNameAuthenticationLayout(activity,this);
        }

        realNameAuthenticationLayout.setLayoutType(type);
        realNameAuthenticationLayout.setTextContent(msg);
        realNameAuthenticationLayout.setButtonType(buttonTxt);
        // init is called last, only after the type, text and button have been set on the layout.
        realNameAuthenticationLayout.init();

    }
}
