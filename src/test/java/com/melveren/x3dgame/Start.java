/*
 * Starts the game from its launcher, reads one Unity call per line of the file named by
 * start.input, invokes the matching static helper method by reflection, and prints whatever the
 * app reported, toasted or showed after each call. A security manager turns System.exit into a
 * SecurityException, so an app that exits ends the run with a message instead of stopping the JVM.
 */
package com.melveren.x3dgame;

import android.app.Dialog;
import android.widget.Toast;

import com.belreza.sdk.TempGameCenter;
import com.drararix.x3dgame.lib.ImagePickerHelper;
import com.drararix.x3dgame.lib.PlatformHelper;
import com.drararix.x3dgame.lib.SoundRecorderHelper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): runs the app from its launcher and then makes the calls Unity's
 * scripts would make, one per line of the file named by -Dstart.input, for example
 * "openLogin" or "setUserInfo 0 1 1001 u1 n1 S1 Hero 10 enter_game". A line may name another
 * helper's method as Helper.method (ImagePickerHelper, SoundRecorderHelper, TempGameCenter).
 */
public class Start extends GameTestBase {
    private static final Class<?>[] HELPERS = {PlatformHelper.class, ImagePickerHelper.class, SoundRecorderHelper.class, TempGameCenter.class};
    private int printedResults = 0;
    private Toast printedToast;
    private Dialog printedDialog;

    @Test
    public void run() throws Exception {
        // checkPermission allows everything; only checkExit throws. The finally block removes the
        // manager again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            MainActivity game = startGame();
            System.out.println("[start] game activity up: " + game.getClass().getName());
            player(game).CallBackRemoveView();
            settle(600);
            report();
            String input = System.getProperty("start.input");
            // Without start.input the loop has no lines, so only startup is reported; trim also
            // removes a trailing carriage return from each line.
            for (String line : input == null ? new String[0] : new String(Files.readAllBytes(Paths.get(input)), StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().isEmpty()) {
                    System.out.println("[unity] " + line.trim());
                    call(line.trim().split("\\s+"));
                    try {
                        settle(1500);
                    } catch (SecurityException e) {
                        report();
                        System.out.println("[app] " + e.getMessage() + ": the app ends here");
                        return;
                    }
                    report();
                }
            }
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * A prefix such as TempGameCenter.exit selects TempGameCenter and the name exit; a word with
     * no known prefix is looked up on PlatformHelper.
     */
    private void call(String[] words) throws Exception {
        Class<?> helper = PlatformHelper.class;
        String name = words[0];
        for (Class<?> candidate : HELPERS) {
            if (name.startsWith(candidate.getSimpleName() + ".")) {
                helper = candidate;
                name = name.substring(candidate.getSimpleName().length() + 1);
            }
        }
        for (Method method : helper.getMethods()) {
            // Methods are matched on name and argument count only, and the first match in
            // getMethods order is used. invoke with null needs a static method.
            if (method.getName().equals(name) && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    String word = words[i + 1];
                    // Only int, float and boolean parameters are parsed; every other parameter
                    // gets the raw word. A word that is not a number for an int parameter throws
                    // NumberFormatException out of call and ends the run.
                    args[i] = types[i] == int.class ? Integer.parseInt(word) : types[i] == float.class ? Float.parseFloat(word)
                            : types[i] == boolean.class ? Boolean.parseBoolean(word) : word;
                }
                try {
                    Object answer = method.invoke(null, args);
                    if (method.getReturnType() != void.class) {
                        System.out.println("[app] " + name + " returned " + answer);
                    }
                } catch (Exception e) {
                    // For an exception thrown inside the helper, the cause is the helper's own
                    // exception rather than the reflection wrapper.
                    System.out.println("[app] " + name + " threw " + (e.getCause() != null ? e.getCause() : e));
                }
                return;
            }
        }
        System.out.println("[start] no method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    /** Prints what the app showed or reported since the last report. */
    private void report() {
        // printedResults indexes into results, so each entry is printed once.
        while (printedResults < results.size()) {
            System.out.println("[onResult] " + results.get(printedResults++));
        }
        Toast toast = ShadowToast.getLatestToast();
        // The latest toast and dialog are compared by identity with those printed last, so the
        // same one is not printed again; a dialog is printed only while it is showing.
        if (toast != null && toast != printedToast) {
            printedToast = toast;
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != printedDialog && dialog.isShowing()) {
            printedDialog = dialog;
            System.out.println("[dialog] " + latestDialogText());
        }
    }
}
