// Reads one ID-value pair of an APK's APK Signing Block, where channel tools stamp their data.
// Serves the replacements of Walle's channel reader and of HumeSDK.
package com.meituan.android.walle;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ApkSigningBlock {
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /**
     * The value stored under id, or null when the APK has no such pair or can't be read.
     */
    public static byte[] get(String apkPath, int id) {
        if (apkPath == null)
            return null;
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            // the End of Central Directory record names where the central directory starts;
            // the signing block ends right before it
            int tail = (int) Math.min(apk.length(), 22 + 0xffff);
            ByteBuffer end = read(apk, apk.length() - tail, tail);
            for (int eocd = tail - 22; eocd >= 0; eocd--) {
                if (end.getInt(eocd) != 0x06054b50)
                    continue;
                long centralDir = end.getInt(eocd + 16) & 0xffffffffL;
                if (centralDir < 32)
                    return null;
                ByteBuffer footer = read(apk, centralDir - 24, 24);
                byte[] magic = new byte[16];
                footer.position(8);
                footer.get(magic);
                long size = footer.getLong(0);
                if (!Arrays.equals(magic, MAGIC) || size < 24 || size > centralDir - 8)
                    return null;
                ByteBuffer pairs = read(apk, centralDir - size, (int) size - 24);
                while (pairs.remaining() >= 12) {
                    int length = (int) pairs.getLong();
                    int pairId = pairs.getInt();
                    if (length < 4 || length - 4 > pairs.remaining())
                        return null;
                    byte[] value = new byte[length - 4];
                    pairs.get(value);
                    if (pairId == id)
                        return value;
                }
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
