/*
 * Shows a two-panel anti-addiction dialog whose behaviour comes from the LayoutState given to the
 * constructor. The first panel shows the passed message, an optional close icon and a confirm
 * button. In ANTI state a switch-account button is also shown. In ANTI_REALNAME state the confirm
 * button hides the first panel and reveals the second, a real-name form whose views are only
 * looked up in that state. Submitting the form checks that name and ID number are non-empty, then
 * sends them with the stored user id and username to the real-name presenter. The presenter's
 * reply is shown in the error text or closes the dialog.
 */
package com.callaren.sdk.view.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaren.onegame.utils.AppUtils;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.dialog.MrAntiAddictionDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.RealNameResponse2;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.service.MrClockService;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class MrAntiAddictionLayout extends MrBaseLayout {

    /**
     * In ANTI the confirm button ends the game and a switch-account button is offered; in
     * ANTI_REALNAME the confirm button opens the real-name form.
     */
    public enum AntiState {
        ANTI, ANTI_REALNAME
    }

    /**
     * Set once through the constructor and never changed; the outer class reads its fields
     * directly.
     */
    public static class LayoutState {
        private AntiState antiState; // 防沉迷状态
        private boolean antiCloseable; // 防沉迷弹窗是否可关闭
        private boolean realnameCloseable; // 实名认证弹窗是否可关闭
        private String antiContent; // 防沉迷弹窗内容

        public LayoutState(AntiState antiState, boolean antiCloseable, boolean realnameCloseable, String antiContent) {
            this.antiState = antiState;
            this.antiCloseable = antiCloseable;
            this.realnameCloseable = realnameCloseable;
            this.antiContent = antiContent;
        }

        public boolean isAntiCloseable() {
            return antiCloseable;
        }

        public boolean isRealnameCloseable() {
            return realnameCloseable;
        }

        public AntiState getAntiState() {
            return antiState;
        }

        public String getAntiContent() {
            return antiContent;
        }
    }

    private MrAntiAddictionDialog mAntiAddictionDialog;
    /**
     * Created once in initPresenter and attached to this layout; submitRealName results come back
     * to onPresentSuccess and onPresentError.
     */
    private RealNamePresent mrRealnamePresent;

    // 防沉迷加载的对象
    private LayoutState mLayoutState;

    // 模块id
    private View layout01;
    private View layout02;
    private int mCloseId01;
    private int mCloseId02;
    private int mConfirmBtnId;
    private int mSwitchBtnId;
    private int mAntiMsgTvId;

    // 防沉迷成员
    private ImageView mCloseIv01;
    private Button mConfirmBtn;
    private Button mSwitchBtn;
    private TextView mAntiMsgTv;

    // 实名认证成员
    private ImageView mCloseIv02;
    private Button mOkBtn;
    private int mRealNameId;
    private int mIdentityCardNumId;
    private int mAuthenticationErrorId;
    private int mOkId;

    private EditText mRealNameEt;
    private EditText mIdentityCardNumEt;
    private TextView mAuthenticationErrorTv;

    public MrAntiAddictionLayout(Context context, MrAntiAddictionDialog mD, LayoutState layoutState) {
        super(context);
        mAntiAddictionDialog = mD;
        mLayoutState = layoutState;
    }

    @Override
    protected void initPresenter() {
        if (mrRealnamePresent == null) {
            mrRealnamePresent = new RealNamePresent(mCtx);
        }
        mrRealnamePresent.attachView(this);
    }

    @Override
    protected void initView() {
        // The layout must be set on the dialog before either panel can be found. Unlike the other
        // IDs, these are looked up again on every initView.
        int mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_anti_addiction_layout");
        mAntiAddictionDialog.setContentView(mLayoutId);

        int mLayout02Id = ResourceUtil.getIdIdentifier(mCtx, "mr_anti_layout01");
        layout01 = mAntiAddictionDialog.findViewById(mLayout02Id);
        // The same local variable is reused for the second panel's ID.
        mLayout02Id = ResourceUtil.getIdIdentifier(mCtx, "mr_anti_layout02");
        layout02 = mAntiAddictionDialog.findViewById(mLayout02Id);

        initLayout01();
        // The real-name views are only found in ANTI_REALNAME. In ANTI state those fields stay
        // null, so the click branches that compare against them never match.
        if (mLayoutState.antiState == AntiState.ANTI_REALNAME) {
            initLayout02();
        }
    }

    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {

    }

    /**
     * 防沉迷弹框布局初始化
     */
    private void initLayout01() {
        if (mCloseId01 == 0) {
            mCloseId01 = ResourceUtil.getIdIdentifier(mCtx, "mr_anti_close_iv");
        }
        if (mAntiMsgTvId == 0) {
            mAntiMsgTvId = ResourceUtil.getIdIdentifier(mCtx, "mr_anti_msg_tv");
        }
        if (mConfirmBtnId == 0) {
            mConfirmBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_anti_confirm_btn");
        }
        mSwitchBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_anti_switch_acc_btn");

        mCloseIv01 = (ImageView) mAntiAddictionDialog.findViewById(mCloseId01);
        mAntiMsgTv = (TextView) mAntiAddictionDialog.findViewById(mAntiMsgTvId);
        mConfirmBtn = (Button) mAntiAddictionDialog.findViewById(mConfirmBtnId);
        mSwitchBtn = (Button) mAntiAddictionDialog.findViewById(mSwitchBtnId);

        mConfirmBtn.setOnClickListener(this);
        mAntiMsgTv.setText(mLayoutState.getAntiContent());
        mSwitchBtn.setOnClickListener(this);

        // 关闭按钮的显示或隐藏
        if (mLayoutState.antiCloseable) {
            mCloseIv01.setVisibility(View.VISIBLE);
            mCloseIv01.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the icon's space in the layout, while the real-name close icon below
            // uses GONE and takes no space.
            mCloseIv01.setVisibility(View.INVISIBLE);
        }

        // 确认按钮显示的内容，只有防沉迷状态下需显示切换账号按钮
        if (mLayoutState.antiState == AntiState.ANTI) {
            // The button label is a fixed string chosen by state. In the real-name state the
            // switch button is removed from the layout with GONE.
            mConfirmBtn.setText("\u7ed3\u675f\u6e38\u620f");
            mSwitchBtn.setVisibility(View.VISIBLE);
        } else {
            mConfirmBtn.setText("\u6211\u8981\u8ba4\u8bc1");
            mSwitchBtn.setVisibility(View.GONE);
        }
    }

    private void initLayout02() {
        if (mCloseId02 == 0) {
            mCloseId02 = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_close_iv");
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
        mCloseIv02 = (ImageView) mAntiAddictionDialog.findViewById(mCloseId02);
        mRealNameEt = (EditText) mAntiAddictionDialog.findViewById(mRealNameId);
        mIdentityCardNumEt = (EditText) mAntiAddictionDialog.findViewById(mIdentityCardNumId);
        mAuthenticationErrorTv = (TextView) mAntiAddictionDialog.findViewById(mAuthenticationErrorId);
        mOkBtn = (Button) mAntiAddictionDialog.findViewById(mOkId);

        mOkBtn.setOnClickListener(this);
        // The error text starts hidden and is shown only after a failed local check or a presenter
        // reply.
        mAuthenticationErrorTv.setVisibility(View.INVISIBLE);
        if(mLayoutState.realnameCloseable) {
            mCloseIv02.setVisibility(View.VISIBLE);
            mCloseIv02.setOnClickListener(this);
        } else {
            mCloseIv02.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onClick(View v) {
        // Both close icons simply dismiss the dialog.
        if (mCloseIv01 == v) {
            mAntiAddictionDialog.dismiss();

        } else if (mConfirmBtn == v) {
            if(mLayoutState.antiState == AntiState.ANTI) {
                mAntiAddictionDialog.dismiss();
                // In ANTI state the dialog is closed, then the clock service is stopped before the
                // game process exits.
                MrClockService.stopService(mCtx);
                AppUtils.exitGameProcess(mCtx);
            } else {
                // Swapping visibility moves from the warning panel to the real-name form inside
                // the same layout.
                layout01.setVisibility(View.GONE);
                layout02.setVisibility(View.VISIBLE);
            }

        } else if (mSwitchBtn == v) {
            // Reports a logout success with a null payload to the cached listener, then closes the
            // dialog.
            DataCacheHandler.getLogoutListener().onSuccess(null);
            mAntiAddictionDialog.dismiss();

        } else if (mCloseIv02 == v) {
            mAntiAddictionDialog.dismiss();

        } else if (mOkBtn == v) {
            // Both inputs are trimmed, so whitespace-only input counts as empty. The name is
            // checked before the ID number, so only one error shows at a time.
            String name = mRealNameEt.getEditableText().toString().trim();
            String idCard = mIdentityCardNumEt.getEditableText().toString().trim();
            if (name.equals("")) {
                mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                mAuthenticationErrorTv.setText("\u8bf7\u8f93\u5165\u60a8\u7684\u59d3\u540d");
            } else if (idCard.equals("")) {
                mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                mAuthenticationErrorTv.setText("\u8bf7\u8f93\u5165\u60a8\u7684\u8eab\u4efd\u8bc1\u53f7\u7801");
            } else {
                // User id and username come from shared preferences. The argument order is user
                // id, username, ID number, name.
                String userId = SharedPreferenceUtil.getUserId(mCtx);
                String userName = SharedPreferenceUtil.getUsername(mCtx);
                mrRealnamePresent.submitRealName(userId, userName, idCard, name);
            }
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        RealNameResponse2 mMrEntity = (RealNameResponse2) data;
        // Status 0 keeps the dialog open and shows the server message under the form; any other
        // status toasts a fixed message and dismisses.
        if(mMrEntity.getStatus() == 0){
            mAuthenticationErrorTv.setText(mMrEntity.getMsg());
            mAuthenticationErrorTv.setVisibility(View.VISIBLE);
        }else{
            OSToastUtils.show(mCtx, "\u5b9e\u540d\u6210\u529f");
            mAntiAddictionDialog.dismiss();
        }
    }

    @Override
    public void onPresentError(int requestCode, MrError error) {
        String failedMsg = error.getMsg();
        // Falls back to a fixed message when the error carries none.
        if (TextUtils.isEmpty(failedMsg)) {
            failedMsg = "\u5b9e\u540d\u5931\u8d25";
        }
        mAuthenticationErrorTv.setText(failedMsg);
        mAuthenticationErrorTv.setVisibility(View.VISIBLE);
    }
}
