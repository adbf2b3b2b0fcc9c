/*
 * Shows a user-center dialog pinned to the top-left corner of the activity, with one content area
 * whose page can be swapped. Each show method creates its page layout on first use, keeps it in a
 * field for reuse, and calls its init(). Every layout is given this dialog, and
 * setViewContainerContent keeps a single page in the container at a time. The logout path opens a
 * confirmation dialog. On confirm, it asks the server to log out, clears the local session state,
 * reports the result to the registered logout listener and closes this dialog.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.floatingWindow.OneFloatingWindowManager;
import com.callaren.onegame.handle.GameClockHandler;
import com.callaren.onegame.handle.LogOutHandler;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.floatingwindow.UserCenterBindLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterBindPhoneLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterBindPhoneSuccessLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterFollowWxLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterMessageDetailLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterMessageListLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterMineLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterModifyPasswordLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterRealNameFailLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterRealNameLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterRealNameSuccessLayout;
import com.callaren.sdk.view.floatingwindow.UserCenterRealNameWaitForLayout;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

public class MrUserCenterDialog extends MrBaseDialog {
    /**
     * Activity that owns the dialog; it is passed to every page layout and used throughout the
     * logout cleanup.
     */
    private Activity act;


    /**
     * Holds the one visible page; it is found inside the inflated layout before the first page is
     * shown.
     */
    private FrameLayout viewContainer;

    /**
     * Pages are created lazily and cached, so each field stays null until its show method runs for
     * the first time.
     */
    private UserCenterFollowWxLayout userCenterFollowWxLayout;
    private UserCenterMessageListLayout userCenterMessageListLayout;
    private UserCenterMessageDetailLayout userCenterMessageDetailLayout;
    private UserCenterMineLayout userCenterMineLayout;
    private UserCenterModifyPasswordLayout userCenterModifyPasswordLayout;
    private UserCenterBindLayout userCenterBindLayout;
    private UserCenterBindPhoneLayout userCenterBindPhoneLayout;
    private UserCenterBindPhoneSuccessLayout userCenterBindPhoneSuccessLayout;
    private UserCenterRealNameLayout userCenterRealNameLayout;
    private UserCenterRealNameFailLayout userCenterRealNameFailLayout;
    private UserCenterRealNameSuccessLayout userCenterRealNameSuccessLayout;
    private UserCenterRealNameWaitForLayout userCenterRealNameWaitForLayout;


    public MrUserCenterDialog(Activity act, int themeResId) {
        super(act, themeResId);
        this.act = act;
        //设置样式
        Window window = getWindow();
        // Top-left gravity, together with x and y of 0 below, places the window flush against the
        // screen corner.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Only one dimension is fixed: 380dp of height in portrait or 330dp of width in landscape.
        // The other dimension keeps whatever the window attributes already held.
        if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.height = DensityUtil.dip2px(act, 380.0F);
        } else {
            lp.width = DensityUtil.dip2px(act, 330.0F);
        }

        // The layout is looked up by name at runtime, not through a compiled R constant, so a
        // missing resource shows up only when this runs.
        int layoutIdentifier = ResourceUtil.getLayoutIdentifier(getContext(), "mr_user_center_view");
        View view = LayoutInflater.from(getContext()).inflate(layoutIdentifier, null);

        viewContainer = (FrameLayout) view.findViewById(ResourceUtil.getIdIdentifier(act, "user_center_content_container"));

        setContentView(view);
        // Called last so that viewContainer is already assigned before the first page opens.
        showMine();

    }

    /**
     * 设置窗口内容
     */
    public void setViewContainerContent(View view) {
        // Clearing first keeps exactly one page visible. It also detaches a cached page that is
        // being shown again, which addView would reject if the view still had this container as
        // its parent.
        viewContainer.removeAllViews();
        viewContainer.addView(view);
    }

    /**
     * 跳转到绑定账号窗口
     */
    public void showBind() {
        // The same instance is reused on later calls, so any state the page holds carries over
        // between visits.
        if (userCenterBindLayout == null) {
            userCenterBindLayout = new UserCenterBindLayout(act, MrUserCenterDialog.this);
        }
        userCenterBindLayout.init();
    }

    /**
     * 跳转到绑定手机
     */
    public void showBindPhone() {
        if (userCenterBindPhoneLayout == null) {
            userCenterBindPhoneLayout = new UserCenterBindPhoneLayout(act, MrUserCenterDialog.this);
        }
        userCenterBindPhoneLayout.init();
    }

    /**
     * 跳转手机绑定成功界面
     */
    public void showBindPhoneSuccess(String phoneNum) {
        // The phone number is passed only when the page is first created; on later calls init()
        // runs with the number given the first time.
        if (userCenterBindPhoneSuccessLayout == null) {
            userCenterBindPhoneSuccessLayout = new UserCenterBindPhoneSuccessLayout(act, MrUserCenterDialog.this, phoneNum);
        }
        userCenterBindPhoneSuccessLayout.init();
    }

    /**
     * 展示退出界面
     */
    public void showLogout(String tip) {
        // The confirmation dialog reports through this callback. Its onFail body is empty, so a
        // failed confirmation leaves this dialog open.
        MrExitAccountDialog exitAccountDialog = new MrExitAccountDialog(act, new MrCallback<Void>() {
            @Override
            public void onFail(MrError error) {

            }

            @Override
            public void onSuccess(Void data) {
                // Logout goes to the server only when a listener has been registered; without one,
                // nothing is cleared and the dialog just closes.
                MrCallback listener = DataCacheHandler.getLogoutListener();
                if(null != listener){
                    OneLogger.d("MrSDK", "已注册注销监听", "safe");
                    LogOutHandler.requestLogOut(act, 1, new MrCallback<ResponseData>() {
                        @Override
                        public void onSuccess(ResponseData o) {
                            // Cleanup runs in this order, and the listener is told only at the
                            // end, once the local logout state, floating window, token, game
                            // clock, role and customer-service session have all been handled.
                            DataCacheHandler.userLogoutSuccess();
                                /*如果存在悬浮窗, 退出时需要销毁*/
                            if (DataCacheHandler.isFloatOpen()) {
                                // Floating type 1 and 0 each use a different window manager; any
                                // other value leaves the floating window as it is.
                                if (OSDataCache.getFloatingType() == 1) {
                                    FloatingWindowManager.finish(act);
                                }
                                if (OSDataCache.getFloatingType() == 0) {
                                    OneFloatingWindowManager.finish(act);
                                }
                            }
                            MrLoginTokenUtil.clearToken(act);

                            GameClockHandler.stopService(OSDataCache.getGameClockActivity());
                            DataCacheHandler.setRoleEntity((MrRoleEntity) null);
                            // The customer-service session is logged out only when the cached flag
                            // equals 1.
                            if(OSDataCache.getIsShowCustomer() == 1){
                                MrQiyuSdk.getInstance().logout(act);
                            }
                            listener.onSuccess(null);
                        }

                        @Override
                        public void onFail(MrError mrError) {
                            OneLogger.d("OneSdk", "RedWebJavaScript" + ":退出=》"+mrError.getMsg(), "safe");
                            // The server failure is passed to the listener unchanged, and no local
                            // state is cleared.
                            listener.onFail(mrError);
                        }
                    });
                }else {
                    OneLogger.d("OneSdk", "未注册注销监听", "safe");
                }
                // Runs right after the logout request is started, whether or not a listener
                // exists, without waiting for the request's result.
                MrUserCenterDialog.this.dismiss();
            }
        });
        exitAccountDialog.show();
    }

    /**
     * 跳转至公告详情弹窗
     */
    public void showMessageDetail(int type, int mId) {
        if (userCenterMessageDetailLayout == null) {
            // This constructor takes the dialog first and the activity second, the reverse of most
            // other pages.
            userCenterMessageDetailLayout = new UserCenterMessageDetailLayout(MrUserCenterDialog.this,act);

        }
        userCenterMessageDetailLayout.init();
        // Note the order of the arguments: mId goes first and type second, the reverse of this
        // method's parameters.
        userCenterMessageDetailLayout.showMessageDetail(mId, type);
    }

    /**
     * 跳转至公告列表弹窗
     */
    public void showMessageList() {
        if (userCenterMessageListLayout == null) {
            userCenterMessageListLayout = new UserCenterMessageListLayout(MrUserCenterDialog.this,act);
        }
        userCenterMessageListLayout.init();
    }

    /**
     * 跳转到我的窗口
     */
    public void showMine() {
        if (userCenterMineLayout == null) {
            userCenterMineLayout = new UserCenterMineLayout(act, MrUserCenterDialog.this);
        }
        userCenterMineLayout.init();
    }

    /**
     * 跳转到修改密码窗口
     */
    public void showModifyPassword(String phoneNum) {
        // As with the other cached pages, only the phoneNum from the first call reaches the
        // constructor.
        if (userCenterModifyPasswordLayout == null) {
            userCenterModifyPasswordLayout = new UserCenterModifyPasswordLayout(act, MrUserCenterDialog.this, phoneNum);
        }
        userCenterModifyPasswordLayout.init();
    }

    /**
     * 跳转到实名认证
     */
    public void showRealNameAuth() {
        if (userCenterRealNameLayout == null) {
            userCenterRealNameLayout = new UserCenterRealNameLayout(act, MrUserCenterDialog.this);
        }
        userCenterRealNameLayout.init();
    }

    /**
     * 跳转到实名认证失败
     */
    public void showRealNameAuthFail(String realname, String idcardnum) {
        OneLogger.d("OneSdk","showRealNameAuthFail", "safe");
        // The name and ID number are fixed when the page is built; later calls with different
        // values reuse the first ones.
        if (userCenterRealNameFailLayout == null) {
            userCenterRealNameFailLayout = new UserCenterRealNameFailLayout(act, MrUserCenterDialog.this, realname, idcardnum);
        }
        userCenterRealNameFailLayout.init();
    }

    /**
     * 跳转到实名认证成功
     */
    public void showRealNameAuthSuccess(String realname, String idcardnum) {
        if (userCenterRealNameSuccessLayout == null) {
            userCenterRealNameSuccessLayout = new UserCenterRealNameSuccessLayout(act, MrUserCenterDialog.this, realname, idcardnum);
        }
        userCenterRealNameSuccessLayout.init();
    }

    /**
     * 跳转到实名认证等待
     */
    public void showRealNameAuthWaitFor(String realname, String idcardnum) {
        if (userCenterRealNameWaitForLayout == null) {
            userCenterRealNameWaitForLayout = new UserCenterRealNameWaitForLayout(act, MrUserCenterDialog.this, realname, idcardnum);
        }
        userCenterRealNameWaitForLayout.init();
    }

    /**
     * 跳转到关注微信
     */
    public void showWxCode() {
        if (userCenterFollowWxLayout == null) {
            userCenterFollowWxLayout = new UserCenterFollowWxLayout(MrUserCenterDialog.this,act);
        }
        userCenterFollowWxLayout.init();
    }
}
