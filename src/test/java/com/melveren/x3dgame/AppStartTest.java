/*
 * Each test builds activities with Robolectric and moves the main looper through GameTestBase's
 * settle, so timed animations and background requests complete before the assertions. Results are
 * read off started intents, dialog texts, the SDK listener's results list and the requests logged
 * by SdkServer. Singletons are cleared after every test, so each case starts the application
 * afresh.
 */
package com.melveren.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.activity.TempSplashActivity;
import com.drararix.x3dgame.GameBaseActivity;
import com.drararix.x3dgame.X3DGamePlayer;
import com.talletra.sdk.common.constant.ChannelConstant;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 1 to 4: the application start, the splash, the game screen and the SDK init.
 */
public class AppStartTest extends GameTestBase {

    @Test
    public void applicationReadsConfigsAndHandsItselfToTheChannel() {
        // Lets the application's start-up work and its background requests finish before the
        // loaded configs are read.
        settle(100);
        assertEquals(1001, TempSDK.getInstance().getSDKParams().getInt("AppID"));
        assertEquals("com.belreza.sdk.mw.ChannelProxyApplication", TempSDK.getInstance().getMetaData().getString("YQFM_APPLICATION_PROXY_NAME"));
        assertTrue(ChannelConstant.appData.getBoolean("MODULE_USER"));
        assertEquals(1, ChannelConstant.appData.getInt(ChannelConstant.REQUEST_PERMISSION));
        assertNotNull(ChannelConstant.initParams);
    }

    @Test
    public void splashOpensTheGameAfterTheFadeWithoutAPermissionRound() throws Exception {
        // Set before the splash is built, so the splash reads 0 and skips the permission window;
        // the next started activity is then MainActivity itself.
        setConfig("ReqPermission", "0");
        TempSplashActivity splash = launchSplash();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The logo fades in fully before it fades out.
        Method getAnimation = TempSplashActivity.class.getDeclaredMethod("getAnimation");
        getAnimation.setAccessible(true);
        Animation fade = (Animation) getAnimation.invoke(splash);
        float brightest = 0;
        // Samples every 10 ms from 0 to 1000 ms (101 frames) and keeps the highest alpha; a peak
        // within 0.01 of 1 shows the logo reached full opacity.
        for (long time = 0; time <= 1000; time += 10) {
            Transformation frame = new Transformation();
            fade.getTransformation(time, frame);
            brightest = Math.max(brightest, frame.getAlpha());
        }
        assertEquals(1f, brightest, 0.01f);
    }

    @Test
    public void splashOpensTheGameOnceThePermissionsAreGranted() {
        launchSplash();
        // A non-null window proves the permission round ran before the game was opened.
        assertNotNull(answerPermissionWindow(true));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashDeniedTwiceShowsTheCloseDialog() {
        launchSplash();
        // The first denial flags the denied permissions as due a rationale, which changes how the
        // second round behaves.
        answerPermissionWindow(false);
        // The second round shows the rationale first; confirming it asks again.
        answerPermissionWindow(false);
        // After the second denial nothing is started and the close dialog is showing instead.
        assertNull(nextStartedActivity());
        assertTrue(latestDialogText().contains("由于游戏缺少相关权限的授权"));
    }

    @Test
    public void gameScreenFadesTheSplashAndPassesInputToThePlayer() {
        MainActivity game = startGame();
        X3DGamePlayer player = player(game);
        // The last child of the player view is the splash image laid over the game.
        assertTrue(player.getChildAt(player.getChildCount() - 1) instanceof ImageView);
        int children = player.getChildCount();
        player.CallBackRemoveView();
        // 700 ms of clock lets the fade run and remove exactly one child.
        settle(700);
        assertEquals(children - 1, player.getChildCount());
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        game.dispatchKeyEvent(key);
        // The very KeyEvent dispatched to the activity must come out as the player's
        // lastInjectedEvent.
        assertEquals(key, player.lastInjectedEvent);
    }

    @Test
    public void sdkInitReportsSuccessAndOpensLogin() {
        startGame();
        // The listener installed by startGame records onResult as "code msg", so this entry is
        // code 1 with the init message.
        assertTrue(results.contains("1 channel sdk init success"));
        assertFalse(TempSDK.getInstance().isUpdate);
        // Exactly one device-info request reached the server during start-up.
        assertEquals(1, serverRequests("/device/info").size());
    }

    @Test
    public void baseRoundDeniedTwiceFinishesTheGame() {
        // Both flags are set before the activity is built, so its first permission request already
        // sees them.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // X3DGameActivity is built directly, without the splash, so its own permission round is
        // what the test answers.
        GameBaseActivity game = Robolectric.buildActivity(com.drararix.x3dgame.X3DGameActivity.class).setup().get();
        answerPermissions(game, false);
        assertTrue(latestDialogText().contains("请给予相关的权限"));
        // Confirming the dialog asks again; denying that second request must finish the activity.
        clickDialogButton("确认");
        answerPermissions(game, false);
        assertTrue(game.isFinishing());
    }
}
