package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.quavalin.cs.host.RealSleep;
import com.quavalin.cs.host.Screen;
import com.quavalin.cs.host.SdkServer;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class PayOrderFollowUpTest {
    @Test
    public void storedOrdersArePolledAPaidOneIsReportedAndOnesTheServerClearsAreDropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("Mr_ADSDK_NAME", "_ReYunActionSDK");
        MainActivity activity = GameSteps.firstStart();
        String uid = GameSteps.guestLogin(activity).getString("uid");
        String paid = GameSteps.placeOrder(activity, "gold60", "cp1");
        String unpaid = GameSteps.placeOrder(activity, "gold300", "cp2");
        // A stored number the server holds no order for.
        new MrPayOrderDBHandler(activity).insertPayOrder(new MrPayOrderDBHandler.PayOrderEntity(uid, "SO404"));
        SdkServer.start().markPaid(paid);

        // The follow-up started at the login asks after each stored order: the paid one goes to the ad plugin's pay
        // event with its price in cents and is dropped, as is the unknown one; the unpaid one is kept for the next round.
        assertTrue(Screen.until(() -> GameSteps.storedOrders(activity).equals(List.of(uid + " " + unpaid)), 60));
        assertEquals(1, Tracking.payments.size());
        assertTrue(Tracking.payments.get(0), Tracking.payments.get(0).endsWith(" CNY 600.0"));
    }
}
