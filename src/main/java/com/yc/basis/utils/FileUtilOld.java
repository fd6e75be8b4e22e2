/*
 * Wraps a filesystem path as a file-scheme Uri.
 */
package com.yc.basis.utils;

import android.net.Uri;

import java.io.File;

public class FileUtilOld {

    public static Uri fileToUri(String path) {
        return Uri.fromFile(new File(path));
    }
}
