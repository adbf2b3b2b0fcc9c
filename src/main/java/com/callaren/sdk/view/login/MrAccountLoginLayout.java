/*
 * Runs the username-and-password login form inside the login dialog. The constructor picks values
 * to prefill: the last login name, else the stored username, plus the stored password. initView
 * sets the layout, connects the fields, buttons and a roles popup, then restoreState pushes the
 * prefill into the two field State objects. A login validates both fields, hands the trimmed
 * values to MrLoginPresent and gets the outcome through onPresentSuccess or onPresentError.
 * onPresentSuccess passes the data to the dialog; onPresentError maps error codes to field errors
 * or toasts. The State objects are shared by focus handling, validation and save/restore, and
 * isSaving stops focus-loss validation while state is being saved.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditSpinnerView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import java.util.List;

public class MrAccountLoginLayout extends MrBaseLayout implements MrEditTextView.OnEtFocusChangeListener {
    private int mBackId;
    private int mUserId;
    private int mLayoutId;
    private int mPwdId;
    private int mLoginId;
    private int mTipsId;
    private int mContactId;
    private TextView mContactTv;
    private ImageView mTipsIv;
    /**
     * Set to 1 by doLogin and passed to cancelTask when the loading dialog is cancelled; it stays
     * 0 until a login is started.
     */
    private int currentTask;
    private ImageView mBackIv;
    private Button mLoginBtn;
    private MrLoginDialog mR2Dialog;
    private MrLoginPresent mMrLoginPresent;
    private MrEditSpinnerView mUsernameR2EtView;
    private MrEditPasswordView mPwdR2EtView;
    /**
     * Per-field content, error key and focus that display() renders; these are created in
     * restoreState, which must run before checkUsername, checkPwd or saveState use them.
     */
    private MrEditSpinnerView.State mUsernameState;
    private MrEditPasswordView.State mPwdState;

    /**
     * Prefill values; the setters can replace them before the next restoreState applies them.
     */
    private String populatedUsername;
    private String populatedPassword;
    private PopupWindow popupWindow;
    private View popupWindowContentView;
    private int popup_window_content_view_id;
    private TextView popupWindowUserNameTV;
    private int popup_window_user_name_id;
    private TextView popupWindowRolesTV;
    private int popup_window_roles_info_id;

    public MrAccountLoginLayout(MrLoginDialog r2Dialog, Activity act) {
        super(act);
        // One popup is created here and reused each time the tips icon opens it.
        popupWindow = new PopupWindow(mCtx);
        this.mR2Dialog = r2Dialog;
        String username = SharedPreferenceUtil.getLoginUsername(act);
        // If no last-login username is stored, the general stored username is used instead.
        if (TextUtils.isEmpty(username)) {
            username = SharedPreferenceUtil.getUsername(act.getApplicationContext());
        }

        populatedUsername = username;
        populatedPassword = SharedPreferenceUtil.getPassword(act.getApplicationContext());
    }

    @Override
    protected void initView() {
        // saveState sets this flag, so it is cleared on each rebuild; otherwise fields would stop
        // validating when they lose focus.
        isSaving = false;
        OneLogger.d("OneSdk", "AccountLoginLayout begin init", "safe");
        if (0 == mLayoutId) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_account_login_layout");
        }
        mR2Dialog.setContentView(mLayoutId);

        if (0 == mBackId) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "r2_title_back_img");
        }
        mBackIv = (ImageView) mR2Dialog.findViewById(mBackId);
        mBackIv.setOnClickListener(this);

        if (0 == mUserId) {
            mUserId = ResourceUtil.getIdIdentifier(mCtx, "r2_login_user_et");
        }
        mUsernameR2EtView = (MrEditSpinnerView) mR2Dialog.findViewById(mUserId);
        mUsernameR2EtView.setOnEtFocusChangeListener(this);
        // Choosing a drop-list entry fills the password field with the password the spinner passes
        // back.
        mUsernameR2EtView.setOnDropListItemClick(new MrEditSpinnerView.OnDropListItemClick() {
            @Override
            public void onItemClick(String password) {
                MrEditPasswordView.State state = new MrEditPasswordView.State();
                state.setContent(password);
                mPwdR2EtView.display(state);
            }
        });
        // Clears the password whenever the username text really changes, so a password is not left
        // paired with another account; beforeTextChanged stores the old text before
        // afterTextChanged compares it.
        mUsernameR2EtView.addTextChangedListener(new TextWatcher() {
            private String beforeText;

            @Override
            public void afterTextChanged(Editable editable) {
                String afterText = editable.toString();
                if (!beforeText.equals(afterText)) {
                    mPwdR2EtView.setInputText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                beforeText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        if (0 == mPwdId) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_login_pwd_et");
        }
        mPwdR2EtView = (MrEditPasswordView) mR2Dialog.findViewById(mPwdId);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        if (0 == mLoginId) {
            mLoginId = ResourceUtil.getIdIdentifier(mCtx, "r2_login_button");
        }
        mLoginBtn = (Button) mR2Dialog.findViewById(mLoginId);
        mLoginBtn.setOnClickListener(this);

        if (0 == mTipsId) {
            mTipsId = ResourceUtil.getIdIdentifier(mCtx, "mr_tips_iv");
        }
        mTipsIv = (ImageView) mR2Dialog.findViewById(mTipsId);
        mTipsIv.setOnClickListener(this);

        if(0 == popup_window_content_view_id) {
            popup_window_content_view_id =  ResourceUtil.getLayoutIdentifier(mCtx,"mr_popupwindow_roles_layout");
        }

        // Inflated without a parent, so the popup's size comes from setWidth and setHeight later,
        // not from layout params.
        popupWindowContentView = LayoutInflater.from(mCtx).inflate(popup_window_content_view_id,null);
        if (0 == popup_window_user_name_id) {
            popup_window_user_name_id = ResourceUtil.getIdIdentifier(mCtx,"popup_window_current_username");
        }
        popupWindowUserNameTV = popupWindowContentView.findViewById(popup_window_user_name_id);

        if (0 == popup_window_roles_info_id) {
            popup_window_roles_info_id = ResourceUtil.getIdIdentifier(mCtx,"popup_window_roles_info_tv");
        }

        popupWindowRolesTV = popupWindowContentView.findViewById(popup_window_roles_info_id);

        if (0 == mContactId) {
            mContactId = ResourceUtil.getIdIdentifier(mCtx, "contact_us");
        }
        mContactTv = (TextView) mR2Dialog.findViewById(mContactId);
        mContactTv.setOnClickListener(this);

        // restoreState runs last because it displays into the field views found above.
        restoreState();
    }

    @Override
    protected void initPresenter() {
        if (mMrLoginPresent == null) {
            mMrLoginPresent = new MrLoginPresent(mCtx);
        }
        // attachView runs on every init, so a presenter kept from an earlier init is pointed at
        // this layout again.
        mMrLoginPresent.attachView(this);
    }

    @Override
    public void onClick(View v) {
        int iId = v.getId();
        if (mLoginId == iId) {
            doLogin();
        } else if (mTipsId == iId) {
            // The popup opens only when the username field has text; a second tap while it shows
            // closes it.
            String inputText = mUsernameR2EtView.getInputText();
            if (!TextUtils.isEmpty(inputText)) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    displayRolesInfoByuserName(inputText);
                }
            }
        } else if (mBackId == iId) {
            mR2Dialog.displayR2Login("");
        } else if (mContactId == iId) {
            FloatingWindowManager.executeRequestAsync((Activity) mCtx);
        }
    }

    private void doLogin() {
        OneLogger.d("OneSdk", "doLogin() is called", "safe");
        // Both checks run, with no short-circuit, so both fields show their errors at once when
        // both are empty.
        boolean usernameOK = checkUsername();
        boolean passwordOK = checkPwd();

        if (usernameOK && passwordOK) {
            OneLogger.d("OneSdk", "begin to login", "safe");
            currentTask = 1;
            // Validation checked the untrimmed text; only the values sent to the presenter are
            // trimmed.
            String username = mUsernameR2EtView.getInputText().trim();
            String password = mPwdR2EtView.getInputText().trim();
            mMrLoginPresent.login(username, password);
        }
    }

    private boolean isSaving;

    @Override
    protected void saveState() {
        // Set first so that focus changes caused while saving skip validation in onEtFocusChange.
        isSaving = true;
        mUsernameState.setContent(mUsernameR2EtView.getInputText());
        mPwdState.setContent(mPwdR2EtView.getInputText());
    }

    @Override
    protected void restoreState() {
        // Created lazily; on first creation the username field starts out focused.
        if (null == mUsernameState) {
            mUsernameState = new MrEditSpinnerView.State();
            mUsernameState.setHasFocus(true);
        }

        if (null == mPwdState) {
            mPwdState = new MrEditPasswordView.State();
        }

        // Example: prefill "abc" with no password gives username content "abc" without focus, and
        // an empty, focused password with error key "none". With an empty prefill username, both
        // States keep whatever they already held, such as saved content.
        if (!TextUtils.isEmpty(populatedUsername)) {
            mUsernameState.setContent(populatedUsername);
            mUsernameState.setErrContent("");
            mUsernameState.setHasFocus(false);

            if (!TextUtils.isEmpty(populatedPassword)) {
                mPwdState.setContent(populatedPassword);
                mPwdState.setErrContent("");
                mPwdState.setHasFocus(false);
            } else {
                mPwdState.setContent("");
                mPwdState.setErrContent("none");
                mPwdState.setHasFocus(true);
            }
        }

        mUsernameR2EtView.display(mUsernameState);
        mPwdR2EtView.display(mPwdState);
    }

    @Override
    protected void onLoadingDialogCancel() {
        // currentTask is still 0 here if doLogin never started a login.
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    public void onEtFocusChange(View et, boolean hasFocus) {
        if (mUsernameR2EtView == et) {
            if (hasFocus) {
                mUsernameState.setHasFocus(true);
                mPwdState.setHasFocus(false);
            } else if (!isSaving) {
                mUsernameState.setHasFocus(false);
                checkUsername();
            }
        } else if (mPwdR2EtView == et) {
            if (hasFocus) {
                mUsernameState.setHasFocus(false);
                mPwdState.setHasFocus(true);
            } else if (!isSaving) {
                mPwdState.setHasFocus(false);
                checkPwd();
            }
        }
    }

    private boolean checkUsername() {
        String username = mUsernameR2EtView.getInputText();
        mUsernameState.setContent(username);
        boolean usernameOK = true;
        if (TextUtils.isEmpty(username)) {
            usernameOK = false;
            // The error content is a string key name; an empty string means no error.
            mUsernameState.setErrContent("r2_err_account_empty");
        } else {
            mUsernameState.setErrContent("");
        }
        mUsernameR2EtView.display(mUsernameState);
        return usernameOK;
    }

    private boolean checkPwd() {
        String password = mPwdR2EtView.getInputText();
        mPwdState.setContent(password);
        boolean passwordOK;

        if (TextUtils.isEmpty(password)) {
            passwordOK = false;
            mPwdState.setErrContent("r2_err_password_empty");
        } else {
            passwordOK = true;
            mPwdState.setErrContent("");
        }
        mPwdR2EtView.display(mPwdState);

        return passwordOK;
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData data) {
        OneLogger.d("OneSdk", "login success", "safe");
        OneLogger.d("OneSdk", "current thread = " + Thread.currentThread().getId(), "safe");
        // The cast assumes the login presenter delivers ResponseLoginData; any other type throws
        // ClassCastException here.
        mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
    }

    public void setPopulatedPassword(String populatedPassword) {
        this.populatedPassword = populatedPassword;
    }

    public void setPopulatedUsername(String populatedUsername) {
        this.populatedUsername = populatedUsername;
    }

    @Override
    public void onPresentError(int taskId, MrError error) {
        OneLogger.d("OneSdk", "login layout error, " + error, "safe");
        OneLogger.d("OneSdk", "current thread = " + Thread.currentThread().getId(), "safe");

        int code = error.getCode();
        // 106 and 101 mark the username field, 107 marks the password field, and 109, 110, 111 and
        // -3000 show fixed toasts. -3001 shows nothing, and any other code toasts the code and
        // message.
        if (106 == code || 101 == code) {
            mUsernameState.setErrContent("r2_err_account_no_exist");
            mUsernameState.setHasFocus(true);
            mUsernameR2EtView.display(mUsernameState);
        } else if (107 == code) {
            mPwdState.setErrContent("r2_err_password_error");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } else if (109 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_account_or_password_null"));
        } else if (110 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_login_error_multi"));
        } else if (111 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_account_abnormal"));
        } else if (-3000 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_network"));
        } else if(-3001 == code) {
            return;
        } else {
            OSToastUtils.show(mCtx,error.getCode() + " : " + error.getMsg());
        }
    }

    private void displayRolesInfoByuserName(String userName) {
        // Roles for the typed username come from the local user info database helper.
        List<MrRoleEntity> mrRoleEntityList = new MrUserInfoDbHelper(mCtx).getUserRoleEntitiesByUsername(userName);
        StringBuilder sb = new StringBuilder();
        // Example: roles (1,"A") and (2,"B") build "1服 A\n2服 B"; a newline goes between entries,
        // never after the last.
        for(int i = 0; i < mrRoleEntityList.size(); i++) {
            sb.append(mrRoleEntityList.get(i).getServerId()).append("服").append(" ").append(mrRoleEntityList.get(i).getRoleName());
            if(i == mrRoleEntityList.size() - 1 ) {
                continue;
            } else {
                sb.append("\n");
            }
        }
        // An empty role list leaves the builder empty, which selects the fallback text.
        if(sb.length() != 0) {
            popupWindowRolesTV.setText(sb);
        } else {
            popupWindowRolesTV.setText("暂无角色");
        }
        popupWindowUserNameTV.setText(userName);
        popupWindow.setContentView(popupWindowContentView);
        popupWindow.setWidth(DensityUtil.dip2px(mCtx,140));
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Below API 19 the popup is set up but never shown, because this showAsDropDown overload
        // with gravity requires API 19.
        if(Build.VERSION.SDK_INT >= 19) {
            // A y offset of minus the field height plus 5dp lifts the popup over the field, 5dp
            // below its top, aligned right. Example: a 120px field at density 3 gives -120 + 15 =
            // -105.
            popupWindow.showAsDropDown(mUsernameR2EtView, 0, -mUsernameR2EtView.getHeight() + DensityUtil.dip2px(mCtx,5), Gravity.RIGHT);
        }
    }
}
