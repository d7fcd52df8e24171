/*
 * These tests cover role-data reports, payment and exit, checking the SDK server's request log,
 * the onResult strings, the payResults list, toasts and dialogs. loggedIn starts the game, logs in
 * and then empties SdkServer.requests.
 */
package com.melveren.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belreza.sdk.TempGameCenter;
import com.belreza.sdkserver.SdkServer;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.talletra.sdk.pay.ChannelPayCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Jobs 7, 8 and 9: role data, pay and exit.
 */
public class RoleDataPayExitTest extends GameTestBase {

    private MainActivity loggedIn() {
        MainActivity game = startGame();
        PlatformHelper.openLogin();
        settle(1000);
        // Emptying the log here means each test counts only the requests made after the login.
        SdkServer.requests.clear();
        return game;
    }

    private static void openPay() {
        // The tests below expect this call to order price 600 with productId p6.
        PlatformHelper.openPay(1, 1, 6, 0, 2, 1001, "u1", "n1", "S2", "coin", 10f, "Hero", "cp-ext", "desc", "p6", "e3");
    }

    @Test
    public void roleDataReachesTheServerWithTheActionOfEachEvent() {
        loggedIn();
        // The createTime given here appears as createTime on every role-data report.
        PlatformHelper.sendSDKStatistic(1, "1700000000");
        // Five events yield five reports: two createRole, and one each of logout, roleLogin and
        // roleUp.
        for (String event : new String[]{"create_role", "enter_game", "role_upgrade", "exit_game", "role_base_info"}) {
            PlatformHelper.setUserInfo(0, 2, 1001, "u1", "n1", "S2", "Hero", 12, event);
        }
        settle(500);
        List<SdkServer.Request> reports = serverRequests("/data/submit");
        List<String> actions = new ArrayList<>();
        for (SdkServer.Request report : reports) {
            // The reports are posted in parallel, so they may arrive in any order.
            actions.add(report.params.get("action"));
            assertEquals("1001", report.params.get("roleID"));
            assertEquals("Hero", report.params.get("roleName"));
            assertEquals("12", report.params.get("roleLevel"));
            assertEquals("2", report.params.get("serverID"));
            assertEquals("1700000000", report.params.get("createTime"));
        }
        // Sorting makes the comparison independent of arrival order before the list is compared as
        // text.
        Collections.sort(actions);
        assertEquals("[createRole, createRole, logout, roleLogin, roleUp]", actions.toString());
    }

    @Test
    public void roleDataBeforeLoginOnlyShowsAToast() {
        startGame();
        PlatformHelper.setUserInfo(0, 2, 1001, "u1", "n1", "S2", "Hero", 12, "enter_game");
        settle(300);
        assertEquals("请先登录", latestToast());
        assertTrue(serverRequests("/data/submit").isEmpty());
    }

    @Test
    public void wrongRoleDataIsRefusedWhenTheApiCheckIsOn() throws Exception {
        loggedIn();
        // SdkCheck 1 turns on the API check. The empty server-name argument then makes the role
        // data invalid, so a "角色数据有误" dialog is shown and nothing is posted.
        setConfig("SdkCheck", "1");
        PlatformHelper.setUserInfo(0, 2, 1001, "u1", "n1", "", "Hero", 12, "enter_game");
        settle(300);
        assertTrue(latestDialogText().contains("角色数据有误"));
        assertTrue(serverRequests("/data/submit").isEmpty());
    }

    /**
     * Without setPaidForTest the server order is still placed, but the channel reports 11
     * "channelsdk pay fail" and payResults stays empty.
     */
    @Test
    public void unpaidPaymentReportsFailureAfterTheServerOrder() {
        loggedIn();
        openPay();
        settle(500);
        Map<String, String> order = serverRequests("/pay/order").get(0).params;
        assertEquals("600", order.get("price"));
        assertEquals("p6", order.get("productId"));
        assertTrue(results.contains("11 channelsdk pay fail"));
        assertTrue(payResults.isEmpty());
    }

    @Test
    public void paidPaymentReportsSuccessWithTheProduct() {
        loggedIn();
        ChannelPayCenter.setPaidForTest(true);
        openPay();
        settle(500);
        assertTrue(results.contains("10 channelsdk pay success"));
        assertEquals("元宝", payResults.get(0).getProductName());
    }

    @Test
    public void refusedOrderNeverReachesTheChannel() {
        loggedIn();
        // The order is refused, so the failure is reported as "get order failed" and the channel's
        // pay is never reached, even with payment forced to succeed.
        SdkServer.refuseOrder = true;
        ChannelPayCenter.setPaidForTest(true);
        openPay();
        settle(500);
        assertTrue(results.contains("11 get order failed"));
        assertTrue(payResults.isEmpty());
        assertFalse(results.contains("11 channelsdk pay fail"));
    }

    @Test
    public void exitFinishesTheGameThroughTheChannel() {
        MainActivity game = startGame();
        TempGameCenter.exit();
        // settleStoppingExit must return true here, and the exit must reach the channel's code-33
        // success and finish the activity.
        assertTrue(settleStoppingExit(100));
        assertTrue(results.contains("33 channel sdk exit success"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void exitWithAMissingApiShowsTheApiDialog() throws Exception {
        startGame();
        // With the API check on, exit stops at the API error dialog instead of exiting through the
        // channel.
        setConfig("SdkCheck", "1");
        TempGameCenter.exit();
        settle(100);
        assertTrue(latestDialogText().contains("API错误提示"));
        assertFalse(results.contains("33 channel sdk exit success"));
    }
}
