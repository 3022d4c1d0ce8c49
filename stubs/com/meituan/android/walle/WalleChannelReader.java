// Replacement for Walle's channel reader: reads the channel info, a JSON object, that Walle
// stamps into the installed APK's signing block under the ID 0x71777777.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * The value of key in the stamped channel info, or null when the APK carries none.
     */
    public static String get(Context context, String key) {
        byte[] info = ApkSigningBlock.get(context.getApplicationInfo().sourceDir, CHANNEL_BLOCK_ID);
        if (info == null)
            return null;
        try {
            return new JSONObject(new String(info, StandardCharsets.UTF_8)).optString(key, null);
        } catch (JSONException e) {
            return null;
        }
    }
}
