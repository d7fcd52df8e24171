package com.melveren.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;

import com.belreza.sdk.PluginFactory;
import com.belreza.sdk.TempGameCenter;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.bean.PayParams;
import com.belreza.sdk.bean.WXWithdrawalSettingBean;
import com.belreza.sdk.helper.WechatHelper;
import com.belreza.sdk.impl.HWGameActivity;
import com.belreza.sdk.view.CommonDialog;
import com.belreza.sdkserver.SdkServer;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 16 and 17: the WeChat withdrawal check and the built-in virtual channel.
 */
public class WechatAndVirtualChannelTest extends GameTestBase {
    private int authorization;

    @Test
    public void withdrawalCheckAsksForLoginFirst() {
        startGame();
        TempSDK.getInstance().checkWXAuthorization((code, msg) -> authorization = code);
        assertEquals(43, authorization);
    }

    @Test
    public void cashSettingShowsTheQrCodeWhichSavesToTheAlbum() throws Exception {
        startGame();
        PlatformHelper.openLogin();
        settle(1000);
        File qr = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(qr)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String setting = "{\"isCash\":1,\"isCashArr\":{\"img\":\"" + Uri.fromFile(qr) + "\",\"desc\":\"关注公众号后提现\"}}";
        TempSDK.getInstance().setWXWithdrawalBean(new Gson().fromJson(setting, WXWithdrawalSettingBean.class));

        TempSDK.getInstance().checkWXAuthorization((code, msg) -> authorization = code);
        assertEquals(44, authorization);
        settle(50);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(await(() -> dialog.getBitmap() != null));
        assertTrue(latestDialogText().contains("关注公众号后提现"));
        clickDialogButton("保存");
        assertEquals("保存成功", latestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wechatBindingIsKeptPerUser() {
        WechatHelper.getInstance().checkWxInfo(5, "{\"openid\":\"o-5\"}");
        WechatHelper.getInstance().checkWxInfo(6, "{\"openid\":\"\"}");
        assertTrue(WechatHelper.getInstance().isBindWX(5));
        assertFalse(WechatHelper.getInstance().isBindWX(6));
        WechatHelper.getInstance().checkWxInfo(5, "not json");
        assertFalse(WechatHelper.getInstance().isBindWX(5));
    }

    /** Starts the game with no user plugin configured, so the virtual channel runs. */
    @SuppressWarnings("unchecked")
    private MainActivity startVirtualChannel() throws Exception {
        Field plugins = PluginFactory.class.getDeclaredField("supportedPlugins");
        plugins.setAccessible(true);
        ((Map<Integer, String>) plugins.get(PluginFactory.getInstance())).clear();
        return startGame();
    }

    /** Answers the virtual channel's page that the game opened with the request the page sends. */
    private HWGameActivity answerPage(ShadowActivity.IntentForResult opened, String request) {
        HWGameActivity page = Robolectric.buildActivity(HWGameActivity.class, opened.intent).setup().get();
        page.request(request);
        settle(1000);
        return page;
    }

    @Test
    public void virtualChannelLogsInThroughItsPage() throws Exception {
        MainActivity game = startVirtualChannel();
        PlatformHelper.openLogin();
        settle(100);
        ShadowActivity.IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(121, opened.requestCode);
        assertEquals("http://127.0.0.1:18421/Index/loginPage", opened.intent.getStringExtra("url"));
        HWGameActivity page = answerPage(opened, "{\"method\":\"login\",\"account\":\"tester\"}");
        assertTrue(page.isFinishing());
        assertEquals(1, serverRequests("/Index/login").size());
        assertTrue(results.contains("4 SDK LOGIN SUCCESS!"));
        assertEquals(1, unityMessages("LoginResult").size());
    }

    @Test
    public void virtualChannelSubmitsPaysLogsOutAndExits() throws Exception {
        MainActivity game = startVirtualChannel();
        PlatformHelper.openLogin();
        settle(100);
        answerPage(shadowOf(game).getNextStartedActivityForResult(), "{\"method\":\"login\"}");
        // The server names the interfaces the app has not called yet.
        String status = latestDialogText();
        assertTrue(status, status.contains("pay、") && status.contains("submit、") && status.contains("logout、")
                && status.contains("exit、") && !status.contains("login、") && status.contains("这几个接口还没接入！"));

        PlatformHelper.setUserInfo(0, 2, 1001, "u1", "n1", "S2", "Hero", 12, "enter_game");
        settle(500);
        // The first report is the one the game sends on login.
        assertEquals("3", serverRequests("/Index/submit").get(1).params.get("dataType"));

        PlatformHelper.openPay(1, 1, 6, 0, 2, 1001, "u1", "n1", "S2", "coin", 10f, "Hero", "cp-ext", "desc", "p6", "e3");
        settle(500);
        ShadowActivity.IntentForResult payPage = new ShadowActivity.IntentForResult(shadowOf(game).getNextStartedActivity(), -1, null);
        assertEquals("http://127.0.0.1:18421/Index/payPage", payPage.intent.getStringExtra("url"));
        assertEquals("6", payPage.intent.getStringExtra("price"));
        answerPage(payPage, "{\"method\":\"pay\"}");
        assertTrue(results.contains("10 SDK PAY SUCCESS！"));
        PayParams cents = new PayParams();
        cents.setPrice(150);
        cents.setBuyNum(1);
        TempGameCenter.orderAndPay(cents);
        settle(500);
        assertEquals("1.5", shadowOf(game).getNextStartedActivity().getStringExtra("price"));
        PlatformHelper.openLogin();
        settle(100);
        answerPage(shadowOf(game).getNextStartedActivityForResult(), "{\"method\":\"login\"}");
        status = latestDialogText();
        assertTrue(status, !status.contains("pay、") && !status.contains("submit、") && status.contains("logout、"));

        PlatformHelper.logout("x");
        settle(50);
        assertTrue(latestDialogText().contains("切换账号"));
        clickDialogButton("确定");
        settle(500);
        assertTrue(results.contains("8 CODE_LOGOUT_SUCCESS!"));

        TempGameCenter.exit();
        settle(50);
        clickDialogButton("确定");
        assertTrue(settleStoppingExit(500));
        assertTrue(results.contains("33 CODE_EXIT_SUCCESS!"));
    }

    @Test
    public void virtualLoginPageFailuresReportLoginFailure() throws Exception {
        MainActivity game = startVirtualChannel();
        SdkServer.refuseAuth = true;
        PlatformHelper.openLogin();
        settle(100);
        assertTrue(answerPage(shadowOf(game).getNextStartedActivityForResult(), "{\"method\":\"login\"}").isFinishing());
        assertTrue(results.contains("5 SDK LOGIN FAIL!"));

        SdkServer.refuseAuth = false;
        results.clear();
        PlatformHelper.openLogin();
        settle(100);
        // A request without a method reaches no virtual-channel page of the server.
        assertTrue(answerPage(shadowOf(game).getNextStartedActivityForResult(), "{\"account\":\"tester\"}").isFinishing());
        assertTrue(results.contains("5 SDK LOGIN FAIL!"));
        assertTrue(unityMessages("LoginResult").isEmpty());
    }

    @Test
    public void virtualLoginWithoutLoginUrlShowsAToast() throws Exception {
        startVirtualChannel();
        TempSDK.getInstance().setAddress(Collections.singletonMap("loginURL", (String) null));
        PlatformHelper.openLogin();
        settle(100);
        assertEquals("找不到相关的地址", latestToast());
    }
}
