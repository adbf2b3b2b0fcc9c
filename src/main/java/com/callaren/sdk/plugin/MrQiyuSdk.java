/*
 * Gates a customer-service chat on a cached init flag and, when the flag is set, drives the
 * Unicorn SDK. init configures options, logout clears the user, onNewIntent reacts to a
 * notification extra, and showCustomerServiceWindow opens the chat. Opening takes one of two
 * paths. With no cached user id, user info is cleared first; with one, firstOpenQiyu builds a JSON
 * field list from preferences and the cached role and sets it as user info. In both paths openQiyu
 * runs only from the success callback of Unicorn.setUserInfo, so the service activity opens after
 * the user-info call completes.
 */
package com.callaren.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.GlideImageLoader;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.Formatter;

/**
 * desc   : 七鱼sdk
 */
public class MrQiyuSdk {

    private static MrQiyuSdk SINGLETON;

    private MrQiyuSdk() {

    }

    /**
     * Lazily creates the single instance, rechecking under the class lock so that two threads
     * passing the first null check do not both construct one.
     */
    public static MrQiyuSdk getInstance() {
        if (SINGLETON == null) {
            synchronized (MrQiyuSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new MrQiyuSdk();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Returns true only when the cached init flag equals exactly 1; for any other value every
     * public method here returns without touching the SDK. The context argument is not read.
     */
    private boolean isShowCS(Context context) {
        if (DataCacheHandler.getIsQiYuSdkInitTF() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers options with the SDK: a default status-bar notification config, hiding the
     * keyboard when the consult screen opens, and a Glide-based image loader.
     */
    public void init(Context context) {

        if (!isShowCS(context)) {
            return;
        }

        YSFOptions ysf = new YSFOptions();
        StatusBarNotificationConfig sbnc = new StatusBarNotificationConfig();
        ysf.statusBarNotificationConfig = sbnc;
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.hideKeyboardOnEnterConsult = true;
        ysf.uiCustomization = uiCustomization;
        Unicorn.init(context, "YOUR_QIYU_APP_KEY", ysf, new GlideImageLoader(context));
    }

    /**
     * 客服登出
     */
    public void logout(Context context) {

        if (!isShowCS(context)) {
            return;
        }

        // Clears the SDK user info, then stores null as the foreign id in preferences.
        Unicorn.setUserInfo(null);
        SharedPreferenceUtil.putQiyuForeignId(context, null);
    }

    public void onNewIntent(Intent intent, Activity context) {

        if (!isShowCS(context)) {
            return;
        }

        // Stores the new intent on the activity first. If it carries the notification extra, an
        // async floating-window request starts and the activity's intent is replaced with an empty
        // one, so a later read of the activity's intent no longer sees that extra.
        context.setIntent(intent);
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            FloatingWindowManager.executeRequestAsync(context);
            context.setIntent(new Intent());
        }
    }

    public void showCustomerServiceWindow(Context context, final String payTotal) {

        boolean isShowCs = isShowCS(context);
        System.out.println("客服功能isShowCs："+isShowCs);
        if (!isShowCs) {
            return;
        }
        System.out.println("客服功能isShowCs："+SharedPreferenceUtil.getUserId(context));
        // A null or empty cached user id selects the clear-then-open path, which ignores payTotal;
        // any other id goes through firstOpenQiyu.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getUserId(context))) {
            //缓存中没有userId时，清空用户信息后打开客服
            Unicorn.setUserInfo(null, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    System.out.println("打开");
                    openQiyu(context);
                }

                // The failure and exception callbacks are empty, so the chat does not open when
                // clearing user info fails.
                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        } else {
            firstOpenQiyu(context, payTotal);
        }
    }


    /**
     * 客服传值
     */
    private void firstOpenQiyu(final Context context, String payTotal) {

        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = SharedPreferenceUtil.getUserId(context);
        //账户
        String account = SharedPreferenceUtil.getUsername(context);
        // An empty username is shown with the guest label 游客; the else branch reads the same
        // preference again and gets the same value.
        if (account.equals("")) {
            account = "游客";
        } else {
            account = SharedPreferenceUtil.getUsername(context);
        }
        //游戏名
        String gamename = ResourceUtil.getStringByName(context, "app_name");
        //服务器ID
        String serverid = "";
        //角色名
        String rolename = "";
        //从缓存中获取角色信息
        MrRoleEntity mrRoleEntity = DataCacheHandler.getRoleEntity();
        // Without a cached role, server id and role name stay empty strings in the JSON.
        if (mrRoleEntity != null) {
            serverid = mrRoleEntity.getServerId();
            rolename = mrRoleEntity.getRoleName();
        } else {
            serverid = "";
            rolename = "";
        }
        //充值总额
        String totalpay = payTotal;

        Formatter customerSet = new Formatter();

        // Template of custom fields: the first four entries are fixed, three of them hidden. The
        // five %s slots receive account, game name, server id, role name and total pay.
        String customerValue = "[\n" +
                                "{\"key\":\"real_name\", \"value\":\"\", \"hidden\":true},\n" +
                                "{\"key\":\"mobile_phone\", \"hidden\":true},\n" +
                                "{\"key\":\"email\", \"value\":\"\", \"hidden\":true},\n" +
                                "{\"key\":\"avatar\", \"value\": \"https://qiyukf.com/def_avatar.png\"},\n" +
                                "{\"index\":0, \"key\":\"account\", \"label\":\"账号\", \"value\":\"%s\"},\n" +
                                "{\"index\":1, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                                "{\"index\":2, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                                "{\"index\":3, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                                "{\"index\":4, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]";


        // The argument order must match the placeholders at index 0 to 4. Values are escaped as
        // JSON string content.
        customerSet.format(customerValue, escapeJson(account), escapeJson(gamename),
                escapeJson(serverid), escapeJson(rolename), escapeJson(totalpay));

        // A Formatter built with no target writes into its own StringBuilder, so toString returns
        // the filled-in JSON text.
        userInfo.data = customerSet.toString();
        System.out.println("获取："+userInfo);
        // Only a successful set opens the chat; a failure code or an exception is just printed.
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void param) {
                openQiyu(context);
            }

            @Override
            public void onFailed(int code) {
                System.out.println("错误码：" + code);
            }

            @Override
            public void onException(Throwable exception) {
                System.out.println("错误信息：" + exception);
            }
        });
    }

    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Opens the service activity titled 客服 with a consult source whose first argument is empty and
     * whose other two are fixed strings.
     */
    private void openQiyu(Context context) {

        ConsultSource source = new ConsultSource(
                "",
                "来源页面标题",
                "custom information string");

        System.out.println("执行");

        Unicorn.openServiceActivity(context,
                "客服",
                source);
    }
}
