package com.belreza.sdk.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    /**
     * Writes bitmap into the public Pictures folder and tells the media scanner. Returns the file;
     * it does not exist when the write failed.
     */
    public static File save2Album(Bitmap bitmap, Bitmap.CompressFormat format) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String suffix = format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png";
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + suffix);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.e("save2Album", e);
            return file;
        }
        SDKUtils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
