package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.yc.basis.entrance.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's picture folders, under its external files folder.
 */
public class File10Util {

    /**
     * The folder dir, made when missing.
     */
    public static String getBasePath(String dir) {
        File file = MyApplication.context.getExternalFilesDir(dir);
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * The saved file's path, or empty when it could not be written.
     */
    public static String saveBitmap(String dir, String name, Bitmap bitmap) {
        File file = new File(getBasePath(dir), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            MyLog.e("保存图片失败 " + e);
            return "";
        }
    }

    /**
     * Tells the media store of the file, so the album shows it.
     */
    public static void savePhotoAlbum(String path) {
        if (DataUtils.isEmpty(path)) return;
        MediaScannerConnection.scanFile(MyApplication.context, new String[]{path}, null, null);
    }
}
