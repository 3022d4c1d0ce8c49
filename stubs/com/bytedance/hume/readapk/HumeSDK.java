// Replacement for HumeSDK's channel reader: reads the channel, UTF-8 text, stamped into the
// installed APK's signing block under this replacement's own ID 0x48554d45 ("HUME").
package com.bytedance.hume.readapk;

import android.content.Context;

import com.meituan.android.walle.ApkSigningBlock;

import java.nio.charset.StandardCharsets;

public class HumeSDK {
    private static final int CHANNEL_BLOCK_ID = 0x48554d45;

    /**
     * The stamped channel, or null when the APK carries none.
     */
    public static String getChannel(Context context) {
        byte[] channel = ApkSigningBlock.get(context.getApplicationInfo().sourceDir, CHANNEL_BLOCK_ID);
        return channel == null ? null : new String(channel, StandardCharsets.UTF_8);
    }
}
