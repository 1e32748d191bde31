/*
 * Keeps a formula as the string equation, with cursorPosition as an index into it, and edits it
 * from a custom keyboard. onKeyAction routes each key id to a handler that splices characters or
 * structure markers in at the cursor and moves the cursor. Most handlers end in refreshDisplay,
 * which rewrites separators and angle marks and then sends text and cursor to the Screen. Long
 * presses can open a two-button popup that later replays the key with type 2 or 3. Settings-drawer
 * callbacks update CalculatorSettings or static flags and redraw, and onPause stores zoom,
 * settings, colours and subclass state.
 */
package zaltara.basicscientificcalculator;

import ZendaTix.CalculatorSettings;
import ZendaTix.ExpressionChars;
import ZendaTix.LocalizedStrings;
import ZendaTix.SimpleKeyButton;
import ZendaTix.SimpleTextView;
import ZendaTix.ThemeColors;

import RalsaTro.ColorTheme;
import RalsaTro.Keyboard;
import RalsaTro.KeyboardButton;
import RalsaTro.keys.RepeatKey;

import GarteTro.LayoutNode;
import GarteTro.Screen;

import SettingsPackage.Settings;
import SettingsPackage.SettingsElement;
import SettingsPackage.TitleView;

import app.support.DensityUtil;
import app.support.SoundFeedback;

import dialogs.ConstantsDialog;
import dialogs.ConversionsDialog;
import dialogs.MemoryDialog;

import mathexpr2.Expression;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Subclasses decide what the "=" key does (submitEquation), which extra state onPause stores
 * (saveScreenState) and how texts are relabelled (applyTexts); all other editing is shared here.
 */
public abstract class FormulaEditActivity extends BaseAdActivity implements SettingsElement.ElementListener,
        Screen.ScreenListener, ConstantsDialog.ConstantListener, ConversionsDialog.CharListener,
        MemoryDialog.CharListener, Keyboard.KeyListener {
    public Screen screen;
    FrameLayout topLevel;
    public Keyboard keyboard;
    LinearLayout secondaryHolder;
    SimpleKeyButton secondaryButton;
    SimpleKeyButton thirdButton;
    View settingsButton;
    public Settings settingsMenu;
    ThemeColors appTheme;
    ColorTheme keyboardManager;
    LocalizedStrings localeManager;
    public CalculatorSettings settings;
    /**
     * Every edit rebuilds this string with substring and concatenation. It starts as "=", and
     * clearEquation restores that with the cursor at 0.
     */
    String equation = "=";
    /**
     * Index into equation, from 0 to equation.length(). Handlers move it past what they insert,
     * and formatSeparators shifts it when it adds or drops characters in front of it.
     */
    int cursorPosition = 0;
    /**
     * Base text height in pixels, 3.5% of the display height, set in onCreate and scaled by
     * screenTextSize.
     */
    float textSize;
    /**
     * True while the long-press popup is visible; dispatchTouchEvent reads it to close the popup
     * on a tap outside.
     */
    boolean secondaryShown = false;
    KeyboardButton pendingKey = null; //Stores last pressed key so we know which one has a menu

    /** Ends the editing with the text as it stands (the "=" key). */
    public abstract void submitEquation();

    /** Puts what this screen keeps (its colours, and any list of its own) into the editor onPause commits. */
    abstract void saveScreenState(SharedPreferences.Editor prfEdt);

    /** Sets this screen's texts and setting options in the chosen language. */
    abstract void applyTexts();

    /**
     * The tick plays before the drawer opens. Touches near this button are also redirected to it
     * by dispatchTouchEvent.
     */
    public void settingsPress(View v) {
        SoundFeedback.playKeyTick();
        drawerLayout.openDrawer(settingsDrawer);
    }

    @Override
    public void onNumberChanged(int partId, int offset, int value) {
        // offset carries the id of the changed setting, and only the text-height item is handled.
        // value is in tenths of textSize, so 12 gives 1.2 × textSize.
        if (offset == R.id.scrTeHeight) {
            settings.screenTextSize = value;
            screen.setTextHeight(textSize * value / 10.0f);
            refreshDisplay();
        }
    }

    @Override
    public void onValueSet(int partId, int offset, int value, String text) {
        // offset is the id of the settings item, and value is the index of the chosen option.
        switch (offset) {
            case R.id.language:
                settings.languageCode = value;
                // Resources for the new language load before applyTexts relabels the screen, so
                // the new labels come out in that language.
                localeManager.resolveLocaleResources(this, value);
                applyTexts();
                refreshDisplay();
                break;
            case R.id.decimalMarker:
                settings.decimalMarker = value;
                // With marker 0 the decimal point is '.', so the separator choices are space and
                // comma. Otherwise the point is ',' and the choices are space and point. The
                // current separatorType index is kept, so index 1 turns from comma into point.
                if (value == 0) {
                    // Key 13 is the key handled by onDecimalKey.
                    keyboard.findKey(13).setLabel(String.valueOf('\u00b7'));
                    settingsMenu.findItemById(R.id.thouSepType).setValues(new String[]{getString(R.string.space), getString(R.string.comma)}, settings.separatorType);
                } else {
                    keyboard.findKey(13).setLabel(String.valueOf('\u1808'));
                    settingsMenu.findItemById(R.id.thouSepType).setValues(new String[]{getString(R.string.space), getString(R.string.point)}, settings.separatorType);
                }
                refreshDisplay();
                break;
            case R.id.resetZoom:
                // Only stored here; onCreate reads it at the next start to decide whether the zoom
                // returns to 1.
                settings.resetZoomType = value;
                break;
            case R.id.thouSepType:
                settings.separatorType = value;
                refreshDisplay();
                break;
            case R.id.powerShrink:
                // LayoutNode.exponentShrinkMode and CalculatorSettings.hiddenMultiplier are static, so a
                // change here applies process-wide.
                LayoutNode.exponentShrinkMode = value;
                refreshDisplay();
                break;
            case R.id.hiddenMultiplySelect:
                // Option 0 turns hidden multiplication on, and any other option turns it off.
                CalculatorSettings.hiddenMultiplier = (value == 0);
                break;
        }
    }

    @Override
    public void onToggle(int partId, int offset, boolean state) {
        // offset is the id of the toggled item, and state is its new value.
        switch (offset) {
            case R.id.keepPhoneOn:
                // The window flag changes at once; onCreate applies the stored value again at each
                // creation.
                settings.keepScreenOn = state;
                if (state) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            case R.id.autoBrack:
                // Set on the class, not on the settings instance, so every screen reading it sees
                // the change.
                CalculatorSettings.autoBracket = state;
                break;
            case R.id.thouSep:
                settings.isSeparator = state;
                // The separator-type choice is only offered while separators are on.
                if (state) {
                    settingsMenu.findItemById(R.id.thouSepType).setVisibility(View.VISIBLE);
                } else {
                    settingsMenu.findItemById(R.id.thouSepType).setVisibility(View.GONE);
                }
                refreshDisplay();
                break;
        }
    }

    @Override //Widens settings button touch area and hides keypad menu
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //Close secondary key holder if clicked outside
        if (secondaryShown && ExpressionChars.isOutsideWindowView(secondaryHolder, ev) && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false without calling super consumes the tap, so it closes the popup and
            // reaches no key underneath. pendingKey is cleared because its popup is gone.
            secondaryHolder.setVisibility(View.GONE);
            secondaryShown = false;
            pendingKey = null;
            return false;
        }

        //Modify touch location for generous callback
        int[] settingLoc = new int[2];
        // The hit box runs in x from 0 to the button's left plus 1.4 widths, and in y from its top
        // to its top plus 1.4 heights. With the button at (0, 50) and 100 × 80 px, any touch with
        // 0 < x < 140 and 50 < y < 162 is moved to the button centre (50, 90).
        settingsButton.getLocationInWindow(settingLoc);
        float swH = settingsButton.getWidth();
        float shH = settingsButton.getHeight();
        float leftMargin = settingLoc[0] + swH * 1.4f;
        float topMargin = settingLoc[1];
        float rightMargin = settingLoc[1] + shH * 1.4f;
        float x = ev.getX();
        float y = ev.getY();
        if (x > 0 && x < leftMargin &&
                y > topMargin && y < rightMargin) {
            // Each event inside the box is moved, so the down and up of a tap both land on the
            // button and count as an ordinary click.
            ev.setLocation(settingLoc[0] + swH * 0.5f, settingLoc[1] + shH * 0.5f);
        }

        // Events outside the box, and moved ones, take the normal dispatch path.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The font is loaded from the app's assets at each creation and shared by both titles.
        Typeface ttf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        ((SimpleTextView) findViewById(R.id.appTitile)).setTypeface(ttf);
        ((TitleView) findViewById(R.id.settingsTitle)).setFont(ttf);

        topLevel = findViewById(R.id.top_level);
        settingsButton = findViewById(R.id.settings_button);
        keyboardManager = ColorTheme.getInstance();
        appTheme = ThemeColors.getInstance();
        keyboard = findViewById(R.id.keyBoard);
        // Registers this activity for the Keyboard.KeyListener callbacks overridden below.
        keyboard.setListener(this);
        localeManager = LocalizedStrings.getInstance();

        //Load Colors
        settings = CalculatorSettings.getInstance();
        // settings must already exist here, because restoreColors reads the stored colours from
        // settings.getPrefs.
        keyboardManager.loadColors(this);
        keyboardManager.restoreColors(settings.getPrefs(this), this);

        // The keep-on flag is applied again from the stored setting, matching what onToggle sets.
        if (settings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        //Load settings
        localeManager.resolveLocaleResources(this, settings.languageCode);
        screen = findViewById(R.id.calculationBox);
        screen.setScreenListener(this);
        // The cursor starts at index 0, matching cursorPosition's starting value.
        screen.setCursorPosition(0);
        Point screenSize = new Point(); //Get screen metrics
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The base text height is 3.5% of display height, and screenTextSize scales it in tenths.
        // On a 2000 px tall display a setting of 10 gives 70 px and 12 gives 84 px. onNumberChanged
        // uses the same formula.
        textSize = screenSize.y * 0.035f;
        screen.setTextHeight(textSize * settings.screenTextSize / 10.0f);
        // The screen takes a fraction of the display height; a multiplier of 0.3 on a 2000 px
        // display gives 600 px.
        screen.getLayoutParams().height = (int) (screenSize.y * settings.screenHeightMultiplier);

        // The popup starts hidden; onKeyLongPress sizes, places and shows it.
        secondaryHolder = findViewById(R.id.secThirHolder);
        secondaryHolder.setVisibility(View.GONE);
        secondaryButton = findViewById(R.id.secFunc);
        thirdButton = findViewById(R.id.thirFunc);
        // Both popup buttons share one listener class, which tells them apart by view id.
        secondaryButton.setOnClickListener(new SecondaryKeyClickListener());
        thirdButton.setOnClickListener(new SecondaryKeyClickListener());

        //Reset zoom if appropriate
        if (settings.resetZoomType != 2 && savedInstanceState == null)
            screen.topZoom = 1.0f;
        //Init navigation drawer.
        settingsMenu = findViewById(R.id.menuTop);
        // On close, the menu's colour settings are reset and the drawer is unlocked again.
        drawerLayout = findViewById(R.id.drawer_top_level);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                settingsMenu.resetColorSettings();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });
        settingsDrawer = findViewById(R.id.settingsDrawer);

        //Set settings preferences
        SharedPreferences prefSettings = settings.getPrefs(this);
        // Reads back the zoom onPause saved, with the current zoom as the default when none was
        // saved.
        screen.topZoom = prefSettings.getFloat("sizeMult", screen.topZoom); //Restore saved zoom

        // This reset comes after the saved zoom is read, so it wins. On a fresh start with no
        // saved instance state, any resetZoomType other than 2 shows zoom 1.0. With type 2, or
        // when the activity is recreated, the saved zoom stays.
        if (settings.resetZoomType != 2 && savedInstanceState == null)
            screen.topZoom = 1.0f;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((RepeatKey) keyboard.findKey(10)).cancelRepeat(); //Backspace
        ((RepeatKey) keyboard.findKey(20)).cancelRepeat(); //MoveRight
        ((RepeatKey) keyboard.findKey(19)).cancelRepeat(); //MoveLeft
        // The cancelRepeat calls above stop keys 10, 20 and 19 from repeating while paused; those
        // keys must be RepeatKey instances for the casts. settings.saveToPrefs runs first, then
        // one editor takes the zoom, the subclass state and the colours. All of it is written in a
        // single synchronous commit.
        settings.saveToPrefs(this);
        SharedPreferences.Editor prfEdt = settings.openEditor(this);
        prfEdt.putFloat("sizeMult", screen.topZoom);
        saveScreenState(prfEdt);
        keyboardManager.saveColors(prfEdt);
        prfEdt.commit();
    }

    /**
     * Order matters. Separators go first because they can move the cursor. Angle marks come next;
     * they only swap single characters, so the length stays the same. The cursor is set after the
     * text it indexes.
     */
    public void refreshDisplay() {
        formatSeparators();
        normalizeAngleMarks();
        screen.setText(equation); //Graphical calculation
        screen.setCursorPosition(cursorPosition);
    }

    public void replacePlaceholder(char character) { //Replaces the equation's relation sign
        // Only the first character ExpressionChars.isRelationSign accepts is replaced. With none,
        // the text is unchanged but still redrawn. The cursor does not move because the length
        // stays the same.
        for (int iter = 0; iter < equation.length(); iter++) {
            if (ExpressionChars.isRelationSign(equation.charAt(iter))) {
                equation = equation.substring(0, iter) + character + equation.substring(iter + 1);
                break;
            }
        }
        refreshDisplay();
    }

    public void insertCharAtCursor(char character) {
        // A prefix function always gets its opening parenthesis, and the cursor lands after it. At
        // cursor 0 in "=", a function character is followed by '(' and the cursor ends at 2, just
        // before the '='. moveLeft, moveRight and backspace treat that pair as one step.
        if (ExpressionChars.isPrefixFunction(character)) {  //If function character insert brackets
            equation = equation.substring(0, cursorPosition) + character + "(" + equation.substring(cursorPosition);
            cursorPosition += 2;
        } else {                                   //Otherwise write normally
            equation = equation.substring(0, cursorPosition) + character + equation.substring(cursorPosition);
            cursorPosition += 1;
        }
        refreshDisplay();
    }

    public void formatSeparators() {
        // The one-element array lets the static method return the moved cursor along with the new
        // text.
        int[] cursor = {cursorPosition};
        equation = formatSeparators(equation, cursor, settings);
        cursorPosition = cursor[0];
    }

    /**
     * The decimal markers and thousands separators of the settings, for the text being edited and
     * for a calculator answer alike. cursor[0] is the cursor, moved with the characters around it.
     */
    public static String formatSeparators(String equation, int[] cursor, CalculatorSettings settings) {
        int cursorPosition = cursor[0];
        //Remove spaces and correct markings
        for (int iter = 0; iter < equation.length(); iter++) {
            // First pass, left to right: each decimal separator is rewritten to '.' when
            // decimalMarker is 0 and to ',' otherwise. Each space character is deleted; iter steps
            // back so the character that slides in is checked, and a cursor past the space moves
            // left.
            if (ExpressionChars.isDecimalSeparator(equation.charAt(iter))) {  //Correct Markers
                if (settings.decimalMarker == 0) {
                    equation = equation.substring(0, iter) + "." + equation.substring(iter + 1);
                } else {
                    equation = equation.substring(0, iter) + "," + equation.substring(iter + 1);
                }
            }
            if (ExpressionChars.isSpaceChar(equation.charAt(iter))) { //Remove spaces
                if (cursorPosition > iter) cursorPosition--;
                equation = equation.substring(0, iter) + equation.substring(iter + 1);
                iter--;
            }
        }
        //Get proper separations
        if (settings.isSeparator) {
            // Separators are rebuilt only after the first pass has dropped spaces. Type 0 uses a
            // thin space; otherwise one of two glyphs is picked by the decimal marker.
            char marker;    //Thin space or a separator glyph
            if (settings.separatorType == 0) {
                marker = '\u2009';
            } else {
                marker = (settings.decimalMarker == 0) ? '\ue921' : '\ue922';
            }
            int segments = 0;
            // Second pass, right to left down to index 1: segments counts the digit run ending at
            // iter. After three digits, the marker goes in before them when a digit also precedes
            // them and no '.', ',' or the character onExponentKey types is found before the first
            // character isOtherChar accepts. This leaves fractional parts and exponents ungrouped.
            // With type 0, "12345=" becomes "12", a thin space, then "345=", and a cursor at 6
            // moves to 7.
            for (int iter = equation.length() - 1; iter > 0; iter--) {
                if (ExpressionChars.isDigitChar(equation.charAt(iter))) {
                    segments++;
                } else {
                    segments = 0;
                }
                if (segments == 3) {
                    boolean NumStart = true;
                    for (int iter2 = iter - 1; iter2 >= 0; iter2--) {
                        if (ExpressionChars.isOtherChar(equation.charAt(iter2))) break;
                        if (equation.charAt(iter2) == '.' || equation.charAt(iter2) == ',' || equation.charAt(iter2) == '\ue86d') {
                            NumStart = false;
                            break;
                        }
                    }
                    if (ExpressionChars.isDigitChar(equation.charAt(iter - 1)) && NumStart) {
                        equation = equation.substring(0, iter) + marker + equation.substring(iter);
                        // The marker sits at iter, ahead of the three digits, so only a cursor
                        // after iter moves right; segments restarts for the next group to the
                        // left.
                        if (cursorPosition > iter) cursorPosition++;
                        segments = 0;
                    }
                }
            }
        }
        cursor[0] = cursorPosition;
        return equation;
    }

    @Override
    public void onCharSelected(char code) {
        // Picks from the constants, conversion and memory dialogs all arrive through these three
        // callbacks and are inserted as if typed, including the '(' added after a prefix function.
        insertCharAtCursor(code);
    }

    @Override
    public void onCharEntered(char code) {
        insertCharAtCursor(code);
    }

    @Override
    public void onSymbolSelected(char code) {
        insertCharAtCursor(code);
    }

    /**
     * Scans for degree-type symbols and sets each one to a degree, minute or second mark based on patterns
     */
    public void normalizeAngleMarks() {
        pos:
        for (int iter = 0; iter != equation.length(); iter++) {
            // Each mark first goes back to a degree mark, and then the next mark is found. If the
            // text between them is an unsigned number by isValidSpacedNumber, or a single operand
            // symbol, that next mark becomes a minute mark, and the mark after it may become a
            // second mark by the same test. Otherwise the next mark becomes a degree mark and is
            // examined as a new start. When both numbers pass, "30°15°20°=" becomes "30°15’20”=",
            // and a fourth mark starts a new group.
            if (equation.charAt(iter) == '\u00b0' || equation.charAt(iter) == '\u2019' || equation.charAt(iter) == '\u201d') {
                if (equation.charAt(iter) == '\u2019' || equation.charAt(iter) == '\u201d') { //Reset minute and second marks to degrees
                    equation = equation.substring(0, iter) + '\u00b0' + equation.substring(iter + 1);
                }
                //Scan ahead to find next degree entity and text between to determine type
                int iter2 = iter + 1;
                for (; iter2 != equation.length(); iter2++) {
                    if (equation.charAt(iter2) == '\u00b0' || equation.charAt(iter2) == '\u2019' || equation.charAt(iter2) == '\u201d')
                        break;
                }
                // With no later mark there is nothing to relabel, so the whole scan ends and this
                // mark stays a degree mark.
                if (iter2 == equation.length()) break;  //2nd entity could not be found
                //Unsigned number or a single function character between the marks makes the next mark a minute mark
                if (ExpressionChars.isValidSpacedNumber(equation.substring(iter + 1, iter2)) && equation.charAt(iter + 1) != '+' && equation.charAt(iter + 1) != '-' || (iter2 == iter + 2 && ExpressionChars.isOperandSymbol(equation.charAt(iter + 1)))) { //Temporal degree
                    equation = equation.substring(0, iter2) + '\u2019' + equation.substring(iter2 + 1);
                    // The search for a third mark starts just past the new minute mark.
                    iter = iter2 + 1;
                    for (; iter != equation.length(); iter++) {
                        if ((equation.charAt(iter) == '\u00b0' || equation.charAt(iter) == '\u2019' || equation.charAt(iter) == '\u201d')) {
                            // If the text between the minute mark and this one fails the same
                            // test, this mark is reset to a degree mark. Through iter-- and the
                            // outer iter++, it then becomes the start of the next group.
                            if (!ExpressionChars.isValidSpacedNumber(equation.substring(iter2 + 1, iter)) || equation.charAt(iter2 + 1) == '+' || equation.charAt(iter2 + 1) == '-') {
                                if (!(iter == iter2 + 2 && ExpressionChars.isOperandSymbol(equation.charAt(iter2 + 1)))) {
                                    equation = equation.substring(0, iter) + '\u00b0' + equation.substring(iter + 1);
                                    iter--;
                                    continue pos;
                                }
                            }
                            // Otherwise it becomes a second mark, and the outer loop resumes right
                            // after it.
                            equation = equation.substring(0, iter) + '\u201d' + equation.substring(iter + 1);
                            continue pos;
                        }
                    }
                    // No mark follows the minute mark, so the scan is complete.
                    break;
                } else {    //Spatial degree
                    equation = equation.substring(0, iter2) + '\u00b0' + equation.substring(iter2 + 1);
                    // iter2 - 1, plus the loop's iter++, makes the next round start on the mark
                    // just relabelled.
                    iter = iter2 - 1;
                }
            }
        }
    }

    @Override
    public void onCursorChanged(int selectPos, int secnPos) {
        // The Screen reports where the user placed the cursor. The redraw can still shift it,
        // because formatSeparators runs again.
        cursorPosition = selectPos;
        refreshDisplay();
    }
    public void showMemoryFragment(int type) {
        SoundFeedback.playKeyTick();
        // type 2 opens the memory dialog, telling it through isCalc whether this screen is a
        // CalculatorActivity; type 1 types a single character.
        switch (type) {
            case 2:
                MemoryDialog memFrag = new MemoryDialog();
                memFrag.setListener(this);
                Bundle texts = new Bundle();
                texts.putBoolean("isCalc", this instanceof CalculatorActivity);
                memFrag.setArguments(texts);
                memFrag.show(getSupportFragmentManager(), "tagmemfrag");
                break;
            case 1:
                insertCharAtCursor('\ue882');
                break;
        }
    }
    public void showConversionFragment(int type) {
        SoundFeedback.playKeyTick();
        // A plain press types ')'; type 2 opens the conversions dialog, whose picks come back
        // through the listener callbacks above.
        switch (type) {
            case 2:
                ConversionsDialog conv = new ConversionsDialog();
                conv.setListener(this);
                conv.show(getSupportFragmentManager(), "tagconvfrag");
                break;
            case 1:
                insertCharAtCursor(')');
                break;
        }
    }
    public void showConstantsFragment(int type) {
        SoundFeedback.playKeyTick();
        // type 1 types π; type 2 opens the constants dialog.
        switch (type) {
            case 2:
                ConstantsDialog consts = new ConstantsDialog();
                consts.setListener(this);
                consts.show(getSupportFragmentManager(), "tagconstfrag");
                break;
            case 1:
                insertCharAtCursor('\u03c0');
                break;
        }
    }

    public void onZeroKey(int type) {
        SoundFeedback.playKeyTick();
        // The long-press action inserts nothing at the cursor; it swaps the formula's relation
        // sign, so the cursor stays where it is.
        if (type == 2) {replacePlaceholder('\ue911');} //Replacement text
        if (type == 1) {insertCharAtCursor('0');}
    }

    public void cycleAngleMode() {
        SoundFeedback.playKeyTick();
        // Expression.angleMode is static and steps 0, 1, 2, 0, and later evaluations such as
        // FromArcMinutes follow it. Only the keyboard is invalidated; the formula is not redrawn.
        if (++Expression.angleMode > 2) { //Cycles through three modes
            Expression.angleMode = 0;
        }
        keyboard.invalidate();
    }

    public void insertExponentialKey(int type) {
        SoundFeedback.playKeyTick();
        if (type == 3) {insertCharAtCursor('\ue94a');}
        if (type == 2) {equation = equation.substring(0, cursorPosition) + "\ue94a^\u00bf" + equation.substring(cursorPosition); cursorPosition += 2; refreshDisplay();}
        if (type == 1) {insertCharAtCursor('\ue880');}
    }

    public void insertInverseOrPower(int type) {
        SoundFeedback.playKeyTick();
        if (type == 3) {
            if (cursorPosition < equation.length() && equation.charAt(cursorPosition) == '(') {
                int segEnd = equation.length() - 1;
                int bracketCount = 0;
                // bracketCount tracks depth in grouping characters; parenCount counts '(' and ')'
                // only outside them, so a ')' inside a group cannot end the part early.
                int parenCount = 0;
                for (int sect = cursorPosition + 1; sect < equation.length(); sect++) {
                    if ((ExpressionChars.isClosingGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') && bracketCount == 0) {
                        segEnd = sect - 1;
                        break;
                    } else if (equation.charAt(sect) == ')' && parenCount == 0 && bracketCount == 0) {
                        segEnd = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bracketCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bracketCount--;
                    if (equation.charAt(sect) == '(' && bracketCount == 0) parenCount++;
                    if (equation.charAt(sect) == ')' && bracketCount == 0) parenCount--;
                }
                equation = equation.substring(0, cursorPosition) + "&" + equation.substring(cursorPosition, segEnd + 1) + ";" + equation.substring(segEnd + 1);
                cursorPosition = segEnd + 3;            //split at segEnd because of +1
            } else {
                // With no '(' at the cursor, an empty pair goes in and the cursor sits between '&'
                // and ';'.
                equation = equation.substring(0, cursorPosition) + "&;" + equation.substring(cursorPosition);
                cursorPosition++;
            }
        }
        if (type == 2) { //Reciprocal
            if (cursorPosition == 0 || equation.charAt(cursorPosition - 1) != '\u00bf') {
                equation = equation.substring(0, cursorPosition) + "^-1\u00bf" + equation.substring(cursorPosition);
                cursorPosition += 4;
            }
        }
        if (type == 1) { //Power
            if (cursorPosition <= 0 || equation.charAt(cursorPosition - 1) != '\u00bf') {
                if (cursorPosition < equation.length() && equation.charAt(cursorPosition) == '(') { //Shift parentheses into exponent
                    int segEnd = equation.length() - 1;
                    int bracketCount = 0;
                    int parenCount = 0;
                    for (int sect = cursorPosition + 1; sect < equation.length(); sect++) {
                        if ((ExpressionChars.isClosingGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') && bracketCount == 0) {
                            segEnd = sect - 1;
                            break;
                        } else if (equation.charAt(sect) == ')' && parenCount == 0 && bracketCount == 0) {
                            segEnd = sect;
                            break;
                        }
                        if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bracketCount++;
                        if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bracketCount--;
                        if (equation.charAt(sect) == '(' && bracketCount == 0) parenCount++;
                        if (equation.charAt(sect) == ')' && bracketCount == 0) parenCount--;
                    }
                    equation = equation.substring(0, cursorPosition) + "^" + equation.substring(cursorPosition, segEnd + 1) + "\u00bf" + equation.substring(segEnd + 1);
                    cursorPosition = segEnd + 3;            //split at segEnd because of +1
                } else {
                    equation = equation.substring(0, cursorPosition) + "^\u00bf" + equation.substring(cursorPosition);
                    cursorPosition++;
                }
            }
        }
        refreshDisplay();
    }

    public void insertRootOrBase(int type) {
        SoundFeedback.playKeyTick();
        if (type == 3) {
            boolean noShift = true;
            int pCount = 0;
            int bCount = 0;
            if (cursorPosition > 0 && equation.charAt(cursorPosition - 1) == ')') {
                for (int iter = cursorPosition - 2; iter > 0; iter--) {
                    if ((equation.charAt(iter) == '(' && pCount == 0 && bCount == 0)) {
                        if (ExpressionChars.isPrefixFunction(equation.charAt(iter - 1))) noShift = false;
                        break;
                    } else if ((ExpressionChars.isOpeningGroup(equation.charAt(iter)) || equation.charAt(iter) == '\u231f') && bCount == 0)
                        break;
                    if (ExpressionChars.isOpeningGroup(equation.charAt(iter))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(iter))) bCount--;
                    if (equation.charAt(iter) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(iter) == ')' && bCount == 0) pCount--;
                }
            }
            // When the cursor sits between ')' and '(', the part behind becomes the first slot and
            // the part ahead the second. The cursor lands after the ':' at segEnd + 4, counting
            // the three inserted characters.
            if (cursorPosition > 0 && cursorPosition < equation.length() && equation.charAt(cursorPosition - 1) == ')' && equation.charAt(cursorPosition) == '(' && noShift) {
                int segEnd = equation.length() - 1;
                bCount = 0;
                pCount = 0;
                int segStart = 0;
                for (int sect = cursorPosition - 2; sect >= 0; sect--) {
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') {
                        if (bCount == 0) {
                            segStart = sect + 1;
                            break;
                        }
                    }
                    if (equation.charAt(sect) == '(' && pCount == 0 && bCount == 0) {
                        segStart = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                // The counters are reset before the forward scan, which ends the part ahead by the
                // same rules as in insertInverseOrPower.
                bCount = 0;
                pCount = 0;
                for (int sect = cursorPosition + 1; sect < equation.length(); sect++) {
                    if ((ExpressionChars.isClosingGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') && bCount == 0) {
                        segEnd = sect - 1;
                        break;
                    } else if (equation.charAt(sect) == ')' && pCount == 0 && bCount == 0) {
                        segEnd = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                equation = equation.substring(0, segStart) + "\ue93e" + equation.substring(segStart, cursorPosition) + "\u231f" + equation.substring(cursorPosition, segEnd + 1) + ":" + equation.substring(segEnd + 1);
                cursorPosition = segEnd + 4;
            } else if (cursorPosition > 0 && equation.charAt(cursorPosition - 1) == ')' && noShift) {   //Shift segment behind into current brackets
                bCount = 0;
                pCount = 0;
                int segStart = 0;
                for (int sect = cursorPosition - 2; sect >= 0; sect--) {
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') {
                        if (bCount == 0) {
                            segStart = sect + 1;
                            break;
                        }
                    }
                    if (equation.charAt(sect) == '(' && pCount == 0 && bCount == 0) {
                        segStart = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                equation = equation.substring(0, segStart) + "\ue93e" + equation.substring(segStart, cursorPosition) + "\u231f:" + equation.substring(cursorPosition);
                cursorPosition += 2;
            } else if (cursorPosition < equation.length() && equation.charAt(cursorPosition) == '(') { //Shift brackets after the separator
                int segEnd = equation.length() - 1;
                bCount = 0;
                pCount = 0;
                for (int sect = cursorPosition + 1; sect < equation.length(); sect++) {
                    if ((ExpressionChars.isClosingGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') && bCount == 0) {
                        segEnd = sect - 1;
                        break;
                    } else if (equation.charAt(sect) == ')' && pCount == 0 && bCount == 0) {
                        segEnd = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                // With only a part ahead, it becomes the second slot, and the cursor moves just
                // past the opener into the empty first slot.
                equation = equation.substring(0, cursorPosition) + "\ue93e\u231f" + equation.substring(cursorPosition, segEnd + 1) + ":" + equation.substring(segEnd + 1);
                cursorPosition++;
            } else { //Plain insertion
                // With neither part, an empty group goes in with the cursor in the first slot.
                equation = equation.substring(0, cursorPosition) + "\ue93e\u231f:" + equation.substring(cursorPosition);
                cursorPosition++;
            }
        }
        if (type == 2) {
            equation = equation.substring(0, cursorPosition) + "\ue93e3\u231f:" + equation.substring(cursorPosition);
            cursorPosition += 3;
        }
        if (type == 1) { //Square root
            if (cursorPosition < equation.length() && equation.charAt(cursorPosition) == '(') {
                int segEnd = equation.length() - 1;
                int bracketCount = 0;
                int parenCount = 0;
                for (int sect = cursorPosition + 1; sect < equation.length(); sect++) {
                    if ((ExpressionChars.isClosingGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') && bracketCount == 0) {
                        segEnd = sect - 1;
                        break;
                    } else if (equation.charAt(sect) == ')' && parenCount == 0 && bracketCount == 0) {
                        segEnd = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bracketCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bracketCount--;
                    if (equation.charAt(sect) == '(' && bracketCount == 0) parenCount++;
                    if (equation.charAt(sect) == ')' && bracketCount == 0) parenCount--;
                }
                equation = equation.substring(0, cursorPosition) + "\u221a" + equation.substring(cursorPosition, segEnd + 1) + "@" + equation.substring(segEnd + 1);
                cursorPosition = segEnd + 3;            //split at segEnd because of +1
            } else {
                equation = equation.substring(0, cursorPosition) + "\u221a@" + equation.substring(cursorPosition);
                cursorPosition++;
            }
        }
        refreshDisplay();
    }

    public void insertLogFunction(int type) {
        SoundFeedback.playKeyTick();
        if (type == 3) {
            boolean noShift = true;
            int pCount = 0;
            int bCount = 0;
            if (cursorPosition > 0 && equation.charAt(cursorPosition - 1) == ')') {
                for (int iter = cursorPosition - 2; iter > 0; iter--) {
                    if ((equation.charAt(iter) == '(' && pCount == 0 && bCount == 0)) {
                        if (ExpressionChars.isPrefixFunction(equation.charAt(iter - 1))) noShift = false;
                        break;
                    } else if ((ExpressionChars.isOpeningGroup(equation.charAt(iter)) || equation.charAt(iter) == '\u231f') && bCount == 0)
                        break;
                    if (ExpressionChars.isOpeningGroup(equation.charAt(iter))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(iter))) bCount--;
                    if (equation.charAt(iter) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(iter) == ')' && bCount == 0) pCount--;
                }
            }
            if (cursorPosition > 0 && cursorPosition < equation.length() && equation.charAt(cursorPosition - 1) == ')' && equation.charAt(cursorPosition) == '(' && noShift) {
                int segEnd = equation.length() - 1;
                bCount = 0;
                pCount = 0;
                int segStart = 0;
                for (int sect = cursorPosition - 2; sect >= 0; sect--) {
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') {
                        if (bCount == 0) {
                            segStart = sect + 1;
                            break;
                        }
                    }
                    if (equation.charAt(sect) == '(' && pCount == 0 && bCount == 0) {
                        segStart = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                bCount = 0;
                pCount = 0;
                for (int sect = cursorPosition + 1; sect < equation.length(); sect++) {
                    if ((ExpressionChars.isClosingGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') && bCount == 0) {
                        segEnd = sect - 1;
                        break;
                    } else if (equation.charAt(sect) == ')' && pCount == 0 && bCount == 0) {
                        segEnd = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                equation = equation.substring(0, segStart) + "\ue93f" + equation.substring(segStart, cursorPosition) + "\u231f" + equation.substring(cursorPosition, segEnd + 1) + "\u00a1" + equation.substring(segEnd + 1);
                cursorPosition = segEnd + 4;
            } else if (cursorPosition > 0 && equation.charAt(cursorPosition - 1) == ')' && noShift) {   //Shift segment behind into current brackets
                bCount = 0;
                pCount = 0;
                int segStart = 0;
                for (int sect = cursorPosition - 2; sect >= 0; sect--) {
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') {
                        if (bCount == 0) {
                            segStart = sect + 1;
                            break;
                        }
                    }
                    if (equation.charAt(sect) == '(' && pCount == 0 && bCount == 0) {
                        segStart = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                equation = equation.substring(0, segStart) + "\ue93f" + equation.substring(segStart, cursorPosition) + "\u231f\u00a1" + equation.substring(cursorPosition);
                cursorPosition += 2;
            } else if (cursorPosition < equation.length() && equation.charAt(cursorPosition) == '(') { //Shift brackets after the separator
                int segEnd = equation.length() - 1;
                bCount = 0;
                pCount = 0;
                for (int sect = cursorPosition + 1; sect < equation.length(); sect++) {
                    if ((ExpressionChars.isClosingGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') && bCount == 0) {
                        segEnd = sect - 1;
                        break;
                    } else if (equation.charAt(sect) == ')' && pCount == 0 && bCount == 0) {
                        segEnd = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                equation = equation.substring(0, cursorPosition) + "\ue93f\u231f" + equation.substring(cursorPosition, segEnd + 1) + "\u00a1" + equation.substring(segEnd + 1);
                cursorPosition++;
            } else { //Plain insertion
                equation = equation.substring(0, cursorPosition) + "\ue93f\u231f\u00a1" + equation.substring(cursorPosition);
                cursorPosition++;
            }
            refreshDisplay();
        }
        if (type == 2) {//Power of 10
            // Types "10" and an empty exponent; cursor + 3 puts the cursor between '^' and its
            // closer.
            equation = equation.substring(0, cursorPosition) + "10^\u00bf" + equation.substring(cursorPosition);
            cursorPosition += 3;refreshDisplay();
        }
        if (type == 1) {
            insertCharAtCursor('\ue881');
        }
    }

    public void insertSquareOrCube(int type) {
        SoundFeedback.playKeyTick();
        String midSection;
        // type 2 gives exponent 3; any other type gives 2.
        if (type == 2) {
            midSection = "3";
        } else {
            midSection = "2";
        }
        if (cursorPosition == 0 || equation.charAt(cursorPosition - 1) != '\u00bf') { //If not already inserted power
            equation = equation.substring(0, cursorPosition) + "^" + midSection + "\u00bf" + equation.substring(cursorPosition);
            cursorPosition += 3;
            refreshDisplay();
        }
    }

    public void insertMultiplyOrFactorial(int type) {
        SoundFeedback.playKeyTick();
        if (type == 2) {
            insertCharAtCursor('!');
        }
        if (type == 1) {
            insertCharAtCursor('\u00d7');
        }
    }

    public void onOneKey(int type) {
        SoundFeedback.playKeyTick();
        if (type == 2) {
            equation = equation.substring(0, cursorPosition) + "\ue959\u1edb" + equation.substring(cursorPosition);
            cursorPosition += 1;
            refreshDisplay();
        }
        if (type == 1) {
            insertCharAtCursor('1');
        }
    }

    public void onTwoKey(int type) {
        SoundFeedback.playKeyTick();
        if (type == 2) {
            equation = equation.substring(0, cursorPosition) + "\ue95a\u1edb" + equation.substring(cursorPosition);
            cursorPosition += 1;
            refreshDisplay();
        }
        if (type == 1) {
            insertCharAtCursor('2');
        }
    }

    public void insertSubtractSign(int type) {
        SoundFeedback.playKeyTick();
        if (type == 2) {
            insertCharAtCursor('\ue9dd');
        }
        if (type == 1) {
            // This is a different character from the '-' insertNegation types; normalizeAngleMarks
            // looks only for '+' and '-' as a leading sign.
            insertCharAtCursor('\u2212');
        }
    }

    public void insertNegation(int type) {
        SoundFeedback.playKeyTick();
        // Only type 1 is handled; any other type just plays the tick.
        if (type == 1) {
            insertCharAtCursor('-');
        }
    }

    public void onDecimalKey(int type) {
        SoundFeedback.playKeyTick();
        if (type == 2) {
            replacePlaceholder('\ue912');
        }
        if (type == 1) {
            // Types the decimal point that matches decimalMarker, the same one formatSeparators
            // writes.
            if (settings.decimalMarker == 0) {
                insertCharAtCursor('.');
            } else {
                insertCharAtCursor(',');
            }
        }
    }

    public void insertAngleUnit(int type) {
        SoundFeedback.playKeyTick();
        if (type == 3) { insertCharAtCursor('\ue8e0'); }
        if (type == 2) { insertCharAtCursor('\ue8e1'); }
        // A degree mark typed here may be relabelled as a minute or second mark by
        // normalizeAngleMarks on the redraw.
        if (type == 1) { insertCharAtCursor('\u00b0'); }
    }

    public void onFractionKey(int type) {
        SoundFeedback.playKeyTick();
        if (type == 2) {insertCharAtCursor('%');}
        if (type == 1) {
            boolean noShift = true;
            int pCount = 0;
            int bCount = 0;
            if (cursorPosition > 0 && equation.charAt(cursorPosition - 1) == ')') {
                for (int iter = cursorPosition - 2; iter > 0; iter--) {
                    if ((equation.charAt(iter) == '(' && pCount == 0 && bCount == 0)) {
                        if (ExpressionChars.isPrefixFunction(equation.charAt(iter - 1))) noShift = false;
                        break;
                    } else if ((ExpressionChars.isOpeningGroup(equation.charAt(iter)) || equation.charAt(iter) == '\u231f') && bCount == 0)
                        break;
                    if (ExpressionChars.isOpeningGroup(equation.charAt(iter))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(iter))) bCount--;
                    if (equation.charAt(iter) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(iter) == ')' && bCount == 0) pCount--;
                }
            }
            if (cursorPosition > 0 && cursorPosition < equation.length() && equation.charAt(cursorPosition - 1) == ')' && equation.charAt(cursorPosition) == '(' && noShift) {
                int segEnd = equation.length() - 1;
                bCount = 0;
                pCount = 0;
                int segStart = 0;
                for (int sect = cursorPosition - 2; sect >= 0; sect--) {
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') {
                        if (bCount == 0) {
                            segStart = sect + 1;
                            break;
                        }
                    }
                    if (equation.charAt(sect) == '(' && pCount == 0 && bCount == 0) {
                        segStart = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                bCount = 0;
                pCount = 0;
                for (int sect = cursorPosition + 1; sect < equation.length(); sect++) {
                    if ((ExpressionChars.isClosingGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') && bCount == 0) {
                        segEnd = sect - 1;
                        break;
                    } else if (equation.charAt(sect) == ')' && pCount == 0 && bCount == 0) {
                        segEnd = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                equation = equation.substring(0, segStart) + "{" + equation.substring(segStart, cursorPosition) + "\u231f" + equation.substring(cursorPosition, segEnd + 1) + "}" + equation.substring(segEnd + 1);
                cursorPosition = segEnd + 4;
            } else if (cursorPosition > 0 && equation.charAt(cursorPosition - 1) == ')' && noShift) {   //Shift segment behind into current brackets
                bCount = 0;
                pCount = 0;
                int segStart = 0;
                for (int sect = cursorPosition - 2; sect >= 0; sect--) {
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') {
                        if (bCount == 0) {
                            segStart = sect + 1;
                            break;
                        }
                    }
                    if (equation.charAt(sect) == '(' && pCount == 0 && bCount == 0) {
                        segStart = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                equation = equation.substring(0, segStart) + "{" + equation.substring(segStart, cursorPosition) + "\u231f}" + equation.substring(cursorPosition);
                cursorPosition += 2;
            } else if (cursorPosition < equation.length() && equation.charAt(cursorPosition) == '(') { //Shift brackets after the separator
                int segEnd = equation.length() - 1;
                bCount = 0;
                pCount = 0;
                for (int sect = cursorPosition + 1; sect < equation.length(); sect++) {
                    if ((ExpressionChars.isClosingGroup(equation.charAt(sect)) || equation.charAt(sect) == '\u231f') && bCount == 0) {
                        segEnd = sect - 1;
                        break;
                    } else if (equation.charAt(sect) == ')' && pCount == 0 && bCount == 0) {
                        segEnd = sect;
                        break;
                    }
                    if (ExpressionChars.isOpeningGroup(equation.charAt(sect))) bCount++;
                    if (ExpressionChars.isClosingGroup(equation.charAt(sect))) bCount--;
                    if (equation.charAt(sect) == '(' && bCount == 0) pCount++;
                    if (equation.charAt(sect) == ')' && bCount == 0) pCount--;
                }
                equation = equation.substring(0, cursorPosition) + "{\u231f" + equation.substring(cursorPosition, segEnd + 1) + "}" + equation.substring(segEnd + 1);
                cursorPosition++;
            } else { //Plain insertion
                equation = equation.substring(0, cursorPosition) + "{\u231f}" + equation.substring(cursorPosition);
                cursorPosition++;
            }
            refreshDisplay();
        }
    }

    /**
     * Plain presses do nothing here; edits in this class come through onKeyAction.
     */
    @Override
    public void onKeyPress(KeyboardButton pressedKey) {

    }

    @Override
    public void onKeyLongPress(KeyboardButton clickedKey) {
        // A key without a third label runs its type-2 action at once. A key with one gets the
        // popup, whose two buttons run type 2 and type 3.
        if (clickedKey.tertiaryLabel == null) { //No submenu
            onKeyAction(clickedKey, 2);
        } else {
            SoundFeedback.playKeyTick();
            ViewGroup.LayoutParams params = secondaryHolder.getLayoutParams();
            // The popup is two keys wide and faceHeight tall.
            params.width = (int) (clickedKey.keyWidth * 2.0f);
            params.height = (int) clickedKey.faceHeight;
            secondaryHolder.setLayoutParams(params);
            secondaryHolder.setBackgroundColor(clickedKey.highlightColor);
            secondaryButton.setDividerColor(appTheme.calcBackgroundColor);
            secondaryButton.setText(clickedKey.getSecondaryLabel());
            secondaryButton.setTextColor(clickedKey.getPrimaryColor());
            thirdButton.setDividerColor(appTheme.calcBackgroundColor);
            thirdButton.setText(clickedKey.getTertiaryLabel());
            thirdButton.setTextColor(clickedKey.getPrimaryColor());
            int sidePadding = getResources().getDimensionPixelSize(R.dimen.outScreenPadding);
            // The popup is centred over the key, then clamped between sidePadding and the
            // top-level width minus sidePadding and the popup width. A 100 px key at offsetX 0
            // gives a 200 px popup whose centred x of -50 is clamped up to sidePadding.
            secondaryHolder.setX(Math.max(sidePadding,
                    Math.min(topLevel.getWidth() - sidePadding - params.width, 0.5f * (clickedKey.keyWidth - params.width) + clickedKey.offsetX)));
            // The popup is placed above the key: faceHeight up from the key's top plus spacing,
            // with a further 2 dp gap.
            secondaryHolder.setY(((View) keyboard.getParent()).getY() + clickedKey.offsetY + clickedKey.spacing - clickedKey.faceHeight - DensityUtil.dpToPx(2.0f));
            secondaryShown = true;
            // Remembered for SecondaryKeyClickListener, which runs this key's action when a popup
            // button is clicked.
            pendingKey = clickedKey;
            secondaryHolder.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onKeyAction(KeyboardButton pressedKey, int type) {
        // type 1, 2 or 3 selects the key's primary, secondary or third action; long presses and
        // the popup send 2 and 3. Ids without a case go to insertKeyText, which types the first
        // character of the matching label.
        switch (pressedKey.getId()) {
            case 0:
                onZeroKey(type);
                break;
            case 1:
                onOneKey(type);
                break;
            case 2:
                onTwoKey(type);
                break;
            // Backspace, clear, submit and the arrows ignore type, so their long-press action is
            // the same as the plain one.
            case 10:
                backspace();
                break;
            case 11:
                clearEquation();
                break;
            case 12:
                submitEquation();
                break;
            case 13:
                onDecimalKey(type);
                break;
            case 14:
                onPlusKey(type);
                break;
            case 15:
                insertSubtractSign(type);
                break;
            case 16:
                insertMultiplyOrFactorial(type);
                break;
            case 18:
                showMemoryFragment(type);
                break;
            case 19:
                moveLeft();
                break;
            case 20:
                moveRight();
                break;
            case 21:
                onFractionKey(type);
                break;
            case 23:
                showConversionFragment(type);
                break;
            case 25:
                onExponentKey(type);
                break;
            case 26:
                insertNegation(type);
                break;
            case 27:
                insertRootOrBase(type);
                break;
            case 28:
                insertSquareOrCube(type);
                break;
            case 29:
                insertInverseOrPower(type);
                break;
            case 30:
                showConstantsFragment(type);
                break;
            case 31:
                insertExponentialKey(type);
                break;
            case 32:
                insertLogFunction(type);
                break;
            case 33:
                cycleAngleMode();
                break;
            case 34:
                insertAngleUnit(type);
                break;
            default:
                insertKeyText(pressedKey, type);
                break;
        }
    }

    public void onExponentKey(int type)
    {
        SoundFeedback.playKeyTick();
        if (type == 2) { replacePlaceholder('='); }
        // The character typed here is one of those after which formatSeparators adds no thousands
        // separators.
        if (type == 1) { insertCharAtCursor('\ue86d'); }
    }

    public void backspace()
    {
        int indexer;
        int bCount;
        SoundFeedback.playKeyTick();
        // Does nothing at cursor 0. What is deleted depends on the character just before the
        // cursor. Group openers remove the whole structure but keep its contents, the closers and
        // separators listed below are only stepped over, and anything else is deleted alone.
        if (cursorPosition > 0) {
            switch (equation.charAt(cursorPosition - 1)) {
                case '&':
                case '^':
                case '{':
                case '\u00a3':
                case '\u221a':
                case '\ue891':
                case '\ue892':
                case '\ue893':
                case '\ue895':
                case '\ue8bf':
                case '\ue8c2':
                case '\ue905':
                case '\ue906':
                case '\ue93e':
                case '\ue93f':
                case '\ue959':
                case '\ue95a':
                case '\ue9c4':
                case '\ue9c5':
                case '\ue9c7':
                case '\ue9c9':
                case '\ue9ca':
                case '\ue9d3':
                    char temp = 'a';
                    for (int iter2 = cursorPosition; iter2 < equation.length(); iter2++) { //Find the first character after the group opener that isn't a group end
                        if (equation.charAt(iter2) != '\u231f' && !ExpressionChars.isClosingGroup(equation.charAt(iter2))) {
                            temp = equation.charAt(iter2);
                            break;
                        }
                    }
                    if (cursorPosition > 2 && equation.charAt(cursorPosition - 2) == '\u00bf' && temp == '^') break;
                    equation = equation.substring(0, cursorPosition - 1) + equation.substring(cursorPosition);
                    cursorPosition--;
                    indexer = cursorPosition;
                    bCount = 0;
                    //Removes the group's separators up to and including its closing character
                    while (!ExpressionChars.isClosingGroup(equation.charAt(indexer)) || bCount != 0) {
                        if (ExpressionChars.isOpeningGroup(equation.charAt(indexer))) bCount++;
                        if (ExpressionChars.isClosingGroup(equation.charAt(indexer))) bCount--;
                        if (equation.charAt(indexer) == '\u231f' && bCount == 0) {
                            equation = equation.substring(0, indexer) + equation.substring(indexer + 1);
                            continue;
                        }
                        indexer++;
                    }
                    equation = equation.substring(0, indexer) + equation.substring(indexer + 1);
                    break;
                case ':':
                case ';':
                case '=':
                case '@':
                case '}':
                case '\u00a1':
                case '\u00bf':
                case '\u1edb':
                case '\u231f':
                case '\ue911':
                case '\ue912':
                case '\ue9d4':
                    // These characters are kept; backspace only moves the cursor in front of them,
                    // into the structure they end.
                    cursorPosition--;
                    //Only moves the cursor over these characters
                    break;
                case '<':
                    if (equation.charAt(cursorPosition - 2) == '>') {
                        cursorPosition -= 2;
                    } else { //Shift out everything from bracket
                        indexer = cursorPosition;
                        bCount = 1;
                        while ((equation.charAt(indexer) != ']' && equation.charAt(indexer) != '\u00bb') || bCount != 0) {
                            if (ExpressionChars.isOpeningGroup(equation.charAt(indexer)))
                                bCount++;
                            if (ExpressionChars.isClosingGroup(equation.charAt(indexer)))
                                bCount--;
                            indexer++;
                        }
                        equation = equation.substring(0, cursorPosition - 2) + equation.substring(indexer + 1);
                        cursorPosition -= 2;
                    }
                    break;
                case ']':
                    // A ']' is stepped over together with the character before it.
                    cursorPosition -= 2;
                    break;
                case '\u00bb':
                    // After a '>' the step is two characters; otherwise it is one.
                    if (cursorPosition > 1 && equation.charAt(cursorPosition - 2) == '>') {
                        cursorPosition -= 2;
                    } else
                        cursorPosition -= 1;
                    break;
                default: //Just delete a single character
                    if (cursorPosition > 2 && cursorPosition < equation.length() && equation.charAt(cursorPosition - 2) == '\u00bf' && equation.charAt(cursorPosition) == '^')
                        break;
                    equation = equation.substring(0, cursorPosition - 1) + equation.substring(cursorPosition);
                    cursorPosition--;
                    // After the deletion the cursor also skips a space before it. A prefix
                    // function left before the cursor is deleted as well, since insertCharAtCursor
                    // always pairs it with its '('.
                    if (cursorPosition > 0) {
                        if (ExpressionChars.isSpaceChar(equation.charAt(cursorPosition - 1))) cursorPosition--;
                        if (ExpressionChars.isPrefixFunction(equation.charAt(cursorPosition - 1))) { //Remove the function character too
                            equation = equation.substring(0, cursorPosition - 1) + equation.substring(cursorPosition);
                            cursorPosition--;
                        }
                    }
                    break;
            }
            refreshDisplay();
        }
    }
    public void moveRight() {
        SoundFeedback.playKeyTick();
        // Steps one character, or two when the character passed is a space, a prefix function, '['
        // or '>'. From just before a function character, the cursor lands after its '('.
        if (cursorPosition < equation.length()) {
            if (ExpressionChars.isSpaceChar(equation.charAt(cursorPosition)) || ExpressionChars.isPrefixFunction(equation.charAt(cursorPosition)) || equation.charAt(cursorPosition) == '[' || equation.charAt(cursorPosition) == '>')
                cursorPosition++;
            cursorPosition++;
        }
        refreshDisplay();
    }
    public void moveLeft() {
        SoundFeedback.playKeyTick();
        // Mirrors moveRight: after one step left, a space, prefix function, '[' or '>' just before
        // the cursor is skipped too. From just after a function's '(', the cursor lands before the
        // function character.
        if (cursorPosition > 0) {
            cursorPosition--;
            if (cursorPosition > 0) {
                if (ExpressionChars.isSpaceChar(equation.charAt(cursorPosition - 1)) || ExpressionChars.isPrefixFunction(equation.charAt(cursorPosition - 1)) || equation.charAt(cursorPosition - 1) == '[' || equation.charAt(cursorPosition - 1) == '>')
                    cursorPosition--;
            }
        }
        refreshDisplay();
    }
    public void clearEquation()
    {//Clears the equation
        SoundFeedback.playKeyTick();
        // Back to the starting text "=" with the cursor in front of it.
        equation = String.valueOf('=');
        cursorPosition = 0;
        refreshDisplay();
    }

    public void insertKeyText(KeyboardButton key, int type) { //Basic button with one to four characters
        SoundFeedback.playKeyTick();
        // Each type uses only the first character of its label, so each label used must hold at
        // least one character.
        if (type == 3) { insertCharAtCursor(key.getTertiaryLabel().charAt(0)); }
        if (type == 2) { insertCharAtCursor(key.getSecondaryLabel().charAt(0)); }
        if (type == 1) { insertCharAtCursor(key.getLabel().charAt(0)); }
    }

    public void onPlusKey(int type) {
        SoundFeedback.playKeyTick();
        if (type == 2) {
            insertCharAtCursor('\ue9dc');
        }
        if (type == 1) { insertCharAtCursor('+'); }
    }

    /**
     * secFunc runs the pending key's type-2 action and the other button its type-3 action.
     * pendingKey must already have been set by onKeyLongPress.
     */
    public class SecondaryKeyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The action runs before pendingKey is cleared, because onKeyAction needs the key. The
            // popup is then hidden whatever the action did.
            if (v.getId() == R.id.secFunc) {
                onKeyAction(pendingKey, 2);
            } else {
                onKeyAction(pendingKey, 3);
            }
            pendingKey = null; //Clear current key
            secondaryShown = false;
            secondaryHolder.setVisibility(View.GONE);
        }
    }
}
