package com.lorlarix.myrichcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The start: plays the host's part under Robolectric, then the Unity game's part.
 * Arguments: a link to launch MainActivity from ("-" for the launcher), then calls, each a
 * public method's name followed by its String, int or boolean arguments, one word each.
 * A word "@FILE" stands for the lines of FILE, one word a line.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        if (args.length > 0)
            System.setProperty("start.args", String.join("\u0001", args));
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int logsSeen;
    private AlertDialog dialogSeen;
    private String toastSeen;
    private ShadowActivity.PermissionsRequest requestSeen;

    @Test
    public void run() throws Exception {
        List<String> words = new ArrayList<String>();
        String all = System.getProperty("start.args");
        for (String word : all == null ? new String[0] : all.split("\u0001", -1)) {
            if (word.startsWith("@"))
                words.addAll(Files.readAllLines(Paths.get(word.substring(1))));
            else
                words.add(word);
        }
        Iterator<String> it = words.iterator();
        String link = it.hasNext() ? it.next() : "-";
        Intent intent = link.equals("-")
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println("> launched MainActivity from " + (link.equals("-") ? "the launcher" : link));
        show(activity);
        while (it.hasNext()) {
            String name = it.next();
            Method method = find(name);
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = it.next();
                values[i] = types[i] == int.class ? Integer.parseInt(word)
                        : types[i] == boolean.class ? Boolean.parseBoolean(word) : word;
            }
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, values);
            System.out.println("> " + name + Arrays.toString(values)
                    + (method.getReturnType() == void.class ? "" : " -> " + result));
            show(activity);
        }
    }

    private static Method find(String name) {
        for (Method method : MainActivity.class.getMethods()) {
            boolean plain = true;
            for (Class<?> type : method.getParameterTypes())
                plain &= type == String.class || type == int.class || type == boolean.class;
            if (method.getName().equals(name) && plain)
                return method;
        }
        throw new IllegalArgumentException("no public method " + name + " with String, int or boolean arguments");
    }

    /**
     * Prints what reached Unity, Adjust and the ads SDK, and what the screen shows, since the
     * last call.
     */
    private void show(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem log = logs.get(logsSeen);
            if (log.tag.equals("Unity"))
                System.out.println("  UnitySendMessage " + log.msg);
            else if (log.tag.equals("Ads") || log.tag.equals("Adjust"))
                System.out.println("  " + log.tag + ": " + log.msg);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            ShadowAlertDialog shadow = shadowOf(dialog);
            System.out.println("  dialog: " + shadow.getTitle() + " / " + shadow.getMessage());
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(toastSeen))
            System.out.println("  toast: " + (toastSeen = toast));
        ShadowActivity screen = shadowOf(activity);
        for (Intent started; (started = screen.getNextStartedActivity()) != null; )
            System.out.println("  started: " + started.getAction() + " " + started.getData());
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        if (request != null && request != requestSeen) {
            requestSeen = request;
            System.out.println("  permissions asked (code " + request.requestCode + "): "
                    + Arrays.toString(request.requestedPermissions));
        }
    }
}
