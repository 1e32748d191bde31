/*
 * Decides whether to show the rating dialog from a flag and two timestamps in the rate_app
 * preferences, and records the user's answer there. maybeShowRateDialog works out whole days since
 * install and since the last showing, and shows the dialog only inside a fixed window.
 * RateResultListener stamps the showing time on every close and turns the prompt off after rating
 * or a never-again choice. After rating it also opens the store page.
 */
package app.rate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public class RateAppHelper {

    public static void maybeShowRateDialog(AppCompatActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE);

        boolean rateShow = prefs.getBoolean("rateShow", true);

        // If the package lookup fails, firstInstall stays 0, so installedDays counts from the
        // epoch, far above 43, and the dialog stays hidden.
        long firstInstall = 0;
        try {
            firstInstall = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            // ignore
        }

        // Integer division by 86,400,000 ms gives whole days; a missing lastShow defaults to 0, so
        // the gap check passes on the first run.
        long lastShowDays = (System.currentTimeMillis() - prefs.getLong("lastShow", 0)) / 86_400_000L;
        long installedDays = (System.currentTimeMillis() - firstInstall) / 86_400_000L;

        // Needs installedDays from 10 to 43 inclusive and lastShowDays of at least 4: installed 12
        // days ago and last shown 5 days ago qualifies.
        if (rateShow && installedDays > 9 && installedDays < 44 && lastShowDays > 3) {
            RateAppDialog dialog = new RateAppDialog();
            dialog.setRateDialogCallback(new RateResultListener(activity));
            dialog.show(activity.getSupportFragmentManager(), "tagrateappfrag");
        }
    }

    public static class RateResultListener implements RateAppDialog.RateDialogCallback {
        Activity activity;

        public RateResultListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onRateResult(boolean neverShowAgain, boolean rated) {
            // commit() writes synchronously, so the stamp is stored before any store page opens.
            activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("lastShow", System.currentTimeMillis())
                    .commit();

            if (neverShowAgain || rated) {
                activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("rateShow", false)
                        .commit();
            }

            if (rated) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    // Pinning the package sends the URL to the Play Store app. If starting it
                    // throws, the catch retries with the same URL unpinned, so any app that
                    // handles it, such as a browser, can open it.
                    intent.setPackage("com.android.vending");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    activity.startActivity(intent);
                }
            }
        }
    }
}
