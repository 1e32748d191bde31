/*
 * Runs the calculator screen on top of the shared formula editor: every edit redraws the
 * calculation and, when its text changed, starts a background evaluation whose result is shown as
 * the live answer. Pressing "=" sets a pending flag, so the next answer to arrive is also added to
 * the answers list and kept as the last answer. Key presses go through onKeyAction, which handles
 * a few extended keys here and passes the rest to the editor. While the key colour panel is open,
 * tapping a key picks it for colouring instead of typing. Settings callbacks update the shared
 * settings and theme, then re-evaluate so the answer shows in the new format.
 */
package zaltara.basicscientificcalculator;

import ZendaTix.CalculatorSettings;
import ZendaTix.Constants;
import ZendaTix.EvalThread;
import ZendaTix.ExpressionChars;
import ZendaTix.FormulaParser;
import ZendaTix.ThemeColors;

import RalsaTro.KeyboardButton;

import ElleBex.Answers;

import SettingsPackage.CopyPasteButtonColors;
import SettingsPackage.Settings;
import SettingsPackage.SettingsButtonColor;

import app.support.SoundFeedback;

import dialogs.EquationDialog;
import dialogs.HelpDialog;
import dialogs.RandomDialog;

import mathexpr2.Expression;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The calculator screen: the calculation typed on the keyboard with its live answer below it, the
 * answers list, the settings drawer and the key colour panel. The statics are set by the
 * Application before any screen starts.
 */
public class CalculatorActivity extends FormulaEditActivity implements Answers.AnswersListener,
        RandomDialog.RandomListener, EquationDialog.EquationKeyListener, HelpDialog.HelpListener,
        CopyPasteButtonColors.ColorListener {
    public static float scaledDensity;
    public static float density;
    public static int originalTextColor;
    public static int transparentSelectColor;

    public Answers answersView;
    public View colorDialog;
    public View screenBlock;
    public View screenSlider;
    public View dropDownMenu;
    public Settings settingsView;
    public CalculatorSettings appSettings;
    public SettingsButtonColor buttonColorBox;
    public SettingsButtonColor buttonTextColorBox;
    public CopyPasteButtonColors copyButtons;
    public CopyPasteButtonColors pasteButtons;
    public ThemeColors colorTheme;
    public boolean colorPanelOpen;
    /**
     * The thread of the latest evaluation; earlier ones are marked cancelled so their results are
     * dropped.
     */
    EvalThread evalThread;
    String evaluatedText;   // the calculation the answer belongs to
    Expression answer;      // null while the calculation cannot be evaluated
    /**
     * Reset to the default output form by every evaluation, so F↔D choices last only until the
     * next edit or setting change.
     */
    int answerForm;         // the form the answer shows in: 0 decimal, 1 fraction, 2 mixed
    boolean commitPending;  // "=" was pressed: the answer goes to the list once it arrives
    /**
     * Bit (1 << index) is set once help text index has been shown; with indices 1 to 3 the bits
     * used are 2, 4 and 8.
     */
    int helpShown;          // the help texts shown since the screen started, one bit each

    /** Answer text as the screen shows it: the decimal marker and thousands separators of the settings. */
    public static String formatAnswer(String answer, CalculatorSettings settings) {
        // The fresh one-element array is a scratch out-value that nothing here reads back, so only
        // the returned text matters.
        return formatSeparators(answer, new int[1], settings);
    }

    @Override
    protected int getLayoutResId() { return R.layout.activity_calculator; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must run first: it provides settingsMenu, settings, appTheme, screen and
        // keyboard, which the lines below alias and configure.
        super.onCreate(savedInstanceState);
        settingsView = settingsMenu;
        appSettings = settings;
        colorTheme = appTheme;
        equation = "";
        // Colours are restored before any view reads them and before applyCalculatorTheme below
        // paints them.
        appTheme.restoreCalculatorColors(settings.getPrefs(this), this);

        answersView = findViewById(R.id.answersView);
        // The list's child views are bound before its saved preferences are loaded into them.
        answersView.bindViews();
        answersView.loadPreferences(settings.getPrefs(this));
        answersView.setAnswersListener(this);
        colorDialog = findViewById(R.id.dialogButtonColor);
        screenBlock = findViewById(R.id.screenBlock);
        dropDownMenu = findViewById(R.id.dropDownMenu);
        screenSlider = findViewById(R.id.screenSlider);
        screenSlider.setOnTouchListener(new ScreenSliderListener());
        buttonColorBox = findViewById(R.id.buttonColorBox);
        buttonTextColorBox = findViewById(R.id.buttonTextColorBox);
        buttonColorBox.listener = this;
        buttonTextColorBox.listener = this;
        copyButtons = findViewById(R.id.copyButtons);
        pasteButtons = findViewById(R.id.pasteButtons);
        pasteButtons.setType(1);
        copyButtons.setColorListener(this);
        pasteButtons.setColorListener(this);

        // The answer panel under the calculation holds two lines of text.
        screen.smallPanelHeight = screen.getTextSize() * 2;
        screen.setFadeCalculation(settings.fadeCalculation);
        // The theme is applied only after the settings drawer is set up and its texts filled in,
        // so the drawer's own views take the theme colours as well.
        settings.currentActivity = 0;
        settingsView.setup(this);
        applyTexts();
        appTheme.applyCalculatorTheme(this);
        keyboard.refreshKeys();
        topLevel.getViewTreeObserver().addOnGlobalLayoutListener(new CalculatorLayoutListener(this));
    }

    @Override
    void saveScreenState(SharedPreferences.Editor prfEdt) {
        // Writes the custom colours and the answers list into the editor the caller passes in, so
        // they are saved together with the base class state.
        appTheme.saveCalculatorColors(prfEdt);
        answersView.savePreferences(prfEdt);
    }

    @Override
    void applyTexts() {
        // Fills in the drawer's labels and then its option lists for the current locale.
        localeManager.applyCalculatorSettingsTexts(this);
        localeManager.populateCalculatorSettingsOptions(this);
    }

    @Override
    public void onBackPressed() {
        // The drawer closes first, then the answers list, then the screen.
        if (drawerLayout.isDrawerOpen(settingsDrawer)) drawerLayout.closeDrawer(settingsDrawer);
        else if (answersView.getVisibility() == View.VISIBLE) answersPress(answersView);
        else super.onBackPressed();
    }

    @Override //Closes the drop-down menu on a touch outside it
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down outside the open menu closes it, so drags and touches inside the menu
        // still reach it.
        if (dropDownMenu.getVisibility() == View.VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN
                && ExpressionChars.isOutsideWindowView(dropDownMenu, ev)) {
            dropDownMenu.setVisibility(View.GONE);
            // Returning false without dispatching means the tap that closes the menu does not also
            // press a key underneath.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void answersPress(View v) {
        SoundFeedback.playKeyTick();
        if (answersView.getVisibility() == View.VISIBLE) {
            // The list is cleared on hiding, so it is rebuilt each time it is shown again.
            answersView.clear();
            answersView.setVisibility(View.INVISIBLE);
        } else {
            answersView.setVisibility(View.VISIBLE);
        }
    }

    public void titlePress(View v) {
        SoundFeedback.playKeyTick();
        dropDownMenu.setVisibility(View.VISIBLE);
    }

    public void graphPress(View v) {
        SoundFeedback.playKeyTick();
        openActivity(1);
    }

    /**
     * Redraws the calculation without the evaluation check in refreshDisplay below.
     */
    public void refreshScreen() {
        super.refreshDisplay();
    }

    /** Also evaluates the calculation whenever an edit changed it. */
    @Override
    public void refreshDisplay() {
        super.refreshDisplay();
        // Setting evaluatedText in evaluate makes this a no-op for redraws that did not change the
        // text, such as cursor moves.
        if (!equation.equals(evaluatedText)) {
            screen.setAnswerGrow(false);
            evaluate();
        }
    }

    /**
     * Evaluates the calculation on an EvalThread; the answer shows when it arrives, unless a newer
     * evaluation has started by then. A calculation that cannot be parsed shows no answer, or the
     * syntax error after "=".
     */
    public void evaluate() {
        // Marking the previous thread before replacing it is what keeps a slow, stale result from
        // overwriting a newer answer.
        if (evalThread != null) evalThread.cancelled = true;
        // Recorded before parsing, so a calculation that fails to parse is not parsed again on
        // every redraw.
        evaluatedText = equation;
        answerForm = settings.defaultOutputState;
        answer = null;
        try {
            evalThread = new EvalThread(FormulaParser.parseExact(equation));
        } catch (Exception e) {
            // The message is the error position, or "empty" for no calculation.
            evalThread = null;
            screen.setAnswerText(commitPending && !"empty".equals(e.getMessage()) ? "\ue9ea" : "");
            commitPending = false;
            return;
        }
        // The callback captures this local and not the field, so it checks the flag of its own
        // thread even after evalThread points to a newer one.
        final EvalThread thread = evalThread;
        // The result comes back on the worker thread; it is posted to the UI thread before any
        // view is touched.
        thread.setCallback(result -> runOnUiThread(() -> {
            if (!thread.cancelled) onAnswer(result);
        }));
        thread.start();
    }

    void onAnswer(Expression result) {
        answer = result;
        showAnswer();
        // Only the answer that follows an "=" is committed; later answers for the same text just
        // show.
        if (commitPending) {
            commitPending = false;
            // The list stores the formatted text as shown, so the answer form chosen at that
            // moment is kept.
            answersView.addCalculation(equation, screen.answerText);
            Constants.lastAnswer = answer;
            screen.setAnswerGrow(true);
            if (settings.resetZoomType == 0) screen.resetZoom();
            showInterstitialAd();
        }
    }

    void showAnswer() {
        // Formats in the current form, then applies the decimal marker and separators of the
        // settings.
        screen.setAnswerText(formatAnswer(answer.format(settings, answerForm), settings));
    }

    /** F↔D: the next output form that shows the answer differently. */
    public void cycleAnswerForm() {
        SoundFeedback.playKeyTick();
        if (settings.fdShow) showHelp(R.string.fd_help, 2);
        // The help still shows with no answer; only the form change needs one.
        if (answer == null) return;
        // Trying step 1 and then step 2 skips forms that would look the same. For example, from
        // form 1, if form 2 shows the same text as form 1, step 2 lands on (1 + 2) % 3 = 0; if
        // neither other form differs, the form stays.
        String shown = answer.format(settings, answerForm);
        for (int step = 1; step < 3; step++) {
            if (!answer.format(settings, (answerForm + step) % 3).equals(shown)) {
                answerForm = (answerForm + step) % 3;
                break;
            }
        }
        showAnswer();
    }

    @Override
    public void submitEquation() {
        SoundFeedback.playKeyTick();
        // Set before evaluate, which either commits the answer in onAnswer or clears the flag on a
        // parse error.
        commitPending = true;
        evaluate();
    }

    @Override
    public void clearEquation() {
        SoundFeedback.playKeyTick();
        equation = "";
        cursorPosition = 0;
        refreshDisplay();
    }

    @Override
    public void cycleAngleMode() {
        super.cycleAngleMode();
        // The angle mode changes trigonometric results, so the same text is evaluated again even
        // though refreshDisplay would see no change.
        evaluate();
    }

    /** The keys whose extended-layout functions differ from the equation editor's. */
    @Override
    public void onKeyAction(KeyboardButton pressedKey, int type) {
        int id = pressedKey.getId();
        // While the colour panel is open, every key only selects itself for colouring.
        if (colorPanelOpen) {
            selectKeyColors(id);
        } else if (type == 1 && id == 24) {
            cycleAnswerForm();
        } else if (type == 2 && id == 0) {
            SoundFeedback.playKeyTick();
            RandomDialog random = new RandomDialog();
            random.setListener(this);
            random.show(getSupportFragmentManager(), "tagrandomfrag");
        } else if (type == 2 && id == 12) {
            SoundFeedback.playKeyTick();
            EquationDialog solvers = new EquationDialog();
            solvers.setKeyListener(this);
            solvers.show(getSupportFragmentManager(), "tagequationfrag");
        } else if (type > 1 && (id == 22 || id == 24 || id == 26)) {
            // gcd, lcm, mean and standard deviation: a list of two entries, each closed by '⌟'.
            SoundFeedback.playKeyTick();
            // id 22 and id 26 pick their symbol at any type above 1; id 24 picks by type, one
            // symbol for type 2 and another for higher types.
            char function = id == 22 ? '\ue906' : id == 26 ? '\ue905' : type == 2 ? '\ue8bf' : '\ue8c2';
            insertTemplate(function, 3, '\u00bb');
        } else if (type == 2 && (id == 1 || id == 2 || id == 13 || id == 25)) {
            // These keys type their own text directly, bypassing the editor's handling of extended
            // keys.
            insertKeyText(pressedKey, type);
        } else {
            // The help is shown before the key is handled, and only while its setting is on.
            if (type == 1 && id == 21 && settings.fracHelpShow) showHelp(R.string.frac_help, 3);
            super.onKeyAction(pressedKey, type);
        }
    }

    @Override
    public void onKeyLongPress(KeyboardButton clickedKey) {
        // Long presses are ignored while colouring keys, so they cannot open second functions.
        if (colorPanelOpen) return;
        if (settings.secFuncHelp) showHelp(R.string.sec_func_help, 1);
        super.onKeyLongPress(clickedKey);
    }

    /** Inserts the function with its slots separated by '⌟', the cursor in the first slot. */
    void insertTemplate(char function, int slots, char end) {
        StringBuilder template = new StringBuilder().append(function);
        for (int slot = 1; slot < slots; slot++) template.append('\u231f');
        // Requires 0 <= cursorPosition <= equation length. For function f with slots 3 the text
        // inserted is f, two '⌟' separators and end; cursorPosition++ then puts the cursor right
        // after f, in the first slot.
        equation = equation.substring(0, cursorPosition) + template + end + equation.substring(cursorPosition);
        cursorPosition++;
        refreshDisplay();
    }

    /** The slots of the random and equation functions, as the screen lays them out. */
    static int slotCount(char function) {
        // A count of 0 means the symbol takes no slots and is typed as a single character.
        switch (function) {
            case '\ue9c4': return 3;
            case '\ue9c5': case '\ue9c9': return 4;
            case '\ue9c7': return 6;
            case '\ue891': case '\ue892': case '\ue893': case '\ue895': case '\ue9ca': return 2;
            default: return 0;
        }
    }

    @Override
    public void onRandomSelected(char symbol) {
        // Random symbols go through the same path as symbols from the equation dialog.
        onKeyPressed(symbol);
    }

    @Override
    public void onKeyPressed(char keyCode) {
        if (slotCount(keyCode) == 0) {
            insertCharAtCursor(keyCode);
        } else {
            insertTemplate(keyCode, slotCount(keyCode), '\u1edb');
        }
    }

    /** Each help text shows once a start, until "don't show again" is ticked. */
    void showHelp(int textId, int index) {
        // Already shown since this screen started, so repeated key presses do not stack dialogs.
        if ((helpShown & 1 << index) != 0) return;
        helpShown |= 1 << index;
        Bundle args = new Bundle();
        args.putInt("helpText", textId);
        args.putInt("index", index);
        HelpDialog help = new HelpDialog();
        help.setArguments(args);
        help.setHelpListener(this);
        // The tag includes the index, so dialogs of different help texts get different tags.
        help.show(getSupportFragmentManager(), "taghelpfrag" + index);
    }

    @Override
    public void onHelpClosed(boolean dontShowAgain, int index) {
        if (dontShowAgain) {
            // The indices match the showHelp calls: 1 long press, 2 F↔D, 3 the fraction key.
            if (index == 1) settings.secFuncHelp = false;
            if (index == 2) settings.fdShow = false;
            if (index == 3) settings.fracHelpShow = false;
        }
    }

    @Override
    public void onScrollLockChanged(boolean locked) {
        answersView.setLocked(locked);
        // While the list is locked, the drawer is held closed so swipes cannot open it.
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onCalculationSelected(String calculation) {
        // Empty entries are ignored; otherwise the list is hidden and its calculation replaces the
        // current one, with the cursor at its end.
        if (calculation.isEmpty()) return;
        answersPress(answersView);
        equation = calculation;
        cursorPosition = equation.length();
        refreshDisplay();
    }

    /** The key colour panel takes the place of the screen; a tapped key is the one it colours. */
    void openColorPanel(boolean open) {
        // The block view is shown with the panel and hidden with it, so the two are always toggled
        // together.
        colorPanelOpen = open;
        colorDialog.setVisibility(open ? View.VISIBLE : View.GONE);
        screenBlock.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            drawerLayout.closeDrawer(settingsDrawer);
            // Reopening the panel selects the key chosen last time.
            selectKeyColors(settings.newCurrentButton);
        }
    }

    void selectKeyColors(int keyId) {
        // The chosen key is kept in the settings, which is where the colour callbacks below read
        // it from.
        settings.newCurrentButton = keyId;
        buttonColorBox.setValueColor(keyboard.getKeyBackgroundColor(keyId));
        buttonTextColorBox.setValueColor(keyboard.getKeyTextColor(keyId));
        // The copy swatch mirrors the selected key, so its colours can be copied onto another key.
        copyButtons.setColors(keyboard.getKeyBackgroundColor(keyId), keyboard.getKeyTextColor(keyId));
    }

    @Override
    public void onColorsChanged(int type, int color1, int color2) {
        // Type 0 fills the paste swatch with the given colours; any other type writes them to the
        // selected key and refreshes the panel to show them.
        if (type == 0) {
            pasteButtons.setColors(color1, color2);
        } else {
            keyboard.setKeyBackgroundColor(settings.newCurrentButton, color1);
            keyboard.setKeyTextColor(settings.newCurrentButton, color2);
            selectKeyColors(settings.newCurrentButton);
            keyboard.invalidate();
        }
    }

    /** Reloads the scheme and the custom colours in use, and shows them. */
    void restoreThemeColors() {
        appTheme.restoreCalculatorColors(settings.getPrefs(this), this);
        keyboardManager.restoreColors(settings.getPrefs(this), this);
        appTheme.applyCalculatorTheme(this);
        keyboard.refreshKeys();
        keyboard.invalidate();
    }

    @Override
    public void onColorChanged(int elementIndex, int id, int value) {
        switch (id) {
            case R.id.buttonColorBox: keyboard.setKeyBackgroundColor(settings.newCurrentButton, value); break;
            case R.id.buttonTextColorBox: keyboard.setKeyTextColor(settings.newCurrentButton, value); break;
            case R.id.themeColor: appTheme.themeColor = value; break;
            case R.id.themeTextColor: appTheme.themeTextColor = value; break;
            case R.id.screenColor: appTheme.screenColor = value; break;
            case R.id.screenTextColor: appTheme.screenTextColor = value; break;
            case R.id.screenOutlineColor: appTheme.screenOutlineColor = value; break;
            case R.id.calcBackColor: appTheme.calcBackgroundColor = value; break;
            case R.id.secFuncColor: appTheme.secFuncColor = value; break;
            case R.id.cursorColor: appTheme.cursorColor = value; break;
        }
        // Every case, including ids that match none, re-applies the theme and redraws the keys.
        appTheme.applyCalculatorTheme(this);
        keyboard.refreshKeys();
        keyboard.invalidate();
        // Keeps the copy swatch in step with the selected key after its colours change.
        copyButtons.setColors(keyboard.getKeyBackgroundColor(settings.newCurrentButton), keyboard.getKeyTextColor(settings.newCurrentButton));
    }

    @Override
    public void onIndexSelected(int elementIndex, int id) {
        if (id == R.id.resetColors) {
            // Reset loads the colours of the current scheme, repaints, then resets the colour
            // controls in the drawer; any other index is treated as a link.
            appTheme.loadCalculatorColors(this);
            keyboardManager.loadColors(this);
            appTheme.applyCalculatorTheme(this);
            keyboard.refreshKeys();
            keyboard.invalidate();
            settingsView.resetColorSettings();
        } else {
            onLinkClicked(id);
        }
    }

    @Override
    public void onNumberChanged(int elementIndex, int id, int value) {
        // Precision is stored before the base class handles the change, and evaluate then redraws
        // the answer with the new number of digits.
        if (id == R.id.dps) settings.precision = value;
        super.onNumberChanged(elementIndex, id, value);
        evaluate();
    }

    @Override
    public void onToggle(int elementIndex, int id, boolean on) {
        switch (id) {
            case R.id.fadeCalculation:
                settings.fadeCalculation = on;
                screen.setFadeCalculation(on);
                break;
            case R.id.hideStatusBar:
                settings.hideStatusBar = on;
                applyHideStatusBar();
                break;
            case R.id.hideNavigationBar:
                settings.hideNavigationBar = on;
                applyImmersiveMode();
                break;
            case R.id.screenSizeLock:
                settings.screenLockOn = on;
                break;
            case R.id.button_colors_on:
                openColorPanel(on);
                break;
            default:
                super.onToggle(elementIndex, id, on);
        }
        // Evaluating after any toggle re-formats the answer under the new settings and resets it
        // to the default form.
        evaluate();
    }

    @Override
    public void onSlide(int elementIndex, int id, float value) {
        // Maps 0 to 1 onto 0 to 255; for example 0.5 gives Math.round(127.5) = 128.
        appTheme.answerOpacity = Math.round(value * 255);
        screen.setOpacity(appTheme.answerOpacity);
    }

    @Override
    public void onValueSet(int elementIndex, int id, int value, String text) {
        switch (id) {
            case R.id.defaultOutput:
                settings.defaultOutputState = value;
                break;
            case R.id.rootPiOutput:
                // Option 0 is decimal, option 1 keeps roots and π.
                settings.forceDecimal = (value == 0);
                break;
            case R.id.decimalOutput:
                settings.decimalOutput = value;
                break;
            case R.id.colorScheme:
                settings.colorScheme = value;
                // The scheme is stored first, since restoreThemeColors reads colours for the
                // scheme in the settings.
                restoreThemeColors();
                break;
            case R.id.customNumber:
                // The colours of the set left are kept before the chosen set is loaded.
                SharedPreferences.Editor editor = settings.openEditor(this);
                appTheme.saveCalculatorColors(editor);
                keyboardManager.saveColors(editor);
                // commit writes synchronously, so the saved set is on disk before the new set
                // number is read back in restoreThemeColors.
                editor.commit();
                CalculatorSettings.customNumber = value;
                restoreThemeColors();
                // Set 0 disables every setting in the drawer; any other set enables them again.
                if (value == 0) {
                    settingsView.disableAllSettings();
                } else {
                    settingsView.enableAllSettings();
                }
                break;
            default:
                super.onValueSet(elementIndex, id, value, text);
        }
        // Re-evaluates so any output setting changed above takes effect at once.
        evaluate();
    }

    @Override
    public void updateAdLayout() {
        // Re-lays out the whole screen when the ad area changes size.
        topLevel.requestLayout();
    }

    @Override
    public String getAdUnitId() {
        // Index 0 selects this screen's banner unit.
        return getBannerAdUnitId(0);
    }

    /** Dragging the bar under the screen sets the screen's height, unless the size is locked. */
    class ScreenSliderListener implements View.OnTouchListener {
        /**
         * Offset between the finger and the screen's bottom edge, so the edge does not jump to the
         * finger on the first move.
         */
        float startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false while locked also means no move or up events follow for this
            // gesture.
            if (settings.screenLockOn) return false;
            ViewGroup.LayoutParams params = screen.getLayoutParams();
            Point display = new Point();
            getWindowManager().getDefaultDisplay().getSize(display);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // With the screen 600 px high and a touch at raw y 900, startY is 300, so a
                    // move to 1000 gives a height of 700.
                    startY = event.getRawY() - params.height;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Between a tenth and three fifths of the display.
                    params.height = (int) Math.min(Math.max(event.getRawY() - startY, display.y * 0.1f), display.y * 0.6f);
                    screen.requestLayout();
                    break;
                case MotionEvent.ACTION_UP:
                    // Saved as a fraction of the display height, e.g. 1200 / 2000 = 0.6.
                    settings.screenHeightMultiplier = (float) params.height / display.y;
                    break;
            }
            // Returning true keeps move and up events coming to this listener.
            return true;
        }
    }
}
