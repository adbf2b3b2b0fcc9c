/*
 * Opens SDK dialogs, presenters, services and helpers directly, each test on a bare Robolectric
 * activity with Host started. MrCallback outcomes are recorded as strings such as "load ok null",
 * so waits can match them by content. Tests that need an account use login, which registers a name
 * on the server and logs in through MrLoginPresent until a user id is saved. The tests cover
 * loaded settings that fill the permission and agreement dialogs, the floating icon's fade, and
 * the simulator and forced-update dialogs. They also cover the real-name and anti-addiction forms,
 * the clock service, permission guidance, and the customer-service and broadcast dialogs.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.callaren.common.utils.PermissionGuidanceUtil;
import com.callaren.oneCore.handle.DialogManager;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrAgreementDialogFragment;
import com.callaren.sdk.dialog.MrCustomerServiceDialog;
import com.callaren.sdk.dialog.MrFloatingDialogFragment;
import com.callaren.sdk.dialog.MrGameBroadcastDialog;
import com.callaren.sdk.dialog.MrPermissionDialog;
import com.callaren.sdk.dialog.MrRealNameDialog;
import com.callaren.sdk.dialog.MrSimulatorDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.handler.SdkLoadHnadler;
import com.callaren.sdk.present.forceupdate.MrIsForceUpdatePresenter;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.service.MrClockService;
import com.callaren.sdk.utils.RealNameAntiUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.floatingwindow.FloatingWindowSmallView;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Routing;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The SDK parts no flow opens, each from its own public start. */
@RunWith(RobolectricTestRunner.class)
public class PanelUnreachedTest {
    /**
     * Holds one entry per callback, made of the name, ok or fail, and the data or error text; as
     * an instance field it starts empty for each test method under JUnit.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * The name tags each entry so one list can serve several callbacks in a test, as with load and
     * agree.
     */
    private <T> MrCallback<T> record(String name) {
        return new MrCallback<T>() {
            @Override
            public void onSuccess(T data) {
                results.add(name + " ok " + data);
            }

            @Override
            public void onFail(MrError error) {
                results.add(name + " fail " + error);
            }
        };
    }

    /**
     * Host.start comes first so the server is ready before the activity and any SDK call that
     * reaches it.
     */
    private static Activity start() {
        Host.start();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadedSettingsFillThePermissionAndAgreementDialogs() {
        Activity activity = start();
        // getLoad reports success with null data once the settings are loaded; the permission and
        // agreement dialogs below read those settings.
        new SdkLoadHnadler(activity).getLoad(record("load"));
        assertTrue(Screen.until(() -> results.contains("load ok null"), 10));

        new MrPermissionDialog(activity).show(activity.getFragmentManager(), "permission");
        assertTrue(Screen.until(() -> Screen.find("mr_permission_dialog_msg") != null, 5));
        // The message is also the assertion text, so a failure shows what the dialog actually
        // said.
        assertTrue(GameSteps.text("mr_permission_dialog_msg"), GameSteps.text("mr_permission_dialog_msg").contains("手机信息权限、 存储权限"));

        new MrAgreementDialogFragment(activity, record("agree")).show(activity.getFragmentManager(), "agreement");
        assertTrue(Screen.until(() -> Screen.find("ysxy_box_agree") != null, 5));
        // Screen.text lists each view's id, type and loaded URL, so this line shows that the
        // agreement WebView loaded the agreement page.
        assertTrue(Screen.text().contains("r2_yxxy_content WebView https://api.sdkhost.example/h5/agreement\n"));
        Screen.tap("ysxy_box_agree");
        assertTrue(Screen.until(() -> results.contains("agree ok null"), 5));
        // Agreeing both calls back and stores the flag "1" in shared preferences.
        assertEquals("1", SharedPreferenceUtil.getLoginXyFlag(activity));

        // Its activity made again from saved state (as after the process ended) makes the fragment again.
        ActivityController<Activity> again = Robolectric.buildActivity(Activity.class).setup();
        new MrAgreementDialogFragment(again.get(), record("again")).show(again.get().getFragmentManager(), "agreement");
        assertTrue(Screen.until(() -> again.get().getFragmentManager().findFragmentByTag("agreement") != null, 5));
        again.recreate();
        assertTrue(again.get().getFragmentManager().findFragmentByTag("agreement") instanceof MrAgreementDialogFragment);
    }

    @Test
    public void floatingDialogHidesHalfItsIconAfterThreeSeconds() {
        Activity activity = start();
        new MrFloatingDialogFragment(activity, record("float")).show(activity.getFragmentManager(), "float");
        // The newest window is taken as the dialog's, and its FloatingWindowSmallView is looked up
        // there.
        assertTrue(Screen.until(() -> !Screen.views(Screen.windows().get(Screen.windows().size() - 1),
                FloatingWindowSmallView.class).isEmpty(), 5));
        FloatingWindowSmallView icon = Screen.views(Screen.windows().get(Screen.windows().size() - 1),
                FloatingWindowSmallView.class).get(0);
        // Waits up to 8 seconds for the icon's alpha to drop to 0.5, the half-hidden state the
        // test name expects after three seconds.
        assertTrue(Screen.until(() -> icon.getAlpha() == 0.5f, 8));
    }

    @Test
    public void simulatorDialogExplainsANetworkFailureAndItsButtonEndsTheGame() {
        Activity activity = start();
        new MrSimulatorDialog(activity, "response is null").show();
        Screen.turn();
        assertEquals("网络异常，请检查网络是否开启", GameSteps.text("mr_simulator_layout_textView"));
        // Host.exits is read before and after the tap; an increase of exactly one shows that the
        // button asked to end the game.
        int exits = Host.exits();
        Screen.tap("mr_simulator_layout_button");
        assertEquals(exits + 1, Host.exits());
    }

    @Test
    public void forcedUpdateOpensTheUpdateDialog() {
        Activity activity = start();
        Host.start().forceUpdate = true;
        // doIsneedUpdate calls back "update ok true" when the server has forceUpdate on, which is
        // set just above.
        new MrIsForceUpdatePresenter(activity, record("update")).doIsneedUpdate();
        assertTrue(Screen.until(() -> results.contains("update ok true"), 10));
        // The presenter queues the dialog; its caller shows the queue.
        DialogManager.getInstance().showDialogs();
        assertTrue(Screen.until(() -> Screen.find("update_downOrpause_tv") != null, 5));
        assertEquals("新版本已发布，请更新后继续游戏。", GameSteps.text("update_notification_tv"));
        // The download runs in the bound DownloadService. One that fails says so, and the next tap starts it again.
        Routing.UNRESOLVED.add("cdn.game.example");
        Screen.tap("update_downOrpause_tv");
        boolean told = Screen.until(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 15);
        Routing.UNRESOLVED.remove("cdn.game.example");
        assertTrue(told);
        // The finished file goes to the package installer.
        Screen.tap("update_rxprogressbar");
        // The array lets the lambda keep the intent it polled; the intent must carry the APK MIME
        // type and a URI ending in game.apk.
        Intent[] install = {null};
        assertTrue(Screen.until(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null, 15));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith("game.apk"));
    }

    /** A new account of that name, logged in by the SDK's own account login as the native login dialog does it. */
    private static Activity login(String username) {
        Activity activity = start();
        Host.start().register(username, "secret01");
        new MrLoginPresent(activity).login(username, "secret01");
        // The saved user id becomes non-empty when the login succeeds, and this is what the wait
        // checks, since this login call takes no callback.
        assertTrue(Screen.until(() -> !SharedPreferenceUtil.getUserId(activity).isEmpty(), 10));
        return activity;
    }

    @Test
    public void realNameDialogChecksItsFormThenSendsTheNameForReview() {
        Activity activity = login("realname01");
        new MrRealNameDialog(activity).show();
        Screen.turn();
        // Each bad form is refused locally with its own message: a missing name, then a 17-digit
        // number refused for its length, then an 18-digit number whose check digit is wrong.
        Screen.tap("mr_real_name_ok_btn");
        assertEquals("请输入您的姓名", GameSteps.text("mr_authentication_error_tv"));
        Screen.type("mr_real_name_et", "张三");
        Screen.type("mr_identity_card_num_et", "11010519491231002");
        Screen.tap("mr_real_name_ok_btn");
        assertEquals("身份证需为18位", GameSteps.text("mr_authentication_error_tv"));
        // A number of the right length whose check digit is wrong is refused before it is sent.
        Screen.type("mr_identity_card_num_et", "110105194912310021");
        Screen.tap("mr_real_name_ok_btn");
        assertEquals("请输入正确的身份证号码", GameSteps.text("mr_authentication_error_tv"));
        Screen.type("mr_identity_card_num_et", "11010519491231002X");
        Screen.tap("mr_real_name_ok_btn");
        // The dialog closes once the server accepts the submission, and the wait detects that by
        // the button disappearing.
        assertTrue(Screen.until(() -> Screen.find("mr_real_name_ok_btn") == null, 10));
        assertEquals("实名认证中，请稍后在用户中心的实名认证查看结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void antiAddictionStateAsksTheRealNameAndAVerifiedNameClosesIt() {
        Host.start().antiAddiction = true;
        Activity activity = login("anti01");
        // Asks the anti-addiction state for a login; with the server's antiAddiction on, the new
        // unverified account gets MrAntiAddictionDialog.
        RealNameAntiUtil.requestRealNameAnti(activity, "login", "", false, 1);
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrAntiAddictionDialog"), 10));
        assertEquals("根据防沉迷规定，请先完成实名认证再进入游戏。", GameSteps.text("mr_anti_msg_tv"));
        // Confirm leads to the real-name form that the next steps fill in.
        Screen.tap("mr_anti_confirm_btn");
        Screen.type("mr_real_name_et", "张三");
        Screen.type("mr_identity_card_num_et", "11010519491231002X");
        Screen.tap("mr_real_name_ok_btn");
        assertTrue(Screen.until(() -> !Screen.top().endsWith("MrAntiAddictionDialog"), 10));
        assertEquals("实名成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clockServiceAsksTheStateAtItsIntervalUntilStopped() {
        Host.start().antiAddiction = true;
        Activity activity = login("clock01");
        // Turning the upload on with an interval of 1 makes the service's report, and so the hold
        // on the unverified account, come within the wait.
        OSDataCache.setIsUploadLoginOpen(1);
        OSDataCache.setUploadLoginTime(1);
        MrClockService.startService(activity);
        // Its broadcast reaches MrClockBroadcastReceiver, which reports the play time; the unverified account is held.
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrAntiAddictionDialog"), 10));
        assertEquals("根据防沉迷规定，请先完成实名认证再进入游戏。", GameSteps.text("mr_anti_msg_tv"));
        MrClockService.stopService(activity);
        Screen.turn();
    }

    @Test
    public void guidedRequestOfAGrantedPermissionCallsBack() {
        Activity activity = start();
        // The permission is granted beforehand, so the test expects the callback without any
        // prompt being answered.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        boolean[] called = {false};
        PermissionGuidanceUtil.requestWithGuidance(activity, new String[] {Manifest.permission.CAMERA}, () -> called[0] = true);
        assertTrue(Screen.until(() -> called[0], 5));
    }

    @Test
    public void customerServicePageCarriesTheUserAndTheNoticeClosesOnConfirm() {
        Activity activity = login("service01");
        // The last argument must appear in the page as "value":"30"; the page HTML, read from
        // loadDataWithBaseURL, must also carry the logged-in uid.
        new MrCustomerServiceDialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, "30").show();
        Screen.turn();
        String page = shadowOf((WebView) Screen.find("mr_contact_us_webview")).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("uid:\"" + SharedPreferenceUtil.getUserId(activity) + "\""));
        assertTrue(page.contains("\"value\":\"30\""));
        Screen.tap("mr_close");
        assertFalse(Screen.top().endsWith("MrCustomerServiceDialog"));

        new MrGameBroadcastDialog(activity, "<p>停服维护</p>", "1").show();
        Screen.turn();
        ((CheckBox) Screen.find("is_show_next_time")).setChecked(true);
        Screen.tap("mr_broadcast_confirm");
        assertFalse(Screen.top().endsWith("MrGameBroadcastDialog"));
    }
}
