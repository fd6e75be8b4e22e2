package com.yc.basis.utils.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The channel that the packer wrote into the APK's signing block: the value under id 0x71777777
 * is JSON with "channel".
 */
public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;

    /**
     * The channel, or null where the APK holds none.
     */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readValue(apk, CHANNEL_ID);
            return json == null ? null : new JSONObject(json).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readValue(RandomAccessFile apk, int id) throws IOException {
        // End of central directory: found from the end, past a comment of up to 65535 bytes.
        int tailSize = (int) Math.min(apk.length(), 22 + 0xffff);
        ByteBuffer tail = read(apk, apk.length() - tailSize, tailSize);
        int eocd = tailSize - 22;
        while (eocd >= 0 && tail.getInt(eocd) != 0x06054b50) eocd--;
        if (eocd < 0) return null;
        long centralDirectory = tail.getInt(eocd + 16) & 0xffffffffL;
        // The signing block ends just before the central directory: size, then "APK Sig Block 42".
        ByteBuffer footer = read(apk, centralDirectory - 24, 24);
        if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) return null;
        long size = footer.getLong(0);
        ByteBuffer pairs = read(apk, centralDirectory - size, (int) (size - 24));
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            int pairId = pairs.getInt();
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            if (pairId == id) return new String(value, StandardCharsets.UTF_8);
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long position, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(position);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
