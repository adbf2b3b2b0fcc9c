package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;

import com.callaren.sdk.dialog.MrUserCenterDialog;

/**
 * 实名认证成功界面
 */
public class UserCenterRealNameSuccessLayout extends UserCenterRealNameWaitForLayout {

    /** The waiting page's name, number and back, on the success layout. */
    public UserCenterRealNameSuccessLayout(Activity context, MrUserCenterDialog mrUserCenterDialog, String realName, String idCardNum) {
        super(context, mrUserCenterDialog, realName, idCardNum);
    }

    @Override
    protected String layoutName() {
        return "mr_user_center_real_name_success";
    }
}
