package com.yc.picturecoloring;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.SPUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests: the server stand-in of stubs/ with the app pointed at it, the main looper run
 * until something happens, photos on disk and in the media store, and the home tools and the
 * photo picker used as a user uses them.
 */
public class Support {
    private static final BlockingQueue<String> serverLines = new LinkedBlockingQueue<>();
    private static boolean started;
    static String[] mediaStore = {};

    public static synchronized void startServer() throws Exception {
        if (started) return;
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java", "0")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        System.setProperty("api.host", "http://127.0.0.1:" + first.substring(first.lastIndexOf(' ') + 1));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) serverLines.add(line);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        started = true;
    }

    /**
     * The next line the server prints that starts with prefix.
     */
    public static String serverLine(String prefix) throws InterruptedException {
        for (String line; (line = serverLines.poll(20, TimeUnit.SECONDS)) != null; ) {
            if (line.startsWith(prefix)) return line;
        }
        throw new AssertionError("the server printed no " + prefix);
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Signs in by phone through the server, as LoginActivity does.
     */
    public static void login(String phone) throws Exception {
        startServer();
        HttpCommon.sms(phone, NONE);
        String code = serverLine("SMS " + phone).split(" ")[2];
        HttpCommon.mobileLogin(phone, code, NONE);
        waitUntil(SPUtils::isLogin);
    }

    /**
     * The signed-in user made VIP until 2030 here in test code: no order is ever paid.
     */
    public static void setVip() throws Exception {
        SPUtils.setUser(new JSONObject().put("name", "会员").put("isVip", true).put("time", 1893456000000L));
    }

    static final BaseHttpListener NONE = new BaseHttpListener() {
        public void success(Object object) {
        }

        public void error(String errorMsg) {
        }
    };

    /**
     * A w x h picture file: the left half red, the right half blue.
     */
    public static String photo(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Taps a home tool, grants storage, picks the photos and hands them back to the home tab;
     * returns what the tool opens next.
     */
    public static Intent useTool(Activity main, int tool, String... photos) {
        main.findViewById(tool).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, shadowOf(pick(picker, photos)).getResultIntent());
        Intent next = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        return next;
    }

    /**
     * Opens the picker with intent over a media store of photos and taps each, then 完成.
     */
    public static SelectPhotoActivity pick(Intent intent, String... photos) {
        mediaStore = photos;
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(com.yc.basis.R.id.rlv_select_photo);
        for (int i = 0; i < photos.length; i++) tap(grid, i);
        picker.findViewById(R.id.tv_title_right).performClick();
        return picker;
    }

    /**
     * Taps the row at position, then lets the screen settle.
     */
    public static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap on the screen where view shows: it reaches whatever lies there on top.
     */
    public static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String photo : mediaStore) cursor.addRow(new Object[]{photo});
            return cursor;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
