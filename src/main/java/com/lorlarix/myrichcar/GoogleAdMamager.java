/*
 * Runs AdMob rewarded ads from statics: InitSdk stores the activity that loading and showing both
 * use, so it must come first, and SetAdCode picks the unit that LoadAd asks for. ShowAd tags the
 * oldest ready ad with the caller's ids for server-side verification.
 */
package com.lorlarix.myrichcar;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewarded ads for Unity, driven by MainActivity.CallJavaFunc. Loaded ads wait in readyAds; one
 * ad is shown per ResetAdIsShow.
 */
public class GoogleAdMamager {
    private static String TAG = "GoogleAdMamager";
    /**
     * Null until InitSdk runs.
     */
    private static Activity activity;
    private static String adCode = "";
    private static final List<RewardedAd> readyAds = new ArrayList<RewardedAd>();
    private static boolean isShow = false;

    public static void InitSdk(Activity act)
    {
        activity = act;
        MobileAds.initialize(act);
    }

    public static void ResetAdIsShow()
    {
        isShow = false;
    }

    public static void SetAdCode(String code)
    {
        adCode = code;
    }

    /**
     * Loads rewarded ads of the current ad code until count are ready.
     */
    public static void LoadAd(int count)
    {
        // With one ad ready and count 3, this starts two loads; a count at or below the ready
        // number starts none.
        for (int i = readyAds.size(); i < count; i++) {
            RewardedAd.load(activity, adCode, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    // A failed load adds nothing, so fewer than count ads may end up ready.
                    readyAds.add(rewardedAd);
                }
            });
        }
    }

    /**
     * Shows the first ready ad, unless none is ready or one was shown since the last
     * ResetAdIsShow.
     */
    public static void ShowAd(String uuid, String userId)
    {
        if (isShow || readyAds.isEmpty()) {
            Log.d(TAG, "ShowAd skipped, isShow:" + isShow + " ready:" + readyAds.size());
            return;
        }
        // Set before showing, so a second call while this ad is up returns early.
        isShow = true;
        // Oldest first; removing it means no ad is shown twice.
        RewardedAd ad = readyAds.remove(0);
        // uuid goes out as the custom data and userId as the user id.
        ad.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(userId).setCustomData(uuid).build());
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // The reward is only logged here.
                Log.d(TAG, "reward:" + rewardItem.getAmount() + " " + rewardItem.getType());
            }
        });
    }
}
