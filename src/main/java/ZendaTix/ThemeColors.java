/*
 * Keeps one shared set of color values for the calculator, graph and equation-edit screens and
 * moves them between three places: per-scheme resource defaults, numbered custom slots in
 * SharedPreferences, and the views of an activity. Each screen has its own load, restore, apply
 * and save method. Restore calls load and then overlays the saved slot values, apply pushes the
 * current fields onto that screen's views, and save writes the fields back under keys ending in
 * CalculatorSettings.customNumber. The calculator and equation-edit methods share their screen and
 * theme keys, and all three screens share the theme pair keys, so values saved from one screen are
 * restored by the others for the same slot. init must have run before any of this, and the scheme
 * is picked by using CalculatorSettings.getInstance().colorScheme as an index into themeValues.
 */
package ZendaTix;

import ElleBex.Answers;

import app.support.BitmapTinter;

import SettingsPackage.CopyPasteButtonColors;
import SettingsPackage.SettingsButtonColor;
import SettingsPackage.SettingsColor;
import SettingsPackage.SettingsNumber;
import SettingsPackage.SettingsSlider;
import SettingsPackage.SettingsToggle;
import SettingsPackage.TitleView;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.EquationEditActivity;
import zaltara.basicscientificcalculator.GraphActivity;
import zaltara.basicscientificcalculator.R;

/**
 * Process-wide holder of the current palette, kept as public int fields. A load method fills the
 * fields with the defaults of the scheme selected by CalculatorSettings.colorScheme. A restore
 * method then lays any saved custom values over them, and an apply method pushes the fields onto
 * one activity's views. All activities share the one instance, so the fields hold whatever the
 * last load or restore call left there.
 */
public class ThemeColors {

    /**
     * Stays null until init() runs. getInstance() never creates it.
     */
    private static ThemeColors instance;

    /**
     * Filled by initThemeNames in the same order as themeValues, so themeNames[i] labels the
     * scheme themeValues[i].
     */
    public String[] themeNames;
    /**
     * Scheme values in display order, parallel to themeNames. CalculatorSettings.colorScheme is an
     * index into this array, and every load switch branches on the value found at that index. The
     * first five entries (0 to 600) are the highlight schemes and the last seven (1000000 to
     * 100000000) are the full schemes. Reordering entries changes which scheme an existing index
     * selects. A new entry needs a name at the same position in themeNames and a case in every
     * load switch; without a case, that switch matches nothing and the fields keep their previous
     * colors.
     */
    public final int[] themeValues = {0, 100, 200, 400, 600, 1000000, 2000000, 3000000, 4000000, 6000000, 7000000, 100000000};

    /**
     * The main accent color. Every load method sets it. All three restore methods read it from the
     * same "themeColor" plus slot key, and all three save methods write that key, so it is shared
     * across screens per slot. The apply methods use it for title bars, toggle on states, the
     * opacity slider, the status bar, the graph buttons and the constant controller border.
     */
    public int themeColor;
    /**
     * Paired with themeColor as the color drawn on top of it: the settings title text, the answers
     * titles, the equation list title, and the tint of the graph button icons and cursor
     * triangles. It is loaded, saved and restored wherever themeColor is, under the
     * "themeTextColor" plus slot key.
     */
    public int themeTextColor;

    /**
     * Background of the calculator and equation-edit screens, and in the calculator also of the
     * screen block and the answers panel. Only the calculator and equation-edit load and restore
     * methods set it. The graph methods leave it unchanged.
     */
    public int screenColor;
    /**
     * Text color of the screen and, in the calculator, of every answer entry and of the
     * answer-list divider. Highlight schemes copy it from CalculatorActivity.originalTextColor,
     * and full schemes read a per-scheme resource resolved with the activity theme.
     */
    public int screenTextColor;
    /**
     * Passed to screen.setCursorColor. For the blue, purple, green and pink highlight schemes it
     * is a copy of themeColor taken during the load, so a custom themeColor restored afterwards
     * does not move the cursor.
     */
    public int cursorColor;

    /**
     * Curve colors A to E for the graph. Only loadGraphColors sets them, using fixed Color
     * constants for highlight schemes and per-scheme resources for full schemes. They are saved
     * and restored under "AColor" to "EColor" plus the slot number, without the graph prefix.
     */
    public int graphAColor;
    public int graphBColor;
    public int graphCColor;
    public int graphDColor;
    /**
     * The fifth and last curve color. applyGraphTheme passes A to E in this order to
     * setSeriesColors and to equation elements 0 to 4.
     */
    public int graphEColor;
    /**
     * Graph background. It is used for the plot, the graph top level, the equation list, the
     * second drop-down menu, the inactive color of the cursor buttons, and the graph screen's
     * applyThemeColor call. It is saved under "graphBackgroundColor" plus slot, keeping the full
     * field name.
     */
    public int graphBackgroundColor;
    /**
     * Background behind the calculator and equation-edit screens, and the value handed to their
     * applyThemeColor. Only those two screens' load and restore methods set it, and both of their
     * save methods store it under "calcBackground" plus slot, without the Color suffix.
     */
    public int calcBackgroundColor;
    /**
     * Axes color of the graph. It is also used for the graph drop-down labels and for the answer
     * divider there. Highlight schemes use Color.BLACK, and full schemes use a per-scheme
     * resource.
     */
    public int graphAxesColor;
    /**
     * Grid line color, passed to graphView.setLinesColor and shown on the gridLinesColor swatch.
     * Highlight schemes use Color.GRAY.
     */
    public int graphLinesColor;

    /**
     * An opacity number rather than a color, passed unchanged to screen.setOpacity. Only
     * loadCalculatorColors sets it, and only the calculator restore and save touch its
     * "answOpacity" plus slot key. The equation-edit and graph paths therefore keep whatever value
     * the calculator path last left.
     */
    public int answerOpacity;
    /**
     * Secondary color for the drop-down and menu button labels and the calculator's screen slider.
     * It is set by the calculator and equation-edit loads and stored under the "secFuncColor" plus
     * slot key by both.
     */
    public int secFuncColor;
    /**
     * Outline of the screen. Every load that sets it copies screenTextColor, so after a load the
     * two are always equal. Only values restored from a slot, under the "screenOutline" or
     * "screenTextColor" key, can make them differ.
     */
    public int screenOutlineColor;
    /**
     * Background of the settings menus and of the button color dialog, and the cover and block
     * paint of several settings items. All three loads set it from scheme resources. No save or
     * restore method writes or reads it, so it always follows the scheme.
     */
    public int elementBackgroundColor;
    /**
     * Main label color of the settings items and of the button color and copy/paste boxes. Like
     * the other element fields, it always comes from the scheme.
     */
    public int elementTextColor;
    /**
     * Color of the smaller second line under a settings item's label. The apply methods give it
     * only to the items that show such a line.
     */
    public int elementSmallTextColor;
    /**
     * Color of the plus and minus controls, applied only to items cast to SettingsNumber.
     */
    public int elementPlusMinusColor;
    /**
     * Divider color for the settings element lists and for the three button color dialog dividers.
     * The answer lists use other colors: screenTextColor in the calculator and graphAxesColor in
     * the graph.
     */
    public int menuDividersColor;
    /**
     * Off-state color of each SettingsToggle colored by the apply methods. The on state takes
     * themeColor.
     */
    public int toggleOffColor;
    /**
     * Among the apply methods, only applyGraphTheme reads this dialog background, for the constant
     * controller. Like every dialog field, it is set by each load and is never saved or restored.
     */
    public int dialogBackgroundColor;
    /**
     * Dialog text color, which applyGraphTheme gives to the constant controller together with the
     * dialog background.
     */
    public int dialogTextColor;
    /**
     * Set by all three loads from the scheme's check-text resource. No save or restore method
     * touches it, so a custom slot cannot change it.
     */
    public int dialogCheckTextColor;
    /**
     * Like the check text color, the divider, link and pressed-link colors come only from scheme
     * resources in each load and have no slot keys.
     */
    public int dialogDividerColor;
    public int dialogLinkColor;
    public int dialogLinkPressedColor;

    /**
     * The constructor is private, so the instance can only come from init(). Theme names are read
     * from LocalizedStrings while it is being built, so LocalizedStrings must be ready before init().
     */
    private ThemeColors(){
        // Runs before any color is loaded, so themeNames is filled as soon as the instance exists.
        // Every int color field, answerOpacity included, stays 0 until a load method runs.
        initThemeNames();
    }

    /**
     * Returns null if init() has not been called yet. Every caller depends on init having run
     * earlier.
     */
    public static ThemeColors getInstance(){
        // Every activity gets this same object. Fields set by one activity's load or restore are
        // therefore what the next apply in any activity reads, unless that activity loads again
        // first.
        return instance;
    }

    /**
     * Only the first call builds the instance. Later calls are no-ops and keep the existing colors
     * and names.
     */
    public static void init(){
        // Only init assigns instance, and nothing in this class sets it back to null, so once
        // built the object stays reachable through this static field.
        if (instance == null) {
            instance = new ThemeColors();
        }
    }

    /**
     * Reads every name from the current LocalizedStrings instance. Calling it again rebuilds the whole
     * array, so the names follow a language change only after it is rerun. The twelve entries must
     * stay in the same order as themeValues.
     */
    public void initThemeNames(){
        // The instance is fetched once per call, so all twelve labels come from the same
        // LocalizedStrings object.
        LocalizedStrings l = LocalizedStrings.getInstance();
        // A new array replaces the old one on each call, so a reference held to the previous
        // themeNames keeps the old labels. Example of the pairing: themeNames[5] comes from
        // R.string.red and labels value 1000000, and themeNames[10] comes from R.string.dark and
        // labels 7000000.
        themeNames = new String[]{l.getString(R.string.red_hl), l.getString(R.string.blue_hl), l.getString(R.string.purple_hl), l.getString(R.string.green_hl), l.getString(R.string.pink_hl), l.getString(R.string.red),
                l.getString(R.string.blue), l.getString(R.string.purple), l.getString(R.string.green), l.getString(R.string.pink), l.getString(R.string.dark), l.getString(R.string.black_red)};
    }

    /**
     * Sets the calculator fields (theme, screen, cursor, element, dialog, opacity, background and
     * secondary-function colors) to the selected scheme's defaults. Graph colors are not touched.
     * If colorScheme is outside 0 to 11, the array access throws ArrayIndexOutOfBoundsException
     * before any field changes.
     */
    public void loadCalculatorColors(CalculatorActivity c){
        // The switch is on the value at that index, not on the index itself. An index of 6, for
        // example, selects case 2000000.
        switch (themeValues[CalculatorSettings.getInstance().colorScheme]){
            // Value 0 is at index 0. It is also the scheme indexOfThemeValue falls back to.
            case 0: //Red highlight themes
                // Resources.getColor(int) and ResourcesCompat.getColor with a null theme both
                // resolve without a theme, so mixing the two forms makes no difference to the
                // value.
                themeColor = c.getResources().getColor(R.color.red_theme);
                // White theme text is used by both red schemes. Every other scheme reads a
                // scheme-specific ThemeText resource.
                themeTextColor = c.getResources().getColor(R.color.white);
                // All five highlight schemes give the screen a white background. Full schemes read
                // a per-scheme Screen resource instead.
                screenColor = c.getResources().getColor(R.color.white);
                // Highlight schemes take the screen text color from the static
                // CalculatorActivity.originalTextColor as it stands when this runs, not from a resource.
                // A later change to that field shows only after colors are loaded again.
                screenTextColor = CalculatorActivity.originalTextColor;
                // The outline copies the text color, so it must be assigned after screenTextColor.
                screenOutlineColor = screenTextColor;
                // Red highlight is the only highlight scheme with its own cursor resource. The
                // other four reuse themeColor.
                cursorColor = c.getResources().getColor(R.color.red_cursor);
                // From here down to the pressed-link color, the five highlight cases read the same
                // highlight-prefixed resources, so element and dialog colors do not change between
                // highlight schemes. Editing one of these resources changes all five.
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLinkPressed, null);
                // All five highlight schemes use 55. Full schemes use 154 (red), 80 (blue, purple,
                // green, pink, dark) or 105 (black red). applyCalculatorTheme passes the value to
                // screen.setOpacity.
                answerOpacity = 55;
                // applyCalculatorTheme uses this value as the top-level background, as the
                // drop-down menu background and as the argument to c.applyThemeColor.
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightCalcBackground, null);
                // All five highlight schemes share this secondary-function color, which reaches
                // the drop-down labels, the menu buttons and the screen slider.
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightSecFuncText, null);
                // Each case ends with break. Without it, control would fall into the next case,
                // and that case's values would overwrite these.
                break;
            // Value 100 is at index 1.
            case 100: //Blue highlight themes
                // blueTheme and blueThemeText are also used by the full blue scheme, so blue
                // highlight and blue show the same title and toggle colors and differ in the
                // screen and element colors.
                themeColor = c.getResources().getColor(R.color.blueTheme);
                themeTextColor = c.getResources().getColor(R.color.blueThemeText);
                screenColor = c.getResources().getColor(R.color.white);
                screenTextColor = CalculatorActivity.originalTextColor;
                screenOutlineColor = screenTextColor;
                // The cursor copies the theme color, so this line depends on themeColor being
                // assigned first in this case.
                cursorColor = themeColor;
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLinkPressed, null);
                answerOpacity = 55;
                // Blue highlight is the only highlight scheme with its own calculator background.
                // The other four share highlightCalcBackground.
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.blueHlCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightSecFuncText, null);
                break;
            // Value 200 is at index 2.
            case 200: //Purple highlight themes
                // Same theme pair as the full purple scheme at 3000000.
                themeColor = c.getResources().getColor(R.color.purpleTheme);
                themeTextColor = c.getResources().getColor(R.color.purpleThemeText);
                screenColor = c.getResources().getColor(R.color.white);
                screenTextColor = CalculatorActivity.originalTextColor;
                screenOutlineColor = screenTextColor;
                // The purple highlight cursor therefore equals purpleTheme.
                cursorColor = themeColor;
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLinkPressed, null);
                answerOpacity = 55;
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightSecFuncText, null);
                break;
            // Value 400 is at index 3.
            case 400: //Green highlight themes
                // Same theme pair as the full green scheme at 4000000.
                themeColor = c.getResources().getColor(R.color.greenTheme);
                themeTextColor = c.getResources().getColor(R.color.greenThemeText);
                screenColor = c.getResources().getColor(R.color.white);
                screenTextColor = CalculatorActivity.originalTextColor;
                screenOutlineColor = screenTextColor;
                cursorColor = themeColor;
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLinkPressed, null);
                answerOpacity = 55;
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightSecFuncText, null);
                break;
            // Value 600 is at index 4. It is the last of the highlight schemes with a white
            // screen.
            case 600: //Pink highlight themes
                // Same theme pair as the full pink scheme at 6000000.
                themeColor = c.getResources().getColor(R.color.pinkTheme);
                themeTextColor = c.getResources().getColor(R.color.pinkThemeText);
                screenColor = c.getResources().getColor(R.color.white);
                screenTextColor = CalculatorActivity.originalTextColor;
                screenOutlineColor = screenTextColor;
                cursorColor = themeColor;
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightDialogLinkPressed, null);
                answerOpacity = 55;
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.highlightSecFuncText, null);
                break;
            // Value 1000000 is at index 5, the first full scheme. Full schemes read every color,
            // including the screen text, from scheme-specific resources.
            case 1000000: //Red themes
                // Shares its theme color and white theme text with the red highlight scheme, so
                // those two schemes differ only in the other fields.
                themeColor = c.getResources().getColor(R.color.red_theme);
                themeTextColor = c.getResources().getColor(R.color.white);
                // From here on, the screen and every later field come from red-prefixed resources,
                // which the red highlight scheme does not use.
                screenColor = c.getResources().getColor(R.color.redScreen);
                // Full schemes resolve the screen text color against the activity's theme, while
                // the other lookups pass no theme. This only changes the result if the resource
                // refers to theme attributes.
                screenTextColor = ResourcesCompat.getColor(c.getResources(), R.color.redScreenText, c.getTheme());
                screenOutlineColor = screenTextColor;
                // Unlike the blue, purple, green and pink highlight schemes, full schemes never
                // copy themeColor into the cursor. Each reads its own ScreenCursor resource.
                cursorColor = c.getResources().getColor(R.color.redScreenCursor);
                // Element colors switch here from the shared highlight set to the red set, and
                // this is what sets this scheme's settings menu apart from red highlight.
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.redElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.redElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.redElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.redElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.redMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.redToggleOffColor, null);
                // Of the dialog fields, only the background and text colors are read by an apply
                // method, on the graph's constant controller.
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.redDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.redDialogText, null);
                ResourcesCompat.getColor(c.getResources(), R.color.redDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.redDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.redDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.redDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.redDialogLinkPressed, null);
                // 154 is the highest answer opacity of any scheme. The other full schemes use 80
                // or 105.
                answerOpacity = 154;
                // Red-prefixed calculator background. Together with secFuncColor below, it
                // completes the fields applyCalculatorTheme uses for backgrounds and labels.
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.redCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.redSecFuncText, null);
                break;
            // Value 2000000 is at index 6.
            case 2000000: //Blue themes
                // The theme pair matches blue highlight. The blueScreen, blueScreenText and blue
                // element resources below are what make this scheme differ.
                themeColor = c.getResources().getColor(R.color.blueTheme);
                themeTextColor = c.getResources().getColor(R.color.blueThemeText);
                screenColor = c.getResources().getColor(R.color.blueScreen);
                screenTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blueScreenText, c.getTheme());
                screenOutlineColor = screenTextColor;
                // The cursor is read from blueScreenCursor, where blue highlight copies
                // themeColor.
                cursorColor = ResourcesCompat.getColor(c.getResources(), R.color.blueScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.blueElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blueElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blueElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.blueElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.blueMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.blueToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.blueDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blueDialogText, null);
                ResourcesCompat.getColor(c.getResources(), R.color.blueDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blueDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.blueDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.blueDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.blueDialogLinkPressed, null);
                answerOpacity = 80;
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.blueCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.blueSecFuncText, null);
                break;
            // Value 3000000 is at index 7.
            case 3000000: //Purple themes
                // Same theme pair as purple highlight, with purple-prefixed resources for
                // everything else.
                themeColor = c.getResources().getColor(R.color.purpleTheme);
                themeTextColor = c.getResources().getColor(R.color.purpleThemeText);
                screenColor = c.getResources().getColor(R.color.purpleScreen);
                screenTextColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleScreenText, c.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleDialogText, null);
                ResourcesCompat.getColor(c.getResources(), R.color.purpleDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleDialogLinkPressed, null);
                answerOpacity = 80;
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.purpleSecFuncText, null);
                break;
            // Value 4000000 is at index 8.
            case 4000000: //Green themes
                // Same theme pair as green highlight, with green-prefixed resources for everything
                // else.
                themeColor = c.getResources().getColor(R.color.greenTheme);
                themeTextColor = c.getResources().getColor(R.color.greenThemeText);
                screenColor = c.getResources().getColor(R.color.greenScreen);
                screenTextColor = ResourcesCompat.getColor(c.getResources(), R.color.greenScreenText, c.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(c.getResources(), R.color.greenScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.greenElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.greenElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.greenElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.greenElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.greenMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.greenToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.greenDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.greenDialogText, null);
                ResourcesCompat.getColor(c.getResources(), R.color.greenDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.greenDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.greenDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.greenDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.greenDialogLinkPressed, null);
                answerOpacity = 80;
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.greenCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.greenSecFuncText, null);
                break;
            // Value 6000000 is at index 9.
            case 6000000: //Pink themes
                // Same theme pair as pink highlight, with pink-prefixed resources for everything
                // else.
                themeColor = c.getResources().getColor(R.color.pinkTheme);
                themeTextColor = c.getResources().getColor(R.color.pinkThemeText);
                screenColor = c.getResources().getColor(R.color.pinkScreen);
                screenTextColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkScreenText, c.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkDialogText, null);
                ResourcesCompat.getColor(c.getResources(), R.color.pinkDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkDialogLinkPressed, null);
                answerOpacity = 80;
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.pinkSecFuncText, null);
                break;
            // Value 7000000 is at index 10.
            case 7000000: //Dark themes
                // Dark has no highlight counterpart, so darkTheme and darkThemeText appear only in
                // this case of each load.
                themeColor = c.getResources().getColor(R.color.darkTheme);
                themeTextColor = c.getResources().getColor(R.color.darkThemeText);
                screenColor = c.getResources().getColor(R.color.darkScreen);
                screenTextColor = ResourcesCompat.getColor(c.getResources(), R.color.darkScreenText, c.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(c.getResources(), R.color.darkScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.darkElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.darkElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.darkElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.darkElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.darkMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.darkToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.darkDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.darkDialogText, null);
                ResourcesCompat.getColor(c.getResources(), R.color.darkDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.darkDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.darkDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.darkDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.darkDialogLinkPressed, null);
                answerOpacity = 80;
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.darkCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.darkSecFuncText, null);
                break;
            // Value 100000000 is at index 11, the last entry.
            case 100000000: //Black red theme
                // Black red also has no highlight counterpart, so its blackTheme pair appears only
                // in this case of each load.
                themeColor = c.getResources().getColor(R.color.blackTheme);
                themeTextColor = c.getResources().getColor(R.color.blackThemeText);
                screenColor = c.getResources().getColor(R.color.blackScreen);
                screenTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blackScreenText, c.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(c.getResources(), R.color.blackScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.blackElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blackElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blackElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(c.getResources(), R.color.blackElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(c.getResources(), R.color.blackMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(c.getResources(), R.color.blackToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.blackDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blackDialogText, null);
                ResourcesCompat.getColor(c.getResources(), R.color.blackDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(c.getResources(), R.color.blackDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(c.getResources(), R.color.blackDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(c.getResources(), R.color.blackDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(c.getResources(), R.color.blackDialogLinkPressed, null);
                // Uses 105, between the highlight value of 55 and the red value of 154.
                answerOpacity = 105;
                calcBackgroundColor = ResourcesCompat.getColor(c.getResources(), R.color.blackCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(c.getResources(), R.color.blackSecFuncText, null);
                // Last case. Each of the twelve values in themeValues has a case in this switch,
                // so any in-range colorScheme assigns every field this method sets.
                break;
        }
    }

    /**
     * Maps a scheme value back to its position in themeValues with a linear search. Any value that
     * is not in the array falls back to index 0, the red highlight scheme, so callers cannot tell
     * a real match at 0 from a miss. Example: 2000000 returns 6, 100000000 returns 11, and 5000000
     * (not listed) returns 0.
     */
    public int indexOfThemeValue(int theme){
        // Runs over all twelve entries. The values are distinct, so at most one index can match.
        for (int i = 0; i < themeValues.length; i++) {
            if (themeValues[i] == theme){
                // Returns at the first match, so value 400 gives 3 and value 0 gives the real
                // index 0.
                return i;
            }
        }
        // Fallback for values that match no entry. The result is always a valid index into
        // themeValues and themeNames.
        return 0;
    }

    /**
     * Writes the theme pair and the graph colors under keys suffixed with customNumber. For
     * example, slot 2 writes "AColor2" and "graphLinesColor2". Nothing is written for slot 0. The
     * themeColor and themeTextColor keys are the same ones the calculator and equation edit save
     * methods write, so saving here overwrites their theme pair for that slot. Only edits are
     * queued; committing or applying the editor is up to the caller.
     */
    public void saveGraphColors(SharedPreferences.Editor editor){
        // Slot 0 is never persisted, so colors in that slot last only until the next load.
        if (CalculatorSettings.customNumber != 0) {
            // The theme pair is written from the graph screen too, so after a graph save the slot
            // holds the graph's current theme colors. The calculator and equation-edit restores
            // will then read those.
            editor.putInt("themeColor" + CalculatorSettings.customNumber, themeColor);
            editor.putInt("themeTextColor" + CalculatorSettings.customNumber, themeTextColor);
            // Curve keys drop the graph prefix: graphAColor is stored as "AColor" plus the slot,
            // and restoreGraphColors reads the same spelling.
            editor.putInt("AColor" + CalculatorSettings.customNumber, graphAColor);
            editor.putInt("BColor" + CalculatorSettings.customNumber, graphBColor);
            editor.putInt("CColor" + CalculatorSettings.customNumber, graphCColor);
            editor.putInt("DColor" + CalculatorSettings.customNumber, graphDColor);
            editor.putInt("EColor" + CalculatorSettings.customNumber, graphEColor);
            // The background key keeps the full field name, unlike the calculator's
            // "calcBackground".
            editor.putInt("graphBackgroundColor" + CalculatorSettings.customNumber, graphBackgroundColor);
            editor.putInt("graphAxesColor" + CalculatorSettings.customNumber, graphAxesColor);
            // Nothing is written for the graph's element or dialog colors, so those always come
            // back from the scheme on the next load.
            editor.putInt("graphLinesColor" + CalculatorSettings.customNumber, graphLinesColor);
        }
    }

    /**
     * Order matters here. Scheme defaults are loaded first, and then each saved custom value
     * replaces its field. The current default is passed as the getInt fallback, so a key that was
     * never saved leaves the scheme default in place. Loading after the overlay would throw away
     * the custom values. With customNumber 0 only the defaults are used.
     */
    public void restoreCalculatorColors(SharedPreferences preferences, CalculatorActivity c){
        // Must run before the overlay below, because the values it sets serve as the fallbacks for
        // the saved keys.
        loadCalculatorColors(c);
        // A customNumber of 0 means no custom slot, so nothing is read. Any other number picks a
        // slot whose keys end in that number.
        if (CalculatorSettings.customNumber != 0) {
            // Keys are the field name plus the slot number. With customNumber 3 this reads
            // "themeColor3". The graph and equation edit methods use the same themeColor and
            // themeTextColor keys, so one slot shares its theme colors across all three
            // activities.
            themeColor = preferences.getInt("themeColor" + CalculatorSettings.customNumber, themeColor);
            // The fallback is the theme text color the load just set, so a slot without this key
            // shows the scheme's value.
            themeTextColor = preferences.getInt("themeTextColor" + CalculatorSettings.customNumber, themeTextColor);
            screenColor = preferences.getInt("screenColor" + CalculatorSettings.customNumber, screenColor);
            // Example: with customNumber 1 and only "screenTextColor1" stored, the text takes the
            // stored color, while the screen, cursor and outline keep the values the load set.
            screenTextColor = preferences.getInt("screenTextColor" + CalculatorSettings.customNumber, screenTextColor);
            // For highlight schemes the fallback is the cursor the load copied from the scheme's
            // themeColor, not the themeColor restored two lines above.
            cursorColor = preferences.getInt("cursorColor" + CalculatorSettings.customNumber, cursorColor);
            // The key is spelled "answOpacity". It must match the spelling in
            // saveCalculatorColors, or the saved value is never found and the scheme default
            // stays.
            answerOpacity = preferences.getInt("answOpacity" + CalculatorSettings.customNumber, answerOpacity);
            // The key is "calcBackground", without "Color", and the same spelling is used by both
            // save methods.
            calcBackgroundColor = preferences.getInt("calcBackground" + CalculatorSettings.customNumber, calcBackgroundColor);
            // The "secFuncColor" plus slot key is shared with the equation-edit save and restore.
            secFuncColor = preferences.getInt("secFuncColor" + CalculatorSettings.customNumber, secFuncColor);
            // The key is "screenOutline", without "Color". Because loading sets the outline equal
            // to the text color, a slot with no saved outline follows the scheme's screen text
            // color instead.
            screenOutlineColor = preferences.getInt("screenOutline" + CalculatorSettings.customNumber, screenOutlineColor);
        }
    }

    /**
     * Same pattern as the calculator restore. The graph defaults are loaded first, and then the
     * saved slot values replace them field by field. Only the theme pair and the graph colors are
     * overlaid. Element and dialog colors always come from the scheme.
     */
    public void restoreGraphColors(SharedPreferences preferences, GraphActivity graphActivity){
        // Must come first so that every getInt below falls back to the scheme default.
        loadGraphColors(graphActivity);
        // With customNumber 0 the method ends after the load, so the graph shows only scheme
        // defaults.
        if (CalculatorSettings.customNumber != 0) {
            // These two keys are shared with the calculator and equation edit slots. A theme color
            // customised in any of the three activities shows up in the others for the same
            // customNumber.
            themeColor = preferences.getInt("themeColor" + CalculatorSettings.customNumber, themeColor);
            themeTextColor = preferences.getInt("themeTextColor" + CalculatorSettings.customNumber, themeTextColor);
            // Example: with customNumber 2 and only "AColor2" saved, curve A takes the saved
            // color, and B to E keep the scheme defaults.
            graphAColor = preferences.getInt("AColor" + CalculatorSettings.customNumber, graphAColor);
            graphBColor = preferences.getInt("BColor" + CalculatorSettings.customNumber, graphBColor);
            graphCColor = preferences.getInt("CColor" + CalculatorSettings.customNumber, graphCColor);
            graphDColor = preferences.getInt("DColor" + CalculatorSettings.customNumber, graphDColor);
            graphEColor = preferences.getInt("EColor" + CalculatorSettings.customNumber, graphEColor);
            // The fallback is the loaded graph background, which is standardBackground for every
            // highlight scheme.
            graphBackgroundColor = preferences.getInt("graphBackgroundColor" + CalculatorSettings.customNumber, graphBackgroundColor);
            graphAxesColor = preferences.getInt("graphAxesColor" + CalculatorSettings.customNumber, graphAxesColor);
            graphLinesColor = preferences.getInt("graphLinesColor" + CalculatorSettings.customNumber, graphLinesColor);
        }
    }

    /**
     * Same pattern as the calculator restore, but answerOpacity is neither loaded nor read here.
     * It keeps whatever value an earlier calculator load or restore left on the shared instance.
     */
    public void restoreEquationEditColors(SharedPreferences preferences, EquationEditActivity editActivity){
        // Must come first so that missing keys fall back to the scheme default.
        loadEquationEditColors(editActivity);
        // Reads the same keys as the calculator restore apart from "answOpacity", so a slot saved
        // from the calculator restores here with the same screen and theme colors.
        if (CalculatorSettings.customNumber != 0) {
            themeColor = preferences.getInt("themeColor" + CalculatorSettings.customNumber, themeColor);
            themeTextColor = preferences.getInt("themeTextColor" + CalculatorSettings.customNumber, themeTextColor);
            screenColor = preferences.getInt("screenColor" + CalculatorSettings.customNumber, screenColor);
            screenTextColor = preferences.getInt("screenTextColor" + CalculatorSettings.customNumber, screenTextColor);
            cursorColor = preferences.getInt("cursorColor" + CalculatorSettings.customNumber, cursorColor);
            // Uses the same "calcBackground" spelling as the calculator keys.
            calcBackgroundColor = preferences.getInt("calcBackground" + CalculatorSettings.customNumber, calcBackgroundColor);
            secFuncColor = preferences.getInt("secFuncColor" + CalculatorSettings.customNumber, secFuncColor);
            screenOutlineColor = preferences.getInt("screenOutline" + CalculatorSettings.customNumber, screenOutlineColor);
        }
    }

    /**
     * Writes the calculator fields under slot-suffixed keys. Every key spelling here must match
     * the one read in restoreCalculatorColors and restoreEquationEditColors. The editor is only
     * filled; committing it is up to the caller.
     */
    public void saveCalculatorColors(SharedPreferences.Editor editor){
        // Slot 0 is never persisted.
        if (CalculatorSettings.customNumber != 0) {
            // Overwrites the slot's theme pair, which the graph restore also reads, so the next
            // graph restore for this slot picks up the calculator's theme colors.
            editor.putInt("themeColor" + CalculatorSettings.customNumber, themeColor);
            editor.putInt("themeTextColor" + CalculatorSettings.customNumber, themeTextColor);
            // The screen, text and cursor keys are shared with the equation-edit save, so
            // whichever of the two saves last sets them for both screens.
            editor.putInt("screenColor" + CalculatorSettings.customNumber, screenColor);
            editor.putInt("screenTextColor" + CalculatorSettings.customNumber, screenTextColor);
            editor.putInt("cursorColor" + CalculatorSettings.customNumber, cursorColor);
            // The key is spelled "answOpacity", matching the restore call.
            editor.putInt("answOpacity" + CalculatorSettings.customNumber, answerOpacity);
            // Stored as "calcBackground" with no Color suffix. Both restore methods spell it the
            // same way.
            editor.putInt("calcBackground" + CalculatorSettings.customNumber, calcBackgroundColor);
            editor.putInt("secFuncColor" + CalculatorSettings.customNumber, secFuncColor);
            // Saved even when it still equals screenTextColor. After a save, restore reads this
            // stored outline, so the outline no longer follows the loaded text color for this
            // slot.
            editor.putInt("screenOutline" + CalculatorSettings.customNumber, screenOutlineColor);
        }
    }

    /**
     * Changes the colors of the entire calculator activity, including all menus, dialogs and backgrounds
     * @param c the {@link CalculatorActivity} to change the colors of
     */
    public void applyCalculatorTheme(CalculatorActivity c){
        //Top of activity:
        c.findViewById(R.id.top_level).setBackgroundColor(calcBackgroundColor);
        //Calculator screen:
        c.screen.setCursorColor(cursorColor);
        // Screen colors come from the fields as they stand, so any restore must run before this
        // method for custom values to show.
        c.screen.setOutlineColor(screenOutlineColor);
        // screenColor goes to the screen here, to the block around it on the next lines, and later
        // to the answers panel.
        c.screen.setBackgroundColor(screenColor);
        // The same screenTextColor later colors each answer entry and the answer-list divider, so
        // answers look like screen text.
        c.screen.setTextColor(screenTextColor);
        // The block around the screen is given the same color as the screen itself.
        c.screenBlock.setBackgroundColor(screenColor);

        //Settings menu:
        TitleView titleView = c.settingsView.titleView;
        // The title view can be null. In that case the title keeps its colors and the rest of the
        // method still runs.
        if (titleView != null) titleView.setColors(themeColor, themeTextColor);
        // Toggles take themeColor for their on state. setToggleOffColor needs a cast to
        // SettingsToggle, so each of these ids must resolve to a SettingsToggle or the cast throws
        // ClassCastException.
        c.settingsView.findItemById(R.id.fadeCalculation).setToggleColor(themeColor);
        ((SettingsToggle) c.settingsView.findItemById(R.id.fadeCalculation)).setToggleOffColor(toggleOffColor);
        // Each toggle takes two calls: the on color through the settings item and the off color
        // through the SettingsToggle cast. A toggle added to this menu needs both calls to follow
        // the scheme.
        c.settingsView.findItemById(R.id.hideStatusBar).setToggleColor(themeColor);
        ((SettingsToggle) c.settingsView.findItemById(R.id.hideStatusBar)).setToggleOffColor(toggleOffColor);
        c.settingsView.findItemById(R.id.hideNavigationBar).setToggleColor(themeColor);
        ((SettingsToggle) c.settingsView.findItemById(R.id.hideNavigationBar)).setToggleOffColor(toggleOffColor);
        c.settingsView.findItemById(R.id.thouSep).setToggleColor(themeColor);
        ((SettingsToggle) c.settingsView.findItemById(R.id.thouSep)).setToggleOffColor(toggleOffColor);
        c.settingsView.findItemById(R.id.autoBrack).setToggleColor(themeColor);
        ((SettingsToggle) c.settingsView.findItemById(R.id.autoBrack)).setToggleOffColor(toggleOffColor);
        c.settingsView.findItemById(R.id.button_colors_on).setToggleColor(themeColor);
        ((SettingsToggle) c.settingsView.findItemById(R.id.button_colors_on)).setToggleOffColor(toggleOffColor);
        c.settingsView.findItemById(R.id.keepPhoneOn).setToggleColor(themeColor);
        ((SettingsToggle) c.settingsView.findItemById(R.id.keepPhoneOn)).setToggleOffColor(toggleOffColor);
        // The opacity slider takes the theme color like the toggles do, but it has no off color.
        c.settingsView.findItemById(R.id.opacity).setSliderColor(themeColor);
        c.settingsView.findItemById(R.id.screenSizeLock).setToggleColor(themeColor);
        ((SettingsToggle) c.settingsView.findItemById(R.id.screenSizeLock)).setToggleOffColor(toggleOffColor);
        // These swatches show the live field values, so after a restore they show the custom
        // colors rather than the scheme defaults.
        c.settingsView.findItemById(R.id.themeColor).setValueColor(themeColor);
        // Eight swatches are set here, one for each field the calculator save writes apart from
        // answerOpacity.
        c.settingsView.findItemById(R.id.themeTextColor).setValueColor(themeTextColor);
        c.settingsView.findItemById(R.id.screenColor).setValueColor(screenColor);
        c.settingsView.findItemById(R.id.screenTextColor).setValueColor(screenTextColor);
        c.settingsView.findItemById(R.id.screenOutlineColor).setValueColor(screenOutlineColor);
        // The calcBackColor id shows calcBackgroundColor.
        c.settingsView.findItemById(R.id.calcBackColor).setValueColor(calcBackgroundColor);
        c.settingsView.findItemById(R.id.secFuncColor).setValueColor(secFuncColor);
        c.settingsView.findItemById(R.id.cursorColor).setValueColor(cursorColor);

        //Drop down menu:
        c.dropDownMenu.setBackgroundColor(calcBackgroundColor);
        ((SimpleTextView)c.dropDownMenu.findViewById(R.id.goGraph)).setTextColor(secFuncColor);
        ((TextView)c.findViewById(R.id.settings_button)).setTextColor(secFuncColor);
        ((TextView) c.findViewById(R.id.answers_button)).setTextColor(secFuncColor);
        ((SimpleTextView) c.findViewById(R.id.appTitile)).setTextColor(secFuncColor);
        //Answers menu:
        c.answersView.answersTitle.setBackgroundColor(themeColor);
        // Both answer titles use the theme pair, so they match the settings title colored above.
        c.answersView.answersTitle.setTextColor(themeTextColor);
        c.answersView.savedAnswersTitle.setBackgroundColor(themeColor);
        c.answersView.savedAnswersTitle.setTextColor(themeTextColor);
        // The answers panel takes the screen color, so the answer text colored below is drawn in
        // screenTextColor on screenColor, as on the screen itself.
        c.answersView.setBackgroundColor(screenColor);
        // Covers the recent entries and then the saved ones. answerElements must hold at least
        // recentCount + savedCount views.
        for (int i = 0; i < c.answersView.recentCount + c.answersView.savedCount; i++) c.answersView.answerElements[i].setTextColor(screenTextColor);
        // Divider for the settings element list, drawn in menuDividersColor.
        GradientDrawable menuDivider1 = new GradientDrawable();
        // A new drawable is built on every apply, so the list's previous divider is replaced
        // rather than recolored.
        menuDivider1.setShape(GradientDrawable.RECTANGLE);
        menuDivider1.setColor(menuDividersColor);
        // In a vertical LinearLayout the intrinsic height (menu_divider_width) sets the divider
        // thickness. The width of 1000 is only the intrinsic width.
        menuDivider1.setSize(1000, c.getResources().getDimensionPixelSize(R.dimen.menu_divider_width));
        ((LinearLayout)c.findViewById(R.id.elementsHolder)).setDividerDrawable(menuDivider1);
        // A single drawable is shared by both answer lists and colored with the screen text color.
        // Any later change to its color affects both lists.
        GradientDrawable menuDivider = new GradientDrawable();
        menuDivider.setShape(GradientDrawable.RECTANGLE);
        // Answer dividers follow the screen text color rather than menuDividersColor, so they
        // change with the answers and not with the settings list.
        menuDivider.setColor(screenTextColor);
        menuDivider.setSize(1000, c.getResources().getDimensionPixelSize(R.dimen.menu_divider_width));
        ((LinearLayout)c.findViewById(R.id.answersElementHolder)).setDividerDrawable(menuDivider);
        ((LinearLayout)c.findViewById(R.id.savedAnswersElementHolder)).setDividerDrawable(menuDivider);

        //Button color dialog:
        c.findViewById(R.id.dialogButtonColor).setBackgroundColor(elementBackgroundColor);
        c.findViewById(R.id.screenBlock).setBackgroundColor(elementBackgroundColor);
        ((SettingsButtonColor)c.findViewById(R.id.buttonColorBox)).setTextColor(elementTextColor);
        ((SettingsButtonColor)c.findViewById(R.id.buttonTextColorBox)).setTextColor(elementTextColor);
        ((CopyPasteButtonColors)c.findViewById(R.id.copyButtons)).setTextColor(elementTextColor);
        ((CopyPasteButtonColors)c.findViewById(R.id.pasteButtons)).setTextColor(elementTextColor);
        // The three button-color dialog dividers use the same color as the list dividers.
        c.findViewById(R.id.butColorDiv1).setBackgroundColor(menuDividersColor);
        c.findViewById(R.id.butColorDiv2).setBackgroundColor(menuDividersColor);
        c.findViewById(R.id.butColorDiv3).setBackgroundColor(menuDividersColor);

        //Settings menu elements:
        c.settingsView.setBackgroundColor(elementBackgroundColor);
        // Items with a second line get elementSmallTextColor for it. Items such as the toggles and
        // resetColors receive only elementTextColor.
        c.settingsView.findItemById(R.id.language).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.language).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.volume).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.volume).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) c.settingsView.findItemById(R.id.volume)).setPlusMinusColor(elementPlusMinusColor);
        c.settingsView.findItemById(R.id.hapticFeedback).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.hapticFeedback).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) c.settingsView.findItemById(R.id.hapticFeedback)).setPlusMinusColor(elementPlusMinusColor);
        c.settingsView.findItemById(R.id.dps).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.dps).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) c.settingsView.findItemById(R.id.dps)).setPlusMinusColor(elementPlusMinusColor);
        c.settingsView.findItemById(R.id.scrTeHeight).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.scrTeHeight).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) c.settingsView.findItemById(R.id.scrTeHeight)).setPlusMinusColor(elementPlusMinusColor);
        // These toggles got their on and off colors earlier in the method. Here only their labels
        // are colored.
        c.settingsView.findItemById(R.id.screenSizeLock).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.hideStatusBar).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.hideNavigationBar).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.keepPhoneOn).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.decimalMarker).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.decimalMarker).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.thouSep).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.thouSepType).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.thouSepType).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.hiddenMultiplySelect).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.hiddenMultiplySelect).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.defaultOutput).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.defaultOutput).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.rootPiOutput).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.rootPiOutput).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.decimalOutput).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.decimalOutput).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.autoBrack).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.powerShrink).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.powerShrink).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.resetZoom).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.resetZoom).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.fadeCalculation).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.colorScheme).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.colorScheme).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.customNumber).setTextColor(elementTextColor);
        c.settingsView.findItemById(R.id.customNumber).setSmallTextColor(elementSmallTextColor);
        c.settingsView.findItemById(R.id.resetColors).setTextColor(elementTextColor);
        // This toggle also gets a cover paint in the element background, set just below.
        c.settingsView.findItemById(R.id.button_colors_on).setTextColor(elementTextColor);
        ((SettingsToggle) c.settingsView.findItemById(R.id.button_colors_on)).setCoverPaint(elementBackgroundColor);
        // Each SettingsColor swatch gets its label color and a block back paint of
        // elementBackgroundColor, in addition to the value color set earlier.
        c.settingsView.findItemById(R.id.themeColor).setTextColor(elementTextColor);
        ((SettingsColor) c.settingsView.findItemById(R.id.themeColor)).setBlockBackPaint(elementBackgroundColor);
        c.settingsView.findItemById(R.id.themeTextColor).setTextColor(elementTextColor);
        ((SettingsColor) c.settingsView.findItemById(R.id.themeTextColor)).setBlockBackPaint(elementBackgroundColor);
        c.settingsView.findItemById(R.id.screenColor).setTextColor(elementTextColor);
        ((SettingsColor) c.settingsView.findItemById(R.id.screenColor)).setBlockBackPaint(elementBackgroundColor);
        c.settingsView.findItemById(R.id.screenTextColor).setTextColor(elementTextColor);
        ((SettingsColor) c.settingsView.findItemById(R.id.screenTextColor)).setBlockBackPaint(elementBackgroundColor);
        c.settingsView.findItemById(R.id.screenOutlineColor).setTextColor(elementTextColor);
        ((SettingsColor) c.settingsView.findItemById(R.id.screenOutlineColor)).setBlockBackPaint(elementBackgroundColor);
        c.settingsView.findItemById(R.id.calcBackColor).setTextColor(elementTextColor);
        ((SettingsColor) c.settingsView.findItemById(R.id.calcBackColor)).setBlockBackPaint(elementBackgroundColor);
        c.settingsView.findItemById(R.id.secFuncColor).setTextColor(elementTextColor);
        ((SettingsColor) c.settingsView.findItemById(R.id.secFuncColor)).setBlockBackPaint(elementBackgroundColor);
        // The opacity slider is cast to SettingsSlider for its cover paint, matching the cover
        // paint of the button_colors_on toggle.
        c.settingsView.findItemById(R.id.opacity).setTextColor(elementTextColor);
        ((SettingsSlider) c.settingsView.findItemById(R.id.opacity)).setCoverPaint(elementBackgroundColor);
        c.settingsView.findItemById(R.id.cursorColor).setTextColor(elementTextColor);
        ((SettingsColor) c.settingsView.findItemById(R.id.cursorColor)).setBlockBackPaint(elementBackgroundColor);

        //Calculator slider:
        c.screenSlider.setBackgroundColor(secFuncColor);

        //The rest:
        c.screen.setOpacity(this.answerOpacity);
        // Window.setStatusBarColor exists only from API 21 (Lollipop). On older devices the status
        // bar keeps its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar takes themeColor, matching the title and toggles rather than the
            // calculator background.
            c.getWindow().setStatusBarColor(themeColor);
        }
        // Receives the calculator background, not themeColor.
        c.applyThemeColor(calcBackgroundColor);
    }

    /**
     * Changes the colors of the entire equation edit activity, including all menus, dialogs and backgrounds
     * @param e the {@link EquationEditActivity} to apply the colors to
     */
    public void applyEquationEditTheme(EquationEditActivity e){
        //Top of activity:
        e.findViewById(R.id.top_level).setBackgroundColor(calcBackgroundColor);
        //Calculator screen:
        e.screen.setCursorColor(cursorColor);
        // Same screen coloring as the calculator, except that no screenBlock is set here.
        e.screen.setOutlineColor(screenOutlineColor);
        // The equation-edit screen has no answers panel or screen block to color, so this is the
        // only use of screenColor in this method.
        e.screen.setBackgroundColor(screenColor);
        e.screen.setTextColor(screenTextColor);
        ((SimpleTextView) e.findViewById(R.id.appTitile)).setTextColor(themeTextColor);

        //Settings menu:
        TitleView titleView = e.settingsMenu.titleView;
        // A null title view is skipped, as in the calculator.
        if (titleView != null) titleView.setColors(themeColor, themeTextColor);
        // Each of these ids must be a SettingsToggle for the cast on the next line.
        e.settingsMenu.findItemById(R.id.thouSep).setToggleColor(themeColor);
        ((SettingsToggle) e.settingsMenu.findItemById(R.id.thouSep)).setToggleOffColor(toggleOffColor);
        // Only thouSep, autoBrack and keepPhoneOn get toggle colors here, three of the eight
        // toggles the calculator colors.
        e.settingsMenu.findItemById(R.id.autoBrack).setToggleColor(themeColor);
        ((SettingsToggle) e.settingsMenu.findItemById(R.id.autoBrack)).setToggleOffColor(toggleOffColor);
        e.settingsMenu.findItemById(R.id.keepPhoneOn).setToggleColor(themeColor);
        ((SettingsToggle) e.settingsMenu.findItemById(R.id.keepPhoneOn)).setToggleOffColor(toggleOffColor);

        //Drop down menu:
        ((TextView)e.findViewById(R.id.settings_button)).setTextColor(secFuncColor);
        ((SimpleTextView)e.findViewById(R.id.appTitile)).setTextColor(secFuncColor);

        //Element holder:
        GradientDrawable menuDivider = new GradientDrawable();
        // Divider for the settings list, built the same way as in the calculator.
        menuDivider.setShape(GradientDrawable.RECTANGLE);
        menuDivider.setColor(menuDividersColor);
        // The width of 1000 is only an intrinsic width. The divider dimension sets the thickness,
        // as in the calculator.
        menuDivider.setSize(1000, e.getResources().getDimensionPixelSize(R.dimen.menu_divider_width));
        ((LinearLayout)e.findViewById(R.id.elementsHolder)).setDividerDrawable(menuDivider);
        //Settings menu:
        e.settingsMenu.setBackgroundColor(elementBackgroundColor);
        // This settings list is shorter than the calculator's. No dps, output, colorScheme,
        // customNumber or color swatch items are colored here, and no SettingsColor cast is made.
        e.settingsMenu.findItemById(R.id.language).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.language).setSmallTextColor(elementSmallTextColor);
        e.settingsMenu.findItemById(R.id.volume).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.volume).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) e.settingsMenu.findItemById(R.id.volume)).setPlusMinusColor(elementPlusMinusColor);
        e.settingsMenu.findItemById(R.id.hapticFeedback).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.hapticFeedback).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) e.settingsMenu.findItemById(R.id.hapticFeedback)).setPlusMinusColor(elementPlusMinusColor);
        e.settingsMenu.findItemById(R.id.scrTeHeight).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.scrTeHeight).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) e.settingsMenu.findItemById(R.id.scrTeHeight)).setPlusMinusColor(elementPlusMinusColor);
        // keepPhoneOn is a toggle, so here it gets only a label color.
        e.settingsMenu.findItemById(R.id.keepPhoneOn).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.decimalMarker).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.decimalMarker).setSmallTextColor(elementSmallTextColor);
        e.settingsMenu.findItemById(R.id.thouSep).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.thouSepType).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.thouSepType).setSmallTextColor(elementSmallTextColor);
        e.settingsMenu.findItemById(R.id.hiddenMultiplySelect).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.hiddenMultiplySelect).setSmallTextColor(elementSmallTextColor);
        e.settingsMenu.findItemById(R.id.autoBrack).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.powerShrink).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.powerShrink).setSmallTextColor(elementSmallTextColor);
        e.settingsMenu.findItemById(R.id.resetZoom).setTextColor(elementTextColor);
        e.settingsMenu.findItemById(R.id.resetZoom).setSmallTextColor(elementSmallTextColor);

        //The rest:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Requires API 21, as in the calculator.
            e.getWindow().setStatusBarColor(themeColor);
        }
        // Receives calcBackgroundColor, matching the calculator.
        e.applyThemeColor(calcBackgroundColor);
    }

    /**
     * Applies the colors to the menus, dialogs & backgrounds in the {@link GraphActivity}
     *
     * @param g The {@link GraphActivity} to apply the colors to
     */
    public void applyGraphTheme(GraphActivity g){
        //Settings menu:
        TitleView titleView = g.settings.titleView;
        // A null title view is skipped.
        if (titleView != null) titleView.setColors(themeColor, themeTextColor);
        // Each of these ids must be a SettingsToggle for the cast that follows.
        g.settings.findItemById(R.id.thouSep).setToggleColor(themeColor);
        ((SettingsToggle) g.settings.findItemById(R.id.thouSep)).setToggleOffColor(toggleOffColor);
        // The graph colors six toggles, thouSep, keepPhoneOn, hideStatusBar, hideNavigationBar,
        // axesReset and areaSelectButtonShow, each with both on and off colors.
        g.settings.findItemById(R.id.keepPhoneOn).setToggleColor(themeColor);
        ((SettingsToggle) g.settings.findItemById(R.id.keepPhoneOn)).setToggleOffColor(toggleOffColor);
        g.settings.findItemById(R.id.hideStatusBar).setToggleColor(themeColor);
        ((SettingsToggle) g.settings.findItemById(R.id.hideStatusBar)).setToggleOffColor(toggleOffColor);
        g.settings.findItemById(R.id.hideNavigationBar).setToggleColor(themeColor);
        ((SettingsToggle) g.settings.findItemById(R.id.hideNavigationBar)).setToggleOffColor(toggleOffColor);
        g.settings.findItemById(R.id.axesReset).setToggleColor(themeColor);
        ((SettingsToggle) g.settings.findItemById(R.id.axesReset)).setToggleOffColor(toggleOffColor);
        g.settings.findItemById(R.id.areaSelectButtonShow).setToggleColor(themeColor);
        ((SettingsToggle) g.settings.findItemById(R.id.areaSelectButtonShow)).setToggleOffColor(toggleOffColor);
        // Swatches show the live theme and graph colors, including any restored custom values.
        g.settings.findItemById(R.id.themeColor).setValueColor(themeColor);
        g.settings.findItemById(R.id.themeTextColor).setValueColor(themeTextColor);
        // Three swatch ids differ from their field names: backgroundColor, axesColor and
        // gridLinesColor show graphBackgroundColor, graphAxesColor and graphLinesColor.
        g.settings.findItemById(R.id.graphAColor).setValueColor(graphAColor);
        g.settings.findItemById(R.id.graphBColor).setValueColor(graphBColor);
        g.settings.findItemById(R.id.graphCColor).setValueColor(graphCColor);
        g.settings.findItemById(R.id.graphDColor).setValueColor(graphDColor);
        g.settings.findItemById(R.id.graphEColor).setValueColor(graphEColor);
        g.settings.findItemById(R.id.backgroundColor).setValueColor(graphBackgroundColor);
        g.settings.findItemById(R.id.axesColor).setValueColor(graphAxesColor);
        g.settings.findItemById(R.id.gridLinesColor).setValueColor(graphLinesColor);

        //Drop down menu:
        ((TextView)g.findViewById(R.id.settings_button)).setTextColor(graphAxesColor);
        ((TextView) g.findViewById(R.id.answers_button)).setTextColor(graphAxesColor);
        ((SimpleTextView) g.findViewById(R.id.appTitile)).setTextColor(graphAxesColor);
        ((SimpleTextView)g.dropDownMenu2.findViewById(R.id.goCalculator)).setTextColor(graphAxesColor);
        // The drop-down takes the graph background, and its labels above take the axes color, so
        // menu text contrasts with the same background the axes are drawn on.
        g.dropDownMenu2.setBackgroundColor(graphBackgroundColor);

        //Drawing space:
        g.findViewById(R.id.top_level).setBackgroundColor(graphBackgroundColor);
        // The plot background, axes, grid lines and curve colors all come from the current graph
        // fields.
        g.graphView.setBackgroundColor(graphBackgroundColor);
        g.graphView.setAxesColor(graphAxesColor);
        g.graphView.setLinesColor(graphLinesColor);
        // The five arguments are the curve colors in A to E order.
        g.graphView.setSeriesColors(graphAColor, graphBColor, graphCColor, graphDColor, graphEColor);
        //Equation editor:
        g.equations.title.setBackgroundColor(themeColor);
        // The equation list title uses the theme pair, like the calculator's answer titles.
        g.equations.title.setTextColor(themeTextColor);
        // The list body takes the graph background, so each equation appears on the same color as
        // its curve.
        g.equations.setBackgroundColor(graphBackgroundColor);
        // Index 0 to 4 map to curve colors A to E, so elements must hold at least five views.
        // Equation text then matches the color of its curve.
        g.equations.elements[0].setTextColor(graphAColor);
        g.equations.elements[1].setTextColor(graphBColor);
        g.equations.elements[2].setTextColor(graphCColor);
        g.equations.elements[3].setTextColor(graphDColor);
        g.equations.elements[4].setTextColor(graphEColor);
        //Constant controller:
        g.constantController.setBorderColor(themeColor);
        // The constant controller uses dialog colors, with a themeColor border.
        g.constantController.setBackgroundColor(dialogBackgroundColor);
        g.constantController.setTextColor(dialogTextColor);

        //Answers menu:
        GradientDrawable menuDivider = new GradientDrawable();
        menuDivider.setShape(GradientDrawable.RECTANGLE);
        // The answer divider uses the axes color so it stays visible on the graph background.
        menuDivider.setColor(graphAxesColor);
        // Same 1000 by divider-width size as the other dividers in this class.
        menuDivider.setSize(1000, g.getResources().getDimensionPixelSize(R.dimen.menu_divider_width));
        ((LinearLayout)g.findViewById(R.id.answersElementHolder)).setDividerDrawable(menuDivider);
        //Element holder:
        GradientDrawable menuDivider2 = new GradientDrawable();
        // Element-list divider uses menuDividersColor, like the other activities.
        menuDivider2.setShape(GradientDrawable.RECTANGLE);
        menuDivider2.setColor(menuDividersColor);
        menuDivider2.setSize(1000, g.getResources().getDimensionPixelSize(R.dimen.menu_divider_width));
        ((LinearLayout)g.findViewById(R.id.elementsHolder)).setDividerDrawable(menuDivider2);

        //Settings menu:
        g.settings.setBackgroundColor(elementBackgroundColor);
        // Graph settings include lineWidth as a third SettingsNumber, along with volume and
        // hapticFeedback, plus graph-only items such as fabFunc, fabLongPress, areaSelect,
        // xAxisDirection and inequalities.
        g.settings.findItemById(R.id.language).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.language).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.volume).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.volume).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) g.settings.findItemById(R.id.volume)).setPlusMinusColor(elementPlusMinusColor);
        g.settings.findItemById(R.id.hapticFeedback).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.hapticFeedback).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) g.settings.findItemById(R.id.hapticFeedback)).setPlusMinusColor(elementPlusMinusColor);
        g.settings.findItemById(R.id.keepPhoneOn).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.hideStatusBar).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.hideNavigationBar).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.axesReset).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.fabFunc).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.fabFunc).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.fabLongPress).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.fabLongPress).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.areaSelectButtonShow).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.areaSelect).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.areaSelect).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.decimalMarker).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.decimalMarker).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.thouSep).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.thouSepType).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.thouSepType).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.hiddenMultiplySelect).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.hiddenMultiplySelect).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.powerShrink).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.powerShrink).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.lineWidth).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.lineWidth).setSmallTextColor(elementSmallTextColor);
        ((SettingsNumber) g.settings.findItemById(R.id.lineWidth)).setPlusMinusColor(elementPlusMinusColor);
        g.settings.findItemById(R.id.xAxisDirection).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.xAxisDirection).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.inequalities).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.inequalities).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.colorScheme).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.colorScheme).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.customNumber).setTextColor(elementTextColor);
        g.settings.findItemById(R.id.customNumber).setSmallTextColor(elementSmallTextColor);
        g.settings.findItemById(R.id.resetColors).setTextColor(elementTextColor);
        // Ten SettingsColor swatches are colored: the theme pair and the eight graph fields.
        g.settings.findItemById(R.id.themeColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.themeColor)).setBlockBackPaint(elementBackgroundColor);
        g.settings.findItemById(R.id.themeTextColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.themeTextColor)).setBlockBackPaint(elementBackgroundColor);
        g.settings.findItemById(R.id.graphAColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.graphAColor)).setBlockBackPaint(elementBackgroundColor);
        g.settings.findItemById(R.id.graphBColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.graphBColor)).setBlockBackPaint(elementBackgroundColor);
        g.settings.findItemById(R.id.graphCColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.graphCColor)).setBlockBackPaint(elementBackgroundColor);
        g.settings.findItemById(R.id.graphDColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.graphDColor)).setBlockBackPaint(elementBackgroundColor);
        g.settings.findItemById(R.id.graphEColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.graphEColor)).setBlockBackPaint(elementBackgroundColor);
        g.settings.findItemById(R.id.backgroundColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.backgroundColor)).setBlockBackPaint(elementBackgroundColor);
        g.settings.findItemById(R.id.axesColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.axesColor)).setBlockBackPaint(elementBackgroundColor);
        g.settings.findItemById(R.id.gridLinesColor).setTextColor(elementTextColor);
        ((SettingsColor) g.settings.findItemById(R.id.gridLinesColor)).setBlockBackPaint(elementBackgroundColor);

        //FABs:
        g.fabFirst.setColor(themeColor);
        // All three floating buttons share themeColor as their fill.
        g.fabSecond.setColor(themeColor);
        g.fabTertiary.setColor(themeColor);
        // Each icon is tinted to themeTextColor before it is set on its button, so the icons
        // contrast with the themeColor button fill.
        BitmapTinter.tint(g.bitmapDay, themeTextColor);
        // bitmapDay goes on fabFirst, bitmapNight on fabSecond and bitmapTheme on fabTertiary.
        g.fabFirst.setImageBitmap(g.bitmapDay);
        BitmapTinter.tint(g.bitmapNight, themeTextColor);
        g.fabSecond.setImageBitmap(g.bitmapNight);
        BitmapTinter.tint(g.bitmapTheme, themeTextColor);
        g.fabTertiary.setImageBitmap(g.bitmapTheme);
        // The area-select button inverts the fab scheme: it is filled with themeTextColor,
        // bordered with themeColor, and its icon is tinted with themeColor.
        g.areaSelectButton.setColor(themeTextColor);
        g.areaSelectButton.setBorderColor(themeColor);
        BitmapTinter.tint(g.graphBitmap, themeColor);
        g.areaSelectButton.setIcon(g.graphBitmap);
        // The four cursor buttons are colored the same way, in the order up, down, right, left.
        g.cursorUpButton.setColor(themeColor);
        g.cursorUpButton.setTriangleColor(themeTextColor);
        // Each cursor button gets the graph background as its graph color, alongside a themeColor
        // body and a themeTextColor triangle.
        g.cursorUpButton.setInactiveColor(graphBackgroundColor);
        g.cursorDownButton.setColor(themeColor);
        g.cursorDownButton.setTriangleColor(themeTextColor);
        g.cursorDownButton.setInactiveColor(graphBackgroundColor);
        g.cursorRightButton.setColor(themeColor);
        g.cursorRightButton.setTriangleColor(themeTextColor);
        g.cursorRightButton.setInactiveColor(graphBackgroundColor);
        g.cursorLeftButton.setColor(themeColor);
        g.cursorLeftButton.setTriangleColor(themeTextColor);
        g.cursorLeftButton.setInactiveColor(graphBackgroundColor);

        //The rest:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Requires API 21, as in the other activities.
            g.getWindow().setStatusBarColor(themeColor);
        }
        // Receives the graph background, unlike the other two activities, which pass
        // calcBackgroundColor.
        g.applyThemeColor(graphBackgroundColor);
    }

    /**
     * Sets the theme, element, dialog and graph fields for the selected scheme. Screen, cursor,
     * calculator background, secondary-function and opacity fields are left unchanged. An index
     * outside 0 to 11 throws before anything is assigned.
     */
    public void loadGraphColors(GraphActivity g){
        // Example: colorScheme 9 reads themeValues[9], which is 6000000, and takes the pink case.
        switch (themeValues[CalculatorSettings.getInstance().colorScheme]) {
            // Value 0 is the red highlight scheme. Its graph palette is the same as the other
            // highlight schemes'.
            case 0:
                // The theme pair matches the red highlight case of loadCalculatorColors, so the
                // theme keys shared between screens start from the same defaults.
                themeColor = g.getResources().getColor(R.color.red_theme);
                themeTextColor = g.getResources().getColor(R.color.white);
                // Element and dialog colors are the same highlight-prefixed set as in the
                // calculator load, so this scheme's graph settings menu looks like the
                // calculator's.
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLinkPressed, null);
                // Every highlight scheme draws its curves with fixed Android Color constants on
                // standardBackground, with black axes and gray grid lines. Among highlight
                // schemes, the graph screen therefore differs only in the theme and element
                // colors.
                graphAColor = Color.BLUE;
                graphBColor = Color.RED;
                graphCColor = Color.GREEN;
                graphDColor = Color.MAGENTA;
                graphEColor = Color.CYAN;
                // The only resource lookup among the highlight graph colors. The others are Color
                // constants.
                graphBackgroundColor = g.getResources().getColor(R.color.standardBackground);
                graphAxesColor = Color.BLACK;
                graphLinesColor = Color.GRAY;
                break;
            // Differs from case 0 only in the theme pair. The element, dialog and graph values are
            // identical.
            case 100: //Blue highlight theme
                themeColor = g.getResources().getColor(R.color.blueTheme);
                themeTextColor = g.getResources().getColor(R.color.blueThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLinkPressed, null);
                graphAColor = Color.BLUE;
                graphBColor = Color.RED;
                graphCColor = Color.GREEN;
                graphDColor = Color.MAGENTA;
                graphEColor = Color.CYAN;
                graphBackgroundColor = g.getResources().getColor(R.color.standardBackground);
                graphAxesColor = Color.BLACK;
                graphLinesColor = Color.GRAY;
                break;
            // As with blue highlight, only the theme pair differs from the other highlight cases.
            case 200: //Purple highlight theme
                themeColor = g.getResources().getColor(R.color.purpleTheme);
                themeTextColor = g.getResources().getColor(R.color.purpleThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLinkPressed, null);
                graphAColor = Color.BLUE;
                graphBColor = Color.RED;
                graphCColor = Color.GREEN;
                graphDColor = Color.MAGENTA;
                graphEColor = Color.CYAN;
                graphBackgroundColor = g.getResources().getColor(R.color.standardBackground);
                graphAxesColor = Color.BLACK;
                graphLinesColor = Color.GRAY;
                break;
            case 400: //Green highlight theme
                themeColor = g.getResources().getColor(R.color.greenTheme);
                themeTextColor = g.getResources().getColor(R.color.greenThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLinkPressed, null);
                graphAColor = Color.BLUE;
                graphBColor = Color.RED;
                graphCColor = Color.GREEN;
                graphDColor = Color.MAGENTA;
                graphEColor = Color.CYAN;
                graphBackgroundColor = g.getResources().getColor(R.color.standardBackground);
                graphAxesColor = Color.BLACK;
                graphLinesColor = Color.GRAY;
                break;
            case 600: //Pink highlight theme
                themeColor = g.getResources().getColor(R.color.pinkTheme);
                themeTextColor = g.getResources().getColor(R.color.pinkThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.highlightDialogLinkPressed, null);
                graphAColor = Color.BLUE;
                graphBColor = Color.RED;
                graphCColor = Color.GREEN;
                graphDColor = Color.MAGENTA;
                graphEColor = Color.CYAN;
                graphBackgroundColor = g.getResources().getColor(R.color.standardBackground);
                graphAxesColor = Color.BLACK;
                graphLinesColor = Color.GRAY;
                break;
            // Full schemes load their graph palette from scheme-specific resources instead of
            // Color constants.
            case 1000000: //Red theme
                // Red shares its theme pair with red highlight, but its element, dialog and graph
                // colors come from red-prefixed resources.
                themeColor = g.getResources().getColor(R.color.red_theme);
                themeTextColor = g.getResources().getColor(R.color.white);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.redElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.redElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.redElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.redElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.redMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.redToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.redDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.redDialogText, null);
                ResourcesCompat.getColor(g.getResources(), R.color.redDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.redDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.redDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.redDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.redDialogLinkPressed, null);
                // Graph curve colors A to E are read from scheme-specific resources.
                graphAColor = g.getResources().getColor(R.color.redAcolor);
                graphBColor = g.getResources().getColor(R.color.redBcolor);
                graphCColor = g.getResources().getColor(R.color.redCcolor);
                graphDColor = g.getResources().getColor(R.color.redDcolor);
                graphEColor = g.getResources().getColor(R.color.redEcolor);
                // Background, axes and grid-line colors also come from scheme-specific resources
                // in full schemes.
                graphBackgroundColor = g.getResources().getColor(R.color.redGraphBackground);
                graphAxesColor = g.getResources().getColor(R.color.redAxesColor);
                graphLinesColor = g.getResources().getColor(R.color.redLinesColor);
                break;
            // The full schemes follow one pattern: the theme pair, then element, dialog and eight
            // graph colors, each from resources prefixed with the scheme name.
            case 2000000: //Blue theme
                themeColor = g.getResources().getColor(R.color.blueTheme);
                themeTextColor = g.getResources().getColor(R.color.blueThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.blueElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.blueElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.blueElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.blueElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.blueMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.blueToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.blueDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.blueDialogText, null);
                ResourcesCompat.getColor(g.getResources(), R.color.blueDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.blueDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.blueDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.blueDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.blueDialogLinkPressed, null);
                graphAColor = g.getResources().getColor(R.color.blueAcolor);
                graphBColor = g.getResources().getColor(R.color.blueBcolor);
                graphCColor = g.getResources().getColor(R.color.blueCcolor);
                graphDColor = g.getResources().getColor(R.color.blueDcolor);
                graphEColor = g.getResources().getColor(R.color.blueEcolor);
                graphBackgroundColor = g.getResources().getColor(R.color.blueGraphBackground);
                graphAxesColor = g.getResources().getColor(R.color.blueAxesColor);
                graphLinesColor = g.getResources().getColor(R.color.blueLinesColor);
                break;
            case 3000000: //Purple theme
                themeColor = g.getResources().getColor(R.color.purpleTheme);
                themeTextColor = g.getResources().getColor(R.color.purpleThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleDialogText, null);
                ResourcesCompat.getColor(g.getResources(), R.color.purpleDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.purpleDialogLinkPressed, null);
                graphAColor = g.getResources().getColor(R.color.purpleAcolor);
                graphBColor = g.getResources().getColor(R.color.purpleBcolor);
                graphCColor = g.getResources().getColor(R.color.purpleCcolor);
                graphDColor = g.getResources().getColor(R.color.purpleDcolor);
                graphEColor = g.getResources().getColor(R.color.purpleEcolor);
                graphBackgroundColor = g.getResources().getColor(R.color.purpleGraphBackground);
                graphAxesColor = g.getResources().getColor(R.color.purpleAxesColor);
                graphLinesColor = g.getResources().getColor(R.color.purpleLinesColor);
                break;
            case 4000000: //Green theme
                themeColor = g.getResources().getColor(R.color.greenTheme);
                themeTextColor = g.getResources().getColor(R.color.greenThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.greenElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.greenElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.greenElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.greenElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.greenMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.greenToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.greenDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.greenDialogText, null);
                ResourcesCompat.getColor(g.getResources(), R.color.greenDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.greenDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.greenDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.greenDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.greenDialogLinkPressed, null);
                graphAColor = g.getResources().getColor(R.color.greenAcolor);
                graphBColor = g.getResources().getColor(R.color.greenBcolor);
                graphCColor = g.getResources().getColor(R.color.greenCcolor);
                graphDColor = g.getResources().getColor(R.color.greenDcolor);
                graphEColor = g.getResources().getColor(R.color.greenEcolor);
                graphBackgroundColor = g.getResources().getColor(R.color.greenGraphBackground);
                graphAxesColor = g.getResources().getColor(R.color.greenAxesColor);
                graphLinesColor = g.getResources().getColor(R.color.greenLinesColor);
                break;
            case 6000000: //Pink theme
                themeColor = g.getResources().getColor(R.color.pinkTheme);
                themeTextColor = g.getResources().getColor(R.color.pinkThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkDialogText, null);
                ResourcesCompat.getColor(g.getResources(), R.color.pinkDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.pinkDialogLinkPressed, null);
                graphAColor = g.getResources().getColor(R.color.pinkAcolor);
                graphBColor = g.getResources().getColor(R.color.pinkBcolor);
                graphCColor = g.getResources().getColor(R.color.pinkCcolor);
                graphDColor = g.getResources().getColor(R.color.pinkDcolor);
                graphEColor = g.getResources().getColor(R.color.pinkEcolor);
                graphBackgroundColor = g.getResources().getColor(R.color.pinkGraphBackground);
                graphAxesColor = g.getResources().getColor(R.color.pinkAxesColor);
                graphLinesColor = g.getResources().getColor(R.color.pinkLinesColor);
                break;
            // The dark graph colors come from dark-prefixed resources, following the same pattern
            // as the other full schemes.
            case 7000000: //Dark theme
                themeColor = g.getResources().getColor(R.color.darkTheme);
                themeTextColor = g.getResources().getColor(R.color.darkThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.darkElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.darkElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.darkElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.darkElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.darkMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.darkToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.darkDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.darkDialogText, null);
                ResourcesCompat.getColor(g.getResources(), R.color.darkDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.darkDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.darkDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.darkDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.darkDialogLinkPressed, null);
                graphAColor = g.getResources().getColor(R.color.darkAcolor);
                graphBColor = g.getResources().getColor(R.color.darkBcolor);
                graphCColor = g.getResources().getColor(R.color.darkCcolor);
                graphDColor = g.getResources().getColor(R.color.darkDcolor);
                graphEColor = g.getResources().getColor(R.color.darkEcolor);
                graphBackgroundColor = g.getResources().getColor(R.color.darkGraphBackground);
                graphAxesColor = g.getResources().getColor(R.color.darkAxesColor);
                graphLinesColor = g.getResources().getColor(R.color.darkLinesColor);
                break;
            case 100000000: //Black theme
                themeColor = g.getResources().getColor(R.color.blackTheme);
                themeTextColor = g.getResources().getColor(R.color.blackThemeText);
                elementBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.blackElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(g.getResources(), R.color.blackElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(g.getResources(), R.color.blackElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(g.getResources(), R.color.blackElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(g.getResources(), R.color.blackMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(g.getResources(), R.color.blackToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(g.getResources(), R.color.blackDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(g.getResources(), R.color.blackDialogText, null);
                ResourcesCompat.getColor(g.getResources(), R.color.blackDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(g.getResources(), R.color.blackDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(g.getResources(), R.color.blackDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(g.getResources(), R.color.blackDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(g.getResources(), R.color.blackDialogLinkPressed, null);
                graphAColor = g.getResources().getColor(R.color.blackAcolor);
                graphBColor = g.getResources().getColor(R.color.blackBcolor);
                graphCColor = g.getResources().getColor(R.color.blackCcolor);
                graphDColor = g.getResources().getColor(R.color.blackDcolor);
                graphEColor = g.getResources().getColor(R.color.blackEcolor);
                graphBackgroundColor = g.getResources().getColor(R.color.blackGraphBackground);
                graphAxesColor = g.getResources().getColor(R.color.blackAxesColor);
                graphLinesColor = g.getResources().getColor(R.color.blackLinesColor);
                // Each value in themeValues has a case here, so any in-range colorScheme assigns
                // every graph field.
                break;
        }
    }

    /**
     * Loads the selected color scheme's default colors for the equation edit activity
     * @param equationEditActivity The activity whose resources the colors are read from
     */
    public void loadEquationEditColors(EquationEditActivity equationEditActivity){
        // Same per-scheme defaults as loadCalculatorColors, including the originalTextColor-based screen
        // text for highlight schemes. answerOpacity is not set. An index outside 0 to 11 throws
        // before anything is assigned.
        switch (themeValues[CalculatorSettings.getInstance().colorScheme]){
            // Example: colorScheme 0 reads value 0 and takes this red highlight case.
            case 0: //Red highlight themes
                themeColor = equationEditActivity.getResources().getColor(R.color.red_theme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.white);
                // White screen, as in every highlight case of the calculator load.
                screenColor = equationEditActivity.getResources().getColor(R.color.white);
                // Read from CalculatorActivity's static originalTextColor when this runs, as in the
                // calculator load.
                screenTextColor = CalculatorActivity.originalTextColor;
                // Must follow the screenTextColor assignment because it copies it.
                screenOutlineColor = screenTextColor;
                // Red highlight reads red_cursor here too, while the other highlight cases copy
                // themeColor.
                cursorColor = equationEditActivity.getResources().getColor(R.color.red_cursor);
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLinkPressed, null);
                // Red, purple, green and pink highlight share this background. Blue highlight
                // reads blueHlCalcBackground.
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightSecFuncText, null);
                break;
            // Same values as the blue highlight case of the calculator load, except that
            // answerOpacity is not set.
            case 100: //Blue highlight themes
                themeColor = equationEditActivity.getResources().getColor(R.color.blueTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.blueThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.white);
                screenTextColor = CalculatorActivity.originalTextColor;
                screenOutlineColor = screenTextColor;
                // Relies on themeColor having been set two lines above.
                cursorColor = themeColor;
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLinkPressed, null);
                // Blue highlight again has its own background, matching the calculator load.
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueHlCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightSecFuncText, null);
                break;
            case 200: //Purple highlight themes
                themeColor = equationEditActivity.getResources().getColor(R.color.purpleTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.purpleThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.white);
                screenTextColor = CalculatorActivity.originalTextColor;
                screenOutlineColor = screenTextColor;
                // Copies purpleTheme into the cursor, as the calculator load does.
                cursorColor = themeColor;
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLinkPressed, null);
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightSecFuncText, null);
                break;
            case 400: //Green highlight themes
                themeColor = equationEditActivity.getResources().getColor(R.color.greenTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.greenThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.white);
                screenTextColor = CalculatorActivity.originalTextColor;
                screenOutlineColor = screenTextColor;
                cursorColor = themeColor;
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLinkPressed, null);
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightSecFuncText, null);
                break;
            case 600: //Pink highlight themes
                themeColor = equationEditActivity.getResources().getColor(R.color.pinkTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.pinkThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.white);
                screenTextColor = CalculatorActivity.originalTextColor;
                screenOutlineColor = screenTextColor;
                cursorColor = themeColor;
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogText, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightDialogLinkPressed, null);
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.highlightSecFuncText, null);
                break;
            // Full red scheme: the same theme pair as red highlight, with red-prefixed screen,
            // cursor, element and dialog resources.
            case 1000000: //Red themes
                themeColor = equationEditActivity.getResources().getColor(R.color.red_theme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.white);
                screenColor = equationEditActivity.getResources().getColor(R.color.redScreen);
                // Resolved against the activity's theme, as in the calculator load for full
                // schemes.
                screenTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redScreenText, equationEditActivity.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = equationEditActivity.getResources().getColor(R.color.redScreenCursor);
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redDialogText, null);
                ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redDialogLinkPressed, null);
                // No answerOpacity line follows, unlike the red case of the calculator load.
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.redSecFuncText, null);
                break;
            case 2000000: //Blue themes
                themeColor = equationEditActivity.getResources().getColor(R.color.blueTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.blueThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.blueScreen);
                screenTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueScreenText, equationEditActivity.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueDialogText, null);
                ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueDialogLinkPressed, null);
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blueSecFuncText, null);
                break;
            case 3000000: //Purple themes
                themeColor = equationEditActivity.getResources().getColor(R.color.purpleTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.purpleThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.purpleScreen);
                screenTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleScreenText, equationEditActivity.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleDialogText, null);
                ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleDialogLinkPressed, null);
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.purpleSecFuncText, null);
                break;
            case 4000000: //Green themes
                themeColor = equationEditActivity.getResources().getColor(R.color.greenTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.greenThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.greenScreen);
                screenTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenScreenText, equationEditActivity.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenDialogText, null);
                ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenDialogLinkPressed, null);
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.greenSecFuncText, null);
                break;
            case 6000000: //Pink themes
                themeColor = equationEditActivity.getResources().getColor(R.color.pinkTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.pinkThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.pinkScreen);
                screenTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkScreenText, equationEditActivity.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkDialogText, null);
                ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkDialogLinkPressed, null);
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.pinkSecFuncText, null);
                break;
            // Dark scheme, value 7000000 at index 10 of themeValues.
            case 7000000: //Dark themes
                themeColor = equationEditActivity.getResources().getColor(R.color.darkTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.darkThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.darkScreen);
                screenTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkScreenText, equationEditActivity.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkDialogText, null);
                ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkDialogLinkPressed, null);
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.darkSecFuncText, null);
                break;
            // Black red scheme, value 100000000 at index 11, the last entry.
            case 100000000: //Black red theme
                themeColor = equationEditActivity.getResources().getColor(R.color.blackTheme);
                themeTextColor = equationEditActivity.getResources().getColor(R.color.blackThemeText);
                screenColor = equationEditActivity.getResources().getColor(R.color.blackScreen);
                screenTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackScreenText, equationEditActivity.getTheme());
                screenOutlineColor = screenTextColor;
                cursorColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackScreenCursor, null);
                elementBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackElementBackground, null);
                elementTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackElementText, null);
                elementSmallTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackElementSmallText, null);
                elementPlusMinusColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackElementPlusMinus, null);
                menuDividersColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackMenuDividers, null);
                toggleOffColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackToggleOffColor, null);
                dialogBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackDialogBackground, null);
                dialogTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackDialogText, null);
                ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackDialogCheck, null);
                dialogCheckTextColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackDialogCheckText, null);
                dialogDividerColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackDialogDivider, null);
                dialogLinkColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackDialogLink, null);
                dialogLinkPressedColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackDialogLinkPressed, null);
                calcBackgroundColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackCalcBackground, null);
                secFuncColor = ResourcesCompat.getColor(equationEditActivity.getResources(), R.color.blackSecFuncText, null);
        }
    }

    /**
     * Saves the current theme colors in the equation edit activity to shared preferences
     * @param editor The editor to save to
     */
    public void saveEquationEditColors(SharedPreferences.Editor editor){
        // Writes the same keys as saveCalculatorColors except "answOpacity". Both activities
        // therefore read and write one shared set of screen and theme colors per slot. Nothing is
        // written for slot 0.
        if (CalculatorSettings.customNumber != 0) {
            // The theme pair keys written here are also restored by the graph screen.
            editor.putInt("themeColor" + CalculatorSettings.customNumber, themeColor);
            editor.putInt("themeTextColor" + CalculatorSettings.customNumber, themeTextColor);
            // These are the same "screenColor" and "screenTextColor" keys the calculator save
            // writes, so the later of the two saves wins.
            editor.putInt("screenColor" + CalculatorSettings.customNumber, screenColor);
            editor.putInt("screenTextColor" + CalculatorSettings.customNumber, screenTextColor);
            editor.putInt("cursorColor" + CalculatorSettings.customNumber, cursorColor);
            // The background is stored under the "calcBackground" spelling shared with the
            // calculator.
            editor.putInt("calcBackground" + CalculatorSettings.customNumber, calcBackgroundColor);
            editor.putInt("secFuncColor" + CalculatorSettings.customNumber, secFuncColor);
            // Saved from its current value, so a later restore reads this outline instead of
            // keeping the text color the load copies in.
            editor.putInt("screenOutline" + CalculatorSettings.customNumber, screenOutlineColor);
        }
    }
}
