// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// available here. The banner never fills: it stays an empty view in the slot the app gives it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** No request is made, so no listener is ever called. */
    public void loadAd(AdRequest request) {
    }

    /** Destroy. */
    public void a() {
    }
}
