// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// available here. The field names are the ones the app calls.
package com.google.android.gms.ads;

public final class AdSize {

    /** Banner, 320 x 50 dp. */
    public static final AdSize g = new AdSize();
    /** Full banner, 468 x 60 dp. */
    public static final AdSize h = new AdSize();
    /** Leaderboard, 728 x 90 dp. */
    public static final AdSize j = new AdSize();

    private AdSize() {
    }
}
