// Stand-in for the Google Mobile Ads SDK's rewarded ad: a load succeeds at once for any ad unit
// id; loads and shows log under the tag "Ads", a show with its unit, user id and custom data, and
// then it grants the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private ServerSideVerificationOptions options = new ServerSideVerificationOptions();

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        Log.i("Ads", "load " + adUnitId);
        // Calls back at once and never fails in this stub, while the SDK loads over the network
        // and may report onAdFailedToLoad.
        callback.onAdLoaded(new RewardedAd(adUnitId));
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Log.i("Ads", "show " + adUnitId + " userId=" + options.userId + " customData=" + options.customData);
        // Grants a fixed reward of 1 "reward" at once in this stub, while the SDK shows the ad and
        // grants the configured reward only once the user has earned it.
        listener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        });
    }
}
