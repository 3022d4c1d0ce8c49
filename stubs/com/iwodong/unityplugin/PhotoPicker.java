// Replacement for the photo-picker Unity plug-in: copies the picked image into the app's cache
// dir and sends its path to the Unity object, method OnPhotoPicked.
package com.iwodong.unityplugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lorlarix.myrichcar.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPicker {
    /**
     * A cancelled or empty pick sends nothing.
     */
    public static void onPickedResult(int requestCode, int resultCode, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK || uri == null)
            return;
        Activity activity = UnityPlayer.currentActivity;
        File file = new File(activity.getCacheDir(), "picked_" + requestCode + "_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } catch (IOException e) {
            Log.e("PhotoPicker", "copy failed: " + uri, e);
            return;
        }
        UnityPlayer.UnitySendMessage(MainActivity.getUnityGameobjectName(), "OnPhotoPicked", file.getAbsolutePath());
    }
}
