package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ads.InterstitialCloseHandler;
import app.rate.RateAppDialog;
import app.rate.RateAppHelper;
import app.reward.RewardMessageHelper;
import zaltara.basicscientificcalculator.R;

/**
 * Each dialog opens with its texts, and its buttons report to the listener and close it. Hosted
 * for now in a plain AppCompatActivity.
 */
@RunWith(RobolectricTestRunner.class)
// Real text measuring: TextSizeFitter searches until the text fills its box, which never happens
// when nothing is measured.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {

    AppCompatActivity activity;
    final List<Object> reports = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    View show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "tag");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    /** Taps the view, waits out the dialogs' 100 ms delay and tells whether the dialog closed. */
    boolean tapCloses(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentByTag("tag") == null;
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String string(int id) {
        return activity.getString(id);
    }

    @Test
    public void symbolDialogsHandTheChosenCharToTheListenerAndClose() {
        MemoryDialog memory = new MemoryDialog();
        memory.setListener(reports::add);
        View root = show(memory);
        assertEquals(string(R.string.memory), text(root, R.id.titleBar));
        char label = text(root, R.id.dialogM2).charAt(0);
        assertTrue(tapCloses(root.findViewById(R.id.dialogM2)));

        RandomDialog random = new RandomDialog();
        random.setListener(reports::add);
        root = show(random);
        assertEquals(string(R.string.random_numbers), text(root, R.id.titleBar));
        assertEquals(string(R.string.ranint), text(root, R.id.dialogranint));
        assertTrue(tapCloses(root.findViewById(R.id.dialogranint)));

        ConversionsDialog conversions = new ConversionsDialog();
        conversions.setListener(reports::add);
        root = show(conversions);
        assertEquals(string(R.string.conversions), text(root, R.id.titleBar));
        char tag = root.findViewById(R.id.cv3).getTag().toString().charAt(0);
        assertTrue(tapCloses(root.findViewById(R.id.cv3)));

        EquationDialog equation = new EquationDialog();
        equation.setKeyListener(reports::add);
        root = show(equation);
        assertEquals(string(R.string.quad_eqn), text(root, R.id.dialogQuadEqn));
        assertTrue(tapCloses(root.findViewById(R.id.dialogQuadEqn)));

        ConstantsDialog constants = new ConstantsDialog();
        constants.setListener(reports::add);
        root = show(constants);
        ViewGroup grid = root.findViewById(R.id.constantsGrid);
        assertEquals(26, grid.getChildCount());
        assertEquals("\ue8c6", ((TextView) grid.getChildAt(1)).getText().toString());
        assertTrue(tapCloses(grid.getChildAt(1)));

        assertEquals(List.of(label, (char) 59537, tag, (char) 59845, '\ue8c6'), reports);
    }

    @Test
    public void confirmAsksItsQuestionAndReportsYesOrNoWithItsCode() {
        ConfirmDialog.ConfirmListener listener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirmResult(boolean yes, int yesNoCode) {
                reports.add("confirm " + yes + " " + yesNoCode);
            }

            @Override
            public void onRewardDialogResult(boolean yes, int yesNoCode) {
                reports.add("reward " + yes + " " + yesNoCode);
            }
        };
        Bundle args = new Bundle();
        args.putInt("textInt", R.string.delete_saved_calculation);
        args.putInt("yesNoCode", 23532);

        ConfirmDialog confirm = new ConfirmDialog();
        confirm.setArguments(args);
        confirm.setListener(listener);
        View root = show(confirm);
        assertEquals(string(R.string.delete_saved_calculation), text(root, R.id.yesNoText));
        assertEquals(string(R.string.yes), text(root, R.id.yes));
        assertTrue(tapCloses(root.findViewById(R.id.yes)));

        confirm = new ConfirmDialog();
        confirm.setArguments(args);
        confirm.setConfirmListener(listener);
        root = show(confirm);
        assertTrue(tapCloses(root.findViewById(R.id.no)));

        assertEquals(List.of("confirm true 23532", "reward true 23532", "confirm false 23532", "reward false 23532"), reports);
    }

    @Test
    public void saveReportsTheSlotsAsAnswerIndexesAndDeleteAs15() {
        int[] buttons = {R.id.dialogsave1, R.id.dialogsave5, R.id.deleteCalc};
        for (int id : buttons) {
            SaveDialog save = new SaveDialog();
            save.setListener(reports::add);
            View root = show(save);
            assertEquals(string(R.string.slot_1), text(root, R.id.dialogsave1));
            assertEquals(string(R.string.delete), text(root, R.id.deleteCalc));
            assertTrue(tapCloses(root.findViewById(id)));
        }
        assertEquals(List.of(10, 14, 15), reports);
    }

    @Test
    public void consentReportsEachChoiceAndCloses() {
        int[] buttons = {R.id.consentButtonPersonalized, R.id.consentButtonUnpersonalized, R.id.consentButtonAdfree};
        for (int id : buttons) {
            ConsentDialog consent = new ConsentDialog();
            consent.setConsentListener(new ConsentDialog.ConsentListener() {
                @Override
                public void onAdFreeChosen() {
                    reports.add("ad free");
                }

                @Override
                public void onPersonalizedChosen() {
                    reports.add("personalized");
                }

                @Override
                public void onNonPersonalizedChosen() {
                    reports.add("non-personalized");
                }
            });
            View root = show(consent);
            assertEquals(string(R.string.consent_description), text(root, R.id.consentDescription));
            assertTrue(tapCloses(root.findViewById(id)));
        }
        assertEquals(List.of("personalized", "non-personalized", "ad free"), reports);
    }

    @Test
    public void helpDialogsReportTheirCloseAndClose() {
        HelpDialog help = new HelpDialog();
        help.setHelpListener(new RewardMessageHelper.RewardMessageListener(activity));
        Bundle args = new Bundle();
        args.putInt("helpText", R.string.reward_message_text);
        args.putInt("index", 253_571);
        help.setArguments(args);
        View root = show(help);
        assertEquals(string(R.string.reward_message_text), text(root, R.id.helpText));
        ((CheckBox) root.findViewById(R.id.dontShowHelp)).setChecked(true);
        assertTrue(tapCloses(root.findViewById(R.id.closeHelp)));
        assertFalse(activity.getSharedPreferences("reward_message", Context.MODE_PRIVATE).getBoolean("rewardShow", true));

        HelpDialog2 help2 = new HelpDialog2();
        help2.setListener(() -> reports.add("closed"));
        args = new Bundle();
        args.putInt("messageText", R.string.rewarded_text);
        help2.setArguments(args);
        root = show(help2);
        assertEquals(string(R.string.rewarded_text), text(root, R.id.helpText));
        assertTrue(tapCloses(root.findViewById(R.id.closeHelp)));
        assertEquals(List.of("closed"), reports);
    }

    @Test
    public void rateDialogReportsARatingThatOpensTheStoreAndStopsTheDialog() {
        RateAppDialog rate = new RateAppDialog();
        rate.setRateDialogCallback(new RateAppHelper.RateResultListener(activity));
        View root = show(rate);
        assertEquals(string(R.string.rate_app), text(root, R.id.rateText));
        assertTrue(tapCloses(root.findViewById(R.id.rateButton)));
        assertFalse(activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE).getBoolean("rateShow", true));
        String store = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(store.endsWith("?id=" + activity.getPackageName()));
    }

    @Test
    public void closedInterstitialOffersTheRateDialogOnInstallDays10To43AtMostEvery4Days() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - 20 * 86_400_000L;
        InterstitialCloseHandler.onInterstitialClosed(activity);
        shadowOf(Looper.getMainLooper()).idle();
        RateAppDialog rate = (RateAppDialog) activity.getSupportFragmentManager().findFragmentByTag("tagrateappfrag");
        rate.getView().findViewById(R.id.closeRate).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        InterstitialCloseHandler.onInterstitialClosed(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tagrateappfrag"));
    }
}
