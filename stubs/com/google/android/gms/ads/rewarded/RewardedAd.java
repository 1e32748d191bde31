// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// available here. There is never a rewarded ad: every load answers "no ad" (code 3), so the ad is
// never shown and the reward is never earned through the stand-in.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    /** The load error code for "no ad to show". */
    static final int ERROR_CODE_NO_FILL = 3;

    public RewardedAd(Context context, String adUnitId) {
    }

    /** The answer comes later on the main thread, as a real load's would. */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Is loaded. */
    public boolean a() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown and no callback is called. */
    public void show(Activity activity, RewardedAdCallback callback) {
    }
}
