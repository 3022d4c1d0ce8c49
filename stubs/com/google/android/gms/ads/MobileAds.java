// Stand-in for the Google Mobile Ads SDK: no ad network is reached here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        // Only logs in this stub, while the SDK starts its ad adapters.
        Log.i("Ads", "initialize " + context.getPackageName());
    }
}
