package zaltara.basicscientificcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;


/** The consent check and the consent choices, through the ad SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
// Real text measuring: TextSizeFitter searches until the text fills its box, which never happens
// when nothing is measured.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseAdActivityTest {

    CalculatorActivity activity;

    @Before
    public void setUp() {
        // The activity's timer asks for every frame; unpaused, Robolectric would run frames forever.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
    }

    /** Runs what is due within the next frames (a frame's layout pass holds back other messages). */
    void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void consentCheckEndsInTheNoAdCountdown() {
        idle(100);
        assertTrue(activity.consentDone);
        assertTrue(activity.personalizedAds);
        assertEquals(2, activity.adState);
        idle(1000);
        String shown = ReflectionHelpers.getField(activity.rewardedAdButton, "smallText");
        assertTrue(shown, shown.startsWith(activity.getString(R.string.no_ad_available) + " "));
        assertFalse(activity.rewardedAdButton.isEnabled());
    }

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

        choose(R.id.consentButtonAdfree);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("adfree"));
        assertTrue(activity.isFinishing());
    }
}
