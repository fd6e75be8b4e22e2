/*
 * Saves a bitmap as a time-named JPEG in an "image" folder, registers it with the photo album and
 * returns its path.
 */
package com.yc.picturecoloring.utils;

import android.graphics.Bitmap;

import com.yc.basis.utils.File10Util;

public class SaveUtils {

    public static String saveBitmap(Bitmap save) {
        String path = File10Util.saveBitmap("image", System.currentTimeMillis() + ".jpeg", save);
        File10Util.savePhotoAlbum(path);
        return path;
    }
}
