/*
 * Drives the calculator through AppDriver's actions to open each key's dialog, makes a choice and
 * reads the question text to see what landed; it also shows the consent, help, message and rate
 * dialogs directly and checks their listeners, the preferences they write and the activity they
 * start. Every dialog here closes 100 ms after a tap, so helpers idle at least that long before
 * looking. Each test begins from a fresh app started in setUp.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import ads.InterstitialCloseHandler;
import app.rate.RateAppDialog;
import app.rate.RateAppHelper;
import app.reward.RewardMessageHelper;
import zaltara.basicscientificcalculator.AppDriver;
import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.R;

/**
 * Each dialog opens with its texts, and its buttons report to the listener and close it. Hosted
 * in the calculator as the app starts it: the calculator's dialogs open from its keys and its
 * answers list, and their choices land on its screen.
 */
@RunWith(RobolectricTestRunner.class)
// Real text measuring: TextSizeFitter searches until the text fills its box, which never happens
// when nothing is measured.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {

    final AppDriver app = new AppDriver();
    CalculatorActivity activity;
    /**
     * Filled by the listener callbacks. JUnit builds a new instance for each test, so every test
     * starts with an empty list.
     */
    final List<Object> reports = new ArrayList<>();

    @Before
    public void setUp() {
        app.start();
        // The cast holds only while the app's first screen, once start() has settled, is the
        // calculator.
        activity = (CalculatorActivity) app.front();
    }

    View show(DialogFragment dialog) {
        // The tag "tag" is what tapCloses looks up to tell whether the dialog is gone.
        dialog.show(activity.getSupportFragmentManager(), "tag");
        app.idle(100);
        return dialog.getView();
    }

    /** Taps the view, waits out the dialogs' 100 ms delay and tells whether the dialog closed. */
    boolean tapCloses(View view) {
        view.performClick();
        app.idle(100);
        return activity.getSupportFragmentManager().findFragmentByTag("tag") == null;
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String string(int id) {
        return activity.getString(id);
    }

    void longPress(View view) {
        view.performLongClick();
        app.idle(100);
    }

    /** Replays driver actions on the calculator, then gives the title of the dialog they opened. */
    String act(String actions) {
        // Split on single spaces. AppDriver.act idles 600 ms after each action, so every dialog
        // opened or closed by one step has settled before the next step.
        for (String action : actions.split(" ")) app.act(action);
        Dialog dialog = app.openDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.titleBar)).getText().toString();
    }

    @Test
    public void theKeysDialogsOpenAndTheirChoicesLandOnTheScreen() {
        // Memory: 5 stored in M2 from the store column, then recalled.
        assertEquals(string(R.string.memory), act("tap:5 hold:18:2"));
        act("click:dialogtoM2");
        assertEquals("5\ue94f", activity.screen.questionText);
        // Tapping key 11 first empties the question, as the assertions show: afterwards it holds
        // only what the dialog inserted.
        act("tap:11 hold:18:2 click:dialogM2");
        assertEquals("\ue8bb", activity.screen.questionText);
        assertEquals("5", activity.screen.answerText);

        assertEquals(string(R.string.random_numbers), act("tap:11 hold:0:2"));
        act("click:dialogranint");
        assertEquals("\ue891\u231f\u1edb", activity.screen.questionText);

        assertEquals(string(R.string.conversions), act("tap:11 hold:23:2"));
        // The expected character is read from the choice's own tag before the click, so the check
        // follows whatever unit cv3 holds.
        char unit = app.view("cv3").getTag().toString().charAt(0);
        act("click:cv3");
        assertEquals(String.valueOf(unit), activity.screen.questionText);

        act("tap:11 hold:12:2");
        assertEquals(string(R.string.quad_eqn), text(app.openDialog().getWindow().getDecorView(), R.id.dialogQuadEqn));
        act("click:dialogQuadEqn");
        assertEquals("\ue9c5\u231f\u231f\u231f\u1edb", activity.screen.questionText);

        act("tap:11 hold:30:2");
        assertEquals(26, ((ViewGroup) app.view("constantsGrid")).getChildCount());
        // Two cells of the grid of four columns: the second of the first row, the first of the second.
        act("touch:constantsGrid:0.375:0.05 hold:30:2 touch:constantsGrid:0.125:0.2");
        assertEquals("\ue8c6\ue8c9", activity.screen.questionText);
    }

    /** Two quick taps on each dialog's choice, inside its 100 ms before it closes, land one choice. */
    @Test
    public void aSecondTapBeforeADialogClosesLandsNothing() {
        // Each row gives the actions that open the dialog (after tap:11), the view id of the
        // choice, and the question text expected from exactly one choice. Null means the text is
        // the first character of the choice's tag.
        String[][] dialogs = {{"tap:5 hold:18:2", "dialogtoM2", "5\ue94f"}, {"hold:0:2", "dialogranint", "\ue891\u231f\u1edb"},
                {"hold:23:2", "cv3", null}, {"hold:12:2", "dialogQuadEqn", "\ue9c5\u231f\u231f\u231f\u1edb"},
                {"hold:30:2", "constantsGrid", "\ue8c6"}};
        for (String[] dialog : dialogs) {
            act("tap:11 " + dialog[0]);
            View choice = app.view(dialog[1]);
            // The constants grid is a container, so its second cell stands in as the choice; the
            // expected text matches the first touch in the test above.
            if (choice instanceof ViewGroup) choice = ((ViewGroup) choice).getChildAt(1);
            String expected = dialog[2] == null ? choice.getTag().toString().substring(0, 1) : dialog[2];
            // Two clicks with no idle between them both arrive inside the dialog's 100 ms; one
            // insertion in the result shows that the second click landed nothing.
            choice.performClick();
            choice.performClick();
            app.idle(600);
            // The choice's id is the assertion message, so a failure names the dialog.
            assertEquals(dialog[1], expected, activity.screen.questionText);
        }
    }

    @Test
    public void saveAndDeleteFromTheAnswersListAskAndReachIt() {
        // The later assertions show this calculation stored as "1+2".
        act("tap:1 tap:14 tap:2 tap:12 click:answers_button");
        // Read once by reflection. Later checks see changes only as long as the answers view
        // writes into this same array.
        String[] calculations = ReflectionHelpers.getField(activity.answersView, "calculations");
        ViewGroup recent = activity.findViewById(R.id.answersElementHolder);
        ViewGroup saved = activity.findViewById(R.id.savedAnswersElementHolder);

        longPress(recent.getChildAt(0));
        assertEquals(string(R.string.slot_1), text(app.openDialog().getWindow().getDecorView(), R.id.dialogsave1));
        act("click:dialogsave2");
        // Slot 2 of the save dialog shows up at index 11 of the array.
        assertEquals("1+2", calculations[11]);

        // The second saved row holds slot 2; "no" must leave it and "yes" must empty it to "".
        longPress(saved.getChildAt(1));
        assertEquals(string(R.string.delete_saved_calculation), text(app.openDialog().getWindow().getDecorView(), R.id.yesNoText));
        act("click:no");
        assertEquals("1+2", calculations[11]);
        longPress(saved.getChildAt(1));
        act("click:yes");
        assertEquals("", calculations[11]);

        // Delete in the save dialog asks too, then takes the calculation out of the recent list.
        longPress(recent.getChildAt(0));
        // Delete in the save dialog is confirmed the same way, and empties index 0, the first
        // recent row.
        act("click:deleteCalc click:yes");
        assertEquals("", calculations[0]);
    }

    @Test
    public void theHelpShowsOnTheFirstHeldKeyUntilItIsToldNotTo() {
        // On the first held key the help appears in place of the key's dialog.
        act("hold:28:2");
        assertEquals(string(R.string.sec_func_help), text(app.openDialog().getWindow().getDecorView(), R.id.helpText));
        ((CheckBox) app.view("dontShowHelp")).setChecked(true);
        act("click:closeHelp");
        assertNull(app.openDialog());
        // A new process with settings read back from the preferences: the tick box's choice has to
        // survive it.
        app.restart();
        assertEquals(string(R.string.random_numbers), act("hold:0:2"));
        // Exactly one dialog, so no help is stacked under the random numbers dialog.
        assertEquals(1, app.openDialogs().size());
    }

    @Test
    public void consentReportsEachChoiceAndCloses() {
        // Tapped in this order, which is the order of the reports expected at the end.
        int[] buttons = {R.id.consentButtonPersonalized, R.id.consentButtonUnpersonalized, R.id.consentButtonAdfree};
        for (int id : buttons) {
            // A fresh dialog each time, shown under the same tag, which tapCloses must find gone
            // after the tap.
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
        // The default true means this passes only if closing with the box ticked wrote false.
        assertFalse(activity.getSharedPreferences("reward_message", Context.MODE_PRIVATE).getBoolean("rewardShow", true));

        MessageDialog message = new MessageDialog();
        message.setListener(() -> reports.add("closed"));
        args = new Bundle();
        args.putInt("messageText", R.string.rewarded_text);
        message.setArguments(args);
        root = show(message);
        // The message dialog shows its text in the helpText view and closes through closeHelp.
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
        // As above, the default true makes the check require a written false.
        assertFalse(activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE).getBoolean("rateShow", true));
        String store = shadowOf(activity).getNextStartedActivity().getDataString();
        // The started activity's data ends with the app's package id, so the rating leads to this
        // app's store listing.
        assertTrue(store.endsWith("?id=" + activity.getPackageName()));
    }

    @Test
    public void closedInterstitialOffersTheRateDialogOnInstallDays10To43AtMostEvery4Days() {
        // 86,400,000 ms is one day, so the install is 20 days old: inside the 10-to-43-day window.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - 20 * 86_400_000L;
        // The first closed interstitial shows the rate dialog under the tag "tagrateappfrag".
        InterstitialCloseHandler.onInterstitialClosed(activity);
        app.idle(100);
        RateAppDialog rate = (RateAppDialog) activity.getSupportFragmentManager().findFragmentByTag("tagrateappfrag");
        rate.getView().findViewById(R.id.closeRate).performClick();
        app.idle(100);

        // A second close moments later falls inside the 4 days since the last offer, so no dialog
        // must appear.
        InterstitialCloseHandler.onInterstitialClosed(activity);
        app.idle(100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tagrateappfrag"));
    }
}
