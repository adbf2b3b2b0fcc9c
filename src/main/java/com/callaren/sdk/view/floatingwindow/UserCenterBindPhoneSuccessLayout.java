/*
 * Shows the phone number that was just bound, inside the user-centre dialog, with a back button
 * that returns to the dialog's showMine page. It has no presenter and makes no requests, so the
 * state, loading and result hooks stay empty.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * 手机绑定成功界面
 */
public class UserCenterBindPhoneSuccessLayout extends MrBaseLayout {
    /** 布局的id */
    private int mLayoutId;

    /** 布局 */
    private View mLayoutView;

    /** 返回 */
    private View mBack;

    /** 返回的id */
    private int mBackId;

    /** 绑定的手机号码 */
    private TextView mPhoneNumTv;

    /** 手机号码的id */
    private int mPhoneNumId;

    /** 用户中心弹窗 */
    private MrUserCenterDialog mrUserCenterDialog;

    /**
     * The number shown in the text view, fixed when the page is constructed.
     */
    private String phoneNum;

    /**
     * A display-only page with no presenter, so the callbacks and loading methods stay empty.
     */
    public UserCenterBindPhoneSuccessLayout(Activity context, MrUserCenterDialog mrUserCenterDialog, String phoneNum) {
        super(context);
        this.mrUserCenterDialog = mrUserCenterDialog;
        this.phoneNum = phoneNum;
    }

    @Override
    protected void restoreState() {

    }

    /**
     * Nothing needs saving, because the page shows only the constructor's phone number.
     */
    @Override
    protected void saveState() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // Identifiers and the inflated view are cached in fields, so running init again reuses
        // them instead of looking them up or inflating again.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_bind_phone_success");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        // The view goes into the dialog's container before the lookups below; they search only
        // mLayoutView, so this order does not affect them.
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_phone_success_back");
        }
        mBack = mLayoutView.findViewById(mBackId);
        if (mPhoneNumId == 0) {
            mPhoneNumId = ResourceUtil.getIdIdentifier(mCtx, "bind_phone_success_num_tv");
        }
        mPhoneNumTv = (TextView) mLayoutView.findViewById(mPhoneNumId);

        // Both lookups must succeed, or these calls throw NullPointerException.
        mBack.setOnClickListener(this);
        mPhoneNumTv.setText(phoneNum);
    }

    @Override
    public void onPresentSuccess(int model, ResponseData responseData) {
    }

    @Override
    public void onPresentError(int model, MrError error) {
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; any other click is ignored.
        if (mBack == v) {
            mrUserCenterDialog.showMine();
        }
    }

    /**
     * Overriding these with empty bodies keeps the base class from ever creating its loading
     * dialog for this page.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

}
