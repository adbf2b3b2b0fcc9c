/*
 * Shows the user-center screen that follows a failed real-name check, prefilled with the name and
 * ID number passed to the constructor so the user can correct and resubmit them. initView inflates
 * the layout once and hands it to the dialog. It then binds the back and OK buttons and both
 * inputs' focus callbacks, and calls restoreState to create the two MrEditTextView.State holders
 * that every validation writes into. Losing focus or pressing OK validates the fields, and a valid
 * OK sends the trimmed values through RealNamePresent. The presenter's onPresentSuccess or
 * onPresentError callback then switches the dialog screen or shows a toast. isSaving is set by
 * saveState and cleared by initView, and while it is set, losing focus does not trigger
 * validation.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.RealNameResponse2;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;

/**
 * 实名信息失败界面
 */
public class UserCenterRealNameFailLayout extends MrBaseLayout implements MrEditTextView.OnEtFocusChangeListener {
    /** 布局的id */
    private int mLayoutId;

    /** 布局 */
    private View mLayoutView;

    /** 返回 */
    private View mBack;

    /** 返回的id */
    private int mBackId;

    /** 真实姓名 */
    private MrEditTextView mRealNameEt;

    /** 真实姓名的id */
    private int mRealNameId;

    /** 身份证号码 */
    private MrEditTextView mIdentityCardNumEt;

    /** 身份证号码的id */
    private int mIdentityCardNumId;

    /** 确定按钮 */
    private Button mOkBtn;

    /** 确定按钮的id */
    private int mOkId;

    /** 该变量用来检测当前是否在保存信息, 保存信息时输入框失去焦点不进行验证 */
    private boolean isSaving;

    /** 存储是否得到则焦点 */
    private MrEditTextView.State mRealNameState;

    /** 存储是否得到则焦点 */
    private MrEditTextView.State mIdentityCardNumState;

    /** 用户中心弹窗 */
    private MrUserCenterDialog mrUserCenterDialog;

    /**
     * 实名信息的业务处理类
     */
    private RealNamePresent mrRealnamePresent;

    /**
     * Trimmed name captured on a valid OK press and handed to the success or pending screen when
     * the presenter answers, so the next screen shows what was actually submitted rather than the
     * constructor's realName.
     */
    private String realname;

    private String idcardnum;

    /**
     * Prefill values from the constructor, copied into the state holders and the visible inputs at
     * the end of initView.
     */
    private String realName;
    private String idCardNum;

    public UserCenterRealNameFailLayout(Activity context, MrUserCenterDialog mrUserCenterDialog, String realName, String idCardNum) {
        super(context);
        this.mrUserCenterDialog = mrUserCenterDialog;
        this.realName = realName;
        this.idCardNum = idCardNum;
    }

    @Override
    protected void restoreState() {
        // Holders are created only when null and kept across later initView calls, so typed
        // content and error text survive a re-show. checkRealName and checkIdentityCardNum use
        // them without a null check, so this must run before any validation.
        if (mRealNameState == null) {
            mRealNameState = new MrEditTextView.State();
        }
        if (mIdentityCardNumState == null) {
            mIdentityCardNumState = new MrEditTextView.State();
        }

        mRealNameEt.display(mRealNameState);
        mIdentityCardNumEt.display(mIdentityCardNumState);
    }

    @Override
    protected void saveState() {
        // Set before the content is copied so that focus loss caused by leaving the screen skips
        // validation in onEtFocusChange; initView clears it on the next show.
        isSaving = true;

        mRealNameState.setContent(mRealNameEt.getInputText().trim());
        mIdentityCardNumState.setContent(mIdentityCardNumEt.getInputText().trim());
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    protected void initPresenter() {
        //实名信息的业务处理类
        if (mrRealnamePresent == null) {
            mrRealnamePresent = new RealNamePresent(mCtx);
        }
        mrRealnamePresent.attachView(this);
    }

    @Override
    protected void initView() {
        isSaving = false; // 控制变量初始化

        // Resource ids are looked up by name only while still 0, and the view tree is inflated
        // only once, so a repeated initView reuses the same inputs and their listeners.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_real_name_fail");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        // 从布局中取出各个组件
        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_real_name_back");
        }
        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "real_name_et");
        }
        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "identity_card_num_et");
        }
        if (mOkId == 0) {
            mOkId = ResourceUtil.getIdIdentifier(mCtx, "ok_btn");
        }

        mBack = mLayoutView.findViewById(mBackId);
        mRealNameEt = (MrEditTextView) mLayoutView.findViewById(mRealNameId);
        mIdentityCardNumEt = (MrEditTextView) mLayoutView.findViewById(mIdentityCardNumId);
        mOkBtn = (Button) mLayoutView.findViewById(mOkId);

        //绑定监听
        mBack.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        mRealNameEt.setOnEtFocusChangeListener(this);
        mIdentityCardNumEt.setOnEtFocusChangeListener(this);

        // 恢复状态
        restoreState();
        // 设置默认值
        mRealNameState.setContent(realName);
        // Runs after restoreState, so the constructor values overwrite any content saved from an
        // earlier visit, both in the state holders and in the inputs shown below.
        mIdentityCardNumState.setContent(idCardNum);
        // 更新页面上的值
        mRealNameEt.setInputText(realName);
        mIdentityCardNumEt.setInputText(idCardNum);


        OneLogger.d("OneSdk", "end跳出", "safe");
    }

    @Override
    public void onPresentSuccess(int model, ResponseData responseData) {
        // The cast expects the presenter to report a RealNameResponse2. Status 1 opens the success
        // screen and 2 the pending screen, both with the values stored at submit time; 0 toasts
        // the server message; any other status leaves this screen as it is.
        RealNameResponse2 realNameResponse = (RealNameResponse2) responseData;
        int status = realNameResponse.getStatus();
        switch (status) {
            case 1: //实名认证成功
                mrUserCenterDialog.showRealNameAuthSuccess(realname, idcardnum);
                break;
            case 2: //实名认证审核中
                mrUserCenterDialog.showRealNameAuthWaitFor(realname, idcardnum);
                break;
            case 0:
                OSToastUtils.show(mCtx, realNameResponse.getMsg());
                break;

        }
    }

    @Override
    public void onPresentError(int model, MrError error) {
        String errmsg = error.getMsg();
        // A null or empty message falls back to a fixed failure text, so the toast is never blank.
        if (TextUtils.isEmpty(errmsg)) {
            errmsg = "实名失败";
        }
        OSToastUtils.show(mCtx, errmsg);
    }

    @Override
    public void onClick(View v) {
        String userid = "";
        String username = "";
        // Back returns to the user-center main page without validating or submitting anything.
        if (mBack == v) {
            mrUserCenterDialog.showMine();
        } else if (mOkBtn == v) {
            // 验证身份证号码和真实姓名是否合法
            boolean isVerrify = checkIdentityCardNum() &
                    checkRealName();

            // 若合法,则提交实名信息
            if (isVerrify) {
                // The two checks above are joined with &, not &&, so both always run and both
                // fields show their errors in one press even when the ID check already failed.
                userid = SharedPreferenceUtil.getUserId(mCtx);
                username = SharedPreferenceUtil.getUsername(mCtx);
                // Kept in fields rather than locals because onPresentSuccess reads them later,
                // after the request completes.
                idcardnum = mIdentityCardNumEt.getInputText().trim();
                realname = mRealNameEt.getInputText().trim();
                mrRealnamePresent.submitRealName(userid, username, idcardnum, realname);
            }
        }
    }

    /**
     * 验证真实姓名
     *
     * @return
     */
    private boolean checkRealName() {
        // Any non-blank trimmed text passes. The trimmed text is written back into the state, and
        // display redraws the field with that content and either an empty error or the named error
        // resource.
        boolean vaild = false;
        String realName = mRealNameEt.getInputText().trim();
        mRealNameState.setContent(realName);
        if (TextUtils.isEmpty(realName)) {
            mRealNameState.setErrContent("mr_input_real_name_error");
        } else {
            mRealNameState.setErrContent("");
            vaild = true;
        }
        mRealNameEt.display(mRealNameState);
        return vaild;
    }

    /**
     * 验证身份证号码
     * * @return
     */
    private boolean checkIdentityCardNum() {
        boolean vaild = false;
        String identityCardNum = mIdentityCardNumEt.getInputText().trim();
        OneLogger.d("OneSdk", "identityCardNum", "safe");
        mIdentityCardNumState.setContent(identityCardNum);
        // Three outcomes: empty input sets the empty-input error, a match against RegExpUtil's ID
        // pattern clears the error and passes, and anything else sets the format error.
        if (TextUtils.isEmpty(identityCardNum)) {
            mIdentityCardNumState.setErrContent("mr_input_real_name_empty");
        } else if (RegExpUtil.matchIdentityCardNum(identityCardNum)) {
            mIdentityCardNumState.setErrContent("");
            vaild = true;
        } else {
            mIdentityCardNumState.setErrContent("mr_input_identity_card_error");
        }
        mIdentityCardNumEt.display(mIdentityCardNumState);
        return vaild;
    }




    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        if (mRealNameEt == v) {
            // Focus entering one field marks it focused and the other unfocused in the state
            // holders; losing focus validates that field at once unless isSaving is set.
            if (hasFocus) {
                mRealNameState.setHasFocus(true);
                mIdentityCardNumState.setHasFocus(false);
            } else {
                if (!isSaving) {// 保存状态时失去焦点不进行验证
                    mRealNameState.setHasFocus(false);
                    checkRealName();
                }
            }
        } else if (mIdentityCardNumEt == v) {
            if (hasFocus) {
                mRealNameState.setHasFocus(false);
                mIdentityCardNumState.setHasFocus(true);
            } else {
                if (!isSaving) {// 保存状态时失去焦点不进行验证
                    mIdentityCardNumState.setHasFocus(false);
                    checkIdentityCardNum();
                }
            }
        }
    }
}
