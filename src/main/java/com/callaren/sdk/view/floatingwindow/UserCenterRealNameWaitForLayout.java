/*
 * Shows the read-only screen for a real-name submission under review, displaying the name and a
 * masked ID number passed to the constructor, with only a back button to the user-center main
 * page. It has no presenter, saved state or loading indicator, so its lifecycle hooks and
 * callbacks are empty and all work happens in initView.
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
 * 实名认证审核中界面
 */
public class UserCenterRealNameWaitForLayout extends MrBaseLayout {
    /** 布局的id */
    private int mLayoutId;

    /** 布局 */
    private View mLayoutView;

    /** 返回 */
    private View mBack;

    /** 返回的id */
    private int mBackId;

    /** 真实姓名 */
    private TextView mRealNameTv;

    /** 真实姓名的id */
    private int mRealNameId;

    /** 身份证号码 */
    private TextView mIdentityCardNumTv;

    /** 身份证号码的id */
    private int mIdentityCardNumId;

    /** 用户中心弹窗 */
    private MrUserCenterDialog mrUserCenterDialog;

    /**
     * Values to display, set once by the constructor; idCardNum is masked in initView before being
     * shown.
     */
    private String realName;
    private String idCardNum;

    public UserCenterRealNameWaitForLayout(Activity context, MrUserCenterDialog mrUserCenterDialog, String realName, String idCardNum) {
        super(context);
        this.mrUserCenterDialog = mrUserCenterDialog;
        this.realName = realName;
        this.idCardNum = idCardNum;
    }

    @Override
    protected void restoreState() {

    }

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
        if (mLayoutId == 0) {
            // The name comes from layoutName(), which is protected so a subclass can show a
            // different layout while reusing the view ids looked up below.
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, layoutName());
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        // 从布局中取出各个组件
        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_realname_success_back");
        }
        mBack = mLayoutView.findViewById(mBackId);
        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_tv");
        }
        mRealNameTv = (TextView) mLayoutView.findViewById(mRealNameId);
        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "mr_identity_card_num_tv");
        }
        mIdentityCardNumTv = (TextView) mLayoutView.findViewById(mIdentityCardNumId);

        //绑定监听
        mBack.setOnClickListener(this);

        mRealNameTv.setText(realName);

        // 身份证号码只显示首位和末位
        StringBuilder sb = new StringBuilder(idCardNum);
        // Indices 1 to 16 are replaced by 16 asterisks, so an 18-character value such as
        // A1234567890123456Z becomes A****************Z, keeping only the first and last
        // characters.
        sb.replace(1, 17, "****************");
        mIdentityCardNumTv.setText(sb.toString());
    }

    protected String layoutName() {
        return "mr_user_center_real_name_wait_for";
    }

    @Override
    public void onPresentSuccess(int model, ResponseData responseData) {
    }

    @Override
    public void onPresentError(int model, MrError error) {
    }

    @Override
    public void onClick(View v) {
        // Only the back view has a listener here, so this is the only click this screen handles.
        if (mBack == v) {
            mrUserCenterDialog.showMine();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

}
