// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// available here. The interstitial never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** No request is made, so no listener is ever called. */
    public void loadAd(AdRequest request) {
    }

    /** Is loaded. */
    public boolean b() {
        return false;
    }

    /** Is loading. */
    public boolean c() {
        return false;
    }

    /** Show: there is never an ad to show. */
    public void d() {
    }
}
