/*
 * Shows a one-button warning dialog. initView loads the layout into the given dialog, finds the
 * message text and confirm button by resource name, and fills in the message passed to the
 * constructor. Clicking the confirm button dismisses the dialog. Without a presenter, the
 * presenter, state and loading callbacks are left empty.
 */
package com.callaren.sdk.view.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrAntiPayWarnDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class MrAntiPayMsgLayout extends MrBaseLayout {

    private MrAntiPayWarnDialog mAntiPayWarnDialog;
    private int mConfirmBtnId;
    private int mAntiMsgId;
    private Button mConfirmBtn;
    private TextView mAntiMsg;
    private String MsgText;

    public MrAntiPayMsgLayout(Context context, MrAntiPayWarnDialog antiPayWarnDialog, String msg) {
        super(context);
        mAntiPayWarnDialog = antiPayWarnDialog;
        MsgText = msg;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        int mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_pay_warn_layout");
        // The content view must be set before the lookups below, because the IDs are found in this
        // layout.
        mAntiPayWarnDialog.setContentView(mLayoutId);

        // Button and message IDs are cached; zero means not yet resolved.
        if (mConfirmBtnId == 0) {
            mConfirmBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_anti_pay_confirm_btn");
        }
        if (mAntiMsgId == 0) {
            mAntiMsgId = ResourceUtil.getIdIdentifier(mCtx, "mr_anti_pay_msg");
        }

        mConfirmBtn = (Button) mAntiPayWarnDialog.findViewById(mConfirmBtnId);
        mAntiMsg = (TextView) mAntiPayWarnDialog.findViewById(mAntiMsgId);

        mConfirmBtn.setOnClickListener(this);
        mAntiMsg.setText(MsgText);
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onClick(View v) {
        // The confirm button is the only view registered with this listener.
        if (mConfirmBtn == v) {
            mAntiPayWarnDialog.dismiss();
        }
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {

    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }
}
