/*
 * Builds the directory path YQFM/PHONE_INFO under public external storage, under the app's
 * external files directory or under its internal files directory, creating the directories on
 * demand. Each method returns the path string, or null when external storage is not mounted or the
 * directories cannot be created.
 */
package com.belreza.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtils {

    private final static  String FILE_NAME = "yqfm".toUpperCase();
    private static final String PHONE_INFO_NAME = "PHONE_INFO";

    public String getPhoneInfoPathInSDCardRootDir(){
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return null;

        String dstPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + FILE_NAME + File.separator + PHONE_INFO_NAME;
        if (!createDirs(dstPath))
            return null;
        return dstPath;
    }

    public String getPhoneInfoPathInSDCardAppSpace(Context context){
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return null;

        String dstPath = context.getExternalFilesDir("").getAbsolutePath() +
                File.separator + FILE_NAME + File.separator + PHONE_INFO_NAME;
        if (!createDirs(dstPath))
            return null;
        return dstPath;
    }

    public String getPhoneInfoPathInInternalSpace(Context context){
        // Internal storage needs no mount check, so only a failed directory creation can make this
        // return null.
        String dstPath = context.getFilesDir().getAbsolutePath() + File.separator + FILE_NAME
                + File.separator + PHONE_INFO_NAME;
        if (!createDirs(dstPath))
            return null;
        return dstPath;
    }

    /**
     * Returns true when the path already exists; otherwise it returns the result of mkdirs, which
     * also creates missing parents.
     */
    private boolean createDirs(String path){
        File dstFile = new File(path);
        if(!dstFile.exists()){
            return dstFile.mkdirs();
        }else {
            return true;
        }
    }
}
