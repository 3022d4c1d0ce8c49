// Stand-in for the OpenInstall install-attribution and link SDK. With no server here, the link
// stands in for it: the channel is the link's query parameter channelCode, the data its bindData.
package com.fm.openinstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    private static Context context;

    public static void init(Context context) {
        OpenInstall.context = context;
    }

    /**
     * Answers from the link of the activity given to init; an empty AppData when it has none.
     */
    public static void getInstall(AppInstallAdapter adapter) {
        Intent intent = context instanceof Activity ? ((Activity) context).getIntent() : null;
        // OpenInstall answers after a server round trip; this stub calls the adapter at once, on
        // the caller's thread.
        adapter.onInstall(fromIntent(intent));
    }

    /**
     * Answers from the given intent's link; calls nothing when it carries no data.
     */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        AppData appData = fromIntent(intent);
        if (!appData.isEmpty())
            adapter.onWakeUp(appData);
    }

    private static AppData fromIntent(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null)
            return new AppData(null, null);
        return new AppData(uri.getQueryParameter("channelCode"), uri.getQueryParameter("bindData"));
    }
}
