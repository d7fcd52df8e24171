/*
 * Base for the Robolectric game tests: before each test it starts SdkServer and clears its
 * recorded requests, refusal flags and the Unity message log, and after each test it nulls SDK
 * singletons. Clock time moves only through settle, which advances the main looper in 50 ms steps
 * and waits for AsyncTask work between steps; await and awaitRequests run the looper without
 * moving the clock. launchSplash, answerPermissionWindow and nextStartedActivity must run in that
 * order to reach the game, as startGame does, and startGame also installs the listener that fills
 * results and payResults. The remaining helpers read back Unity messages, server requests, toasts
 * and dialog texts.
 */
package com.melveren.x3dgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belreza.sdk.TempSDK;
import com.belreza.sdk.TempSDKListener;
import com.belreza.sdk.activity.TempSplashActivity;
import com.belreza.sdk.bean.PayResult;
import com.belreza.sdk.permission.PermissionUtils;
import com.belreza.sdkserver.SdkServer;
import com.drararix.x3dgame.X3DGamePlayer;
import com.talletra.sdk.pay.ChannelPayCenter;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone does (launcher splash, permission round, game activity with the SDK
 * init) against the SDK server stand-in, and records what reaches Unity and the SDK listener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /** Singletons that keep state between two runs of the app in one JVM. */
    private static final String[] SINGLETONS = {
            "com.belreza.sdk.TempSDK", "com.belreza.sdk.PluginFactory", "com.belreza.sdk.plugin.TempUser",
            "com.belreza.sdk.plugin.TempPay", "com.belreza.sdk.plugin.TempAnalytics", "com.belreza.sdk.plugin.TempIdentify",
            "com.belreza.sdk.plugin.TempDownload", "com.belreza.sdk.plugin.TempPermission", "com.belreza.sdk.plugin.TempPush",
            "com.belreza.sdk.plugin.TempShare", "com.belreza.sdk.plugin.TempWithdraw", "com.belreza.sdk.utils.TempCheckUtils",
            "com.belreza.sdk.utils.DevelopInfoUtils", "com.belreza.sdk.impl.TempSDKDefaultSDK", "com.belreza.sdk.helper.WechatHelper",
            "com.belreza.sdk.mw.ChannelSdk", "com.talletra.sdk.gamecenter.ISdk", "com.talletra.sdk.user.ChannelUserCenter",
            "com.talletra.sdk.pay.ChannelPayCenter", "com.gz.sdk.channel.ChannelManager",
            "com.drararix.x3dgame.lib.PlatformInterfaceManager", "com.drararix.x3dgame.lib.PlatformHelper"};

    /**
     * Each SDK onResult call as "code msg", in arrival order; filled only after startGame installs
     * its listener.
     */
    protected final List<String> results = new ArrayList<>();
    /**
     * Pay results delivered to that same listener, in arrival order.
     */
    protected final List<PayResult> payResults = new ArrayList<>();
    /**
     * The Robolectric application of the current test, set in setUpServer before any helper uses
     * it.
     */
    protected Application app;

    @Before
    public void setUpServer() {
        app = RuntimeEnvironment.getApplication();
        SdkServer.start(SdkServer.PORT);
        // The server's request log and refusal flags are static, so without this reset one test's
        // requests and refusals would show up in the next.
        SdkServer.requests.clear();
        SdkServer.refuseAuth = false;
        SdkServer.refuseOrder = false;
        SdkServer.identityRecords.clear();
        // Also static; unityMessages reads this log, so it must start empty each test.
        UnityPlayer.sentMessages.clear();
        // Every test starts with the pay center's paid flag false.
        ChannelPayCenter.setPaidForTest(false);
    }

    /** Clears the singletons so that the next test's application starts the SDK anew. */
    @After
    public void resetSingletons() throws Exception {
        // Class.forName throws for a missing name, failing the teardown rather than skipping the
        // class.
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only static, non-final, reference fields that are typed as the class itself or
                // named mSdk are nulled, e.g. TempSDK's static field of type TempSDK; final fields
                // are skipped because Field.set on a static final field throws
                // IllegalAccessException.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()
                        && (field.getType() == type || field.getName().equals("mSdk"))) {
                    // setAccessible lets set write private fields.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper for millis of clock time, letting background requests finish meanwhile. */
    protected void settle(long millis) {
        // Steps of 50 ms from 0 to millis inclusive, so settle(100) runs three steps and moves the
        // clock 150 ms, and settle(0) still runs one step.
        for (long spent = 0; spent <= millis; spent += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Waiting after each step lets results posted by background work land before the clock
            // moves again.
            awaitRequests();
        }
    }

    /** Runs the main looper until no request of the app is in flight (two quiet looks in a row). */
    protected void awaitRequests() {
        // AsyncTask's shared pool is read as a ThreadPoolExecutor to see its active count and
        // queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // quiet counts consecutive idle looks and drops to 0 on any busy one; two in a row end the
        // wait, and i caps it at 500 looks of about 5 ms each, after which it returns without
        // failing.
        for (int quiet = 0, i = 0; quiet < 2 && i < 500; i++) {
            // Idling first delivers results of tasks that already finished, which may queue new
            // tasks before the pool is checked.
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            sleep(5);
        }
    }

    /** Settles while the app's process exit is stopped; answers whether the app tried to exit. */
    protected boolean settleStoppingExit(long millis) {
        // The previous manager is restored in finally, so later tests run under the JVM's own
        // setting even when settle throws.
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything; only checkExit throws, turning System.exit(status)
        // into a SecurityException that escapes settle.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            settle(millis);
            return false;
        } catch (SecurityException exit) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Runs the main looper without moving the clock until condition holds (at most 5 s). */
    protected boolean await(BooleanSupplier condition) {
        // At most 250 checks 20 ms apart, about 5 s of wall time; the looper's clock never moves,
        // so delayed messages stay pending.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // Checked once more so the caller gets the final state, false after a timeout.
        return condition.getAsBoolean();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; each later Thread.sleep then throws at once, so the
            // waiting loops run without pausing.
            Thread.currentThread().interrupt();
        }
    }

    /** Changes a developer config value for this run. */
    @SuppressWarnings("unchecked")
    protected static void setConfig(String key, String value) throws Exception {
        // configs is a private Map inside the SDK params object; the put changes that live map, so
        // only reads made afterwards see the value, and the splash test therefore sets it before
        // building the splash.
        Field configs = TempSDK.getInstance().getSDKParams().getClass().getDeclaredField("configs");
        configs.setAccessible(true);
        ((Map<String, String>) configs.get(TempSDK.getInstance().getSDKParams())).put(key, value);
    }

    /** Launches the splash and answers its permission round: granted, or denied with rationale due. */
    protected TempSplashActivity launchSplash() {
        // setup runs create, start and resume; the 1100 ms settle then lets the splash's timed
        // work and any window it opens run.
        TempSplashActivity splash = Robolectric.buildActivity(TempSplashActivity.class).setup().get();
        settle(1100);
        return splash;
    }

    /** The permission window the SDK opened, or null; answers its request as the user would. */
    protected Activity answerPermissionWindow(boolean grant) {
        // nextStartedActivity removes the intent it returns, so a non-permission intent is
        // consumed even though null is returned.
        Intent intent = nextStartedActivity();
        if (intent == null || !PermissionUtils.PermissionActivity.class.getName().equals(intent.getComponent().getClassName())) {
            return null;
        }
        // Built from the started intent, so the window gets the extras the SDK put into it.
        Activity window = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, intent).setup().get();
        if (!grant) {
            // For a denial, every permission getTempDeniedPermissions lists is flagged as due a
            // rationale before the answer is given.
            for (String permission : PermissionUtils.getTempDeniedPermissions()) {
                shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        // latestDialogText is null when no dialog is showing, so this branch needs both no request
        // yet and a visible dialog.
        if (shadowOf(window).getLastRequestedPermission() == null && latestDialogText() != null) {
            // The rationale is due: confirming it asks the system.
            clickDialogButton("确定");
        }
        // When the window has still made no request, answerPermissions returns at once and the
        // window is returned unanswered.
        answerPermissions(window, grant);
        return window;
    }

    /** The next activity the app started, past the system's permission prompts. */
    protected Intent nextStartedActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents without a component are skipped, and each one skipped is consumed from the
        // queue.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** Answers the activity's last permission request as the device would. */
    protected void answerPermissions(Activity activity, boolean grant) {
        // Only the most recent request is answered; earlier ones get no result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // One result per requested permission, all the same, e.g. two permissions denied give
        // {DENIED, DENIED}.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting also updates the application's permission state, so later
            // checkSelfPermission calls agree with the result delivered below.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // The activity's own handler is called directly, then 100 ms are settled so whatever it
        // starts or shows has run.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(100);
    }

    /** Starts the app from its launcher with the permissions granted, up to the channel's init result. */
    protected MainActivity startGame() {
        launchSplash();
        answerPermissionWindow(true);
        // Taken after the permission window was answered, so this is the game's intent rather than
        // the window's.
        Intent game = nextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        // The listener is installed after the activity's setup, so results only hold reports made
        // from this point on.
        TempSDK.getInstance().setSDKListener(new TempSDKListener() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
            }

            @Override
            public void onPayResult(PayResult result) {
                payResults.add(result);
            }
        });
        // Answers whatever request the game activity made during setup; nothing happens if it made
        // none.
        answerPermissions(main, true);
        settle(1500);
        // Spins without moving the clock until isUpdate is false, up to about 5 s, and returns the
        // activity either way.
        await(() -> !TempSDK.getInstance().isUpdate);
        return main;
    }

    protected static X3DGamePlayer player(Activity game) {
        // Relies on the player being the first child of android.R.id.content; any other first
        // child makes the cast throw ClassCastException.
        return (X3DGamePlayer) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static List<String> unityMessages(String method) {
        List<String> found = new ArrayList<>();
        // Iterates under the list's own monitor so a concurrent add from a writer holding the same
        // lock cannot break the loop.
        synchronized (UnityPlayer.sentMessages) {
            for (String line : UnityPlayer.sentMessages) {
                // Lines read "UnitySendMessage GameMain.<method> <payload>", and only the payload
                // after that prefix is kept, e.g. the JSON argument of CallScriptFunc.
                if (line.startsWith("UnitySendMessage GameMain." + method + " ")) {
                    found.add(line.substring(("UnitySendMessage GameMain." + method + " ").length()));
                }
            }
        }
        return found;
    }

    protected static List<SdkServer.Request> serverRequests(String path) {
        List<SdkServer.Request> found = new ArrayList<>();
        synchronized (SdkServer.requests) {
            for (SdkServer.Request request : SdkServer.requests) {
                // Exact, case-sensitive match on the recorded path.
                if (request.path.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown.
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the latest dialog shown, joined by " | "; null when none is showing. */
    protected static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, so text from a closed dialog is never
        // returned.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        // Visible texts are gathered depth-first, e.g. two texts A and B give "A | B"; a showing
        // dialog without text gives the empty string.
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so they add no separator.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the dialog's button that shows text. */
    protected static void clickDialogButton(String text) {
        // Uses the latest dialog even when dismissed; no dialog or no view with that text makes
        // this throw NullPointerException.
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
    }

    private static View findText(View view, String text) {
        // contentEquals compares characters, so styled text matches too; unlike collectTexts this
        // search ignores visibility.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first; the first match wins.
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
