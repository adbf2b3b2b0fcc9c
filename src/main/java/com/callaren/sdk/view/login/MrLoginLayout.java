/*
 * Builds the first login screen inside an MrLoginDialog and sends the user on to guest login, code
 * login or account login. The constructor reads stored credentials, initPresenter attaches an
 * MrLoginPresent, and initView loads the mr_login layout, resolves view ids by resource name and
 * wires the click listeners. Every button click is gated by the agreement box in MrArgTermView.
 * The presenter reports back through onPresentSuccess, which hands the login data to the dialog,
 * and onPresentError, which turns error codes into toasts. The presenter must exist before a guest
 * login or a loading-dialog cancel, since both call it directly.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrArgTermView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MrLoginLayout extends MrBaseLayout
        implements MrTitleView.OnCloseListener, MrEditTextView.OnEtFocusChangeListener {
    /**
     * Task codes. currentTask keeps the last one started so that onLoadingDialogCancel can tell
     * the presenter which request to cancel.
     */
    public static final int REQUIRE_CODE = 4;
    public static final int GUEST_LOGIN = 2;
    public static final int FREE_LOGIN = 3;
    public static final int USERNAME_LOGIN=1;

    private int currentTask;

    /**
     * Each resource id field below starts at 0 and is resolved by name only on the first initView.
     * Later calls reuse the cached value.
     */
    private int mLayoutId;

    private int mCloseId;
    private MrTitleView mCloseMrTitleView;

    private int mAccountLoginId;
    private TextView mAccountLoginTv;

    private int mGuestOrOneKeyLoginId;
    private Button mGuestOrOneKeyLoginBtn;

    private int mMsgLoginId;
    private Button mMsgLoginBtn;

    private boolean isPermissionGranted = false;

    private MrLoginDialog mR2Dialog;


    private MrLoginPresent mMrLoginPresent;

    private int mTermId;
    private MrArgTermView mrArgTermView;
    private String populatedUsername;
    private String populatedPassword;
    private Activity act;

    /**
     * The prefilled username and password are read once, here. The two setters can replace them
     * later.
     */
    public MrLoginLayout(MrLoginDialog dialog, Activity activity) {
        super(activity);
        this.mR2Dialog = dialog;
        act = activity;
        String phoneNum = SharedPreferenceUtil.getPhoneNum(activity);
        // A non-empty stored phone number wins as the prefilled username. An empty one falls back
        // to the stored username.
        populatedUsername = TextUtils.isEmpty(phoneNum) ?
                SharedPreferenceUtil.getUsername(activity.getApplicationContext()) : phoneNum;
        populatedPassword = SharedPreferenceUtil.getPassword(activity.getApplicationContext());

    }

    @Override
    protected void initPresenter() {
        // One presenter is reused across repeated calls, and this layout is attached to it again
        // each time.
        if (mMrLoginPresent == null) {
            mMrLoginPresent = new MrLoginPresent(mCtx);
        }

        mMrLoginPresent.attachView(this);
    }


    /**
     * The instance passed to the two reflective calls below. While it is null, doFreeLogin and
     * initListener only log and return.
     */
    private Object shanYanSdk;


    @Override
    protected void initView() {
        OneLogger.d("OneSdk", "LoginLayout begin init", "safe");
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_login");
        }

        // The content is set from the layout id, so each findViewById below searches the dialog's
        // current content.
        mR2Dialog.setContentView(mLayoutId);



        if (mCloseId == 0) {
            mCloseId = ResourceUtil.getIdIdentifier(mCtx, "r2_login_title_close_img");
        }
        mCloseMrTitleView = (MrTitleView) mR2Dialog.findViewById(mCloseId);
        mCloseMrTitleView.setOnCloseListener(this);


        if (mGuestOrOneKeyLoginId == 0) {
            mGuestOrOneKeyLoginId = ResourceUtil.getIdIdentifier(mCtx, "guest_or_one_key_login_btn");
        }
        mGuestOrOneKeyLoginBtn = (Button) mR2Dialog.findViewById(mGuestOrOneKeyLoginId);
        mGuestOrOneKeyLoginBtn.setOnClickListener(this);
        // The label is set in code, replacing the text the layout gives this button.
        mGuestOrOneKeyLoginBtn.setText("快速注册");
        if (mMsgLoginId == 0) {
            mMsgLoginId = ResourceUtil.getIdIdentifier(mCtx, "msg_code_login_btn");
        }
        mMsgLoginBtn = (Button) mR2Dialog.findViewById(mMsgLoginId);
        mMsgLoginBtn.setOnClickListener(this);
        if (this.mAccountLoginId == 0) {
            this.mAccountLoginId = ResourceUtil.getIdIdentifier(mCtx, "account_login_tv");
        }
        if (this.mTermId == 0) {
            this.mTermId = ResourceUtil.getIdIdentifier(mCtx, "r2_login_register_term");
        }
        mrArgTermView = ((MrArgTermView) this.mR2Dialog.findViewById(this.mTermId));
        mrArgTermView.setAct(act);
        // A stored agreement flag of "1" pre-checks the terms box, and any other value leaves it
        // unchecked. equals is called on the returned flag, so the getter must not return null.
        if (SharedPreferenceUtil.getLoginXyFlag(act).equals("1")) {
            this.mrArgTermView.setChecked(true);
        } else {
            this.mrArgTermView.setChecked(false);
        }
        this.mAccountLoginTv = ((TextView) this.mR2Dialog.findViewById(this.mAccountLoginId));
        this.mAccountLoginTv.setOnClickListener(this);


        // restoreState is empty in this class, so nothing is redrawn from saved state.
        restoreState();


    }


    private void doGuestLogin() {
        OneLogger.d("OneSdk", "doGuestLogin() is called", "safe");
        currentTask = GUEST_LOGIN;
        mMrLoginPresent.guestLogin();
    }

    /**
     * FREE_LOGIN is recorded even when the method then returns early. The ShanYanSdk class is
     * loaded by name and its doFreeLogin(MrLoginPresent) is invoked reflectively, so the class
     * only has to exist at runtime. Any reflection failure is printed and swallowed.
     */
    private void doFreeLogin() {
        currentTask = FREE_LOGIN;
        try {
            if (shanYanSdk==null) {
                OneLogger.d("OneSdk", "闪验未初始化", "safe");
                return ;
            }
            Class<?> aClass = Class.forName("com.callaren.sdk.shanyan.ShanYanSdk");
            Method getPhoneInfo = aClass.getMethod("doFreeLogin",MrLoginPresent.class);
            getPhoneInfo.invoke(shanYanSdk,mMrLoginPresent);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective pattern: initListener(Activity, MrLoginDialog) is looked up on the class
     * loaded by name and invoked with this layout's context and dialog. Failures are only printed.
     */
    private void initListener() {
        if (shanYanSdk==null) {
            OneLogger.d("OneSdk", "initListener闪验未初始化", "safe");
            return ;
        }
        try {
            Class<?> aClass = Class.forName("com.callaren.sdk.shanyan.ShanYanSdk");
            Method getPhoneInfo = aClass.getMethod("initListener",Activity.class,MrLoginDialog.class);
            getPhoneInfo.invoke(shanYanSdk,mCtx,mR2Dialog);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void onLoadingDialogCancel() {
        // Relies on currentTask being set by the login method that started the loading dialog.
        mMrLoginPresent.cancelTask(currentTask);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        MrArgTermView clicked = mrArgTermView;
        // When the terms box is unchecked, no action runs and a toast asks the user to accept the
        // agreements. A click from an id that matches none of the three buttons does nothing.
        if (clicked.isChecked()) {
            if (mGuestOrOneKeyLoginId == id) {
                doGuestLogin();
            } else if (mMsgLoginId == id) {
                mR2Dialog.displayCodeLogin();
            }else if (mAccountLoginId==id) {
                mR2Dialog.displayR2AccountLogin();
            }
        }else {
            OSToastUtils.show(mCtx,"请阅读并同意相关协议内容");
        }


    }


    public void setPopulatedUsername(String populatedUsername) {
        this.populatedUsername = populatedUsername;
    }

    public void setPopulatedPassword(String populatedPassword) {
        this.populatedPassword = populatedPassword;
    }

    @Override
    public void onClose() {
        // Only shows a short toast. The dialog is not closed here.
        Toast.makeText(mCtx, "Close Img Clicked",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        OneLogger.d("OneSdk", "login layout error, " + error, "safe");
        OneLogger.d("OneSdk", "current thread = " + Thread.currentThread().getId(), "safe");
        int errCode = error.getCode();
        String msg;
        // Known codes show the text of a string resource. -3001 returns without any message.
        // Any other code shows the code and text, e.g. "500 : msg".
        if (109 == errCode) {
            // msg holds a string resource name here. It is resolved through ResourceUtil before it
            // is shown.
            msg = "r2_err_account_or_password_null";
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, msg));
        } else if (110 == errCode) {
            msg = "r2_err_login_error_multi";
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, msg));
        } else if (111 == errCode) {
            msg = "r2_err_account_abnormal";
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, msg));
        } else if (-3000 == errCode) {
            msg = "r2_err_network";
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, msg));
        } else if (-3001 == errCode) {
            return;
        } else {
            msg = error.getCode() + " : " + error.getMsg();
            OSToastUtils.show(mCtx, msg);
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        OneLogger.d("OneSdk", "login success", "safe");
        OneLogger.d("OneSdk", "current thread = " + Thread.currentThread().getId(), "safe");
        // requestCode is not checked, and the data is cast to ResponseLoginData, so every success
        // result the presenter reports must be of that type.
        mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
    }


}
