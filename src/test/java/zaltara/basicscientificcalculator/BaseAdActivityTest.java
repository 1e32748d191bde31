/*
 * Checks the calculator's ad side under Robolectric. Each test starts the app through AppDriver,
 * takes the front screen as the calculator, drives clicks, and idles the main looper before
 * reading activity fields and the intents the shadow recorded. Consent is reached in one of two
 * ways: by idling after start, or by showing the dialog and clicking one of its buttons through
 * choose. Each link check reads the next started activity right after its click, so a click and
 * its read must stay together in that order.
 */
package zaltara.basicscientificcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The ads of the calculator as the app starts it, through the ad SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
// Real text measuring: TextSizeFitter searches until the text fills its box, which never happens
// when nothing is measured.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseAdActivityTest {

    /**
     * JUnit builds a new test object for each test, so every test gets a fresh driver and a fresh
     * app start.
     */
    final AppDriver app = new AppDriver();
    CalculatorActivity activity;

    @Before
    public void setUp() {
        app.start();
        activity = (CalculatorActivity) app.front();
    }

    void idle(int millis) {
        app.idle(millis);
    }

    @Test
    public void consentCheckEndsInTheNoAdCountdown() {
        // 100 ms lets the consent check finish before its flags are read.
        idle(100);
        assertTrue(activity.consentDone);
        assertTrue(activity.personalizedAds);
        assertEquals(2, activity.adState);
        // A further second lets the countdown write its text after the no-ad message and a space,
        // with the button left disabled.
        idle(1000);
        // The button's small text is read by reflection.
        String shown = ReflectionHelpers.getField(activity.rewardedAdButton, "smallText");
        assertTrue(shown, shown.startsWith(activity.getString(R.string.no_ad_available) + " "));
        assertFalse(activity.rewardedAdButton.isEnabled());
    }

    @Test
    public void theBannerHasItsHolderAndTheDrawersLinksOpenTheirPages() {
        assertSame(activity.bannerAd, ((ViewGroup) activity.findViewById(R.id.adHolder)).getChildAt(0));
        app.act("click:settings_button");
        app.act("click:privacyPolicyShow");
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so each later
        // check sees only the intent from the click just before it.
        assertEquals(activity.getString(R.string.privacy_statement), shadowOf(activity).getNextStartedActivity().getDataString());
        app.act("click:adFreeLink");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("adfree"));
        app.act("click:sciCalcLink");
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("scientificcalculator"));
        // No rewarded ad is ever loaded by the stand-in, so its button asks nothing.
        app.act("click:rewardedAd");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rewvidfrag"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theEquationEditorsLinksOpenTheirPagesAndLeaveTheEquationAlone() {
        app.act("click:appTitile");
        app.act("click:goGraph");
        app.act("row:0");
        // Tapping the grapher's first row puts the equation editor in front, and its drawer
        // carries the ad-free link too.
        EquationEditActivity editor = (EquationEditActivity) app.front();
        app.act("click:settings_button");
        app.act("click:adFreeLink");
        assertTrue(shadowOf(editor).getNextStartedActivity().getDataString().endsWith("adfree"));
        // After the link, the question still holds only the '=' the editor starts with.
        assertEquals("=", editor.screen.questionText);
    }

    /**
     * Shows the consent dialog and idles so its fragment has a view. It then clicks the button
     * with the given id and idles again, so the choice reaches the activity before anything is
     * asserted.
     */
    void choose(int buttonId) {
        activity.showConsentDialog();
        idle(100);
        activity.getSupportFragmentManager().findFragmentByTag("tagconsentfrag").getView().findViewById(buttonId).performClick();
        idle(100);
    }

    @Test
    public void eachConsentChoiceReachesTheActivity() {
        choose(R.id.consentButtonUnpersonalized);
        assertFalse(activity.personalizedAds);

        choose(R.id.consentButtonPersonalized);
        assertTrue(activity.personalizedAds);

        // The ad-free choice starts its page and finishes the activity, so it has to come last.
        choose(R.id.consentButtonAdfree);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("adfree"));
        assertTrue(activity.isFinishing());
    }
}
