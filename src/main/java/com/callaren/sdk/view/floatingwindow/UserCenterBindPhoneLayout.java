/*
 * Runs a two-step phone binding screen in the user center dialog through a TwoStepRequestPresent.
 * Both steps send the stored user id with the number. The first step, tagged 4000, sends the user
 * id and phone to ask for a code. The second step, tagged 4001, adds the code. onPresentSuccess
 * tells the steps apart by those same values. initView must come first: it ends with restoreState,
 * which creates the states used by the checks and focus handlers. Success on 4000 starts a 30-step
 * countdown on the code button, and success on 4001 shows the dialog's success view.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.request.TwoStepRequestPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机
 */
public class UserCenterBindPhoneLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener {

    private Button mBindTbtn;
    private View mBack;
    /**
     * Resource ids are resolved by name only while still zero, then cached for later initView
     * calls.
     */
    private int mPhoneId;
    private int mCodeId;
    private int mBindTId;
    private int mBackId;

    /**
     * Display states for the fields. They are created lazily in restoreState and kept, so input
     * survives a rebuild of the view.
     */
    private MrEditTextView.State mPhoneState;
    private MrEditTextView.State mPwdState;
    private MrEditTextView.State mCodeState;
    private MrEditTextView mPhoneR2EtView;
    private MrEditTextView mCodeR2EtView;
    private int mLayoutId;
    private View mLayoutView;
    private MrUserCenterDialog mUserCenterDialog;
    private Activity act;

    /**
     * start is the countdown length in one-second ticks. current is what remains, read and
     * decremented on the main thread.
     */
    private int start = 30;
    private int current;
    /**
     * Main-looper handler: timer ticks post through it so the button changes happen on the UI
     * thread.
     */
    private Handler mHandler;
    private Timer mCountDownTimer;

    private TwoStepRequestPresent mMrBindPhonePresent;

    public UserCenterBindPhoneLayout(Activity act, MrUserCenterDialog mMrUserCenterDialog) {
        super(act);
        this.act = act;
        mUserCenterDialog = mMrUserCenterDialog;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Checks the raw text only for being non-empty, sets or clears r2_err_code_empty and redraws
     * the field.
     */
    private boolean checkCode() {
        boolean result;
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);

        if (!"".equals(code)) {
            mCodeState.setErrContent("");
            result = true;
        } else {
            mCodeState.setErrContent("r2_err_code_empty");
            result = false;
        }
        mCodeR2EtView.display(mCodeState);
        return result;
    }

    /**
     * Empty text gives r2_err_phone_empty, a RegExpUtil.matchPhonenumber match clears the error,
     * and anything else gives r2_err_phone_format. The untrimmed text is the one checked.
     */
    private boolean checkPhone() {
        boolean result;
        String phone = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(phone);

        if (TextUtils.isEmpty(phone)) {
            mPhoneState.setErrContent("r2_err_phone_empty");
            result = false;
        } else if (RegExpUtil.matchPhonenumber(phone)) {
            mPhoneState.setErrContent("");
            result = true;
        } else {
            mPhoneState.setErrContent("r2_err_phone_format");
            result = false;
        }
        mPhoneR2EtView.display(mPhoneState);
        return result;
    }

    /**
     * Records 4000 or 4001 for the step sent last so that onLoadingDialogCancel can cancel it. It
     * is 0 before any request.
     */
    private int currentTask;

    private void doBind() {

        OneLogger.d("OneSdk", "R2 Phone Bind called", "safe");

        // Both checks run before the test, so each invalid field shows its own error.
        boolean phoneOk = checkPhone();
        boolean codeOk = checkCode();

        if (phoneOk && codeOk) {

            OneLogger.d("OneSdk", "R2 Phone bind begin", "safe");
            currentTask = 4001;

            // The user id comes from SharedPreferenceUtil and is sent together with the trimmed
            // phone and code.
            String uid = SharedPreferenceUtil.getUserId(mCtx);
            String phone = mPhoneR2EtView.getInputText().trim();
            String code = mCodeR2EtView.getInputText().trim();

            mMrBindPhonePresent.startRequestWithExtra(uid, phone, code);
        }
    }

    private void requireCode() {
        OneLogger.d("OneSdk", "require code", "safe");
        // Only the phone must be valid to ask for a code. The code field is not checked.
        boolean phoneOk = checkPhone();
        if (phoneOk) {
            String phone = mPhoneR2EtView.getInputText().trim();
            OneLogger.d("OneSdk", "begin to require code", "safe");

            currentTask = 4000;
            String uid = SharedPreferenceUtil.getUserId(mCtx);
            mMrBindPhonePresent.startRequest(uid, phone);
        }
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and attached again on every call.
        if (mMrBindPhonePresent == null) {
            mMrBindPhonePresent = new TwoStepRequestPresent(mCtx);
        }
        mMrBindPhonePresent.attachView(this);
    }

    @Override
    protected void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_bind_phone");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }

        // The cached view is put back into the dialog container each time initView runs.
        mUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_back");
        }
        mBack = mLayoutView.findViewById(mBackId);
        mBack.setOnClickListener(this);

        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_phone_et");
        }
        mPhoneR2EtView = mLayoutView.findViewById(mPhoneId);
        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_code_et");
        }
        mCodeR2EtView = mLayoutView.findViewById(mCodeId);
        // Only the code field's clicks are handled, and they lead to requireCode.
        mCodeR2EtView.setOnEtClickListener(this);
        if (mBindTId == 0) {
            mBindTId = ResourceUtil.getIdIdentifier(mCtx, "bind_confirm_btn");
        }
        mBindTbtn = mLayoutView.findViewById(mBindTId);
        mBindTbtn.setOnClickListener(this);

        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);

        // Runs after the lookups because restoreState displays into these views.
        restoreState();
    }

    @Override
    public void onClick(View v) {
        if (mBindTbtn == v) {
            doBind();
        } else if (mBack == v) {
            mUserCenterDialog.showMine();
        }
    }

    @Override
    public void onEtClick(View inputView) {

        if (mCodeR2EtView == inputView) {
            requireCode();
        }
    }

    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        // Focus moves between the state flags when a field gains focus. Losing focus checks that
        // field at once.
        if (mPhoneR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            } else {
                mPhoneState.setHasFocus(false);
                checkPhone();
            }
        } else if (mCodeR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                mCodeState.setHasFocus(false);
                checkCode();
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancels the step last recorded in currentTask.
        mMrBindPhonePresent.cancelTask(this.currentTask);
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        // The error code alone picks the reaction, whichever step failed. 102 and 113 mark the
        // phone field, 1001 marks the code field, -3001 shows nothing, and any other code shows a
        // toast with its code and message.
        OneLogger.d("OneSdk", "phone bind error, error = " + error, "safe");
        int code = error.getCode();
        if(102 == code) {
            mPhoneState.setErrContent("r2_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if(113 == code) {
            mPhoneState.setErrContent("r2_err_current_phone_already_bound");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        }  else if(1001 == code) {
            mCodeState.setErrContent("r2_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
        } else if(-3001 == code) {
            // 网络请求异常不用展示
        } else {
            OSToastUtils.show(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        OneLogger.d("OneSdk", "R2 BIND PHONE PRESENT SUCCESS", "safe");
        if (4000 == requestCode) {
            OneLogger.d("OneSdk", "require code success", "safe");
            // Focuses the code field and disables its button for the countdown.
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (4001 == requestCode) {
            OneLogger.d("OneSdk", "bind phone success", "safe");
            // Unlike the bind button's own checks, the untrimmed field text is passed to the
            // success view.
            String phone = mPhoneR2EtView.getInputText();
            mUserCenterDialog.showBindPhoneSuccess(phone);
        }
    }

    @Override
    protected void restoreState() {
        // The phone field starts focused on first display. Existing states are kept and shown
        // again.
        if (mPhoneState == null) {
            mPhoneState = new MrEditTextView.State();
            mPhoneState.setHasFocus(true);
        }
        if (mPwdState == null) {
            mPwdState = new MrEditTextView.State();
        }
        if (mCodeState == null) {
            mCodeState = new MrEditTextView.State();
        }
        mPhoneR2EtView.display(mPhoneState);
        mCodeR2EtView.display(mCodeState);
    }

    @Override
    protected void saveState() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Each call creates its own Timer and cancels the previous one; a Timer also cancels when current reaches 0. From 30 it shows
     * "30s" at 0 s and "1s" at 29 s, and re-enables at 30 s.
     */
    private void startCountDownTask() {

        // Replacing mCountDownTimer here also makes ticks already posted by the old timer fail the
        // check below.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        final Timer timer = new Timer();
        mCountDownTimer = timer;
        current = start;
        // The first tick runs at once, then one each 1000 ms, and each tick is handed to the main
        // thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips stale ticks from a replaced timer so they cannot touch current or
                        // the button.
                        if (timer != mCountDownTimer) {
                            return;
                        }
                        // After start ticks current is 0. This tick stops the timer and restores
                        // the r2_register_getcode label.
                        if (current == 0) {
                            timer.cancel();

                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "r2_register_getcode")));
                        } else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");

                            // Decrements after showing the value, so the label counts from start
                            // down to 1.
                            current--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
