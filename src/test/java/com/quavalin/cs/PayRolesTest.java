package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callaren.common.CommonMrSdk;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.quavalin.cs.host.RealSleep;
import com.quavalin.cs.host.Screen;
import com.quavalin.cs.host.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class PayRolesTest {
    @Test
    public void createLoginAndLevelReportsReachTheServerAndTheRoleTableForTheUser() throws Exception {
        SdkServer server = SdkServer.start();
        MainActivity activity = GameSteps.firstStart();
        String uid = GameSteps.guestLogin(activity).getString("uid");

        Screen.js(activity, "sunUserInfo", "{\"roleName\":\"Hero\",\"roleId\":\"r1\",\"gameLv\":1,\"zoneId\":\"1\",\"vipLv\":0,\"action\":2}");
        // If role returns null before the report arrives, String.valueOf turns it into a string
        // the poll can still test.
        assertTrue(Screen.until(() -> String.valueOf(server.role(uid, "1", "r1")).contains("\"reported\":\"add\""), 10));
        // A role the game reports first at its login (action 3) is the user's too.
        Screen.js(activity, "sunUserInfo", "{\"roleName\":\"Mage\",\"roleId\":\"r2\",\"gameLv\":12,\"zoneId\":\"2\",\"vipLv\":1,\"action\":3}");
        assertTrue(Screen.until(() -> String.valueOf(server.role(uid, "2", "r2")).contains("\"reported\":\"login\""), 10));
        // The update keeps zone 1 and role r1, so it lands on the record created above and raises
        // its level from 1 to 5.
        MrRoleEntity role = new MrRoleEntity();
        role.setServerId("1");
        role.setRoleid("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("5");
        role.setVipLevel("0");
        CommonMrSdk.getInstance().sendRoleUpdateData(activity, role);
        assertTrue(Screen.until(() -> String.valueOf(server.role(uid, "1", "r1")).contains("\"reported\":\"updateLevel\""), 10));
        assertTrue(server.role(uid, "1", "r1").contains("\"roleLevel\":\"5\""));

        // Rows become roleid@serverid, and the expected list fixes both roles and the order in
        // which the table returns them.
        List<String> local = new ArrayList<>();
        for (MrRoleEntity row : new MrUserInfoDbHelper(activity).getUserRoleEntities(uid)) {
            local.add(row.getRoleid() + "@" + row.getServerId());
        }
        assertEquals(List.of("r1@1", "r2@2"), local);
    }
}
