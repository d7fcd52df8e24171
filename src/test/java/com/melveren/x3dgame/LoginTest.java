/*
 * Each test drives the game the way Unity's scripts would, through PlatformHelper calls, lets
 * queued work run with settle, and then checks three things: the messages that reached Unity, the
 * requests logged by SdkServer, and the SDK's own state. SdkServer's static fields (refuseAuth,
 * identityRecords) change the server's answers inside a single test.
 */
package com.melveren.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belreza.sdk.TempGameCenter;
import com.belreza.sdk.TempSDK;
import com.belreza.sdk.plugin.TempIdentify;
import com.belreza.sdkserver.SdkServer;
import com.drararix.x3dgame.lib.PlatformHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Jobs 5, 6 and 10: login, logout, identity and version.
 */
public class LoginTest extends GameTestBase {

    @Test
    public void loginLogoutAndLoginAgainReachUnity() throws Exception {
        startGame();
        PlatformHelper.openLogin();
        settle(1000);
        PlatformHelper.logout("x");
        settle(200);
        int[] authorization = new int[1];
        // The lambda writes into a one-element array because it may only capture effectively final
        // locals; the assertion right after relies on the callback having run by then. Per
        // IAuthorizationListener, 43 means not logged in, so the logout has cleared the login.
        TempSDK.getInstance().checkWXAuthorization((code, msg) -> authorization[0] = code);
        assertEquals(43, authorization[0]);
        PlatformHelper.openLogin();
        settle(1000);

        // Two logins give two LoginResult messages. The second carries the SDK's current uid, and
        // a token different from the first, so the second login got a fresh session.
        List<String> logins = unityMessages("LoginResult");
        assertEquals(2, logins.size());
        JSONObject first = new JSONObject(logins.get(0));
        JSONObject second = new JSONObject(logins.get(1));
        assertEquals(String.valueOf(TempSDK.getInstance().getUid()), second.getString("uid"));
        assertNotEquals(first.getString("token"), second.getString("token"));
        // The logout sends exactly one script call to Unity, with callback 10000 and data
        // BackToLogin.
        assertEquals("[{\"callback\":10000,\"data\":\"BackToLogin\"}]", unityMessages("CallScriptFunc").toString());
        assertTrue(results.contains("8 channel sdk logout success"));
    }

    @Test
    public void refusedAuthSendsNoLoginResultAndKeepsTheGameLoggedOut() {
        startGame();
        // With auth refused, no LoginResult is sent, the uid stays 0, and role data afterwards
        // only shows the login toast without posting to /data/submit.
        SdkServer.refuseAuth = true;
        PlatformHelper.openLogin();
        settle(1000);
        assertTrue(unityMessages("LoginResult").isEmpty());
        assertEquals(0, TempSDK.getInstance().getUid());
        PlatformHelper.setUserInfo(0, 1, 1001, "u1", "n1", "S1", "Hero", 10, "enter_game");
        assertEquals("请先登录", latestToast());
        assertTrue(serverRequests("/data/submit").isEmpty());
    }

    @Test
    public void loginWithoutNetworkReportsCodeZeroAndSendsNothing() {
        startGame();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login reports result code 0 and never sends /user/auth.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PlatformHelper.openLogin();
        settle(1000);
        assertTrue(results.contains("0 当前网络不可用"));
        assertTrue(serverRequests("/user/auth").isEmpty());
    }

    @Test
    public void loginBeforeChannelInitIsReplayedOnceInitDone() {
        launchSplash();
        answerPermissionWindow(true);
        Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup();
        // The update check answers at once; the channel's init comes a second later.
        assertTrue(await(() -> !TempSDK.getInstance().isUpdate));
        // The login arrives before the channel's init has finished, so no auth request is sent
        // yet; after init, exactly one LoginResult shows the request was replayed once.
        PlatformHelper.openLogin();
        awaitRequests();
        assertTrue(serverRequests("/user/auth").isEmpty());
        settle(1500);
        assertTrue(await(() -> unityMessages("LoginResult").size() == 1));
    }

    @Test
    public void identityRecordIsFetchedAfterLogin() {
        startGame();
        assertFalse(TempGameCenter.isIdentify());
        PlatformHelper.openLogin();
        settle(1000);
        assertFalse(TempGameCenter.isIdentify());
        // The record is keyed by the logged-in uid; identify 1 and adult 1 make both isIdentify
        // and isAudlt true once getIdentifyInfo has fetched it.
        SdkServer.identityRecords.put(TempSDK.getInstance().getUid(), "{\"identify\":1,\"adult\":1}");
        TempIdentify.getInstance().getIdentifyInfo();
        settle(200);
        assertTrue(TempGameCenter.isIdentify());
        assertTrue(TempGameCenter.isAudlt());
    }

    @Test
    public void versionComesFromMetaDataElseFromThePackage() {
        assertEquals(1, TempGameCenter.getApkVersionCode());
        assertEquals("1.0.0", TempGameCenter.getApkVersionName());
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The package's metaData is edited in place, so later lookups through the package manager
        // see the new keys, and these take precedence over the package's own versionCode 1 and
        // versionName 1.0.0.
        packages.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("GameVersionName", "2.3.4");
        packages.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt("GameVersionCode", 23);
        assertEquals(23, TempGameCenter.getApkVersionCode());
        assertEquals("2.3.4", TempGameCenter.getApkVersionName());
    }
}
