/*
 * Checks both logout paths. A logout asked by the game fires onSdkLogout once; after it, the token
 * is empty, the floating window and clock service are gone and the cached role is cleared, so a
 * later pay shows a login prompt. Then, with anti-addiction on, the switch button in the anti
 * state dialog logs out through the listener the game registered.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;

import com.callaren.onegame.service.GameClockService;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.quavalin.cs.host.SdkServer;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {
    @Test
    public void logoutFromTheGameAndFromTheSdk() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        GameSteps.guestLogin(activity);
        GameSteps.closeNotice();
        Screen.js(activity, "sunUserInfo",
                "{\"roleName\":\"Hero\",\"roleId\":\"r1\",\"gameLv\":3,\"zoneId\":\"7\",\"vipLv\":0,\"action\":3}");
        // The role must be cached before logout, so the null check after logout shows that logout
        // cleared it.
        assertTrue(Screen.until(() -> DataCacheHandler.getRoleEntity() != null, 10));
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowSmallView") != null, 10));

        // The count taken before logout, so the wait expects exactly one more callback.
        int before = GameSteps.count("onSdkLogout");
        Screen.js(activity, "sdkLogout", "");
        assertTrue(Screen.until(() -> GameSteps.count("onSdkLogout") == before + 1, 10));
        // Once the server has the logout: token, floating window, clock and role are gone.
        assertTrue(Screen.until(() -> TextUtils.isEmpty(MrLoginTokenUtil.getToken2(activity)), 10));
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowSmallView") == null, 10));
        assertEquals(GameClockService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(DataCacheHandler.getRoleEntity());
        // Logged out, the game's pay asks for a login first.
        Screen.js(activity, "sdkPay", "{\"productId\":\"gold60\"}");
        // Runs the looper so the toast raised by the pay call exists before it is read.
        Screen.turn();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // The SDK's own UI logs out through the listener the game registered (the anti state dialog's switch).
        SdkServer.start().antiAddiction = true;
        GameSteps.guestLogin(activity);
        GameSteps.closeNotice();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AntiStateDialog"), 20));
        // A fresh count, since the first logout already raised the total.
        int again = GameSteps.count("onSdkLogout");
        Screen.tap("mr_anti_switch_account_x_btn");
        assertTrue(Screen.until(() -> GameSteps.count("onSdkLogout") > again, 10));
        assertNotNull(GameSteps.last("onSdkLogout"));
    }
}
