/*
 * Robolectric tests of the game's helpers, judged by what they leave behind: messages logged by
 * UnityPlayer, activities started for a result, files written to disk, MediaPlayer state and
 * pending intents. Tests whose helpers start activities or ask for permissions call startGame
 * first and read results off that MainActivity; the others call the helpers directly. writeImage
 * supplies the JPEG inputs the image tests feed in.
 */
package com.melveren.x3dgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drararix.x3dgame.ISDKDelegate;
import com.drararix.x3dgame.PushRegistrationReceiver;
import com.drararix.x3dgame.PushService;
import com.drararix.x3dgame.SDKDelegate;
import com.drararix.x3dgame.X3DGameActivity;
import com.drararix.x3dgame.lib.ImagePickerHelper;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.drararix.x3dgame.lib.PlatformInterfaceManager;
import com.drararix.x3dgame.lib.SoundRecorderHelper;
import com.drararix.x3dgame.lib.Unity3DHelper;
import com.drararix.x3dgame.lib.WebViewHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 11 to 15: the Unity bridge, image picker, sound recorder, web page and push.
 */
public class HelpersTest extends GameTestBase {

    /**
     * Writes a blank ARGB bitmap of the given size as a quality 90 JPEG into the app cache, giving
     * the tests a real file with known dimensions.
     */
    private File writeImage(String name, int width, int height) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void unityBridgeCallsRegisteredFunctionsAndCallbacks() {
        // With no SDK initialised, the helpers answer fixed values: -3 for the login state and an
        // error text for the channel id.
        assertEquals(-3, PlatformHelper.getLoginState("c"));
        assertEquals("[FATAL ERROR] Platform SDK is not inited yet.", PlatformHelper.getChannelId());
        assertFalse(PlatformHelper.isSdkExit());

        PlatformInterfaceManager manager = PlatformInterfaceManager.Instance();
        // Function 5 joins its arguments with the callback, so ("a", 7) gives "a7"; the
        // unregistered id 6 yields the empty string.
        manager.RegistPlatformFunc(5, (args, callback) -> args + callback);
        assertEquals("a7", manager.CallPlatformFunc(5, "a", 7));
        assertEquals("", manager.CallPlatformFunc(6, "a", 7));

        // With callback 42 registered for showExitDialog, the call logs one CallScriptFunc message
        // carrying the id and the text as JSON.
        PlatformHelper.SetLuaCallback("showExitDialog", 42);
        PlatformHelper.showExitDialog("bye");
        assertEquals("[{\"callback\":42,\"data\":\"bye\"}]", unityMessages("CallScriptFunc").toString());

        List<String> runs = new ArrayList<>();
        ISDKDelegate first = () -> runs.add("first");
        SDKDelegate delegate = new SDKDelegate();
        delegate.AddEventDelegate(first);
        // Adding first again is ignored, so it runs once; delegates run in registration order.
        delegate.AddEventDelegate(first);
        delegate.AddEventDelegate(() -> runs.add("second"));
        delegate.AssignmentDelegate(() -> runs.add("main"));
        // The delegate set by AssignmentDelegate runs when ExcuteInitSDKDelegate is called, so
        // calling it first puts "main" at the head.
        delegate.ExcuteInitSDKDelegate();
        delegate.ExcuteInitSDKEventDelegates();
        assertEquals("[main, first, second]", runs.toString());
    }

    @Test
    public void pickedImageReachesUnityThroughTheGameActivity() throws Exception {
        MainActivity game = startGame();
        // The picker is started for a result from the game activity; the settle lets that start be
        // posted.
        assertTrue(ImagePickerHelper.openPhotoLibrary());
        settle(50);
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ImagePickerHelper.INTENT_GET_PHOTO, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        Uri picked = Uri.fromFile(writeImage("picked.jpg", 40, 30));
        // An OK result with a file and then a cancel produce two messages in that order: a cached
        // file name, then an empty one.
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        List<String> names = unityMessages("ImagePicker_OnPickFinish");
        // The picked image is stored in the sdcard cache under imagepicker_<digits>.jpg and that
        // name is sent.
        assertTrue(names.get(0).matches("imagepicker_\\d+\\.jpg"));
        assertTrue(new File(Unity3DHelper.getSdcardCachePath(), names.get(0)).exists());
        assertEquals("", names.get(1));
        assertFalse(ImagePickerHelper.openCamera());
    }

    @Test
    public void resizeCropsTheLongerSideAndNeverUpscales() throws Exception {
        File out = new File(app.getCacheDir(), "out.jpg");
        // A 400x300 source resized to 100x100 comes out exactly 100x100.
        assertTrue(ImagePickerHelper.resizeJpegImage(writeImage("wide.jpg", 400, 300).getPath(), out.getPath(), 100, 100, 80));
        Bitmap resized = BitmapFactory.decodeFile(out.getPath());
        assertEquals(100, resized.getWidth());
        assertEquals(100, resized.getHeight());
        // A 300x400 source into 100x50 comes out 50 high.
        assertTrue(ImagePickerHelper.resizeJpegImage(writeImage("tall.jpg", 300, 400).getPath(), out.getPath(), 100, 50, 80));
        assertEquals(50, BitmapFactory.decodeFile(out.getPath()).getHeight());
        // A target wider than the landscape source keeps the full width and trims the height.
        assertTrue(ImagePickerHelper.resizeJpegImage(writeImage("landscape.jpg", 400, 300).getPath(), out.getPath(), 200, 50, 80));
        assertEquals(200, BitmapFactory.decodeFile(out.getPath()).getWidth());
        // A 60x40 source smaller than the 100x50 target keeps its 60 width, so it is not enlarged.
        assertTrue(ImagePickerHelper.resizeJpegImage(writeImage("small.jpg", 60, 40).getPath(), out.getPath(), 100, 50, 80));
        assertEquals(60, BitmapFactory.decodeFile(out.getPath()).getWidth());
    }

    @Test
    public void recorderAsksForTheMicrophoneThenRecordsAndPlays() throws Exception {
        MainActivity game = startGame();
        String dir = app.getFilesDir().getPath();
        // Without RECORD_AUDIO, startRecord returns false and requests exactly that one permission
        // through the game activity.
        assertFalse(SoundRecorderHelper.startRecord(dir));
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(game).getLastRequestedPermission().requestedPermissions);

        // Granted on the application directly; no permission result is delivered to the activity.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(SoundRecorderHelper.startRecord(dir));
        settle(100);
        // Recording creates record/local under the directory passed in.
        assertTrue(new File(dir, "record/local").isDirectory());
        SoundRecorderHelper.stopRecord();
        settle(50);
        String finished = unityMessages("SoundRecorderHelper_OnRecordFinish").get(0);
        // The file name is the part before @ and is what playRecord takes below.
        assertTrue(finished.matches("record_android_\\d+\\.amr@\\d+"));

        String name = finished.substring(0, finished.indexOf('@'));
        String local = dir + "/record/local";
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it: a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local + File.separator + name), new ShadowMediaPlayer.MediaInfo(2000, 0));
        SoundRecorderHelper.playRecord(name, local);
        settle(50);
        // mPlayer is a private static field, so it is read by reflection with get(null).
        Field player = SoundRecorderHelper.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(null)).isPlaying());
        // endRecord also stops the playback started above.
        SoundRecorderHelper.endRecord();
        settle(50);
        assertFalse(((MediaPlayer) player.get(null)).isPlaying());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void webPageWalksBackAndAnswersTheFileChooser() throws Exception {
        startGame();
        String url = "http://127.0.0.1:18421/Index/loginPage";
        // The url extra is the page the activity loads, as the next assertion checks.
        WebViewHelper page = Robolectric.buildActivity(WebViewHelper.class, new Intent(app, WebViewHelper.class).putExtra("url", url)).setup().get();
        WebView web = page.findViewById(com.drararix.x3dgame.R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).setCanGoBack(true);
        // With history available, back goes back once and the page stays open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        Uri[] chosen = new Uri[1];
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // openFileChooser is declared on the page's client class rather than on WebChromeClient,
        // so it is looked up on that class by reflection.
        Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
        openFileChooser.setAccessible(true);
        // The single-Uri callback stores what the page would receive.
        openFileChooser.invoke(chrome, (ValueCallback<Uri>) uri -> chosen[0] = uri, "image/*");
        settle(50);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(WebViewHelper.INTENT_GET_PHOTO, pick.requestCode);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writeImage("page.jpg", 20, 20))));
        assertEquals("file", chosen[0].getScheme());
        // The page is handed a file Uri inside the sdcard cache, not the Uri the picker returned.
        assertTrue(chosen[0].getPath().startsWith(Unity3DHelper.getSdcardCachePath()));

        // A cancelled pick answers the page with nothing, and the page's next file input opens the picker again.
        boolean[] answered = new boolean[1];
        openFileChooser.invoke(chrome, (ValueCallback<Uri>) uri -> answered[0] = uri == null, "image/*");
        settle(50);
        // Answered must become true, which happens only when the callback receives null.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
        Uri[][] files = new Uri[1][];
        // onShowFileChooser returns true to take the request, and its array callback receives the
        // picked file as a file Uri.
        assertTrue(chrome.onShowFileChooser(web, uris -> files[0] = uris, null));
        settle(50);
        pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writeImage("input.jpg", 20, 20))));
        assertEquals("file", files[0][0].getScheme());

        shadowOf(web).setCanGoBack(false);
        // With no history left, back finishes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pushStartsTheServiceWhichOpensTheGameActivity() {
        Intent open = new Intent(app, X3DGameActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_NO_CREATE only looks up, so null proves no matching pending intent exists before
        // the service runs.
        assertNull(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_NO_CREATE));
        // A boot broadcast makes the receiver start PushService.
        new PushRegistrationReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());

        // The extras are added to the intent the receiver started, before the service handles it.
        started.putExtra("code", 7).putExtra("title", "活动").putExtra("desc", "开始了");
        // create, then one startCommand with flags 0 and start id 1.
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        PendingIntent pending = PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_NO_CREATE);
        assertNotNull(pending);
        // The saved intent shows that the pending intent opens X3DGameActivity.
        assertEquals(X3DGameActivity.class.getName(), shadowOf(pending).getSavedIntent().getComponent().getClassName());
    }
}
