// Stand-in for the Adjust attribution SDK: events are logged under the tag "Adjust".
package com.adjust.sdk;

import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static String adid;

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", event.eventToken);
    }

    /**
     * One ad id for this install, made on first use.
     */
    public static synchronized String getAdid() {
        // Adjust gives null before its server assigns an id; this stub makes one.
        if (adid == null)
            adid = UUID.randomUUID().toString();
        return adid;
    }

    /**
     * No campaign attributes installs here, so every install is organic.
     */
    public static AdjustAttribution getAttribution() {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        return attribution;
    }
}
