/*
 * Runs the real-name entry screen inside the user-center dialog, following the same flow as the
 * failure screen but starting from empty or previously saved inputs instead of constructor values.
 * initView inflates its layout once, passes it to the dialog, binds click and focus listeners, and
 * calls restoreState, which creates the two State holders the validators write into. Blur and the
 * OK button validate the name and ID number. A valid OK sends the trimmed values through
 * RealNamePresent, and its callbacks switch to the success or pending screen or show a toast.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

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
 * 实名信息界面
 */
public class UserCenterRealNameLayout extends MrBaseLayout implements MrEditTextView.OnEtFocusChangeListener {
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
     * Trimmed values captured at submit time and read back in onPresentSuccess; they stay null
     * until the first valid OK press.
     */
    private String realname;

    private String idcardnum;

    public UserCenterRealNameLayout(Activity context, MrUserCenterDialog mrUserCenterDialog) {
        super(context);
        this.mrUserCenterDialog = mrUserCenterDialog;
    }



    @Override
    protected void restoreState() {
        // Created lazily and then reused, so content saved by saveState is redisplayed when the
        // screen is shown again; the validators rely on these being non-null.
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
        // Raised first so that blur events triggered while leaving the screen do not run
        // validation and overwrite error text.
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

        // Ids are resolved by name only once and the layout is inflated only once; later calls
        // just reattach the same view to the dialog.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_real_name_authentication");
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
    }

    @Override
    public void onPresentSuccess(int model, ResponseData responseData) {
        // Status 1 moves to the success screen, 2 to the under-review screen, and 0 shows the
        // response message; other values are ignored.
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
        // Uses a fixed failure text when the error carries no message.
        if (TextUtils.isEmpty(errmsg)) {
            errmsg = "实名失败";
        }
        OSToastUtils.show(mCtx, errmsg);
    }

    @Override
    public void onClick(View v) {
        String userid = "";
        String username = "";
        if (mBack == v) {
            mrUserCenterDialog.showMine();
        } else if (mOkBtn == v) {
            // 验证身份证号码和真实姓名是否合法
            boolean isVerrify = checkIdentityCardNum() &
                    checkRealName();

            // 若合法,则提交实名信息
            if (isVerrify) {
                // Only reached when both checks pass; the single & keeps evaluation from stopping
                // after the first failure, so each field gets its error state updated.
                userid = SharedPreferenceUtil.getUserId(mCtx);
                username = SharedPreferenceUtil.getUsername(mCtx);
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
        // Validation only requires non-empty trimmed text, and the result is pushed to the field
        // through display along with the error resource name.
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
        mIdentityCardNumState.setContent(identityCardNum);
        // Empty input, a failed RegExpUtil match and a valid number each map to their own error
        // resource, the valid case to an empty one.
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
            // Gaining focus updates both holders so only one is marked focused; blur validates
            // only the field that lost focus, and only when not saving.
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
