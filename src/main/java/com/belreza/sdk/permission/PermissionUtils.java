/*
 * Runs one permission request per instance. permission() collects the names, rationale() and
 * callback() attach listeners, and request() either answers at once or parks the instance in the
 * static sInstance and opens PermissionActivity from the application context. The activity asks
 * the system, then sorts every requested permission into granted, denied or denied forever and
 * reports through FullCallback. Two static helpers list what is still missing without starting a
 * request.
 */
package com.belreza.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.belreza.sdk.constant.TempConstants;
import com.belreza.sdk.utils.LogUtils;
import com.belreza.sdk.utils.SDKUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks for runtime permissions through PermissionActivity, a window of the SDK's own that receives
 * the system's answer. A permission the user denied and may be asked for again is "denied"; one
 * the system won't ask for any more is "denied forever".
 */
public final class PermissionUtils {
    private static final int REQUEST_CODE = 1;
    /**
     * The pending request shared with PermissionActivity; it is set just before the activity opens
     * and cleared when the activity receives the system's answer.
     */
    private static PermissionUtils sInstance;

    private final List<String> mPermissions = new ArrayList<>();
    private OnRationaleListener mOnRationaleListener;
    private FullCallback mFullCallback;
    /**
     * Holds the permissions not yet granted when request() ran; only these are asked for and later
     * sorted.
     */
    private final List<String> mPermissionsRequest = new ArrayList<>();
    private final List<String> mPermissionsGranted = new ArrayList<>();
    private final List<String> mPermissionsDenied = new ArrayList<>();
    private final List<String> mPermissionsDeniedForever = new ArrayList<>();

    private PermissionUtils(String... permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    /**
     * The temporary permissions (TempConstants.TEMP_PERMISSIONS) that are not granted yet.
     */
    public static List<String> getTempDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : TempConstants.TEMP_PERMISSIONS) {
            if (!isGranted(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * The dangerous permissions the manifest asks for that are not granted yet.
     */
    public static List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        Context app = SDKUtils.getApp();
        PackageManager pm = app.getPackageManager();
        try {
            // Reads the manifest's requested permissions; a missing package is logged and leaves
            // the list empty.
            PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return denied;
            }
            for (String permission : info.requestedPermissions) {
                // Normal and signature permissions are skipped, since only dangerous ones are
                // granted through the runtime dialog.
                if (isDangerous(pm, permission) && !isGranted(permission)) {
                    denied.add(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return denied;
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            return pm.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A name the system does not know counts as not dangerous, so it is never listed.
            return false;
        }
    }

    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(SDKUtils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    /**
     * Answers at once when every permission is granted already; otherwise opens PermissionActivity.
     */
    public void request() {
        // Example: with READ_PHONE_STATE granted and WRITE_EXTERNAL_STORAGE not, the first goes to
        // the granted list and only the second is requested.
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                mPermissionsGranted.add(permission);
            } else {
                mPermissionsRequest.add(permission);
            }
        }
        if (mPermissionsRequest.isEmpty()) {
            requestCallback();
            return;
        }
        sInstance = this;
        Intent intent = new Intent(SDKUtils.getApp(), PermissionActivity.class);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SDKUtils.getApp().startActivity(intent);
    }

    /**
     * Shows the rationale first when the system says one is due; false when it is not.
     */
    private boolean rationale(final Activity activity) {
        if (mOnRationaleListener == null) {
            return false;
        }
        for (String permission : mPermissionsRequest) {
            // The system returns true only after an earlier denial, so on a first request no
            // rationale is shown and the dialog opens directly.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                mOnRationaleListener.rationale(activity, new OnRationaleListener.ShouldRequest() {
                    @Override
                    public void again(boolean again) {
                        if (again) {
                            requestPermissions(activity);
                        } else {
                            // Declining closes the window and sorts the permissions as they stand,
                            // so each one still missing ends up denied or denied forever.
                            activity.finish();
                            onRequestPermissionsResult(activity);
                        }
                    }
                });
                // Stops at the first permission that needs a rationale; one rationale covers the
                // whole request.
                return true;
            }
        }
        return false;
    }

    private void requestPermissions(Activity activity) {
        // The request code is not checked when the answer arrives; each permission's state is read
        // again instead.
        activity.requestPermissions(mPermissionsRequest.toArray(new String[0]), REQUEST_CODE);
    }

    private void onRequestPermissionsResult(Activity activity) {
        for (String permission : mPermissionsRequest) {
            if (isGranted(permission)) {
                mPermissionsGranted.add(permission);
            } else if (activity.shouldShowRequestPermissionRationale(permission)) {
                mPermissionsDenied.add(permission);
            } else {
                // Missing with no rationale due, which after a dialog means the system will not
                // ask again.
                mPermissionsDeniedForever.add(permission);
            }
        }
        requestCallback();
    }

    private void requestCallback() {
        LogUtils.d("permission result", "granted:" + mPermissionsGranted, "denied:" + mPermissionsDenied, "deniedForever:" + mPermissionsDeniedForever);
        if (mFullCallback == null) {
            return;
        }
        // Any denial, even one among several grants, leads to onDenied, which receives only the
        // two denied lists and not the granted one.
        if (mPermissionsDenied.isEmpty() && mPermissionsDeniedForever.isEmpty()) {
            mFullCallback.onGranted(mPermissionsGranted);
        } else {
            mFullCallback.onDenied(mPermissionsDeniedForever, mPermissionsDenied);
        }
    }

    public interface OnRationaleListener {
        void rationale(Context context, ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * Transparent window that asks the system and hands its answer back to the pending request.
     */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Opened with no pending request, the window closes at once without asking anything.
            if (sInstance == null) {
                finish();
                return;
            }
            if (!sInstance.rationale(this)) {
                sInstance.requestPermissions(this);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = sInstance;
            // Cleared before calling back, so a callback that starts a new request() keeps its own
            // sInstance.
            sInstance = null;
            // The window closes before the results are sorted; the sorting still passes it to
            // shouldShowRequestPermissionRationale.
            finish();
            if (request != null) {
                request.onRequestPermissionsResult(this);
            }
        }
    }
}
