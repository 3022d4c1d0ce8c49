/*
 * Keeps share data and ad identifiers in statics, so they outlive any one activity and every class
 * in the process reads the same values.
 */
package com.lorlarix.myrichcar;

import android.app.Application;

import org.json.JSONObject;

/**
 * The application that the manifest names. Its statics hold the OpenInstall share data and the
 * ad id and channel that getVersionCode reports.
 */
public class GameApplication extends Application {
    /**
     * Null until OpenInstall data arrive.
     */
    public static JSONObject json;
    /**
     * "0" until known.
     */
    public static String ChannelId = "0";
    public static String adId = "0";
}
