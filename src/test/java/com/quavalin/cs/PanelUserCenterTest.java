package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.qiyukf.unicorn.api.Unicorn;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The native floating window (the server hands out no user-centre page) and the native user centre, as a guest. */
@RunWith(RobolectricTestRunner.class)
public class PanelUserCenterTest {

    private static void openCentre() {
        GameSteps.touch(GameSteps.window("FloatingWindowSmallView"), 10, 10, 10, 10);
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowBigView") != null, 5));
        Screen.tap("floating_big_user_center");
        assertTrue(Screen.until(() -> Screen.find("user_center_userId") != null, 5));
    }

    private static void closeCentre() {
        Screen.back();
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowSmallView") != null, 5));
    }

    private static void openMessage(int row) {
        assertTrue(Screen.until(() -> Screen.find("user_center_news_list_view") != null
                && ((ListView) Screen.find("user_center_news_list_view")).getCount() > row + 1, 10));
        ListView list = (ListView) Screen.find("user_center_news_list_view");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(Screen.until(() -> Screen.find("user_center_message_detail_back") != null, 10));
    }

    @Test
    public void floatingWindowOpensTheUserCentreAndItsPagesAnswer() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        GameSteps.guestLogin(activity);
        GameSteps.skipNotice();
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowSmallView") != null, 10));
        View small = GameSteps.window("FloatingWindowSmallView");
        // A drag moves the icon to an edge and opens nothing; 3 s later it hides half and fades.
        GameSteps.touch(small, 10, 10, 120, 40);
        Screen.turn();
        assertNull(GameSteps.window("FloatingWindowBigView"));
        assertTrue(Screen.until(() -> small.getAlpha() == 0.5f, 10));

        // A tap opens the panel; its user-centre button the user centre's Mine page.
        openCentre();
        String uid = GameSteps.last("onSdkLoginBack").replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
        assertEquals(uid, GameSteps.text("user_center_userId"));
        assertEquals("版本号  v3.3.4", GameSteps.text("user_center_versionCode"));
        assertTrue(Screen.until(() -> Screen.find("news_red_dot") != null, 5));
        // A guest has no bound phone: changing the password asks for one first.
        Screen.tap("user_center_modify_password_item");
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());

        // Messages: the list, an HTML one, a gift one whose code is copied.
        Screen.tap("user_center_news_item");
        openMessage(0);
        assertTrue(Screen.until(() -> Screen.find("mr_system_message_detail_webview") != null, 10));
        Screen.tap("user_center_message_detail_back");
        openMessage(2);
        assertTrue(Screen.until(() -> Screen.find("activation_code_tv") != null, 10));
        assertEquals("NEWBIE2024", GameSteps.text("activation_code_tv"));
        Screen.tap("copy_activation_code_btn");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NEWBIE2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        closeCentre();

        // Follow WeChat: the QR image from the server, then from the day's cache.
        openCentre();
        Screen.tap("user_center_wx_item");
        assertTrue(Screen.until(() -> hasImage(Screen.find("loading_Wx_code_frame_layout")), 10));
        closeCentre();
        openCentre();
        Screen.tap("user_center_wx_item");
        assertTrue(hasImage(Screen.find("loading_Wx_code_frame_layout")));
        closeCentre();

        // Customer service: the total pay asked, then the service opened with the user's info.
        GameSteps.touch(GameSteps.window("FloatingWindowSmallView"), 10, 10, 10, 10);
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowBigView") != null, 5));
        Unicorn.userInfo = null;
        Screen.tap("floating_big_customer_service");
        assertTrue(Screen.until(() -> Unicorn.userInfo != null, 10));
        assertEquals(uid, Unicorn.userInfo.userId);
        assertTrue(Unicorn.userInfo.data.contains("\"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"0\""));

        // Exit account: the dialog's confirm logs out through the game's logout listener.
        Screen.tap("floating_big_icon_back");
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowSmallView") != null, 5));
        openCentre();
        Screen.tap("user_center_logout_item");
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrExitAccountDialog"), 5));
        Screen.tap("mr_exit_account_r_btn");
        assertTrue(Screen.until(() -> GameSteps.last("onSdkLogout") != null, 10));
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowSmallView") == null, 5));
    }

    private static boolean hasImage(View frame) {
        for (ImageView image : Screen.views(frame, ImageView.class)) {
            if (image.getDrawable() != null) {
                return true;
            }
        }
        return false;
    }
}
