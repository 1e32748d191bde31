// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// available here. It only has what the app calls and never touches the network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in ads never load. */
    public static void initialize(Context context, String appId) {
    }
}
