/*
 * Builds the "mine" panel of the user center dialog: initView inflates the layout once, puts it
 * into the dialog and wires listeners onto the item views, and initPresenter then fills in the
 * name, id and phone from stored preferences or from a user-detail query. Presenter results come
 * back through onPresentSuccess and onPresentError, keyed by task id, and overwrite the shared
 * fields username, uid and phone that onClick later reads. Most clicks hand control to the dialog
 * to show another panel, and the phone field decides between the password path and the bind-phone
 * path. initView must run before initPresenter, because initPresenter writes into the text views
 * that initView looks up.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.handle.GetUserAuthHandler;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.AccountCancellationRequest2;
import com.callaren.sdk.entity.response.BindPhoneResponse;
import com.callaren.sdk.entity.response.PhoneResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserDetailResponse;
import com.callaren.sdk.model.f.AccountCancellationInfoModel;
import com.callaren.sdk.present.request.SingleRequestPresent;
import com.callaren.sdk.present.loading.QueryUserDetailPresent;
import com.callaren.sdk.present.floatingwindow.QueryPresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * Acts as its own click and touch listener, so each handler tells items apart by comparing the
 * view reference against the stored item fields.
 */
public  class UserCenterMineLayout extends MrBaseLayout implements View.OnClickListener, View.OnTouchListener {

    private Activity act;
    // 我的布局
    View mLayoutView;
    // 修改密码
    View mModifyPasswordItem;
    // 账号安全
    View mAccountSafeItem;
    // 实名认证
    View mRealNameItem;
    // 消息
    View mNewsItem;
    // 退出
    View mLogoutItem;
    View mWxItem;
    View mBindPhoneItem;
    // 用户名
    TextView mUserName;
    // id
    TextView mUserId;
    // 版本号
    TextView mVersionCode;
    // 修改密码布局id
    private int modify_password_item_id;
    // 账号安全布局id
    private int account_safe_item_id;
    // 实名认证布局id
    private int real_name_item_id;
    // 消息布局id
    private int news_id;
    // 退出布局id
    private int logout_item_id;
    private int wx_id;
    // 用户名
    private String username;
    // 用户id
    private String uid;
    // 注销
    View account_cancellation_item;

    // 小红点
    View mRedDot;
    private int red_dot_id;

    private String phone;

    // 用户名id
    private int user_name_id;
    // id
    private int user_id;
    // 版本号
    private int version_code_id;
    // 注销id
    private int account_cancellation_id;

    //我的布局
    private int mLayoutId;
    /**
     * Host dialog that owns the view container and the panel-switching methods; every navigation
     * from this panel goes through it.
     */
    private MrUserCenterDialog mrUserCenterDialog;
    // 查询登录后用户详细信息present
    private QueryUserDetailPresent mrQueryUserDetailInfoPresent;

    private SingleRequestPresent mrGetBindPhonePresent;

    /**
     * Only stores the activity and the host dialog; no views exist until initView runs.
     */
    public UserCenterMineLayout(Activity activity, MrUserCenterDialog mrUserCenterDialog) {
        super(activity);
        this.act = activity;
        this.mrUserCenterDialog = mrUserCenterDialog;
    }

    @Override
    public void initView() {
        mLayoutId = ResourceUtil.getLayoutIdentifier(act, "mr_user_center_mine");

        // The layout is inflated only on the first call and reused afterwards, so the item lookups
        // below always find the same view instances.
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }

        // Swaps this panel into the dialog's container before the child lookups; the lookups
        // themselves only search mLayoutView.
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        modify_password_item_id = ResourceUtil.getIdIdentifier(act, "user_center_modify_password_item");
        mModifyPasswordItem = mLayoutView.findViewById(modify_password_item_id);

        account_safe_item_id = ResourceUtil.getIdIdentifier(act, "user_center_account_safe_item");
        mAccountSafeItem = mLayoutView.findViewById(account_safe_item_id);

        real_name_item_id = ResourceUtil.getIdIdentifier(act, "user_center_real_name_item");
        mRealNameItem = mLayoutView.findViewById(real_name_item_id);

        news_id = ResourceUtil.getIdIdentifier(act, "user_center_news_item");
        mNewsItem = mLayoutView.findViewById(news_id);

        logout_item_id = ResourceUtil.getIdIdentifier(act, "user_center_logout_item");
        mLogoutItem = mLayoutView.findViewById(logout_item_id);

        wx_id = ResourceUtil.getIdIdentifier(act, "user_center_wx_item");
        mWxItem = mLayoutView.findViewById(wx_id);
        mBindPhoneItem = mLayoutView.findViewById(ResourceUtil.getIdIdentifier(act, "user_center_bind_phone_item"));

        red_dot_id = ResourceUtil.getIdIdentifier(mCtx, "news_red_dot");
        // Unlike the other items, the red dot is looked up in the dialog's own view tree rather
        // than in mLayoutView, so it has to live in the dialog's layout.
        mRedDot = mrUserCenterDialog.findViewById(red_dot_id);

        user_name_id = ResourceUtil.getIdIdentifier(act, "user_center_username");
        user_id = ResourceUtil.getIdIdentifier(act, "user_center_userId");
        version_code_id = ResourceUtil.getIdIdentifier(act, "user_center_versionCode");
        mUserName = (TextView) mLayoutView.findViewById(user_name_id);
        mUserId = (TextView) mLayoutView.findViewById(user_id);
        mVersionCode = (TextView) mLayoutView.findViewById(version_code_id);

        account_cancellation_id = ResourceUtil.getIdIdentifier(act, "account_cancellation");
        account_cancellation_item = mLayoutView.findViewById(account_cancellation_id);

        // Eight items receive clicks, but only six get the touch listener below, so the WeChat and
        // bind-phone items get no press feedback.
        mModifyPasswordItem.setOnClickListener(this);
        mAccountSafeItem.setOnClickListener(this);
        mLogoutItem.setOnClickListener(this);
        account_cancellation_item.setOnClickListener(this);
        mRealNameItem.setOnClickListener(this);
        mNewsItem.setOnClickListener(this);
        mWxItem.setOnClickListener(this);
        mBindPhoneItem.setOnClickListener(this);

        mModifyPasswordItem.setOnTouchListener(this);
        mAccountSafeItem.setOnTouchListener(this);
        mLogoutItem.setOnTouchListener(this);
        account_cancellation_item.setOnTouchListener(this);
        mRealNameItem.setOnTouchListener(this);
        mNewsItem.setOnTouchListener(this);
    }

    // 查询绑定手机号
    public void doGetBindPhone() {
        if (mrGetBindPhonePresent == null) {
            mrGetBindPhonePresent = new SingleRequestPresent(act);
        }
        mrGetBindPhonePresent.attachView(this);

        String userId = SharedPreferenceUtil.getUid(act);


        mrGetBindPhonePresent.startRequest(userId);

    }

    @Override
    protected void initPresenter() {
        // Runs after initView because it writes into mUserName, mUserId and mVersionCode.
        if (mrQueryUserDetailInfoPresent == null) {
            mrQueryUserDetailInfoPresent = new QueryUserDetailPresent(act);
        }

        mrQueryUserDetailInfoPresent.attachView(this);

        //读取本地用户名
        username = SharedPreferenceUtil.getUsername(act);
        uid = SharedPreferenceUtil.getUid(act);
        // When no username is stored, the panel shows the stored account name and uid and sets
        // phone to empty, so password change stays blocked until a phone becomes known.
        if (username.equals("")) {
            mUserName.setText(SharedPreferenceUtil.getAccountName(act));
            mUserId.setText(uid);
            phone = "";
            mVersionCode.setText("版本号  v3.3.4");
        }

        // With a stored username, the detail query runs and its task-100 result overwrites
        // username, uid and phone.
        if (!username.equals("")) {
            //根据用户名查询用户详细信息
            mrQueryUserDetailInfoPresent.queryUserInfo(username);
        }

        // A new QueryPresent is created on each call, keyed by the stored uid; task 6000 errors
        // are silenced in onPresentError, and its success toggles the red dot.
        QueryPresent queryPresent = new QueryPresent(mCtx);
        queryPresent.attachView(this);
        queryPresent.startTaskOne(SharedPreferenceUtil.getUid(mCtx));

    }

    @Override
    protected void saveState() {
        // 不需要保存状态

    }

    @Override
    protected void restoreState() {
        // 不需要恢复状态

    }


    @Override
    public void onClick(View view) {
        // A phone that is null or empty shows the bind-phone warning instead of opening the
        // password panel, since that panel needs the phone number.
        if (view == mModifyPasswordItem) {

            if (phone == null || phone.equals("")) {
                OSToastUtils.show(act, ResourceUtil.getStringByName(act, "mr_user_center_bind_phone_warm"));
            } else {
                mrUserCenterDialog.showModifyPassword(phone);
            }
        } else if (view == mAccountSafeItem) {

            // This is the reverse of the password check: with a phone already bound, only a toast
            // appears, and the bind panel opens only when no phone is known.
            if (phone != null && !phone.equals("")) {
                OSToastUtils.show(act, ResourceUtil.getStringByName(act, "mr_user_center_binded_phone"));
            } else {
                mrUserCenterDialog.showBind();
            }
        } else if (view == mRealNameItem) {
            OneLogger.d("OneSdk", ("打开实名状态面板"), "safe");
            GetUserAuthHandler getUserAuthHandler = new GetUserAuthHandler();
            // Passes the current uid field, which may come from preferences or from the detail
            // query.
            getUserAuthHandler.requestLoginAntiState(act, uid, mrUserCenterDialog);

        } else if (view == mLogoutItem) {
            //显示退出面板
            mrUserCenterDialog.showLogout(username);
        } else if (view == mNewsItem) {
            //我的消息面板
            mrUserCenterDialog.showMessageList();
        } else if (view == mBindPhoneItem) {
            doGetBindPhone();
        } else if (view == mWxItem) {
            mrUserCenterDialog.showWxCode();
        } else if (view == account_cancellation_item) {

            String userId = SharedPreferenceUtil.getUid(act);
            // Cancellation uses the stored uid. Success dismisses the whole dialog, and the empty
            // onFail leaves the panel as it is without a message.
            AccountCancellationRequest2 accountCancellationRequest = new AccountCancellationRequest2(act, userId);

            AccountCancellationInfoModel accountCancellationInfoModel = new AccountCancellationInfoModel(act, null, accountCancellationRequest, new MrCallback() {
                @Override
                public void onFail(MrError mrError) {

                }

                @Override
                public void onSuccess(Object o) {
                    mrUserCenterDialog.dismiss();
                }
            });

            accountCancellationInfoModel.executeTask();
        }
    }


    @Override
    protected void onLoadingDialogCancel() {
        //不需要重写

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Pressing shrinks the item to 80 percent. Lifting or moving restores full size, so even a
        // slight drag during a press undoes the shrink.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view == mRealNameItem) {
                mRealNameItem.setScaleX(0.8f);
                mRealNameItem.setScaleY(0.8f);
            } else if (view == mAccountSafeItem) {
                mAccountSafeItem.setScaleX(0.8f);
                mAccountSafeItem.setScaleY(0.8f);
            } else if (view == mModifyPasswordItem) {
                mModifyPasswordItem.setScaleX(0.8f);
                mModifyPasswordItem.setScaleY(0.8f);
            } else if (view == mNewsItem) {
                mNewsItem.setScaleX(0.8f);
                mNewsItem.setScaleY(0.8f);
            } else if (view == mLogoutItem) {
                mLogoutItem.setScaleX(0.8f);
                mLogoutItem.setScaleY(0.8f);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (view == mRealNameItem) {
                mRealNameItem.setScaleX(1f);
                mRealNameItem.setScaleY(1f);
            } else if (view == mAccountSafeItem) {
                mAccountSafeItem.setScaleX(1f);
                mAccountSafeItem.setScaleY(1f);
            } else if (view == mModifyPasswordItem) {
                mModifyPasswordItem.setScaleX(1f);
                mModifyPasswordItem.setScaleY(1f);
            } else if (view == mNewsItem) {
                mNewsItem.setScaleX(1f);
                mNewsItem.setScaleY(1f);
            } else if (view == mLogoutItem) {
                mLogoutItem.setScaleX(1f);
                mLogoutItem.setScaleY(1f);
            }
        }
        // Returning false leaves the event unconsumed, so the click listener on the same view
        // still fires.
        return false;
    }

    @Override
    public void onPresentError(int taskId, MrError mrError) {

        // Failures of task 6000 are ignored silently; every other failure closes the dialog and
        // toasts the error as "code : msg".
        if (taskId == 6000) {
            //               不做提示
            return;
        }


        mrUserCenterDialog.dismiss();
        OSToastUtils.show(mCtx, mrError.getCode() + " : " + mrError.getMsg());
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData responseData) {


        if (taskId == 100) {

            OneLogger.d("OneSdk", ("QUERY USER DETAILINFO PRESENT SUCCESS"), "safe");

            UserDetailResponse userDetailResponse = (UserDetailResponse) responseData;

            username = userDetailResponse.getUsername();
            uid = userDetailResponse.getUid();
            phone = userDetailResponse.getPhone();

            // The name slot shows the phone when one is present and falls back to the username;
            // for example, an empty phone shows the username.
            if (TextUtils.isEmpty(phone)) {
                mUserName.setText(username);
            } else {
                mUserName.setText(phone);
            }

            mUserId.setText(uid);
            mVersionCode.setText("版本号  v3.3.4");
        } else if (taskId == 4002) {

            OneLogger.d("OneSdk", ("GET BIND PHONE PRESENT SUCCESS"), "safe");

            // This local shadows the phone field, so the stored phone that onClick checks is not
            // updated here. An empty value opens the bind-phone panel, and any other value shows
            // the bound-phone success panel.
            String phone = ((PhoneResponse) responseData).getPhone();

            if (TextUtils.isEmpty(phone)) {
                mrUserCenterDialog.showBindPhone();
            } else {
                mrUserCenterDialog.showBindPhoneSuccess(phone);
            }
        } else if (taskId == 6000) {
            // Status 1 shows the red dot; any other value hides it.
            if (((BindPhoneResponse) responseData).getStatus() == 1) {
                mRedDot.setVisibility(View.VISIBLE);
            } else {
                mRedDot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }
}
