/*
 * Drives the calculator end to end under Robolectric through AppDriver action strings such as
 * tap:N, hold:N:K, click:id, touch:id:fx:fy and drag, replayed in order. calc, question and answer
 * re-read the front screen on each call, because a restart or a change of screen replaces it. The
 * settings test walks a table of setting id, keys that make the setting visible and a Shown probe.
 * For each row, change opens the drawer and uses the gesture that fits the element's type. Values
 * are then compared before and after the change and across app.restart.
 */
package zaltara.basicscientificcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ZendaTix.CalculatorSettings;

import SettingsPackage.Settings;
import SettingsPackage.SettingsColor;
import SettingsPackage.SettingsNumber;
import SettingsPackage.SettingsSlider;

import android.app.Activity;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import mathexpr2.Expression;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The calculator from the app's start, driven through its views as a person would: keys are
 * tapped and held on the keyboard, views clicked (see AppDriver for the actions).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalculatorActivityTest {

    /**
     * A new test object, and so a new driver, for each test.
     */
    final AppDriver app = new AppDriver();

    @Before
    public void start() {
        app.start();
    }

    /**
     * Re-read each time: after a restart or a change of screen, the front activity is a new
     * object.
     */
    CalculatorActivity calc() {
        return (CalculatorActivity) app.front();
    }

    /** Replays driver actions, e.g. "tap:1 tap:14". */
    void act(String actions) {
        // split drops trailing empty strings, so "tap:11 " plus an empty key list replays only
        // tap:11.
        for (String action : actions.split(" ")) app.act(action);
    }

    String question() {
        return calc().screen.questionText;
    }

    String answer() {
        return calc().screen.answerText;
    }

    @Test
    public void theLauncherOpensTheCalculatorWhoseMenuOpensTheGrapher() {
        // Only one screen runs after start. currentActivity 0 is the calculator's value, and 1
        // sends the next start to the grapher.
        assertEquals(1, app.running.size());
        assertEquals(0, CalculatorSettings.getInstance().currentActivity);
        // The layout listener has sized the views: each answer tab is a fifth of the list.
        assertEquals(calc().answersView.getWidth() / 5, calc().findViewById(R.id.answerTab).getLayoutParams().width);

        act("click:appTitile");
        assertEquals(View.VISIBLE, calc().dropDownMenu.getVisibility());
        // The header's words leave the title room to show at least as large as they are.
        assertTrue((float) ReflectionHelpers.getField(calc().findViewById(R.id.appTitile), "textSize")
                >= ((TextView) calc().findViewById(R.id.answers_button)).getTextSize());
        calc().findViewById(R.id.goGraph).performClick();
        assertEquals(GraphActivity.class.getName(), shadowOf(calc()).getNextStartedActivity().getComponent().getClassName());
        // Opening the grapher finishes the calculator instead of stacking it.
        assertTrue(calc().isFinishing());

        // The next start reopens the screen last used.
        CalculatorSettings.getInstance().currentActivity = 1;
        // A fresh launcher activity reads currentActivity and forwards straight to the grapher.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(GraphActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keysEditTheCalculationWithALiveAnswerAndEqualsKeepsItInTheList() {
        // Keys 1, 14 and 2 type 1+2, and the answer 3 is shown without equals.
        act("tap:1 tap:14 tap:2");
        assertEquals("1+2", question());
        assertEquals("3", answer());
        // 12 is equals, which puts 1+2 in the answer list; 11 then clears both lines.
        act("tap:12 tap:11");
        assertEquals("", question() + answer());

        // The list is kept across a restart; a tap on an answer brings its calculation back.
        app.restart();
        act("click:answers_button");
        ((ViewGroup) calc().findViewById(R.id.answersElementHolder)).getChildAt(0).performClick();
        assertEquals("1+2", question());
        assertEquals(View.INVISIBLE, calc().answersView.getVisibility());

        // ANS, the cursor keys and backspace: ◀ ◀ ⌫ takes ANS away from ANS×2.
        act("tap:11 tap:18 tap:16 tap:2");
        assertEquals("6", answer());
        // 19 moves left twice and 10 deletes ANS, then 3 is typed in its place.
        act("tap:19 tap:19 tap:10 tap:3");
        assertEquals("3\u00d72", question());
        // Templates: ▶ ▶ to the end, x², then a fraction with ▶ from its top to its bottom.
        act("tap:20 tap:20 tap:28 tap:14 tap:21 tap:1 tap:20 tap:4");
        // ^2¿ is the square and {1⌟4} the fraction, so 3×2²+¼ = 12¼, answered as 12{1⌟4}.
        assertEquals("3\u00d72^2\u00bf+{1\u231f4}", question());
        assertEquals("12{1\u231f4}", answer());
        // Brackets close themselves, and a held key's popup picks its third function.
        act("tap:11 tap:22 tap:2 tap:14 tap:3 hold:27:3");
        assertEquals("(2+3\ue93e\u231f:", question());
    }

    @Test
    public void fToDTurnsTheFractionAnswerIntoTheDecimalOne() {
        // 17 divides, so this is 1÷3+1÷6, which equals ½ and is shown as the fraction {1⌟2}.
        act("tap:1 tap:17 tap:3 tap:14 tap:1 tap:17 tap:6 tap:12");
        assertEquals("{1\u231f2}", answer());
        // 24 switches the answer's form, and a second press switches it back.
        act("tap:24");
        assertEquals("0.5", answer());
        act("tap:24");
        assertEquals("{1\u231f2}", answer());
    }

    @Test
    public void theDrgKeyTurnsDegreesIntoRadians() {
        // 35, then 3 and 0: sin 30 in degrees is ½.
        act("tap:35 tap:3 tap:0");
        assertEquals("{1\u231f2}", answer());
        // 33 steps the angle unit. With angleMode 1 the 30 is read as radians, and only the first
        // 16 characters are compared so the last digits' rounding does not matter.
        act("tap:33");
        assertEquals(1, Expression.angleMode);
        assertEquals(String.valueOf(Math.sin(30)).substring(0, 16), answer().substring(0, 16));
    }

    @Test
    public void aCalculationThatCannotBeEvaluatedShowsTheSyntaxErrorAfterEquals() {
        // A lone ÷ gives no live answer; the error glyph appears only after equals.
        act("tap:17");
        assertEquals("", answer());
        act("tap:12");
        assertEquals("\ue9ea", answer());
        // 0÷0, typed after clearing, gives a different glyph from the lone operator.
        act("tap:11 tap:0 tap:17 tap:0 tap:12");
        assertEquals("\ue9e0", answer());
    }

    /** What the screen shows of one setting, after the calculation that shows it is typed. */
    interface Shown {
        Object of(CalculatorActivity calc);
    }

    /**
     * Finds the drawer item by its view id and reads one of its fields by reflection.
     */
    Object element(int id, String field) {
        return ReflectionHelpers.getField(calc().settingsView.findItemById(id), field);
    }

    Object screenField(String field) {
        return ReflectionHelpers.getField(calc().screen, field);
    }

    /** Changes a setting in the open drawer: a click, or a touch on its plus or minus, wheel or knob. */
    void change(int id) {
        // The type of the drawer item picks the gesture below.
        View element = calc().settingsView.findItemById(id);
        String name = calc().getResources().getResourceEntryName(id);
        act("click:settings_button");
        if (element instanceof SettingsNumber) {
            // dps stands at its top, 15: its minus. The text size: its plus.
            act("touch:" + name + (id == R.id.dps ? ":0.78:0.5" : ":0.92:0.5"));
        } else if (element instanceof SettingsColor) {
            act("click:" + name);
            // A second lets the colour element open and lay out its wheel before wheelRect is
            // read.
            app.idle(1000);
            RectF wheel = ReflectionHelpers.getField(element, "wheelRect");
            // A point a quarter of the wheel's width right of its centre, given as fractions of
            // the element's width and height, which is the form touch actions take.
            act("touch:" + name + ":" + (wheel.centerX() + wheel.width() / 4) / element.getWidth() + ":" + wheel.centerY() / element.getHeight());
        } else if (element instanceof SettingsSlider) {
            // The knob's x is read from the opacity element by name, then dragged 40 px to the
            // right at y 5 px.
            float knob = (float) element("opacity", "trackStartX") + (float) element("opacity", "knobOffset");
            AppDriver.touch(element, MotionEvent.ACTION_DOWN, knob, 5);
            AppDriver.touch(element, MotionEvent.ACTION_MOVE, knob + 40, 5);
            AppDriver.touch(element, MotionEvent.ACTION_UP, knob + 40, 5);
            // 200 ms lets the slider's new value reach the screen.
            app.idle(200);
        } else {
            act("click:" + name);
        }
        // Some changes close the drawer themselves, so back is sent only while it is still open;
        // otherwise it would act on the calculator itself.
        if (calc().drawerLayout.isDrawerOpen(calc().settingsDrawer)) act("back");
    }

    Object element(String idName, String field) {
        // Turns the id's name into its resource id in this package.
        return element(calc().getResources().getIdentifier(idName, "id", calc().getPackageName()), field);
    }

    /** Whether a drag on the bar under the screen resizes the screen. */
    String resizes() {
        // The screen's layout height before and after a 40 px drag on the bar; only the resulting
        // word is compared.
        int height = calc().screen.getLayoutParams().height;
        act("drag:screenSlider:0:40");
        return calc().screen.getLayoutParams().height == height ? "fixed" : "resized";
    }

    /**
     * Eight colours joined into one string, so a single equals compares them all. The screen text
     * colour keeps only its RGB bits, with alpha masked off.
     */
    String colours(CalculatorActivity calc) {
        return List.of(calc.getWindow().getStatusBarColor(), ReflectionHelpers.getField(calc.answersView.answersTitle, "textColor"),
                ((ColorDrawable) calc.screen.getBackground()).getColor(), calc.screen.outlinePaint.getColor(),
                calc.screen.topTextPaint.getColor() & 0xffffff, ((ColorDrawable) calc.topLevel.getBackground()).getColor(),
                ((ColorDrawable) calc.screenSlider.getBackground()).getColor(), calc.screen.cursorBaseColor).toString();
    }

    @Test
    public void eachSettingChangesWhatTheScreenShowsAndSurvivesARestart() {
        // Key lists that make a setting visible: 1.5 for the decimal mark, 12345 for separators,
        // and 1÷3 for the output and dps settings.
        String oneAndAHalf = "tap:1 tap:13 tap:5", number = "tap:1 tap:2 tap:3 tap:4 tap:5", third = "tap:1 tap:17 tap:3";
        // Each row holds a setting id, the keys typed after clearing, and the probe read before
        // and after the change.
        Object[][] settings = {
                {R.id.language, "", (Shown) c -> element(R.id.language, "currentValue")},
                {R.id.decimalMarker, oneAndAHalf, (Shown) c -> c.screen.questionText + c.keyboard.findKey(13).getLabel()},
                {R.id.thouSep, number, (Shown) c -> c.screen.answerText},
                {R.id.thouSepType, number, (Shown) c -> c.screen.questionText},
                {R.id.hiddenMultiplySelect, "tap:1 tap:17 tap:2 tap:30", (Shown) c -> c.screen.answerText},
                {R.id.rootPiOutput, "tap:27 tap:2", (Shown) c -> c.screen.answerText},
                {R.id.defaultOutput, "tap:1 tap:17 tap:4", (Shown) c -> c.screen.answerText},
                {R.id.decimalOutput, third, (Shown) c -> c.screen.answerText},
                {R.id.dps, third, (Shown) c -> c.screen.answerText},
                {R.id.scrTeHeight, "", (Shown) c -> c.screen.getTextSize()},
                {R.id.screenSizeLock, "", (Shown) c -> resizes()},
                {R.id.keepPhoneOn, "", (Shown) c -> c.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON},
                {R.id.hideStatusBar, "", (Shown) c -> c.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN},
                {R.id.hideNavigationBar, "", (Shown) c -> c.getWindow().getDecorView().getSystemUiVisibility()},
                {R.id.powerShrink, "tap:2 tap:29 tap:2 tap:29 tap:2", (Shown) c -> screenField("topContentHeight")},
                {R.id.resetZoom, "", (Shown) c -> element(R.id.resetZoom, "currentValue")},
                {R.id.fadeCalculation, "", (Shown) c -> screenField("fadeEnabled")},
                {R.id.autoBrack, "tap:22 tap:2 tap:14 tap:3", (Shown) c -> c.screen.answerText},
                {R.id.colorScheme, "", (Shown) this::colours},
                {R.id.customNumber, "", (Shown) c -> c.settingsView.findItemById(R.id.themeColor).isEnabled()},
                {R.id.themeColor, "", (Shown) this::colours},
                {R.id.themeTextColor, "", (Shown) this::colours},
                {R.id.screenColor, "", (Shown) this::colours},
                {R.id.screenOutlineColor, "", (Shown) this::colours},
                {R.id.screenTextColor, "", (Shown) this::colours},
                {R.id.calcBackColor, "", (Shown) this::colours},
                {R.id.secFuncColor, "", (Shown) this::colours},
                {R.id.cursorColor, "", (Shown) this::colours},
                {R.id.opacity, "", (Shown) c -> screenField("baseAlpha")},
        };
        // The colours just after the scheme changes, kept so the final colour reset can be
        // compared with them.
        String schemeColours = null;
        for (Object[] setting : settings) {
            // Clearing and retyping before each probe means the probe sees the current settings
            // and not an earlier calculation.
            act("tap:11 " + setting[1]);
            Object before = ((Shown) setting[2]).of(calc());
            change((int) setting[0]);
            if ((int) setting[0] == R.id.colorScheme) schemeColours = colours(calc());
            act("tap:11 " + setting[1]);
            // Every setting must change what its probe shows; the setting's resource name labels
            // any failure.
            assertNotEquals(calc().getResources().getResourceEntryName((int) setting[0]), before, ((Shown) setting[2]).of(calc()));
        }
        // Recorded only after every change is made, as the values each probe must show again after
        // the restart.
        Object[] shown = new Object[settings.length];
        for (int i = 0; i < settings.length; i++) {
            act("tap:11 " + settings[i][1]);
            shown[i] = ((Shown) settings[i][2]).of(calc());
        }
        app.restart();
        for (int i = 0; i < settings.length; i++) {
            act("tap:11 " + settings[i][1]);
            assertEquals(calc().getResources().getResourceEntryName((int) settings[i][0]), shown[i], ((Shown) settings[i][2]).of(calc()));
        }

        // Resetting colours must bring back the scheme's colours, undoing the custom colours set
        // after the scheme changed.
        change(R.id.resetColors);
        assertEquals(schemeColours, colours(calc()));
    }

    @Test
    public void eachScreensDrawerOpensDrawnAndATapOnANumberRowStepsItOnce() throws Exception {
        // 12345÷7, equals, then decimal form: 1763.5714285714286 is shown as 1763.57142857143,
        // with 15 places at the default dps.
        act("tap:1 tap:2 tap:3 tap:4 tap:5 tap:17 tap:7 tap:12 tap:24 click:closeHelp");
        assertEquals("1763.57142857143", answer());
        // Each frame draws the open drawer; a second after the taps the rows have stepped once.
        act("click:settings_button touch:dps:0.78:0.5 touch:volume:0.92:0.5");
        assertTrue(calc().drawerLayout.isDrawerOpen(calc().settingsDrawer));
        app.idle(1000);
        // The dps minus took 15 to 14 and the volume plus took 7 to 8, one step each even a second
        // later.
        assertEquals(14, element(R.id.dps, "value"));
        assertEquals(8, CalculatorSettings.volume);
        act("back tap:24");
        // At 14 places the same quotient rounds to 1763.5714285714.
        assertEquals("1763.5714285714", answer());

        // The grapher's line width: one step thicker draws more of the line.
        act("click:appTitile click:goGraph row:0 hold:24:2 tap:20 tap:24 back click:answers_button");
        GraphActivity grapher = (GraphActivity) app.front();
        // Counts the pixels near the first graph colour, using the grapher test's own helpers.
        int thin = GraphActivityTest.count(GraphActivityTest.drawn(grapher), GraphActivityTest.colourA());
        act("click:settings_button touch:lineWidth:0.92:0.5");
        assertTrue(grapher.drawerLayout.isDrawerOpen(grapher.settingsDrawer));
        act("back");
        // One step thicker must give more than 20% more line pixels.
        assertTrue(GraphActivityTest.count(GraphActivityTest.drawn(grapher), GraphActivityTest.colourA()) > thin * 1.2);

        // The equation editor's drawer, whose minus takes the volume back down.
        act("row:0 click:settings_button touch:volume:0.78:0.5");
        EquationEditActivity editor = (EquationEditActivity) app.front();
        assertTrue(editor.drawerLayout.isDrawerOpen(editor.settingsDrawer));
        // The editor's volume minus brings 8 back down to 7.
        assertEquals(7, CalculatorSettings.volume);
        // Two backs close the drawer and leave the editor, and the menu then returns to the
        // calculator.
        act("back back click:appTitile click:goCalculator");

        app.restart();
        // After the restart both values are read back: dps at 14 and volume at 7.
        assertEquals(14, element(R.id.dps, "value"));
        assertEquals(7, CalculatorSettings.volume);
    }

    /** The title of the language row in the settings drawer of the front screen. */
    String languageTitle() {
        Activity front = app.front();
        // The grapher keeps its drawer in settings; any other front screen is cast to
        // FormulaEditActivity and uses settingsMenu.
        Settings drawer = front instanceof GraphActivity ? ((GraphActivity) front).settings : ((FormulaEditActivity) front).settingsMenu;
        return ReflectionHelpers.getField(drawer.findItemById(R.id.language), "titleText");
    }

    @Test
    public void aLanguagePickedInTheDrawerTranslatesEveryScreenUntilAutomaticIsPicked() {
        // Automatic, English, then Spanish.
        act("click:settings_button click:language click:language");
        assertEquals("Idioma", languageTitle());
        act("back hold:28:2");
        assertEquals("Calculadora cient\u00edfica", ((TextView) app.view("titleBar")).getText().toString());
        act("click:closeHelp");

        app.restart();
        assertEquals("Idioma", languageTitle());
        act("click:appTitile click:goGraph");
        assertEquals("Idioma", languageTitle());
        act("row:0");
        assertEquals("Idioma", languageTitle());

        // Automatic, at the start of the list, is the device's language.
        act("click:settings_button");
        while (CalculatorSettings.getInstance().languageCode != 0) act("click:language");
        assertEquals("Language", languageTitle());
    }

    @Test
    public void theKeyColourPanelColoursATappedKeyAndPastesItsColoursOnAnother() {
        // The custom colour slot is turned on before the key colour panel is.
        change(R.id.customNumber);
        change(R.id.button_colors_on);
        assertEquals(View.VISIBLE, calc().colorDialog.getVisibility());
        // A key tapped while the panel is open is the one it colours; nothing is typed.
        act("tap:7");
        assertEquals("", question());
        int before = calc().keyboard.findKey(7).highlightColor;
        RectF wheel = ReflectionHelpers.getField(calc().buttonColorBox, "wheelRect");
        // A tap a quarter of the wheel's width right of its centre picks a colour that differs
        // from the key's first highlight.
        AppDriver.tap(calc().buttonColorBox, wheel.centerX() + wheel.width() / 4, wheel.centerY());
        int coloured = calc().keyboard.findKey(7).highlightColor;
        assertNotEquals(before, coloured);

        // Copy takes key 7's colours. Tapping 8 makes it the key that paste gives those colours
        // to.
        calc().copyButtons.performClick();
        act("tap:8");
        calc().pasteButtons.performClick();
        assertEquals(coloured, calc().keyboard.findKey(8).highlightColor);
        // The pasted colour is kept across a restart.
        app.restart();
        assertEquals(coloured, calc().keyboard.findKey(8).highlightColor);
    }
}
