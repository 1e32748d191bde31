// Stand-in for the AdMob mediation adapter of the Google Mobile Ads SDK, which is not available
// here. The app only names the class, to tag its request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
