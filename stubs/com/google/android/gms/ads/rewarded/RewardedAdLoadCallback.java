// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// available here.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
