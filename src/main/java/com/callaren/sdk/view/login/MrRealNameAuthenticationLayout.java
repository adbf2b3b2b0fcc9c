/*
 * Collects a real name and an 18-character identity number inside MrRealNameDialog, checks both
 * locally and submits them through RealNamePresent. initView puts the layout into the dialog,
 * looks up its views by resource name and wires the close and OK buttons, so it must run before
 * any click or presenter callback. The OK button runs the checks in a fixed order and shows the
 * first failure in one shared error label. Only when every check passes are the stored user id and
 * username read and sent. The presenter then reports back through onPresentError or
 * onPresentSuccess, which either show text in the same label or dismiss the dialog with a toast.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrRealNameDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.RealNameResponse2;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class MrRealNameAuthenticationLayout extends MrBaseLayout {

    private RealNamePresent mrRealnamePresent;
    private MrRealNameDialog mrRealNameDialog;
    private int mLayoutId;
    private int mCloseId;
    private int mRealNameId;
    private int mIdentityCardNumId;
    private int mAuthenticationErrorId;
    private int mOkId;
    private ImageView mCloseIv;
    private EditText mRealNameEt;
    private EditText mIdentityCardNumEt;
    private TextView mAuthenticationErrorTv;
    private Button mOkBtn;

    public MrRealNameAuthenticationLayout(Activity ctx, MrRealNameDialog mrRealNameDialog) {
        super(ctx);
        this.mrRealNameDialog = mrRealNameDialog;
    }


    /**
     * Result codes returned by checkIdentityCardNum and compared in onClick.
     */
    public interface IdentityCardNumState {
        final static int match = 0;
        final static int incomplete = 1;
        final static int inexistence = 2;
    }

    /**
     * Length is tested before the pattern, so RegExpUtil only ever sees 18-character strings. For
     * example, a 17-character value gives incomplete whatever it contains, while an 18-character
     * value that fails the pattern gives inexistence. The number must not be null.
     */
    private int checkIdentityCardNum(String number) {
        int state;
        if (number.length() != 18) {
            state = IdentityCardNumState.incomplete;
        } else if (RegExpUtil.matchIdentityCardNum(number)) {
            state = IdentityCardNumState.match;
        } else {
            state = IdentityCardNumState.inexistence;
        }
        return state;
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and reused if initPresenter runs again, but attachView is
        // repeated on every call.
        if (mrRealnamePresent == null) {
            mrRealnamePresent = new RealNamePresent(mCtx);
        }
        mrRealnamePresent.attachView(this);
    }

    @Override
    protected void initView() {
        // Zero means the identifier has not been looked up yet, so each name is resolved only once
        // and the cached id is reused after that.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_real_name_authentication");
        }
        // The content view must be set before the findViewById calls below. Otherwise they find
        // nothing and the listener setup would fail on null views.
        mrRealNameDialog.setContentView(mLayoutId);
        if (mCloseId == 0) {
            mCloseId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_close_iv");
        }
        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_et");
        }
        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "mr_identity_card_num_et");
        }
        if (mAuthenticationErrorId == 0) {
            mAuthenticationErrorId = ResourceUtil.getIdIdentifier(mCtx, "mr_authentication_error_tv");
        }
        if (mOkId == 0) {
            mOkId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_ok_btn");
        }
        mCloseIv = mrRealNameDialog.findViewById(mCloseId);
        mRealNameEt = mrRealNameDialog.findViewById(mRealNameId);
        mIdentityCardNumEt = mrRealNameDialog.findViewById(mIdentityCardNumId);
        mAuthenticationErrorTv = mrRealNameDialog.findViewById(mAuthenticationErrorId);
        mOkBtn = mrRealNameDialog.findViewById(mOkId);

        mCloseIv.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the label's space reserved, so showing an error later
        // does not shift the form.
        mAuthenticationErrorTv.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void saveState() {
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by reference against the cached views.
        if (mCloseIv == v) {
            mrRealNameDialog.dismiss();
        } else if (mOkBtn == v) {
            // Trimming makes input that is only whitespace count as empty in the checks below.
            String realName = mRealNameEt.getEditableText().toString().trim();
            String identityCardNum = mIdentityCardNumEt.getEditableText().toString().trim();
            // Each failing check sets the label text and returns, so only the first problem is
            // shown and nothing is submitted.
            if (realName.equals("")) {
                mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                mAuthenticationErrorTv.setText("请输入您的姓名");
                return;
            } else if (identityCardNum.equals("")) {
                mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                mAuthenticationErrorTv.setText("请输入您的身份证号码");
                return;
            } else {
                if (checkIdentityCardNum(identityCardNum) == IdentityCardNumState.incomplete) {
                    mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                    mAuthenticationErrorTv.setText("身份证需为18位");
                    return;
                } else if (checkIdentityCardNum(identityCardNum) == IdentityCardNumState.inexistence) {
                    mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                    mAuthenticationErrorTv.setText("请输入正确的身份证号码");
                    return;
                }
                // The user id and username come from shared preferences at submit time, not from
                // the form.
                String sid = SharedPreferenceUtil.getUserId(mCtx);
                String username = SharedPreferenceUtil.getUsername(mCtx);
                mrRealnamePresent.submitRealName(sid, username, identityCardNum, realName);
            }
        }
    }


    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    public void onPresentError(int type, MrError error) {
        // An empty or missing server message is replaced with a default failure text before it is
        // shown.
        String msg = error.getMsg();
        if (TextUtils.isEmpty(msg) || msg == null) {
            msg = "实名失败";
        }
        mAuthenticationErrorTv.setText(msg);
        mAuthenticationErrorTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPresentSuccess(int type, ResponseData data) {
        RealNameResponse2 realNameResponse2 = (RealNameResponse2)data;
        // Status 0 keeps the dialog open and shows the server message, and 2 closes it with an
        // in-progress toast. Any other value is treated as success, so a toast is shown and the
        // dialog closes.
        int status = realNameResponse2.getStatus();
        if (status == 0) { //实名失败
            mAuthenticationErrorTv.setText(realNameResponse2.getMsg());
            mAuthenticationErrorTv.setVisibility(View.VISIBLE);
        } else if (status == 2){//实名中
            OSToastUtils.show(mCtx, "实名认证中，请稍后在用户中心的实名认证查看结果");
            mrRealNameDialog.dismiss();

        } else{
            OSToastUtils.show(mCtx, "实名成功");
            mrRealNameDialog.dismiss();
        }
    }
}
