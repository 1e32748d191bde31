// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// available here. The stand-in ads never call these; the app's listeners override them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was closed. */
    public void a() {
    }
}
