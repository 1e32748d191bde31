package ads;

import androidx.appcompat.app.AppCompatActivity;

import app.rate.RateAppHelper;

/**
 * Runs once when the activity comes back after an interstitial ad was closed: the user has just
 * sat through an ad, and that is when the app may ask for a rating.
 */
public class InterstitialCloseHandler {

    public static void onInterstitialClosed(AppCompatActivity activity) {
        RateAppHelper.maybeShowRateDialog(activity);
    }
}
