/*
 * Hosts the Unity player and acts as its Android bridge. Unity calls public methods here by name
 * and gets replies through callUnityFunc, which sends each message to the game object whose name
 * setUnityGameObjectName stored. On create it reads a room id from the launch URI's query. Unless
 * the 'qid' channel value is "-1", it also requests the permissions listed in the manifest, starts
 * OpenInstall and fetches install or wake-up data into the shared GameApplication.json. Messages
 * sent before the object name is known are only logged, so setUnityGameObjectName re-sends the
 * stored share data and any aliMsg. The class also offers permission prompts, bitmap decoding and
 * JPEG shrinking, channel lookup, Adjust event tracking and a JSON command router for
 * GoogleAdMamager.
 */
package com.lorlarix.myrichcar;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bytedance.hume.readapk.HumeSDK;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.iwodong.unityplugin.PhotoPicker;
import com.meituan.android.walle.WalleChannelReader;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    private static String TAG = "JAQ";
    private String _gameObjectName = null;
    /**
     * Request code for permissions asked on Unity's behalf; onRequestPermissionsResult reports its
     * outcome back through OnRequestPermissiontResponse.
     */
    private static final int APPLY_PERMISSION_RESPONSE = 1;
    /**
     * Request code for the launch-time batch from checkAndRequestPermission; whatever the user
     * answers, its result leads on to getAllPermissionCallbck.
     */
    private static final int APPLY_LAUCH_PERMISSION_RESPONSE = 2;
    private static int VMP_SIGN_WITH_GENERAL_WUA2 = 3;
    /**
     * Overwritten from the ttcsj_isshowsplash preference in getAllPermissionCallbck, which
     * defaults to true when the key is absent.
     */
    public static boolean IsShowSplash = true;
    /**
     * Holds the latest dialog from startWating so the static cancelWaiting can reach it; each
     * startWating call replaces the reference, so cancelWaiting dismisses only the newest one.
     */
    static ProgressDialog _progress;
    /**
     * Set in onCreate; static methods such as GetChanel read it, so they need onCreate to have run
     * first.
     */
    public static Context _mainContext;
    public static MainActivity app;
    public static ViewGroup container;
    /**
     * Room number parsed from a roomid= launch query; it stays 0 when that query is absent or
     * unparsable, and clearRoomID sets it back to 0.
     */
    private int RoomID = 0;
    /**
     * Static copy of the Unity object name, returned by getUnityGameobjectName without needing the
     * activity instance.
     */
    public static String goName;
    /**
     * When non-null at the time setUnityGameObjectName runs, it is sent to Unity as the session of
     * an OnAliCallBack message.
     */
    public static String aliMsg;
    public String wxAppId = "";
    public String wxPartner = "";
    private boolean isAliInit = false;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unless the object name was already set, callUnityFunc only logs here;
        // setUnityGameObjectName later re-sends the same data.
        if(GameApplication.json != null)
            callUnityFunc("OnGetShareParam",GameApplication.json.toString());
        Log.d("csj","mainoncreate");

        Intent data = getIntent();
        String scheme = data.getScheme();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Uri uri = data.getData();
        System.out.println("MainActivity------->onCreate:");
        System.out.println("scheme:" + scheme);
        if(uri != null) {
            String queryString = uri.getQuery();
            // Only queries of at least seven characters are parsed, the length of "roomid=". For
            // example, "roomid=1234" splits on '=' into two parts and gives RoomID 1234. A query
            // with a second '=' such as "roomid=5&x=1", a different key, or a bare "roomid="
            // (which splits into one part) leaves RoomID at 0.
            if((queryString != null) && (queryString.length() >= 7))
            {
                String[] values = queryString.split("=");
                Log.i("kill_virus", "values.length:" + values.length);
                if(values.length == 2 && values[0].equals("roomid"))
                {
                    try {
                        Log.i("kill_virus", "roomID:" + values[1]);
                        // A non-numeric or out-of-int-range value throws; the exception is printed
                        // and RoomID keeps its previous value.
                        RoomID = Integer.parseInt(values[1]);
                    }
                    catch (NumberFormatException e)
                    {
                        System.out.println(e);
                    }
                }
            }
            Log.i("kill_virus", "RoomID:" + RoomID);
            Log.i("kill_virus", "queryString:" + queryString);
        }
        _mainContext = getApplicationContext();
        app = this;
        container = (ViewGroup)getWindow().getDecorView();
        String qid = WalleChannelReader.get(_mainContext,"qid");
        // a qid of "-1" skips permissions and OpenInstall
        if(qid == null || qid.isEmpty() || !qid.equals("-1")) {
            // OpenInstall.init runs before GetShareParam and getWakeUp, which both call into
            // OpenInstall.
            checkAndRequestPermission();
            OpenInstall.init(this);
            GetShareParam();
            //注册唤醒监听
            OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_mainContext);
        prefs.getBoolean("ali_isgetsession", true);

        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes
        // itself at the end of onCreate, after all of the setup above has already run.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            finish();
        }
    }

    ArrayList<File> files = new ArrayList<File>();
    String []stringItem = new String[6];

    /**
     * Handles OpenInstall wake-up data. Unlike onInstall in GetShareParam, it merges errCode,
     * bindData and channelCode into the existing GameApplication.json rather than replacing it,
     * then forwards the whole object to Unity. Any exception while filling or sending is caught
     * and ignored, so Unity is then not told.
     */
    AppWakeUpAdapter wakeUpAdapter= new AppWakeUpAdapter() {

        @Override
        public void onWakeUp(AppData appData) {
            //渠道编号
            String channelCode = appData.getChannel();
            //绑定数据
            String bindData = appData.getData();
            if(GameApplication.json == null)
                GameApplication.json = new JSONObject();
            try {
                GameApplication.json.put("errCode","0");
                GameApplication.json.put("bindData",bindData);
                GameApplication.json.put("channelCode",channelCode);
                Log.d("onWakeUp OpenInstall", "bindData : bindData = " + bindData);
                callUnityFunc("OnGetShareParam",GameApplication.json.toString());
            }catch (Exception e)
            {

            }
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    /**
     * The onInstall callback builds a fresh GameApplication.json holding errCode "0", bindData and
     * channelCode, replacing any earlier object, and passes it to callUnityFunc.
     */
    public void GetShareParam()
    {
        // Install data is fetched only when nothing is stored yet. It is sent to Unity at once if
        // the object name is already set; else setUnityGameObjectName delivers it later. Null or
        // empty install data leaves json as it was.
        if(GameApplication.json == null || GameApplication.json.toString().isEmpty()) {
            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    if (appData != null && !appData.isEmpty()) {
                        //获取渠道数据
                        String channelCode = appData.getChannel();
                        //获取自定义数据
                        String bindData = appData.getData();
                        GameApplication.json = new JSONObject();
                        try {
                            Log.d("onCreate OpenInstall", "bindData : bindData = " + bindData);
                            GameApplication.json.put("errCode", "0");
                            GameApplication.json.put("bindData", bindData);
                            GameApplication.json.put("channelCode", channelCode);
                            callUnityFunc("OnGetShareParam", GameApplication.json.toString());
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * Runs once the launch permission step ends: on devices below Android 6.0, when nothing needs
     * asking, or from the APPLY_LAUCH_PERMISSION_RESPONSE result. When the splash preference is
     * on, ShowSplashAd runs 100 ms later on the Timer's own background thread, not the UI thread.
     */
    private void getAllPermissionCallbck()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_mainContext);
        IsShowSplash = prefs.getBoolean("ttcsj_isshowsplash", true);
        if(IsShowSplash)
        {
            Log.d("crazyducklog","getAllPermissionCallbck");
            Log.d("crazyducklog","Timer2");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d("crazyducklog","Timer2");
                    ShowSplashAd(); //开屏广告
                    // Cancelling both the task and the Timer after the single run lets the timer's
                    // thread end.
                    this.cancel();
                    timer.cancel();
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy(){
        System.out.println("MainActivity------->onDestroy:");
        super.onDestroy();
    }

    /**
     * An empty name gives false, and a null name throws at isEmpty. Below Android 6.0, permissions
     * are granted at install, so true is returned without checking; otherwise
     * checkCallingOrSelfPermission decides.
     */
    public boolean hasPermission(String permission) {
        if (permission.isEmpty()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return (checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * True only after the user has denied the permission once without choosing not to be asked
     * again.
     */
    public boolean shouldShowRequestPermission(String permission)
    {
       return ActivityCompat.shouldShowRequestPermissionRationale(this,permission);
    }

    /**
     * Takes a comma-separated list, so "a,b" becomes two permissions, and asks without an
     * explanation dialog. The answer comes back to onRequestPermissionsResult under
     * APPLY_PERMISSION_RESPONSE, where only the first entry's grant is reported to Unity.
     */
    public void requestPermissionListWithouAsk(String permissionList)
    {
        if(permissionList.isEmpty())
            return;
        ActivityCompat.requestPermissions(this,permissionList.split(","), APPLY_PERMISSION_RESPONSE);
    }

    /**
     * Single-permission form of the list request above, with the same request code and reporting.
     */
    public void requestPermissionWithouAsk(String permission)
    {
        if(permission.isEmpty())
            return;
        ActivityCompat.requestPermissions(this,new String[]{permission}, APPLY_PERMISSION_RESPONSE);
    }

    /**
     * Opens this app's system settings page, addressed by a package: URI, where the user can grant
     * permissions by hand.
     */
    public void showApplicationSettingWin()
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(android.net.Uri.parse("package:"+ UnityPlayer.currentActivity.getPackageName()));
        startActivity(intent);
    }

    /**
     * Does nothing if the permission is already held; otherwise it shows a two-button dialog. When
     * the rationale flag is false (never asked, or denied with do-not-ask-again), the positive
     * button opens app settings. When it is true, the button asks the system again under
     * APPLY_PERMISSION_RESPONSE. An empty message is replaced by a fixed default text.
     */
    public void requestPermission(String permission,String message)
    {
        if(permission.isEmpty())
            return;
        if(message.isEmpty())
            message = "没有该权限，无法使用需要此权限的功功能";
        if(!hasPermission(permission)) {
               if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
               {
                   final AlertDialog.Builder normalDialog =
                           new AlertDialog.Builder(this);
                   normalDialog.setMessage(message);
                   normalDialog.setTitle("提示");
                   normalDialog.setPositiveButton("设置",
                           new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                                   Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                   intent.setData(android.net.Uri.parse("package:"+ UnityPlayer.currentActivity.getPackageName()));
                                   startActivity(intent);
                               }
                           });
                   normalDialog.setNegativeButton("取消",
                           new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                               }
                           });
                   // 显示
                   normalDialog.create().show();
               }
               else
               {
                   final AlertDialog.Builder normalDialog =
                           new AlertDialog.Builder(this);
                   normalDialog.setMessage(message);
                   normalDialog.setTitle("提示");
                   normalDialog.setPositiveButton("设置",
                           new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                                   ActivityCompat.requestPermissions(MainActivity.this,new String[]{permission}, APPLY_PERMISSION_RESPONSE);
                               }
                           });
                   normalDialog.setNegativeButton("取消",
                           new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                               }
                           });
                   // 显示
                   normalDialog.create().show();
               }
        }
    }

    /**
     * An empty array gives true; a single DENIED entry anywhere makes it false.
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the named string from the application's manifest meta-data, or null when the key is
     * missing, holds a non-string value, or the package lookup fails.
     */
    private String GetManifestMetaData(String metaDataName)
    {
        String value = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString(metaDataName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads permission names from the manifest meta-data keys permission1 up to permission20 and
     * stops at the first missing key, so if permission3 is missing, permission4 onward is never
     * read. Only permissions that are neither granted nor flagged for rationale are requested, all
     * together under APPLY_LAUCH_PERMISSION_RESPONSE. If none remain, getAllPermissionCallbck runs
     * at once.
     */
    public void checkAndRequestPermission()
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            getAllPermissionCallbck();
            return ;
        }
        List<String> permissionsList = new ArrayList<>();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            //从AndroidManifest.xml中获取指定申请的权限
            for(int i=1;i<=20;i++)
            {
                String permissionname = info.metaData.getString("permission"+i);
                if(permissionname == null)
                    break;
                Log.d("crazyducklog","请求权限: "+permissionname);
                if(ActivityCompat.checkSelfPermission(this,permissionname) != PackageManager.PERMISSION_GRANTED &&
                   ActivityCompat.shouldShowRequestPermissionRationale(this,permissionname) == false)
                    permissionsList.add(permissionname);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if(permissionsList.size() == 0)
        {
            getAllPermissionCallbck();
            return;
        }

        String[] permissions = new String[permissionsList.size()];
        permissionsList.toArray(permissions);
        ActivityCompat.requestPermissions(this, permissions, APPLY_LAUCH_PERMISSION_RESPONSE);
    }



    /**
     * For single requests, it tells Unity "0" for granted and "1" for denied or cancelled (empty
     * results), judged by the first result only. The launch batch ignores the outcome and goes on
     * to the splash step.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.d("crazyducklog","onRequestPermissionsResult");
        switch (requestCode) {
            case APPLY_PERMISSION_RESPONSE:
                // require permission failed
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("onRequestPermissionsResult------->PERMISSION_DENIED:");
                    callUnityFunc("OnRequestPermissiontResponse","1");
                } else {
                    System.out.println("onRequestPermissionsResult------->PERMISSION_GRANTED:");
                        callUnityFunc("OnRequestPermissiontResponse","0");
                }
                break;
            case APPLY_LAUCH_PERMISSION_RESPONSE : {
                 getAllPermissionCallbck();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Codes 1 to 3 share values with the permission request codes, but those answers arrive
        // through onRequestPermissionsResult, so the two sets never meet here.
        super.onActivityResult(requestCode, resultCode, data);

        // photo picker request codes
        switch (requestCode)
        {
            case 1:
            case 2:
            case 3:
                PhotoPicker.onPickedResult(requestCode,resultCode,data);
                break;
            default:
                break;
        }
    }

    public void showToast(String message)
    {
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    public static String getUnityGameobjectName()
    {

        return goName;
    }

    /**
     * Delivers the message to the named method on the stored Unity object. Until
     * setUnityGameObjectName provides a non-empty name, every message is only logged and then
     * lost.
     */
    public void callUnityFunc(String unityFunc,String message)
    {
        if (!TextUtils.isEmpty(_gameObjectName)) {
            UnityPlayer.UnitySendMessage(_gameObjectName, unityFunc, message);
        } else {
            Log.i("kill_virus", "Unity对象为空" + "  错误代码: 1");
        }
    }

    /**
     * Stores the target in both the instance and static fields, then replays what may have been
     * dropped earlier: the current share JSON, and aliMsg wrapped as errorCode 0 plus session.
     * Each further call replays both again.
     */
    public void setUnityGameObjectName(String gameobjectName)
    {
        this._gameObjectName = gameobjectName;
        goName = gameobjectName;
        if(GameApplication.json != null)
            callUnityFunc("OnGetShareParam",GameApplication.json.toString());
        if(aliMsg != null)
        {
            JSONObject userObjbyalipay = new JSONObject();
            try {
                userObjbyalipay.put("errorCode",0);
                userObjbyalipay.put("session",aliMsg);
                callUnityFunc("OnAliCallBack",userObjbyalipay.toString());
            }catch (Exception e)
            {

            }
        }
    }


    /**
     * Creates and shows a new dialog and keeps it in _progress for cancelWaiting; a null or empty
     * message leaves the dialog text unset.
     */
    public void startWating(String message)
    {
        _progress = new ProgressDialog(this);
        if (!TextUtils.isEmpty(message)) {
            _progress.setMessage(message);
        }
        _progress.show();
    }

    /**
     * Static so it can be called without the activity; before any startWating call it does
     * nothing.
     */
    public static void cancelWaiting()
    {
        if(_progress != null) {
            _progress.dismiss();
        }
    }

    /**
     * Only shows the waiting dialog; closing it is left to cancelWaiting.
     */
    public void requestWXLogin()
    {
        startWating("微信登陆中");
    }

    /**
     * Wraps the path without touching the file system, so a missing file is not detected here.
     */
    public static final File GetFileFromLocal(String fileName)
    {
        return new File(fileName);

    }

    /**
     * Decodes in two passes: the first reads bounds only, and the second decodes pixels with a
     * power-of-two inSampleSize, so the larger side lands near 600.
     */
    public Bitmap decodeFile(String filePath) throws IOException {

        File file = new File(filePath);
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        FileInputStream stream1 = new FileInputStream(file);
        // An undecodable file leaves outWidth and outHeight at -1, so scale stays 1 and the second
        // pass returns null.
        BitmapFactory.decodeStream(stream1, null, o);
        stream1.close();

        int REQUIRED_SIZE = 600;
        int scale = 1;
        if (o.outHeight > REQUIRED_SIZE || o.outWidth > REQUIRED_SIZE) {
            // Rounds log base 0.5 of 600/largest side to an exponent. For 2400x1800, 600/2400 =
            // 0.25 gives exponent 2 and scale 4, so the result is 600x450. For a largest side of
            // 1000, 0.6 gives about 0.74, which rounds to 1, so scale 2 yields 500.
            scale = (int)Math.pow(2, Math.round(Math.log(REQUIRED_SIZE /
                    (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        FileInputStream stream2 = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
        stream2.close();

        return bitmap;
    }

    /**
     * Shrinks to at most 180 pixels high, keeping the aspect ratio, then encodes as JPEG and
     * lowers the quality until the bytes fit within maxKb kilobytes.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, int maxKb){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int maxLength=1024*maxKb;

        int W = bitmap.getWidth();
        int H = bitmap.getHeight();
        // The ratio is taken before H changes. For example, 360x240 gives 1.5, so the target
        // becomes 270x180; an image 180 or fewer pixels high keeps its size.
        float widthHeightScale = (float)W/H;
        if(H > 180)
        {
            W = (int)(180*widthHeightScale);
            H = 180;
        }


        // RGB_565 has no alpha channel, so any transparency in the source is not kept.
        Bitmap needUpload = Bitmap.createBitmap(W, H, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(needUpload);
        // A null source rectangle draws the whole bitmap, scaled into the target rectangle.
        canvas.drawBitmap(bitmap,null,new Rect(0,0,W,H), null);


        needUpload.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        // lower the JPEG quality until the data fits into maxKb
        int quality = 91;
        // Tries quality 91, 81 and so on down to 1. If quality 1 is still too large, the loop
        // stops and that output is returned anyway, and the logged quality is 10 below the last
        // one used.
        while (bos.toByteArray().length > maxLength && quality > 0) {
            bos.reset();
            needUpload.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            quality -= 10;
        }

        Log.i("kill_virus", "bmpToByteArray-----> quality:" + quality);

        byte[] data = bos.toByteArray();

        try {
            bos.close();
        }catch (Exception e)
        {

        }
        return data;
    }

    /**
     * Crops rather than scales. The output is a square whose side is the shorter dimension, copied
     * from the top-left corner, so 800x600 gives the left 600x600. When needRecycle is true, the
     * source is freed once copied and callers must not use it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle,int maxKb) {
        int nWidth = bmp.getHeight()>bmp.getWidth()?bmp.getWidth():bmp.getHeight();
        int nHeight =  bmp.getHeight()>bmp.getWidth()?bmp.getWidth():bmp.getHeight();

        Bitmap outBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(bmp, new Rect(0, 0, nWidth, nHeight), new Rect(0, 0, nWidth, nHeight), null);
        if (needRecycle) {
            bmp.recycle();
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // lower the JPEG quality until the data fits into maxKb
        int quality = 90;
        // Tries quality 90, 80 and so on down to 10; the last result is returned even if it is
        // still above the limit, and outBitmap is recycled in every case.
        while (output.size() > 1024 * maxKb && quality > 0) {
            output.reset();
            outBitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
        outBitmap.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        }catch (Exception e)
        {

        }
        return result;
    }

    /**
     * Appends the current time in milliseconds to the type, or returns the bare millisecond count
     * when the type is null.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type +
                System.currentTimeMillis();
    }

    public int getRoomID()
    {
        return RoomID;
    }
    /**
     * Reading and clearing are separate steps, so a caller that wants the launch room only once
     * reads it first and then clears it.
     */
    public void clearRoomID()
    {
        RoomID = 0;
    }

    /**
     * Parses postUrl as JSON and maps its "type" value 1, 2 or 3 to a fixed Adjust event token.
     * Any other value, a missing key or bad JSON tracks nothing.
     */
    public void SetPostUrl(String postUrl, int type)
    {
        Log.d(TAG,"msg:"+postUrl);
        try {
            JSONObject tempJson = new JSONObject(postUrl);
            int eventFlag = tempJson.getInt("type");
            if(eventFlag == 1)
            {
                Adjust.trackEvent(new AdjustEvent("6723t3"));
            }
            else if(eventFlag == 2)
            {
                Adjust.trackEvent(new AdjustEvent("76qdx7"));
            }
            else if(eventFlag == 3)
            {
                Adjust.trackEvent(new AdjustEvent("3se136"));
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Fills missing values and stores them back in GameApplication. A null or "0" adId is replaced
     * by Adjust.getAdid(), and a null ChannelId becomes "0" and then the Adjust attribution
     * network. The two values are returned joined by a comma; a value that is still null appears
     * as the text "null".
     */
    public  String getVersionCode() {
        Log.d(TAG,String.valueOf(GameApplication.ChannelId));
        Log.d(TAG,String.valueOf(GameApplication.adId));
        if(GameApplication.ChannelId == null)
            GameApplication.ChannelId = "0";
        if(GameApplication.adId == null || GameApplication.adId.equals("0")) {
            GameApplication.adId = Adjust.getAdid();
            Log.d("adjust", String.valueOf(Adjust.getAdid()));
        }
        if(GameApplication.ChannelId.equals("0") )
        {
            GameApplication.ChannelId = Adjust.getAttribution().network;
        }
        return GameApplication.adId+","+GameApplication.ChannelId;
    }


    /**
     * Counts only the ABSENT and UNKNOWN states as no SIM; every other state, such as locked or
     * not ready, gives true. It reads _mainContext, so onCreate must have run.
     */
    public boolean hasSimCard() {
        TelephonyManager telephonyManager = (TelephonyManager) _mainContext.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean result = true;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
        }
        if (result) {
            Log.d("try", "有SIM卡");
        } else {
            Log.d("try", "无SIM卡");
        }
        return result;
    }

    /**
     * Prefers the 'qid' entry read by WalleChannelReader. When that entry is null, empty or "0",
     * the HumeSDK channel is returned instead.
     */
    public static String GetChanel()
    {
        String channel = WalleChannelReader.get(_mainContext,"qid");
        String csjqid = HumeSDK.getChannel(_mainContext);
        if(channel == null || channel.isEmpty())
        {
            channel = csjqid;
        }
        else
        {
            if(channel.equals("0"))
                channel = csjqid;
        }
        return channel;
    }

    //获取穿山甲渠道号
    public String getCSJQID()
    {
        // Same lookup as GetChanel, as an instance method.
        String channel = WalleChannelReader.get(_mainContext,"qid");
        String csjqid = HumeSDK.getChannel(_mainContext);
        if(channel == null || channel.isEmpty())
        {
            channel = csjqid;
        }
        else
        {
            if(channel.equals("0"))
                channel = csjqid;
        }
        return channel;
    }

    private boolean hasOpen = false;
    /**
     * With needShow true it always calls showInstallAppDialog; otherwise it calls it only until
     * the first call, because that call sets hasOpen.
     */
    public  void showOpenOrInstallAppDialog(boolean needShow){
        if (needShow){
            showInstallAppDialog(false);
        }else {
            if (!hasOpen){
                showInstallAppDialog(false);
            }
        }
    }

    private void showInstallAppDialog(boolean needShow){
        hasOpen = true;
    }

    public   String GetPackageName() {
        return getPackageName();
    }

    /**
     * Routes a Unity JSON command by its "func" field. In the first switch, InitSdk initialises,
     * resets, sets the code and loads; ResetAdIsShow resets, sets and loads; SetAdCode sets and
     * loads; LoadAd only loads. Every known func then shows an ad with uuid and userId, while an
     * unknown func returns without doing anything.
     */
    public void CallJavaFunc(String json) {
        try
        {
            JSONObject obj = new JSONObject(json);
            final String function = obj.getString("func");

            switch(function)
            {
                case "InitSdk":
                    GoogleAdMamager.InitSdk(this);
                    GoogleAdMamager.ResetAdIsShow();
                    GoogleAdMamager.SetAdCode(obj.getString("adCode"));
                    GoogleAdMamager.LoadAd(obj.getInt("count"));
                    break;
                case "ResetAdIsShow":
                    GoogleAdMamager.ResetAdIsShow();
                    GoogleAdMamager.SetAdCode(obj.getString("adCode"));
                    GoogleAdMamager.LoadAd(obj.getInt("count"));
                    break;
                case "SetAdCode":
                    GoogleAdMamager.SetAdCode(obj.getString("adCode"));
                    GoogleAdMamager.LoadAd(obj.getInt("count"));
                    break;
                case "LoadAd":
                    GoogleAdMamager.LoadAd(obj.getInt("count"));
                    break;
                case "ShowAd":
                    break;
                default:
                    return;
            }

            // A missing key stops the command where it fails. For example,
            // {"func":"SetAdCode","adCode":"x","count":2} sets the code and loads 2 ads, but
            // without "uuid" nothing is shown.
            switch (function){
                case "ShowAd":
                    GoogleAdMamager.ShowAd(obj.getString("uuid"),obj.getString("userId"));
                    break;
                default:
                    GoogleAdMamager.ShowAd(obj.getString("uuid"),obj.getString("userId"));
                    break;
            }
        } catch (JSONException e) {
        }

    }

    public void SetSafeSwitch(boolean isSafe) {

    }
    public void GetQueryID() {

    }
    public void InitCSJ(String json) {

    }
    public void InitCSJRewardVideoCode(String codeId, String orientation, String userId) {

    }

    public void preloadAD(int count, int orientation) {

    }
    public void AddCSJRewardVideo(int count, String userId, int orientation) {

    }
    public void AddGDTRewardVideo(String userId, int orientation) {

    }
    public void InitCSJFullVideo(int imageAcceptAngle, int angle, int count, String userId) {

    }
    public void ShowCSJFullVideo( ) {

    }
    public void OnRegister() {

    }
    public void requestPay(String orderInfo, String callBackName) {

    }
    public void GetTaiJiDunIPAndPort(String name,int id,int type,String callName) {

    }

    public static void MADInitFullVideo(int lanscape, String codeId, int callBackId) {

    }
    /**
     * Answers false in every case, as do the other readiness and loading queries below, and the
     * feed size getters return 0.
     */
    public static boolean MADIsFullVideoReady() {
        return false;
    }
    public static boolean MADIsFullVideoLoading() {
        return false;
    }
    public static void MADLoadFullVideo(String userId, String orien) {


    }

    public static void MADShowFullVideo(String callBackName)
    {

    }

    public void MADInitVideo(int location, String codeId, int callBackId) {

    }
    public boolean MADIsVideoReady() {
        return false;
    }
    public void MADLoadVideo(String userId, String orien) {

    }
    public void MADShowVideo(String callBackName) {

    }
    public boolean MADIsVideoLoading(){
        return false;
    }

    public void MADInitInterAd(int location, String codeId, int callBackId) {

    }
    public boolean MADIsInterReady() {
        return false;
    }
    public void MADLoadInter() {

    }
    public void MADShowInter() {

    }
    public boolean MADIsInterLoading() {
        return false;
    }

    public void MADInitBanner(int location, String codeId, int callBackId) {

    }
    public void MADLoadBanner() {

    }
    public void MADReshowBanner() {

    }
    public void MADShowBanner(int type) {

    }
    public boolean MADBannerIsReady() {
        return false;
    }
    public boolean MADBannerLoading() {
        return false;
    }
    public void MADHideBanner(){

    }
    public void MADRemoveBanner() {

    }
    /**
     * Target of the delayed task in getAllPermissionCallbck, so it is called on that Timer's
     * thread rather than the UI thread.
     */
    public void ShowSplashAd(){

    }

    public void MADInitFeed(int type,String codeId,int width)
    {

    }
    public void MADLoadFeed()
    {

    }
    public void MADShowFeed(int y) {

    }

    public boolean MADIsFeedReady() {
        return false;
    }

    public boolean MADIsFeedLoading() {
        return false;
    }

    public float MADFeedGetWidth() {
        return 0;
    }

    public float MADFeedGetHeight() {
        return 0;
    }

    public void MADRemoveFeed() {

    }

    public static void MADVideoCheckSwitch(boolean isForCsj, boolean haveticker_flag)
    {

    }
}
