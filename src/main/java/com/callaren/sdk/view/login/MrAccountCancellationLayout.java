/*
 * Builds and handles an account deletion confirmation dialog. initView sets the dialog layout,
 * fills the message text and connects the cancel and confirm buttons to onClick. When showUserAuth
 * is 1, initView also shows a name and ID card input box and a hidden error label. Confirm either
 * validates those inputs or skips them. deleteAccountMode then sends a deletion request with the
 * stored id and login token; on success it closes the dialog and reports success with a null
 * result. The base layout's state, presenter and loading hooks are left empty.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrAccountCancellationDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.AccountCancellationRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.f.DeleteAccountModel;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class MrAccountCancellationLayout extends MrBaseLayout {
    private MrAccountCancellationDialog mrAccountCancellationDialog;
    private TextView account_cancellation_dialog_msg_view;
    private Button account_cancellation_cancel_btn_item;
    private Button account_cancellation_confirm_btn_item;
    private LinearLayout account_cancellation_input_box_item;
    private String msgText;
    /**
     * A value of 1 turns on the name and card number step; any other value sends empty strings for
     * both.
     */
    private int showUserAuth;
    private Activity act;
    private int account_cancellation_dialog_msg_xm_id;
    private int account_cancellation_cancel_btn_id;
    private int account_cancellation_confirm_btn_id;
    private int account_cancellation_input_box_id;
    private EditText mRealNameEt, mIdentityCardNumEt;
    private int mRealNameId;
    private int mIdentityCardNumId;
    /**
     * Resource ids are cached in these fields; 0 marks an id that has not been looked up yet, so
     * repeated initView calls reuse it.
     */
    private int mAccountCancellationErrorId;
    private TextView mAccountCancellationErrorTv;
    private int mLayoutId;
    private MrCallback callback;

    public MrAccountCancellationLayout(Activity act, MrAccountCancellationDialog mrAccountCancellationDialog, String msgText, int showUserAuth, MrCallback callback) {
        super(act);
        this.mrAccountCancellationDialog = mrAccountCancellationDialog;
        this.act = act;
        this.msgText = msgText;
        this.showUserAuth = showUserAuth;
        this.callback = callback;
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void initView() {
        if (0 == mLayoutId) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx,"mr_account_cancellation_dialog");
        }
        mrAccountCancellationDialog.setContentView(mLayoutId);
        account_cancellation_dialog_msg_xm_id = ResourceUtil.getIdIdentifier(mCtx, "account_cancellation_dialog_msg_xm");
        account_cancellation_dialog_msg_view = mrAccountCancellationDialog.findViewById(account_cancellation_dialog_msg_xm_id);
        account_cancellation_dialog_msg_view.setText(msgText);
        // The scrolling movement method lets a long message scroll inside its TextView instead of
        // being cut off.
        account_cancellation_dialog_msg_view.setMovementMethod(ScrollingMovementMethod.getInstance());
        account_cancellation_cancel_btn_id = ResourceUtil.getIdIdentifier(act, "account_cancellation_cancel_btn");
        account_cancellation_cancel_btn_item = (Button) mrAccountCancellationDialog.findViewById(account_cancellation_cancel_btn_id);
        account_cancellation_cancel_btn_item.setOnClickListener(this);
        account_cancellation_confirm_btn_id = ResourceUtil.getIdIdentifier(act, "account_cancellation_confirm_btn");
        account_cancellation_confirm_btn_item = (Button) mrAccountCancellationDialog.findViewById(account_cancellation_confirm_btn_id);
        account_cancellation_confirm_btn_item.setOnClickListener(this);
        // The input views are only found when showUserAuth is 1, so onClick reads them only under
        // the same condition.
        if (showUserAuth == 1){
            account_cancellation_input_box_id = ResourceUtil.getIdIdentifier(mCtx,"account_cancellation_input_box");
            account_cancellation_input_box_item = (LinearLayout) mrAccountCancellationDialog.findViewById(account_cancellation_input_box_id);
            account_cancellation_input_box_item.setVisibility(View.VISIBLE);
            if (0 == mRealNameId) {
                mRealNameId = ResourceUtil.getIdIdentifier(mCtx,"account_cancellation_real_name_et");
            }
            if (0 == mIdentityCardNumId){
                mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx,"account_cancellation_card_num_et");
            }
            if (0 == mAccountCancellationErrorId) {
                mAccountCancellationErrorId = ResourceUtil.getIdIdentifier(mCtx,"mr_account_cancellation_error_tv");

            }
            mRealNameEt = mrAccountCancellationDialog.findViewById(mRealNameId);
            mIdentityCardNumEt = mrAccountCancellationDialog.findViewById(mIdentityCardNumId);
            mAccountCancellationErrorTv = mrAccountCancellationDialog.findViewById(mAccountCancellationErrorId);
            // INVISIBLE keeps the label's space in the layout, so showing an error later does not
            // shift the other views.
            mAccountCancellationErrorTv.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by comparing the clicked view's id with the cached resource ids.
        int iId = v.getId();
        if (account_cancellation_cancel_btn_id == iId) {
            mrAccountCancellationDialog.dismiss();
        } else if (account_cancellation_confirm_btn_id == iId) {
            if (showUserAuth == 1) {
                // Trimming means input made only of spaces counts as empty.
                String realName = mRealNameEt.getEditableText().toString().trim();
                String cardNum = mIdentityCardNumEt.getEditableText().toString().trim();
                // The name is checked before the card number, so only one message shows at a time;
                // with both fields empty, the name prompt wins.
                if (realName.equals("")) {
                    mAccountCancellationErrorTv.setVisibility(View.VISIBLE);
                    mAccountCancellationErrorTv.setText("请输入您的姓名");
                } else if (cardNum.equals("")) {
                    mAccountCancellationErrorTv.setVisibility(View.VISIBLE);
                    mAccountCancellationErrorTv.setText("请输入您的身份证号码");
                } else {
                    mAccountCancellationErrorTv.setVisibility(View.INVISIBLE);
                    deleteAccountMode(realName,cardNum);
                }
            } else {
                // Without the check step, the request still carries empty strings rather than null
                // for name and card number.
                deleteAccountMode("", "");
            }
        }
    }

    public void deleteAccountMode(String realName,String cardNum) {
        // The id and token are read again on each confirm rather than cached in the layout.
        String oneId = SharedPreferenceUtil.getOneId(act);
        String oneToken = MrLoginTokenUtil.getLoginToken(act.getApplicationContext());
        AccountCancellationRequest accountCancellationRequest = new AccountCancellationRequest(act,oneId,oneToken, realName, cardNum );
        // On success the dialog is dismissed before the caller's callback is told, and the
        // callback gets null rather than the response.
        new DeleteAccountModel(act, null, accountCancellationRequest, new MrCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData o) {
                mrAccountCancellationDialog.dismiss();
                 callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
            }
        }).executeTask();
    }

    /**
     * Deletion goes through the model callback above, not a presenter, so these presenter hooks do
     * nothing.
     */
    @Override
    public void onPresentError(int taskId, MrError error) {
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData data) {
    }

    @Override
    protected void onLoadingDialogCancel() {

    }
}
