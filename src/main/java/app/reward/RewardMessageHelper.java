/*
 * Shows a reward message through HelpDialog on a day-based schedule kept in the reward_message
 * preferences, with keys separate from the rating flow. maybeShowRewardMessage passes the message
 * resource and a fixed index in the dialog arguments. RewardMessageListener acts only when the
 * index it receives equals that value. It then stamps the showing time and, on a never-again
 * choice, turns further showings off.
 */
package app.reward;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.HelpDialog;

import zaltara.basicscientificcalculator.R;

public class RewardMessageHelper {

    public static void maybeShowRewardMessage(AppCompatActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("reward_message", Context.MODE_PRIVATE);

        boolean show = prefs.getBoolean("rewardShow", true);

        // A failed lookup leaves firstInstall at 0, which makes installedDays huge and fails the
        // under-30 test.
        long firstInstall = 0;
        try {
            firstInstall = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            // ignore
        }

        long lastShowDays = (System.currentTimeMillis() - prefs.getLong("lastRewardShow", 0)) / 86_400_000L;
        long installedDays = (System.currentTimeMillis() - firstInstall) / 86_400_000L;

        // Shown when installed 2 to 29 whole days and last shown at least 5 days ago; with no
        // stored lastRewardShow, the gap counts from the epoch and passes.
        if (show && installedDays > 1 && lastShowDays > 4 && installedDays < 30) {
            HelpDialog dialog = new HelpDialog();
            dialog.setHelpListener(new RewardMessageListener(activity));
            Bundle args = new Bundle();
            args.putInt("helpText", R.string.reward_message_text);
            args.putInt("index", 253_571);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), "tagratemessfrag");
        }
    }

    public static class RewardMessageListener implements HelpDialog.HelpListener {
        Activity activity;

        public RewardMessageListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onHelpClosed(boolean neverShowAgain, int index) {
            // A close carrying any other index leaves these preferences untouched.
            if (index == 253_571) {
                activity.getSharedPreferences("reward_message", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("lastRewardShow", System.currentTimeMillis())
                        .commit();

                if (neverShowAgain) {
                    activity.getSharedPreferences("reward_message", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("rewardShow", false)
                            .commit();
                }
            }
        }
    }
}
