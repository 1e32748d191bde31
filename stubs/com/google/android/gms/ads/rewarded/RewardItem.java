// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// available here. The app only receives it as a parameter.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
