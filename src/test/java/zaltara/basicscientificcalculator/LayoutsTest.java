/*
 * Robolectric tests that inflate the app's dialog layouts and check them against what the dialog
 * code expects. inflate builds a fresh view tree for one layout, and assertViews checks each
 * listed id against a view class. The first test checks that every id a dialog looks up is present
 * with the right type. The second test checks that the conversion and memory buttons start their
 * tag or text with consecutive character codes, in the order their readers count them.
 */
package zaltara.basicscientificcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The runner supplies Android framework classes and the app's compiled resources on the JVM, which
 * RuntimeEnvironment.getApplication needs.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * With a null parent, the layout's root view is returned unattached, so each call yields an
     * independent tree to search.
     */
    private static View inflate(int layout) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    /** Each id must be found in the layout as the class its dialog casts it to. */
    private static void assertViews(View root, Class<?> cls, int... ids) {
        for (int id : ids) {
            // A missing id gives null, and isInstance(null) is false, so an absent view fails the
            // same way as a view of the wrong class.
            View v = root.findViewById(id);
            // The resource entry name is the failure message, so a failing check names the
            // offending id.
            assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id),
                    cls.isInstance(v));
        }
    }

    @Test
    public void dialogLayoutsHoldTheViewsTheDialogsLookUp() {
        View random = inflate(R.layout.dialog_random);
        // Checking against View.class only asserts that the id is present, since every view
        // matches.
        assertViews(random, View.class, R.id.dialograndomtop);
        assertViews(random, TextView.class, R.id.titleBar, R.id.dialogran, R.id.dialogranint,
                R.id.dialogranN, R.id.dialogranB, R.id.dialogranU);

        View equation = inflate(R.layout.dialog_equation);
        assertViews(equation, View.class, R.id.dialogequationtop);
        assertViews(equation, TextView.class, R.id.titleBar, R.id.dialogLinEqn, R.id.dialogQuadEqn,
                R.id.dialogSim2Eqn, R.id.dialogFuncEqn, R.id.dialogFuncEqnFree);

        View help = inflate(R.layout.dialog_help);
        assertViews(help, View.class, R.id.dialogtophelp, R.id.dialogDiv1);
        assertViews(help, TextView.class, R.id.titleBar, R.id.helpText, R.id.closeHelp);
        assertViews(help, CheckBox.class, R.id.dontShowHelp);

        View message = inflate(R.layout.dialog_inter_message);
        assertViews(message, View.class, R.id.dialogtopInterMess, R.id.dialogDiv1);
        // The message layout reuses the help layout's helpText and closeHelp ids, so code that
        // looks up those ids finds them in either layout.
        assertViews(message, TextView.class, R.id.titleBar, R.id.helpText, R.id.closeHelp);

        View rate = inflate(R.layout.dialog_rate_app);
        assertViews(rate, View.class, R.id.dialogtoprate, R.id.rateDialogDiv1, R.id.rateDialogDiv2);
        assertViews(rate, TextView.class, R.id.titleBar, R.id.rateText, R.id.rateButton, R.id.closeRate);
        assertViews(rate, CheckBox.class, R.id.dontShowRate);

        View consent = inflate(R.layout.dialog_consent);
        assertViews(consent, View.class, R.id.dialogtopconsent);
        assertViews(consent, TextView.class, R.id.titleBar, R.id.consentDescription,
                R.id.consentGoogleLink, R.id.consentUnityLink, R.id.consentPrivacyLink,
                R.id.consentButtonPersonalized, R.id.consentButtonUnpersonalized,
                R.id.consentButtonAdfree);

        View memory = inflate(R.layout.dialog_memory);
        assertViews(memory, View.class, R.id.dialogmemorytop);
        assertViews(memory, TextView.class, R.id.titleBar, R.id.dialogM1, R.id.dialogM2,
                R.id.dialogM3, R.id.dialogM4, R.id.dialogM5, R.id.dialogtoM1, R.id.dialogtoM2,
                R.id.dialogtoM3, R.id.dialogtoM4, R.id.dialogtoM5);
    }

    @Test
    public void dialogButtonsSendTheCodesTheirReadersExpect() {
        // ConversionsDialog sends the first character of each tag, which UnitConverter reads:
        // cv1 (inches to metres) is U+E967, and each next conversion the next code.
        View conversions = inflate(R.layout.dialog_conversions);
        assertViews(conversions, View.class, R.id.dialogconversionstop);
        assertViews(conversions, TextView.class, R.id.titleBar, R.id.cvlength, R.id.cvarea,
                R.id.cvvolume, R.id.cvmass, R.id.cvpressure, R.id.cvenergypower,
                R.id.cvtemperature, R.id.cvspeed);
        int[] cv = {R.id.cv1, R.id.cv2, R.id.cv3, R.id.cv4, R.id.cv5, R.id.cv6, R.id.cv7,
                R.id.cv8, R.id.cv9, R.id.cv10, R.id.cv11, R.id.cv12, R.id.cv13, R.id.cv14,
                R.id.cv15, R.id.cv16, R.id.cv17, R.id.cv18, R.id.cv19, R.id.cv20, R.id.cv21,
                R.id.cv22, R.id.cv23, R.id.cv24, R.id.cv25, R.id.cv26, R.id.cv27, R.id.cv28,
                R.id.cv29, R.id.cv30, R.id.cv31, R.id.cv32, R.id.cv33, R.id.cv34, R.id.cv35,
                R.id.cv36, R.id.cv37, R.id.cv38, R.id.cv39, R.id.cv40, R.id.cv41, R.id.cv42,
                R.id.cv43, R.id.cv44, R.id.cv45, R.id.cv46};
        // The expected code rises with the array index: n=0 checks cv1 for 0xE967, and n=45 checks
        // cv46 for 0xE994. Inserting an id mid-array shifts every later expectation.
        for (int n = 0; n < cv.length; n++) {
            // A missing view, a null tag or an empty tag string throws an exception instead of
            // failing the assertion.
            TextView button = conversions.findViewById(cv[n]);
            // The int and the char both widen to assertEquals(long, long), so numeric code points
            // are compared.
            assertEquals(0xE967 + n, button.getTag().toString().charAt(0));
        }

        // MemoryDialog sends the first character of the text: the recall buttons must send the
        // memory symbols that Constants evaluates, the store buttons the store chars expr.Store
        // knows for the same memories.
        View memory = inflate(R.layout.dialog_memory);
        int[] recall = {R.id.dialogM1, R.id.dialogM2, R.id.dialogM3, R.id.dialogM4, R.id.dialogM5};
        int[] store = {R.id.dialogtoM1, R.id.dialogtoM2, R.id.dialogtoM3, R.id.dialogtoM4, R.id.dialogtoM5};
        // One index n serves both arrays, pairing each recall button with the store button for the
        // same memory: at n=2, dialogM3 must start with 0xE8BC and dialogtoM3 with 0xE950.
        for (int n = 0; n < recall.length; n++) {
            assertEquals(0xE8BA + n, ((TextView) memory.findViewById(recall[n])).getText().charAt(0));
            assertEquals(0xE94E + n, ((TextView) memory.findViewById(store[n])).getText().charAt(0));
        }
    }
}
