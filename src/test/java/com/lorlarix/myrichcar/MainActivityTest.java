/*
 * Drives MainActivity under Robolectric and checks its effects as the shadows record them.
 * Messages sent to Unity, Adjust and the ads layer are read back from the log tags "Unity",
 * "Adjust" and "Ads". Dialogs, toasts, started activities and permission requests are read from
 * their shadows. reset puts the GameApplication and MainActivity statics back before each test,
 * because they outlive activities. launch builds the activity from a launcher or deep-link intent
 * and drains the main looper, so posted work has run before any assertion. installApk changes the
 * APK path that the application reports, and the channel lookups read that path.
 */
package com.lorlarix.myrichcar;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The message expected for a link with channelCode=c9 and bindData=abc once the object is
     * named GameRoot: the object, the method, then JSON with errCode "0".
     */
    private static final String SHARE = "GameRoot.OnGetShareParam {\"errCode\":\"0\",\"bindData\":\"abc\",\"channelCode\":\"c9\"}";

    @Before
    public void reset() {
        // These statics live past a single test. READ_EXTERNAL_STORAGE is granted so that a plain
        // launch asks for nothing unless a test denies it first.
        GameApplication.json = null;
        GameApplication.adId = "0";
        GameApplication.ChannelId = "0";
        MainActivity.aliMsg = null;
        grant(READ_EXTERNAL_STORAGE);
    }

    private static MainActivity launch(String link) {
        // No link gives a plain ACTION_MAIN without data; a link gives ACTION_VIEW carrying it, as
        // a deep link would.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup runs the activity's start-up callbacks; idling the main looper then runs the work
        // they posted, so tests can see its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> logs(String tag) {
        // Messages logged under the tag, oldest first.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    private static void click(AlertDialog dialog) {
        // Presses the positive button, then idles so the work the click posts, such as starting
        // settings or requesting permissions, has happened.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowActivity.PermissionsRequest asked(Activity activity) {
        // Null when the activity has asked for nothing.
        return shadowOf(activity).getLastRequestedPermission();
    }

    private static void grant(String permission) {
        // Granted for the whole application, so the activity's own checks see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /**
     * Stamps an APK whose signing block holds the given ID-value pairs, and installs it as the
     * app's own.
     */
    private static void installApk(Object... idValues) throws Exception {
        // A one-entry zip with no comment, so its end-of-central-directory record is exactly the
        // last 22 bytes.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(1);
        }
        ByteBuffer z = ByteBuffer.wrap(zip.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // Offset 16 of that record holds where the central directory starts; the block has to go
        // right before it.
        int eocd = z.capacity() - 22, centralDir = z.getInt(eocd + 16);
        ByteBuffer block = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        // Placeholder for the block's leading size, filled in once the pairs are written.
        block.putLong(0);
        for (int i = 0; i < idValues.length; i += 2) {
            byte[] value = ((String) idValues[i + 1]).getBytes(StandardCharsets.UTF_8);
            // Each pair is an 8-byte length covering the 4-byte ID and the value, then the ID,
            // then the value; "hume2" gives length 9 and 17 bytes in all.
            block.putLong(value.length + 4).putInt((Integer) idValues[i]).put(value);
        }
        // The trailing size is the block length without the leading 8-byte field. With P bytes of
        // pairs the position is 8+P, so position+16 gives P+24: the pairs, this field and the
        // 16-byte magic.
        block.putLong(block.position() + 16).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // The leading size repeats that value: P+32 bytes written, minus 8. For one "hume2" pair
        // this is 17+32-8 = 41.
        block.putLong(0, block.position() - 8);
        // The central directory moves down by the block's length, so the record must point past
        // the block.
        z.putInt(eocd + 16, centralDir + block.position());
        File apk = File.createTempFile("app", ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Writes the entries, then the block, then the central directory and the record, in
            // the order the APK signing-block layout puts them.
            out.write(z.array(), 0, centralDir);
            out.write(block.array(), 0, block.position());
            out.write(z.array(), centralDir, z.capacity() - centralDir);
        }
        // Points the application at the stamped file, so the channel lookups read its pairs.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
    }

    // Launch
    @Test
    public void launchAsksManifestPermissionsWithCode2AndAnswerLeadsToSplash() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ttcsj_isshowsplash", false).commit();
        MainActivity.IsShowSplash = true;
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        MainActivity activity = launch(null);
        assertEquals(2, asked(activity).requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, asked(activity).requestedPermissions);
        // The request is still unanswered here, and the flag has not moved yet.
        assertTrue(MainActivity.IsShowSplash);
        // A denial with code 2 still counts as an answer: the launch carries on, the flag ends
        // false, and the statics point at the application and this activity.
        activity.onRequestPermissionsResult(2, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertFalse(MainActivity.IsShowSplash);
        assertEquals(RuntimeEnvironment.getApplication(), MainActivity._mainContext);
        assertEquals(activity, MainActivity.app);
    }

    @Test
    public void launchRules() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("ttcsj_isshowsplash", false).commit();
        MainActivity.IsShowSplash = true;
        // With storage already granted by reset, the launch asks for nothing and settles the flag
        // at once.
        assertNull(asked(launch(null)));
        assertFalse(MainActivity.IsShowSplash);

        // A relaunch brought to the front of an existing task finishes straight away.
        Intent front = new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(MainActivity.class, front).setup().get().isFinishing());
    }

    @Test
    public void qidMinusOneSkipsPermissionsAndOpenInstall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        // A qid of "-1" in the stamped APK overrides both the denied permission and the share
        // link: nothing is asked, no share data is stored, and the activity keeps running.
        installApk(0x71777777, "{\"qid\":\"-1\"}");
        MainActivity activity = launch("myrichcar://open?channelCode=c9&bindData=abc");
        assertNull(asked(activity));
        assertNull(GameApplication.json);
        assertFalse(activity.isFinishing());
    }

    // Room link
    @Test
    public void roomLinkSetsRoomUntilCleared() {
        MainActivity activity = launch("myrichcar://open?roomid=12");
        assertEquals(12, activity.getRoomID());
        activity.clearRoomID();
        assertEquals(0, activity.getRoomID());
    }

    @Test
    public void roomLinkOtherQueriesGiveZero() {
        // An extra parameter or a non-numeric roomid each leaves the room at 0.
        assertEquals(0, launch("myrichcar://open?roomid=5&x=1").getRoomID());
        assertEquals(0, launch("myrichcar://open?roomid=abc").getRoomID());
    }

    // Share data and the Unity object
    @Test
    public void shareDataReachesUnityOnceObjectIsNamed() {
        MainActivity activity = launch("myrichcar://open?channelCode=c9&bindData=abc");
        // Calls to Unity made before the object is named are dropped, not queued.
        activity.callUnityFunc("OnTest", "dropped");
        assertTrue(logs("Unity").isEmpty());
        // Naming the object sends the share data that arrived with the link.
        activity.setUnityGameObjectName("GameRoot");
        assertEquals(SHARE, logs("Unity").get(0));
        assertEquals("GameRoot", MainActivity.getUnityGameobjectName());
        // Clearing the static does not change what GetShareParam sends, so the message is not
        // rebuilt from the static at call time.
        GameApplication.json = null;
        activity.GetShareParam();
        assertEquals(List.of(SHARE, SHARE), logs("Unity"));
    }

    @Test
    public void wakeUpKeepsStoredKeys() throws Exception {
        GameApplication.json = new JSONObject("{\"extra\":\"x\"}");
        // Wake-up data are merged into the existing JSON: the stored key survives and channelCode
        // is added.
        launch("myrichcar://open?channelCode=c9&bindData=abc");
        assertEquals("x", GameApplication.json.getString("extra"));
        assertEquals("c9", GameApplication.json.getString("channelCode"));
    }

    @Test
    public void namingObjectResendsAliSession() {
        MainActivity.aliMsg = "s1";
        // A session stored before the object is named is sent as OnAliCallBack with errorCode 0
        // once it is named.
        launch(null).setUnityGameObjectName("GameRoot");
        assertEquals(List.of("GameRoot.OnAliCallBack {\"errorCode\":0,\"session\":\"s1\"}"), logs("Unity"));
    }

    // Permission checks and requests for Unity
    @Test
    public void permissionChecks() {
        MainActivity activity = launch(null);
        assertFalse(activity.hasPermission(CAMERA));
        // An empty permission name counts as not granted.
        assertFalse(activity.hasPermission(""));
        grant(CAMERA);
        assertTrue(activity.hasPermission(CAMERA));
        assertFalse(activity.shouldShowRequestPermission(CAMERA));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertTrue(activity.shouldShowRequestPermission(CAMERA));
        // An empty result array counts as all granted here, unlike the answer Unity gets for empty
        // results below.
        assertTrue(MainActivity.hasAllPermissionsGranted(new int[0]));
        assertFalse(MainActivity.hasAllPermissionsGranted(new int[]{PERMISSION_GRANTED, PERMISSION_DENIED}));
    }

    @Test
    public void permissionRequestForUnityAnswers() {
        MainActivity activity = launch(null);
        activity.setUnityGameObjectName("GameRoot");
        activity.requestPermissionWithouAsk(CAMERA);
        assertEquals(1, asked(activity).requestCode);
        // Unity hears 0 for granted and 1 otherwise; the empty answer at the end also gives 1.
        activity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(List.of("GameRoot.OnRequestPermissiontResponse 0", "GameRoot.OnRequestPermissiontResponse 1",
                "GameRoot.OnRequestPermissiontResponse 1"), logs("Unity"));
    }

    @Test
    public void permissionListSplitsAndEmptyAsksNothing() {
        MainActivity activity = launch(null);
        // Empty names ask for nothing, even through the list form.
        activity.requestPermissionWithouAsk("");
        activity.requestPermissionListWithouAsk("");
        assertNull(asked(activity));
        // The list is split on commas, keeps its order and goes out as one request with code 1.
        activity.requestPermissionListWithouAsk(CAMERA + "," + READ_EXTERNAL_STORAGE);
        assertEquals(1, asked(activity).requestCode);
        assertArrayEquals(new String[]{CAMERA, READ_EXTERNAL_STORAGE}, asked(activity).requestedPermissions);
    }

    // Permission dialog
    @Test
    public void permissionDialogOffersSettingsScreen() {
        MainActivity activity = launch(null);
        activity.requestPermission(CAMERA, "need camera");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("need camera", shadowOf(dialog).getMessage());
        // The positive button opens this app's details screen in the system settings.
        click(dialog);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lorlarix.myrichcar", settings.getDataString());
        // showApplicationSettingWin opens the same screen directly.
        activity.showApplicationSettingWin();
        assertEquals(settings.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void permissionDialogRules() {
        MainActivity activity = launch(null);
        // An empty message falls back to a fixed default text.
        activity.requestPermission(CAMERA, "");
        assertEquals("没有该权限，无法使用需要此权限的功功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // When a rationale should be shown, the positive button asks again with code 1 instead of
        // opening settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.requestPermission(CAMERA, "again");
        click(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, asked(activity).requestCode);
        assertArrayEquals(new String[]{CAMERA}, asked(activity).requestedPermissions);

        // Cleared first, so the null below proves that no dialog appeared once the permission was
        // granted.
        ShadowAlertDialog.reset();
        grant(CAMERA);
        activity.requestPermission(CAMERA, "granted");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Photo picking
    @Test
    public void pickedPhotoReachesUnityAsFile() throws Exception {
        MainActivity activity = launch(null);
        activity.setUnityGameObjectName("GameRoot");
        File picked = File.createTempFile("pick", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        Intent data = new Intent().setData(Uri.fromFile(picked));
        // The picked file is copied: Unity gets the path of the copy, and its bytes match the
        // original.
        activity.onActivityResult(1, Activity.RESULT_OK, data);
        List<String> sent = logs("Unity");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("GameRoot.OnPhotoPicked "));
        File copy = new File(sent.get(0).substring("GameRoot.OnPhotoPicked ".length()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));

        // A cancelled result and an unknown request code send nothing more.
        activity.onActivityResult(2, Activity.RESULT_CANCELED, data);
        activity.onActivityResult(4, Activity.RESULT_OK, data);
        assertEquals(1, logs("Unity").size());
    }

    // Image helpers
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageHelpers() throws Exception {
        File file = File.createTempFile("big", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 2400x1200 PNG comes back 600 wide, a quarter of its width.
        assertEquals(600, launch(null).decodeFile(MainActivity.GetFileFromLocal(file.getPath()).getPath()).getWidth());

        Bitmap wide = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        // Marks pixels along the diagonal so the image is not a single colour.
        for (int x = 0; x < 1280; x += 7)
            wide.setPixel(x, x * 720 / 1280, 0xff00ff00 + x);
        // With 4 as the second argument, the 1280x720 image comes back 320x180, a quarter each
        // way, and the JPEG must fit in 4096 bytes.
        byte[] jpeg = MainActivity.bmpToByteArray(wide, 4);
        Bitmap small = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(320, small.getWidth());
        assertEquals(180, small.getHeight());
        assertTrue(jpeg.length <= 4 * 1024);

        // With true, the 800x600 image is cropped to a 600x600 square, the size of its shorter
        // side.
        byte[] square = MainActivity.bmpToByteArray(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), true, 32);
        Bitmap cropped = BitmapFactory.decodeByteArray(square, 0, square.length);
        assertEquals(600, cropped.getWidth());
        assertEquals(600, cropped.getHeight());
    }

    // Adjust events
    @Test
    public void postUrlTracksEventByType() {
        MainActivity activity = launch(null);
        for (int type = 1; type <= 4; type++)
            activity.SetPostUrl("{\"type\":" + type + "}", 0);
        activity.SetPostUrl("not json", 0);
        assertEquals(List.of("6723t3", "76qdx7", "3se136"), logs("Adjust"));
    }

    // getVersionCode
    @Test
    public void versionCodeFallsBackToAdjust() {
        MainActivity activity = launch(null);
        GameApplication.adId = "a1";
        GameApplication.ChannelId = "ch";
        // Set values are joined as adId,ChannelId.
        assertEquals("a1,ch", activity.getVersionCode());
        GameApplication.adId = "0";
        GameApplication.ChannelId = "0";
        // With both at "0", Adjust's ad id and attribution network take their place, here ending
        // in Organic.
        assertEquals(com.adjust.sdk.Adjust.getAdid() + ",Organic", activity.getVersionCode());
    }

    // hasSimCard
    @Test
    public void simCardStates() {
        MainActivity activity = launch(null);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // An absent card and an unknown state both count as no card; a ready card counts as one.
        assertFalse(activity.hasSimCard());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        assertFalse(activity.hasSimCard());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(activity.hasSimCard());
    }

    // Channel
    @Test
    public void channelPrefersWalleQid() throws Exception {
        // When the qid under 0x71777777 is set, it wins over the 0x48554d45 channel in both
        // lookups.
        installApk(0x71777777, "{\"qid\":\"77\"}", 0x48554d45, "hume1");
        MainActivity activity = launch(null);
        assertEquals("77", MainActivity.GetChanel());
        assertEquals("77", activity.getCSJQID());
    }

    @Test
    public void channelFallsBackToHume() throws Exception {
        // A qid of "0" counts as unset, so the 0x48554d45 channel is used.
        installApk(0x71777777, "{\"qid\":\"0\"}", 0x48554d45, "hume1");
        MainActivity activity = launch(null);
        assertEquals("hume1", MainActivity.GetChanel());
        // Restamping after launch changes getCSJQID's answer, so getCSJQID reads the APK again on
        // each call.
        installApk(0x48554d45, "hume2");
        assertEquals("hume2", activity.getCSJQID());
    }

    // Ads (all tests use unit-1, so ads left ready by another test look the same)
    private static List<String> adLogs(String kind) {
        // Ads-tag messages that start with kind, such as "show" or "load unit-1".
        List<String> found = new ArrayList<String>();
        for (String message : logs("Ads"))
            if (message.startsWith(kind))
                found.add(message);
        return found;
    }

    @Test
    public void rewardedAdShowsOncePerReset() {
        MainActivity activity = launch(null);
        // CallJavaFunc takes one JSON object naming func and its arguments. InitSdk given a uuid
        // and userId already shows an ad, with u-1 as the custom data.
        activity.CallJavaFunc("{\"func\":\"InitSdk\",\"adCode\":\"unit-1\",\"count\":2,\"uuid\":\"u-1\",\"userId\":\"p-7\"}");
        // Refused, because an ad was shown since the last reset.
        activity.CallJavaFunc("{\"func\":\"ShowAd\",\"uuid\":\"u-2\",\"userId\":\"p-7\"}");
        // ResetAdIsShow clears the flag and shows again, this time with u-3.
        activity.CallJavaFunc("{\"func\":\"ResetAdIsShow\",\"adCode\":\"unit-1\",\"count\":2,\"uuid\":\"u-3\",\"userId\":\"p-7\"}");
        assertEquals(List.of("show unit-1 userId=p-7 customData=u-1", "show unit-1 userId=p-7 customData=u-3"),
                adLogs("show"));
    }

    @Test
    public void adCallsWithoutShowData() {
        MainActivity activity = launch(null);
        // An unknown func leads to nothing the ads layer logs.
        activity.CallJavaFunc("{\"func\":\"Unknown\",\"adCode\":\"unit-1\",\"count\":2,\"uuid\":\"u-1\",\"userId\":\"p-7\"}");
        assertTrue(logs("Ads").isEmpty());
        // Without uuid and userId, InitSdk only loads.
        activity.CallJavaFunc("{\"func\":\"InitSdk\",\"adCode\":\"unit-1\",\"count\":5}");
        assertFalse(adLogs("load unit-1").isEmpty());
        assertTrue(adLogs("show").isEmpty());
        // ShowAd brings the show data itself.
        activity.CallJavaFunc("{\"func\":\"ShowAd\",\"uuid\":\"u-2\",\"userId\":\"p-7\"}");
        assertEquals(List.of("show unit-1 userId=p-7 customData=u-2"), adLogs("show"));
    }

    // UI helpers and the package
    @Test
    public void toastAndWaitingDialog() {
        MainActivity activity = launch(null);
        activity.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // startWating shows a dialog with the message until the static cancelWaiting hides it.
        activity.startWating("loading");
        AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(waiting.isShowing());
        assertEquals("loading", shadowOf(waiting).getMessage());
        MainActivity.cancelWaiting();
        assertFalse(waiting.isShowing());
        // requestWXLogin opens its own waiting dialog with a fixed text and leaves it showing.
        activity.requestWXLogin();
        assertEquals("微信登陆中", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void packageName() {
        MainActivity activity = launch(null);
        assertEquals("com.lorlarix.myrichcar", activity.GetPackageName());
        // Checked only for running without an exception.
        activity.showOpenOrInstallAppDialog(false);
    }
}
