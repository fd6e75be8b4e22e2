/*
 * Shares a file as an image through the system chooser. The path is wrapped in a FileProvider
 * content URI under the authority package name plus .fileprovider, and the receiver is granted
 * read access.
 */
package com.yc.basis.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.yc.basis.entrance.MyApplication;

import java.io.File;

public class SystemShareUtils {

    /**
     * Hands the file to the system share sheet.
     */
    public static void shareFile(String path) {
        Context context = MyApplication.context;
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, "分享");
        // Needed because the chooser is started from the application context, not from an
        // Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
