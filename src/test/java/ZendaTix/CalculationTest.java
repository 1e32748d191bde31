/*
 * Runs typed text through the parser and an EvalThread, then formats the result in one of the
 * three output modes. evaluate waits for the thread before returning the value its callback
 * stored. The static forceDecimal, angleMode and autoBracket are shared state. The Before and
 * After methods put them back to known values around each test.
 */
package ZendaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import mathexpr2.Expression;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The calculator's path: typed text through FormulaParser.parseExact, evaluated by an EvalThread,
 * formatted as decimal (0), fraction (1) or mixed number (2). The application has set up the
 * settings and the factorial table, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    private static Expression evaluate(String text) throws Exception {
        // One-element array, so the lambda can store the callback's value in a local it cannot
        // reassign.
        Expression[] result = new Expression[1];
        EvalThread thread = new EvalThread(FormulaParser.parseExact(text));
        thread.setCallback(value -> result[0] = value);
        thread.start();
        // join waits for the thread to end, so result[0] is read after the callback has run.
        thread.join();
        return result[0];
    }

    private static String answer(String text, int mode) throws Exception {
        return evaluate(text).format(CalculatorSettings.getInstance(), mode);
    }

    @Before
    public void surdOutputInDegrees() {
        // With forceDecimal off, roots and π stay symbolic, and angle mode 0 is used for degrees.
        CalculatorSettings.getInstance().forceDecimal = false;
        Expression.angleMode = 0;
    }

    @After
    public void restoreAutoBracket() {
        // badInputGivesTheErrorOrNaNResult turns autoBracket off, and this restores it even when
        // that test fails.
        CalculatorSettings.autoBracket = true;
    }

    @Test
    public void answersStayExact() throws Exception {
        assertEquals("5", answer("2+3", 0));
        // 1/3 + 1/6 = 2/6 + 1/6 = 1/2. Mode 1 prints it as a fraction, mode 0 as 0.5.
        assertEquals("{1⌟2}", answer("1÷3+1÷6", 1));
        assertEquals("0.5", answer("1÷3+1÷6", 0));
        assertEquals("{1⌟2}", answer("{1⌟3}+{1⌟6}", 2));
        // 7/2 is 3 with remainder 1, so the mixed number is 3 and 1/2.
        assertEquals("3{1⌟2}", answer("7÷2", 2));
        // √8 = √(4·2) = 2√2.
        assertEquals("2√2@", answer("√8@", 1));
        assertEquals("120", answer("5!", 1));
        assertEquals("3", answer("&−3;", 1));
        assertEquals("{π⌟2}", answer("π÷2", 1));
        assertEquals("2π", answer("2π", 1));
        assertEquals("1024", answer("2^10¿", 1));
        assertEquals("[<2⌟4>]", answer("2×[<1⌟2>]", 1));
    }

    @Test
    public void trigonometryFollowsTheAngleMode() throws Exception {
        // 30° in degrees, π/6 in radians and, below, 50 grads (45°) show the same function in each
        // angle mode.
        assertEquals("{1⌟2}", answer("\ue874(30)", 1));
        Expression.angleMode = 1;
        assertEquals("{1⌟2}", answer("\ue874(π÷6)", 1));
        Expression.angleMode = 2;
        assertEquals("{√2@⌟2}", answer("\ue874(50)", 1));
        // 101/3 grads is not a whole number of degrees, so it is computed, not read from a table.
        assertEquals(Math.cos(101.0 / 3 * Math.PI / 200), evaluate("\ue875({101⌟3})").toDouble(), 1e-12);
    }

    @Test
    public void shiftedOperatorsAndListFunctions() throws Exception {
        assertEquals("10", answer("5R2", 1));
        assertEquals("20", answer("5\ue9dd2", 1));
        assertEquals("1", answer("7\ue9dc3", 1));
        assertEquals("2", answer("\ue8bf1⌟2⌟3⌟»", 1));
        assertEquals("{√6@⌟3}", answer("\ue8c21⌟2⌟3⌟»", 1));
        assertEquals("6", answer("\ue90512⌟18⌟»", 1));
        assertEquals("12", answer("\ue9064⌟6⌟»", 1));
    }

    @Test
    public void memoriesAndVariablesAreStoredAndRead() throws Exception {
        // This evaluation stores 6, which the next expression reads back: 6 × 2 = 12.
        evaluate("6\uea20");
        assertEquals("12", answer("\uea05×2", 1));
        // variable1 is a static field, set directly here: 2.5 × 2 = 5.
        Constants.variable1 = 2.5;
        assertEquals("5", answer("\uea5f×2", 1));
    }

    @Test
    public void badInputGivesTheErrorOrNaNResult() throws Exception {
        try {
            FormulaParser.parseExact("");
            fail();
        } catch (Exception e) {
            // An empty formula fails at parse time with the message "empty".
            assertEquals("empty", e.getMessage());
        }
        // With autoBracket on, the missing ")" is supplied, so (2+3 gives 5.
        assertEquals("5", answer("(2+3", 1));
        CalculatorSettings.autoBracket = false;
        try {
            // With autoBracket off, the same text throws, and its message is "4".
            FormulaParser.parseExact("(2+3");
            fail();
        } catch (Exception e) {
            assertEquals("4", e.getMessage());
        }
        // The second row lacks a cell, which fails inside the evaluation.
        assertSame(Constants.notANumber, evaluate("[<1⌟2><3>]"));
    }
}
