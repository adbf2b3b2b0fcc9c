/*
 * Runs the bind-phone screen inside the user center dialog: it inflates the layout into the
 * dialog, checks the phone and code fields, and sends requests through MrBindPresent.
 * initPresenter and initView come first, and initView ends with restoreState, which creates the
 * field states that every check and focus handler writes to. Tapping the code field's button asks
 * for a code. Success tagged REQUIRE_CODE starts a 30-step resend countdown. The confirm button
 * sends the bind. Success tagged BIND logs in again with the stored credentials and switches the
 * dialog to the success view. currentTask records the last request so that cancelling the loading
 * dialog cancels it.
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
import com.callaren.sdk.present.login.MrBindPresent;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterBindLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener {

    private Button mBindTbtn;
    private View mBack;
    /**
     * Resource ids are looked up by name only while they are still zero, then cached, so later
     * initView calls reuse them.
     */
    private int mPhoneId;
    private int mCodeId;
    private int mBindTId;
    private int mBackId;

    /**
     * Per-field display state (content, error key, focus) passed to MrEditTextView.display. These
     * states are created only when null, so their values survive a rebuild of the view.
     */
    private MrEditTextView.State mPhoneState;
    private MrEditTextView.State mCodeState;
    private MrEditTextView mPhoneR2EtView;
    private MrEditTextView mCodeR2EtView;
    private int mLayoutId;
    private View mLayoutView;
    private MrUserCenterDialog mUserCenterDialog;
    private Activity act;
    private MrBindPresent mMrBindPresent;
    /**
     * start is the countdown length in one-second ticks. current is the count left, shared between
     * startCountDownTask and the runnable it posts.
     */
    private int start = 30;
    private int current;

    /**
     * Holds REQUIRE_CODE or BIND for the request sent last, and stays 0 until a request is sent.
     */
    private int currentTask;

    public static final int REQUIRE_CODE = 31;
    public static final int BIND = 32;
    /**
     * Bound to the main looper: Timer ticks run on the timer's own thread and post through this
     * handler, so view changes happen on the UI thread.
     */
    private Handler mHandler;

    public UserCenterBindLayout(Activity act, MrUserCenterDialog mMrUserCenterDialog) {
        super(act);
        this.act = act;
        mUserCenterDialog = mMrUserCenterDialog;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores the raw field text in mCodeState, clears the error when the text is non-empty or sets
     * r2_err_code_empty otherwise, redraws the field and returns the result. The untrimmed text is
     * tested, while doBind sends the trimmed value.
     */
    private boolean checkCode() {
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);
        boolean result;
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
     * Gives one of three outcomes: empty text gives r2_err_phone_empty, text that
     * RegExpUtil.matchPhonenumber accepts clears the error, and any other text gives
     * r2_err_phone_format. The field is redrawn in every case.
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

    private void doBind() {

        OneLogger.d("OneSdk", "R2 Phone Bind called", "safe");

        // Both checks are stored before the test instead of combined with &&, so both run. With
        // both fields empty, both fields show their error at once.
        boolean phoneOk = checkPhone();
        boolean codeOk = checkCode();

        if (phoneOk && codeOk) {

            OneLogger.d("OneSdk", "R2 Phone bind begin", "safe");
            // Set before the request so that a cancel from the loading dialog targets the bind
            // task.
            currentTask = BIND;

            String phone = mPhoneR2EtView.getInputText().trim();
            String code = mCodeR2EtView.getInputText().trim();
            String data = "123456";

            mMrBindPresent.doBind(phone, code, data);
        }
    }

    /**
     * Only the phone is checked here. A valid, trimmed number is sent to ask for a code, and the
     * request is tagged REQUIRE_CODE.
     */
    private void requireCode() {
        OneLogger.d("OneSdk", "require code", "safe");
        boolean phoneOk = checkPhone();
        if (phoneOk) {
            String phone = mPhoneR2EtView.getInputText().trim();
            OneLogger.d("OneSdk", "begin to require code", "safe");
            currentTask = REQUIRE_CODE;
            mMrBindPresent.doRequireCode(phone);
        }
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected void initPresenter() {
        // The presenter is built only once, but attachView runs on every call.
        if (mMrBindPresent == null) {
            mMrBindPresent = new MrBindPresent(mCtx);
        }
        mMrBindPresent.attachView(this);
    }

    @Override
    protected void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_bind");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }

        // The inflated view is cached, so a later initView places the same view, still holding its
        // input, back into the dialog container.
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
        // Only the code field gets a click listener, so onEtClick reacts to nothing but the code
        // field.
        mCodeR2EtView.setOnEtClickListener(this);
        if (mBindTId == 0) {
            mBindTId = ResourceUtil.getIdIdentifier(mCtx, "bind_confirm_btn");
        }
        mBindTbtn = mLayoutView.findViewById(mBindTId);
        mBindTbtn.setOnClickListener(this);

        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);

        // Must run last, because restoreState displays into the views found above.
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
        // Gaining focus only moves the focus flags between the two states. Losing focus runs the
        // field's check, so leaving a badly formed phone number shows its error at once.
        if (mPhoneR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            } else {
                mPhoneState.setHasFocus(false);
                checkPhone();
            }
        } else if (mCodeR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                mCodeState.setHasFocus(false);
                checkCode();
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancels whichever request currentTask recorded last.
        mMrBindPresent.cancelTask(this.currentTask);
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        // requestCode is not read, so code requests and bind requests share one mapping. Known
        // codes put an error key on the field they concern and give it focus. 105 and -3001 show
        // nothing, -3000 shows a network toast, and any other code shows its code and message in a
        // toast.
        OneLogger.d("OneSdk", "phone bind error, error = " + error, "safe");
        int code = error.getCode();
        if(102 == code) {
            mPhoneState.setErrContent("r2_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if(103 == code) {
            mPhoneState.setErrContent("r2_err_account_exist");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if(113 == code) {
            mPhoneState.setErrContent("r2_err_current_phone_already_bound");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if(121 == code) {
            mPhoneState.setErrContent("r2_err_code_send_multi");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if(105 == code) {
            // nothing is shown for this error
        } else if(1001 == code) {
            mCodeState.setErrContent("r2_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
        } else if(-3000 == code) {
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_err_network"));
        } else if(-3001 == code) {
            // nothing is shown for this error
        } else {
            OSToastUtils.show(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        OneLogger.d("OneSdk", "R2 BIND PHONE PRESENT SUCCESS", "safe");
        if (REQUIRE_CODE == requestCode) {
            OneLogger.d("OneSdk", "require code success", "safe");
            // Marks the code field as focused and starts the resend countdown that disables its
            // button.
            mCodeState.setHasFocus(true);
            startCountDownTask();
        } else if (BIND == requestCode) {
            OneLogger.d("OneSdk", "bind phone success", "safe");
            // 重新登陆一下
            new MrLoginPresent(mCtx).login(SharedPreferenceUtil.getUsername(mCtx), SharedPreferenceUtil.getPassword(mCtx));
            // The toast and the success view follow right after login is called, using the
            // username and password read from SharedPreferenceUtil.
            OSToastUtils.show(mCtx, ResourceUtil.getStringByName(mCtx, "r2_bind_success"));
            mUserCenterDialog.showBindPhoneSuccess(mPhoneR2EtView.getInputText().trim());
        }
    }

    @Override
    protected void restoreState() {
        // On first display the phone field starts focused and the code field gets a blank state.
        // On later calls the stored content and errors are shown again.
        if (mPhoneState == null) {
            mPhoneState = new MrEditTextView.State();
            mPhoneState.setHasFocus(true);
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

    private Timer mCountDownTimer;

    /**
     * Each call starts a new Timer and cancels the previous one; a Timer also cancels once current reaches 0. Example: at
     * 0 s the button shows "30s", at 29 s it shows "1s", and at 30 s it is enabled again.
     */
    private void startCountDownTask() {

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        final Timer timer = new Timer();
        mCountDownTimer = timer;
        current = start;
        // The first tick fires at once (delay 0), then one every 1000 ms.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick posted by a replaced timer can still reach the queue. Comparing
                        // against mCountDownTimer drops it so it cannot change the current
                        // countdown.
                        if (timer != mCountDownTimer) {
                            return;
                        }
                        // Zero is reached after start ticks. This tick stops the timer and
                        // restores the button label from the r2_register_getcode string.
                        if (current == 0) {
                            timer.cancel();

                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "r2_register_getcode")));
                        } else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");

                            // Counts down after the label is shown, so the label runs from start
                            // down to 1.
                            current--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
