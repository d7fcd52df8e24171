/*
 * Tells whether a file exists at a path, and gives false for a null path.
 */
package com.belreza.sdk.utils;

import java.io.File;

public final class FileUtil {

    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
