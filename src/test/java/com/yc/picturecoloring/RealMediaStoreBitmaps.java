package com.yc.picturecoloring;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's own MediaStore.Images.Media.getBitmap answers a blank 100 x 100 picture whatever
 * the file holds; the tests need the file's real pixels (robolectric.properties names this).
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStoreBitmaps {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
