/*
 * Lets Unity pick an image from the gallery or take a photo, and hands back the name of a JPEG in
 * the SD card cache directory. init must store the hosting activity first, because every call
 * casts the stored context to an Activity. openPhotoLibrary and openCamera each launch a system
 * activity on the UI thread with their own request code. The activity result must be passed to
 * onPickFinish, which sends the file name, or an empty string on failure, to the Unity object
 * GameMain. The camera's target path is kept in static fields between openCamera and onPickFinish,
 * while resizeJpegImage is a separate synchronous crop-and-scale utility.
 */
package com.drararix.x3dgame.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.drararix.x3dgame.X3DGameActivity;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImagePickerHelper
{
    private static final String TAG = ImagePickerHelper.class.getName();

    /**
     * Set by init. openPhotoLibrary casts it to X3DGameActivity and the other methods cast it to
     * Activity, so it must be that activity.
     */
    private static Context sContext = null;

    /**
     * onPickFinish tells the camera and gallery flows apart by comparing the returned request code
     * against these two values.
     */
    public final static int INTENT_TAKE_PICTURE = 9001; //打开相机的requestcode
    public final static int INTENT_GET_PHOTO = 9002; // 打开相册的requestcode

    /**
     * openCamera clears both fields, and its UI-thread runnable sets them just before launching
     * the camera; onPickFinish reads them.
     */
    private static String sTempFilePath = null; // 将拍照得到的图片放入此路径
    private static String sTempFileName = null;

    /**
     * True when at least one installed activity that accepts the default category can handle a
     * bare intent for the action.
     */
    public static boolean isIntentAvailable(Context _context, String action)
    {
        final PackageManager packageManager = _context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    public static void init(Context context)
    {
        sContext = context;
    }

    /**
     * Always returns true, because here the gallery intent is only queued on the UI thread; the
     * outcome arrives later through onPickFinish with INTENT_GET_PHOTO.
     */
    public static boolean openPhotoLibrary()
    {
        ((X3DGameActivity)sContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                ((Activity) sContext).startActivityForResult(intent, INTENT_GET_PHOTO);
            }
        });
        return true;
    }

    public static boolean openCamera()
    {
        // The result is true only when the device reports a camera, some app answers the capture
        // intent, and the launch has been scheduled.
        if (!((Activity) sContext).getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return false;
        }

        // Cleared first so that onPickFinish cannot report an older photo if this launch never
        // happens.
        sTempFilePath = null;
        sTempFileName = null;

        boolean is_camera_available = false;
        if (sContext != null && isIntentAvailable(sContext, MediaStore.ACTION_IMAGE_CAPTURE)) {

            is_camera_available = true;

            ((Activity) sContext).runOnUiThread(new Runnable() {
                public void run()
                {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Names use whole seconds, so 12345678 ms gives imagepicker_12345.jpg, and two
                    // captures within the same second share a name.
                    long timestamp = System.currentTimeMillis() / 1000;
                    String tmp_file_name = String.format("imagepicker_%s.jpg", timestamp);
                    String tmp_file_path = Unity3DHelper.getSdcardCachePath() + File.separator + tmp_file_name;
                    Uri tmp_file_uri = Uri.fromFile(new File(tmp_file_path));

                    // Stored before launching so onPickFinish can look for the file the camera app
                    // is told to write through EXTRA_OUTPUT.
                    sTempFilePath = tmp_file_path;
                    sTempFileName = tmp_file_name;

                    Log.d("_____", "HELLO ->" + sTempFilePath + " " + sTempFileName);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tmp_file_uri);
                    ((Activity) sContext).startActivityForResult(intent, ImagePickerHelper.INTENT_TAKE_PICTURE);
                }
            });
        }
        return is_camera_available;
    }

    /**
     * Takes the arguments of the activity's onActivityResult. Every call, including one with an
     * unrelated request code or a cancelled result, ends by sending ImagePicker_OnPickFinish to
     * GameMain with a bare file name in the cache directory, or an empty string.
     */
    public static void onPickFinish(int requestCode, int resultCode, Intent data) {

        String tmp_file_name = "";

        if (resultCode == Activity.RESULT_OK) {

            Bitmap bitmap = null;

            if (requestCode == ImagePickerHelper.INTENT_TAKE_PICTURE) {
                // Nothing is read from the intent for the camera; success just means the file
                // named in openCamera now exists.
                if (sTempFilePath != null && sTempFileName != null) {
                    File f = new File(sTempFilePath);
                    if (f.exists()) {
                        tmp_file_name = sTempFileName;
                    } else {
                        Log.e(TAG, "file "+sTempFilePath + " does not exist");
                    }
                } else {
                    Log.e(TAG, "uri and file name is null");
                }
            } else if (requestCode == ImagePickerHelper.INTENT_GET_PHOTO) {
                // The gallery result must carry a content URI in data, and the image is read
                // through the content resolver rather than as a file path.
                Uri selectedImage = data.getData();
                InputStream inputstream;
                try {
                    inputstream = ((Activity) sContext).getContentResolver().openInputStream(selectedImage);
                    try {
                        // An image too large to decode runs out of memory and leaves bitmap null,
                        // which ends in an empty name.
                        bitmap = BitmapFactory.decodeStream(inputstream);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    inputstream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bitmap != null)
                {
                    // The picked image is re-encoded into the cache directory with the same
                    // timestamp naming as openCamera, so Unity receives a JPEG whatever the source
                    // format.
                    long timestamp = System.currentTimeMillis()/1000;
                    tmp_file_name = String.format("imagepicker_%s.jpg", timestamp);
                    String tmp_file_path = Unity3DHelper.getSdcardCachePath()+File.separator+tmp_file_name;

                    Log.d("___", "HELLO -> onpickfinish ->"+tmp_file_path);

                    File tmp_file = new File(tmp_file_path);

                    try (BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(tmp_file))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output_stream);
                        output_stream.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed write clears the name so Unity is not handed a file that may be
                        // partial or absent.
                        tmp_file_name = "";
                    }
                } else {
                    Log.e(TAG, "onPickFinish bitmap is null!!!");
                }
            }

        } else {
            Log.e(TAG, "resultCode = "+resultCode);
        }

        Log.d("______", "HELLO ->" + tmp_file_name);

        UnityPlayer.UnitySendMessage("GameMain", "ImagePicker_OnPickFinish", tmp_file_name);
    }

    /**
     * If the source is larger than width or height, crops a centred region of the target's shape
     * and then scales it to width x height. Otherwise it re-encodes the image at its own size. Returns
     * false only when decoding or scaling fails.
     */
    public static boolean resizeJpegImage(String src_jpeg_file_path, String dest_jpeg_file_path, int width, int height, int quality) {

        // Any decoding failure, including running out of memory, leaves bitmap null and leads to a
        // false return.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(src_jpeg_file_path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (bitmap == null) {
            Log.d("__", "HELLO -> bitmap is null");
            return false;
        }

        int src_width = bitmap.getWidth();
        int src_height = bitmap.getHeight();

        int dest_width = width;
        int dest_height = height;

        Bitmap newbitmap = null;

        // Example: a 1000x500 source into 200x200 gives 1000*200 > 500*200, so the width becomes
        // 500*200/200 = 500 and x = (1000-500)/2 = 250, a 500x500 crop. A 300x100 source is
        // cropped to 100x100 at x = 100 and then scaled up to 200x200.
        if (src_width > width || src_height > height)
        {
            int x = 0;
            int y = 0;

            // Compares the two aspect ratios by cross-multiplying, so only integer arithmetic is
            // used; width and height must be positive or the divisions below fail.
            if (src_width * dest_height > src_height * dest_width)
            {
                src_width = src_height * dest_width / dest_height;
                x = (bitmap.getWidth() - src_width) / 2;
            }
            else
            {
                // Sources no wider than the target's shape keep their full width, and the same
                // amount is trimmed from the top and the bottom.
                src_height = src_width * dest_height / dest_width;
                y = (bitmap.getHeight() - src_height) / 2;
            }
            newbitmap = Bitmap.createBitmap(bitmap, x, y, src_width, src_height);
        }
        else
        {
            // An image that already fits keeps its size, so the scaling step leaves its dimensions
            // unchanged and the image is only re-encoded.
            newbitmap = bitmap;
            dest_width = src_width;
            dest_height = src_height;
        }

        // Filtering is off, so pixels are sampled without smoothing.
        Bitmap resized_bitmap = Bitmap.createScaledBitmap(newbitmap, dest_width, dest_height, false);
        if (resized_bitmap == null) {
            Log.d("__", "HELLO -> resize bitmap is null");
            return false;
        }

        File tmp_file = new File(dest_jpeg_file_path);

        try (BufferedOutputStream output_stream = new BufferedOutputStream(new FileOutputStream(tmp_file))) {

            resized_bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output_stream);
            output_stream.flush();

        } catch (Exception e) {
            // Write failures are only printed and do not change the return value.
            Log.d("__", "HELLO -> exception");
            e.printStackTrace();
        }

        return true;
    }
}
