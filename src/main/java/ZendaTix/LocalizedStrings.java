/*
 * Keeps one shared holder of the Resources used for on-screen text, and labels the calculator,
 * graph and equation edit screens and their dialogs from it. The constructor builds two parallel
 * arrays of language display names and integer codes, adding a few languages only when the system
 * assets list them. resolveLocaleResources turns a chosen index into a Resources object for that
 * locale and stores it in the shared resources field. Every getString, apply and populate method
 * then reads that field, so the language must be resolved before texts are applied. create must
 * run before getInstance returns anything but null.
 */
package ZendaTix;

import ElleBex.AnswersTitle;

import SettingsPackage.TitleView;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.EquationEditActivity;
import zaltara.basicscientificcalculator.GraphActivity;
import zaltara.basicscientificcalculator.R;

/*
Code to help with localizing strings.

Kept as a singleton.

 */
public class LocalizedStrings {
    //istance of the object
    private static LocalizedStrings instance;

    //the current resources to use
    public Resources resources;

    //the parallel arrays for locale names and values
    private final String[] localeNames;
    /**
     * Entry i of localeNames and entry i of localeValues describe the same language. Index 0 is
     * always the automatic entry with value 0, and both arrays have equal length because each add
     * to one list in the constructor is paired with an add to the other. The codes rise in list
     * order (100, 200, then 300 when Chinese is present), so a language's position depends on
     * which optional languages were found.
     */
    public final Integer[] localeValues;

    //constructor: set up the arrays
    private LocalizedStrings(Context context)
    {
        //build the language lists
        ArrayList<Integer> tempLanguageValues = new ArrayList<>();
        // The two lists grow in step so that the same index in both describes the same language,
        // and the order of the adds becomes the array order.
        ArrayList<String> tempLanguageNames = new ArrayList<>();

        //no language override
        tempLanguageValues.add(0);
        // Slot 0 is the no-override choice. resolveLocaleResources treats index 0 as keeping the
        // activity's own resources, and the populate methods rewrite this name in the current
        // language.
        tempLanguageNames.add(context.getString(R.string.automatic));

        //add languages in order if they exist
        try {
            // getLocales gives the locale strings the system assets carry. Any exception anywhere
            // in this try block, including from the getString calls, drops to the fixed list in
            // the catch.
            final String[] langList = Resources.getSystem().getAssets().getLocales();
            // Each entry is reduced to a bare language code so the searches below can match
            // exactly. On Lollipop and later, forLanguageTag turns a tag such as "zh-CN" into
            // "zh". On older versions only the first two characters are kept, so "ko_KR" becomes
            // "ko", and entries shorter than two characters are left as they are.
            for (int i = 0; i < langList.length; i++)
            {
                //get the first two characters on old versions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    langList[i] = Locale.forLanguageTag(langList[i]).getLanguage();
                else if (langList[i].length() >= 2)
                    langList[i] = langList[i].substring(0,2);
            }
            //prepare to use binary search
            Arrays.sort(langList);


            // Languages added without a binarySearch check appear on every run of this block; only
            // Chinese, Arabic, Japanese, Korean and Hindi depend on langList. Arrays.binarySearch
            // gives a non-negative result only when the exact code is present, and only on a
            // sorted array, which is why langList was sorted first.
            tempLanguageValues.add(100);
            tempLanguageNames.add(context.getString(R.string.english));
            tempLanguageValues.add(200);
            tempLanguageNames.add(context.getString(R.string.spanish));
            // Example: a system entry "zh-TW" is reduced to "zh" and found here, so 300 lands
            // between Spanish (200) and French (400). Without it the Chinese entry is absent and
            // French moves up one index.
            if (Arrays.binarySearch(langList, "zh") >= 0)
            {
                tempLanguageValues.add(300);
                tempLanguageNames.add(context.getString(R.string.chinese));
            }
            tempLanguageValues.add(400);
            tempLanguageNames.add(context.getString(R.string.french));
            // Same check for Arabic; when present, its code 450 sits between French and German.
            if (Arrays.binarySearch(langList, "ar") >= 0)
            {
                tempLanguageValues.add(450);
                tempLanguageNames.add(context.getString(R.string.arabic));
            }
            tempLanguageValues.add(500);
            tempLanguageNames.add(context.getString(R.string.german));
            tempLanguageValues.add(650);
            tempLanguageNames.add(context.getString(R.string.indonesian));
            tempLanguageValues.add(700);
            tempLanguageNames.add(context.getString(R.string.italian));
            // Japanese and Korean are checked separately, so either can appear without the other.
            if (Arrays.binarySearch(langList, "ja") >= 0)
            {
                tempLanguageValues.add(800);
                tempLanguageNames.add(context.getString(R.string.japanese));
            }
            if (Arrays.binarySearch(langList, "ko") >= 0)
            {
                tempLanguageValues.add(850);
                tempLanguageNames.add(context.getString(R.string.korean));
            }
            tempLanguageValues.add(875);
            tempLanguageNames.add(context.getString(R.string.dutch));
            tempLanguageValues.add(900);
            tempLanguageNames.add(context.getString(R.string.portuguese));
            tempLanguageValues.add(1000);
            tempLanguageNames.add(context.getString(R.string.russian));
            // Hindi is the last optional entry; when present, it is also last in both arrays.
            if (Arrays.binarySearch(langList, "hi") >= 0)
            {
                tempLanguageValues.add(1100);
                tempLanguageNames.add(context.getString(R.string.hindi));
            }
        } catch (Exception e) {
            //fall back to a fixed list on error
            tempLanguageValues = new ArrayList<>();
            tempLanguageNames = new ArrayList<>();

            tempLanguageValues.add(0);
            tempLanguageNames.add(context.getString(R.string.automatic));
            tempLanguageValues.add(100);
            tempLanguageNames.add(context.getString(R.string.english));
            tempLanguageValues.add(200);
            tempLanguageNames.add(context.getString(R.string.spanish));
            tempLanguageValues.add(400);
            tempLanguageNames.add(context.getString(R.string.french));
            tempLanguageValues.add(500);
            tempLanguageNames.add(context.getString(R.string.german));
            tempLanguageValues.add(650);
            tempLanguageNames.add(context.getString(R.string.indonesian));
            tempLanguageValues.add(700);
            tempLanguageNames.add(context.getString(R.string.italian));
            tempLanguageValues.add(875);
            tempLanguageNames.add(context.getString(R.string.dutch));
            tempLanguageValues.add(900);
            tempLanguageNames.add(context.getString(R.string.portuguese));
            tempLanguageValues.add(1000);
            tempLanguageNames.add(context.getString(R.string.russian));
        }

        //convert to arrays
        localeValues = tempLanguageValues.toArray(new Integer[0]);
        // toArray with a zero-length array yields arrays sized to the lists, and their lengths
        // never change afterwards, though the populate methods overwrite element 0 of localeNames.
        // The starting resources are those of the creating context, so getString works before any
        // locale is resolved.
        localeNames = tempLanguageNames.toArray(new String[0]);

        //set default resources for this activity
        resources = context.getResources();
    }

    //create the single instance if needed
    public static void create(Context context)
    {
        // Only the first call builds the instance. Later calls, even with another context, keep
        // the arrays and resources made from the first one.
        if (instance == null) {
            instance = new LocalizedStrings(context);
        }
    }

    //get a string in the current language
    public String getString(int id) {
        // Reads from whichever Resources the last resolveLocaleResources call stored, or from the
        // creating context's resources until then. An id with no string throws
        // Resources.NotFoundException.
        return resources.getString(id);
    }

    //set the texts for the random numbers dialog
    public void applyRandomDialogTexts(View view)
    {
        // Each dialog method expects the inflated view to contain every id it looks up:
        // findViewById returns null for a missing id, and the setText that follows would then
        // throw. All texts come from the shared resources, so a dialog labelled after a language
        // change shows the new language.
        TextView titleBar = view.findViewById(R.id.titleBar);
        titleBar.setText(resources.getString(R.string.random_numbers));

        TextView dialogran = view.findViewById(R.id.dialogran);
        dialogran.setText(resources.getString(R.string.ran));

        TextView dialogranint = view.findViewById(R.id.dialogranint);
        dialogranint.setText(resources.getString(R.string.ranint));

        TextView dialogranN = view.findViewById(R.id.dialogranN);
        dialogranN.setText(resources.getString(R.string.ranN));

        TextView dialogranB = view.findViewById(R.id.dialogranB);
        dialogranB.setText(resources.getString(R.string.ranB));

        TextView dialogranU = view.findViewById(R.id.dialogranU);
        dialogranU.setText(resources.getString(R.string.ranU));
    }

    //set the texts for the rate dialog
    public void applyRateDialogTexts(View view)
    {
        // The title uses the app name rather than a dialog-specific string, as the yes/no and help
        // dialogs also do.
        TextView titleBar = view.findViewById(R.id.titleBar);
        titleBar.setText(resources.getString(R.string.app_name));

        TextView rateText = view.findViewById(R.id.rateText);
        rateText.setText(resources.getString(R.string.rate_app));

        // dontShowRate and closeRate are separate ids from the help dialog's dontShowHelp and
        // closeHelp, though they use the same dont_show_again and close strings.
        TextView dontShow = view.findViewById(R.id.dontShowRate);
        dontShow.setText(resources.getString(R.string.dont_show_again));

        TextView rateNow = view.findViewById(R.id.rateButton);
        rateNow.setText(resources.getString(R.string.rate_now));

        TextView close = view.findViewById(R.id.closeRate);
        close.setText(resources.getString(R.string.close));
    }

    //set the texts for the save dialog
    public void applySaveDialogTexts(View view)
    {
        // Five fixed slot labels plus the delete button, so the layout must provide dialogsave1
        // through dialogsave5 and deleteCalc.
        TextView titleBar = view.findViewById(R.id.titleBar);
        titleBar.setText(resources.getString(R.string.save_calculation));

        TextView drs1 = view.findViewById(R.id.dialogsave1);
        drs1.setText(resources.getString(R.string.slot_1));

        TextView drs2 = view.findViewById(R.id.dialogsave2);
        drs2.setText(resources.getString(R.string.slot_2));

        TextView drs3 = view.findViewById(R.id.dialogsave3);
        drs3.setText(resources.getString(R.string.slot_3));

        TextView drs4 = view.findViewById(R.id.dialogsave4);
        drs4.setText(resources.getString(R.string.slot_4));

        TextView drs5 = view.findViewById(R.id.dialogsave5);
        drs5.setText(resources.getString(R.string.slot_5));

        TextView cdc = view.findViewById(R.id.deleteCalc);
        cdc.setText(resources.getString(R.string.delete));
    }

    //set the texts for the calculator settings menu
    public void applyCalculatorSettingsTexts(CalculatorActivity caller)
    {
        // Each id must be a setting present in settingsView. findItemById is used without a null
        // check.
        caller.settingsView.findItemById(R.id.language).setTitleText(resources.getString(R.string.language));
        // Only the title of each setting is set here. The selectable option labels are filled
        // separately by populateCalculatorSettingsOptions, so relabelling every part of the menu
        // takes both calls.
        caller.settingsView.findItemById(R.id.volume).setTitleText(resources.getString(R.string.volume_noise));
        caller.settingsView.findItemById(R.id.hapticFeedback).setTitleText(resources.getString(R.string.haptic));
        caller.settingsView.findItemById(R.id.dps).setTitleText(resources.getString(R.string.sigfigs));
        caller.settingsView.findItemById(R.id.scrTeHeight).setTitleText(resources.getString(R.string.screen_text_height));
        caller.settingsView.findItemById(R.id.screenSizeLock).setTitleText(resources.getString(R.string.screen_size_lock));
        caller.settingsView.findItemById(R.id.keepPhoneOn).setTitleText(resources.getString(R.string.keep_phone_on));
        caller.settingsView.findItemById(R.id.hideStatusBar).setTitleText(resources.getString(R.string.hide_status_bar));
        caller.settingsView.findItemById(R.id.hideNavigationBar).setTitleText(resources.getString(R.string.hide_navigation_bar));
        caller.settingsView.findItemById(R.id.decimalMarker).setTitleText(resources.getString(R.string.decimal_marker));
        caller.settingsView.findItemById(R.id.thouSep).setTitleText(resources.getString(R.string.thousands_separator));
        caller.settingsView.findItemById(R.id.thouSepType).setTitleText(resources.getString(R.string.separator_type));
        caller.settingsView.findItemById(R.id.hiddenMultiplySelect).setTitleText(resources.getString(R.string.hidden_multiply));
        caller.settingsView.findItemById(R.id.defaultOutput).setTitleText(resources.getString(R.string.default_output));
        caller.settingsView.findItemById(R.id.rootPiOutput).setTitleText(resources.getString(R.string.root_pi_output));
        caller.settingsView.findItemById(R.id.decimalOutput).setTitleText(resources.getString(R.string.decimal_output));
        caller.settingsView.findItemById(R.id.autoBrack).setTitleText(resources.getString(R.string.auto_close_brackets));
        caller.settingsView.findItemById(R.id.powerShrink).setTitleText(resources.getString(R.string.reduceSize));
        caller.settingsView.findItemById(R.id.resetZoom).setTitleText(resources.getString(R.string.reset_screen_zoom));
        caller.settingsView.findItemById(R.id.fadeCalculation).setTitleText(resources.getString(R.string.fade_calculation));
        caller.settingsView.findItemById(R.id.colorScheme).setTitleText(resources.getString(R.string.color_scheme));
        caller.settingsView.findItemById(R.id.customNumber).setTitleText(resources.getString(R.string.calculator_colors));
        caller.settingsView.findItemById(R.id.resetColors).setTitleText(resources.getString(R.string.reset_colors));
        caller.settingsView.findItemById(R.id.button_colors_on).setTitleText(resources.getString(R.string.set_button_colors));
        caller.settingsView.findItemById(R.id.themeColor).setTitleText(resources.getString(R.string.theme_color));
        caller.settingsView.findItemById(R.id.themeTextColor).setTitleText(resources.getString(R.string.theme_text_color));
        caller.settingsView.findItemById(R.id.screenColor).setTitleText(resources.getString(R.string.screen_color));
        caller.settingsView.findItemById(R.id.screenOutlineColor).setTitleText(resources.getString(R.string.screen_outline_color));
        caller.settingsView.findItemById(R.id.screenTextColor).setTitleText(resources.getString(R.string.screen_text_color));
        caller.settingsView.findItemById(R.id.calcBackColor).setTitleText(resources.getString(R.string.background_color));
        caller.settingsView.findItemById(R.id.secFuncColor).setTitleText(resources.getString(R.string.second_function_color));
        caller.settingsView.findItemById(R.id.opacity).setTitleText(resources.getString(R.string.opacity));
        caller.settingsView.findItemById(R.id.cursorColor).setTitleText(resources.getString(R.string.cursor_color));

        //let the activity update its own texts
        caller.applyLocalizedStrings(resources);

        //all else on the calculator screen
        ((SimpleTextView) caller.findViewById(R.id.appTitile)).setText(resources.getString(R.string.calc_title));

        ((SimpleTextView) caller.findViewById(R.id.goGraph)).setText(resources.getString(R.string.graph));

        ((TitleView) caller.findViewById(R.id.settingsTitle)).setTitle(resources.getString(R.string.app_name));

        ((AnswersTitle) caller.findViewById(R.id.answersTitle)).setTitle(resources.getString(R.string.previous_calculations));

        ((AnswersTitle) caller.findViewById(R.id.savedAnswersTitle)).setTitle(resources.getString(R.string.saved_calculations));

        // copyButtons, pasteButtons and the two color boxes are fields of the activity rather than
        // views looked up by id, so they must already be assigned before this runs. The
        // findViewById results above are cast to SimpleTextView, TitleView and AnswersTitle, so
        // views of another type at those ids throw ClassCastException.
        caller.copyButtons.setTitleText(resources.getString(R.string.copy));

        caller.pasteButtons.setTitleText(resources.getString(R.string.paste));

        caller.buttonColorBox.setTitleText(resources.getString(R.string.button_color));

        caller.buttonTextColorBox.setTitleText(resources.getString(R.string.button_text_color));
    }

    //get the current instance
    public static LocalizedStrings getInstance() {
        // Returns null until create has been called, and the same object on every call afterwards.
        return instance;
    }

    //determine which index a setting has
    public int indexOfLocaleValue(int languageValue)
    {
        // Linear search for the position of a language code; localeValues holds Integer, so the
        // comparison unboxes and compares values. A code that is not found, such as 300 on a
        // device whose assets lack "zh", yields 0, the automatic entry, rather than an error.
        // Example: with no optional languages, French (400) is at index 3: 0, 100, 200, 400.
        for (int i = 0; i < localeValues.length; i++)
            if (localeValues[i] == languageValue)
                return i;
        return 0;
    }

    //go to the correct language
    public void resolveLocaleResources(AppCompatActivity caller, int languageIndex)
    {
        // languageIndex is a position in localeValues, not a code. An index outside 0 to length-1
        // throws ArrayIndexOutOfBoundsException at the switch.
        Locale desiredLocale;

        //locale language and country
        switch (localeValues[languageIndex])
        {
            //do not customize for country where not needed
            case 100:
                // English is given with a country (US); every other language except Chinese is
                // given by its language code alone.
                desiredLocale = Locale.US;
                break;
            case 200:
                desiredLocale = new Locale("es");
                break;
            case 300:
                // Chinese keeps the device default's country, so a default with country "TW" gives
                // zh_TW and one with "CN" gives zh_CN.
                desiredLocale = new Locale("zh", Locale.getDefault().getCountry());
                break;
            case 400:
                desiredLocale = Locale.FRENCH;
                break;
            case 450:
                desiredLocale = new Locale("ar");
                break;
            case 500:
                desiredLocale = Locale.GERMAN;
                break;
            case 650:
                desiredLocale = new Locale("in");
                break;
            case 700:
                desiredLocale = Locale.ITALIAN;
                break;
            case 800:
                desiredLocale = Locale.JAPANESE;
                break;
            case 850:
                desiredLocale = Locale.KOREAN;
                break;
            case 875:
                desiredLocale = new Locale("nl");
                break;
            case 900:
                desiredLocale = new Locale("pt");
                break;
            case 1000:
                desiredLocale = new Locale("ru");
                break;
            case 1100:
                desiredLocale = new Locale("hi");
                break;
            case 0: //fall through
            default:
                // Code 0 and any unlisted code fall back to the device default locale. For index 0
                // the branch below keeps the activity's resources unchanged.
                desiredLocale = Locale.getDefault();
                break;
        }

        //change configuration or revert to default
        if (languageIndex == 0)
            resources = caller.getResources();
        else {
            // The activity's current Configuration is copied so that everything except the locale
            // stays as the activity has it; only the copy is changed, never the activity's own
            // configuration.
            Configuration config = new Configuration(caller.getResources().getConfiguration());
            config.setLocale(desiredLocale);
            // createConfigurationContext returns a separate Context whose Resources look strings
            // up for desiredLocale. The activity itself keeps its original language, so only text
            // fetched through this class's resources field changes. The apply and populate methods
            // must be called after this to relabel views that already exist.
            resources = caller.createConfigurationContext(config).getResources();
        }
    }

    //set the texts for the yes/no dialog
    public void applyYesNoDialogTexts(View view, int phraseId)
    {
        // phraseId is any string resource id for the question; it is looked up in the current
        // resources like the fixed yes and no labels.
        TextView titleBar = view.findViewById(R.id.titleBar);
        titleBar.setText(resources.getString(R.string.app_name));

        TextView yn = view.findViewById(R.id.yesNoText);
        yn.setText(resources.getString(phraseId));

        TextView y = view.findViewById(R.id.yes);
        y.setText(resources.getString(R.string.yes));

        TextView no = view.findViewById(R.id.no);
        no.setText(resources.getString(R.string.no));
    }

    //set up the text entries for the calculator settings menu
    public void populateCalculatorSettingsOptions(CalculatorActivity caller)
    {
        //automatic
        localeNames[0] = resources.getString(R.string.automatic);

        // Element 0 was filled at construction in the creating context's language. Rewriting it
        // just before use shows the automatic entry in the currently resolved language, while the
        // other language names keep their construction-time text.
        caller.settingsView.findItemById(R.id.language).setValues(localeNames, caller.appSettings.languageCode);

        // Each setValues call pairs an option-label array with a stored setting. For the boolean
        // settings below, the flag is first turned into 0 or 1 to match their two-label arrays.
        caller.settingsView.findItemById(R.id.defaultOutput).setValues(new String[] {
                resources.getString(R.string.decimal),
                resources.getString(R.string.fraction),
                resources.getString(R.string.mixed_fraction)
        }, caller.appSettings.defaultOutputState);
        // The index starts at 1 (surd) and drops to 0 (decimal) only when forceDecimal is true.
        int forceDecimalIndex = 1;
        if (caller.appSettings.forceDecimal)
            forceDecimalIndex = 0;
        caller.settingsView.findItemById(R.id.rootPiOutput).setValues(new String[] {
                resources.getString(R.string.decimal),
                resources.getString(R.string.surd)
        }, forceDecimalIndex);
        // hiddenMultiplier is a static flag on CalculatorSettings, not a field of appSettings:
        // true selects like_cas at 0 and false like_tex at 1. The same mapping is repeated in the
        // graph and equation edit populate methods, so a change must be made in all three.
        int hiddenMultipliIndex = 1;
        if (CalculatorSettings.hiddenMultiplier)
            hiddenMultipliIndex = 0;
        caller.settingsView.findItemById(R.id.hiddenMultiplySelect).setValues(new String[] {
                resources.getString(R.string.like_cas),
                resources.getString(R.string.like_tex)
        }, hiddenMultipliIndex);
        // decimalOutput offers automatic, scientific and engineering. This automatic label uses
        // the same string as localeNames[0] but belongs to an unrelated setting.
        caller.settingsView.findItemById(R.id.decimalOutput).setValues(new String[] {
                resources.getString(R.string.automatic),
                resources.getString(R.string.scientific),
                resources.getString(R.string.engineering)
        }, caller.appSettings.decimalOutput);
        caller.settingsView.findItemById(R.id.decimalMarker).setValues(new String[] {
                resources.getString(R.string.point),
                resources.getString(R.string.comma)
        }, caller.appSettings.decimalMarker);
        // exponentShrinkMode is a static field of GarteTro.LayoutNode read by all three populate
        // methods, each offering the same three labels: always, once, never.
        caller.settingsView.findItemById(R.id.powerShrink).setValues(new String[] {
                resources.getString(R.string.always_reduce),
                resources.getString(R.string.reduce_once),
                resources.getString(R.string.never_reduce)
        }, GarteTro.LayoutNode.exponentShrinkMode);
        caller.settingsView.findItemById(R.id.resetZoom).setValues(new String[] {
                resources.getString(R.string.after_each_calculation),
                resources.getString(R.string.on_calculator_restart),
                resources.getString(R.string.never)
        }, caller.appSettings.resetZoomType);
        // initThemeNames runs immediately before themeNames is read, here and in the graph
        // version. The theme label list comes from ThemeColors, not from this class's resources.
        ThemeColors.getInstance().initThemeNames();
        caller.settingsView.findItemById(R.id.colorScheme).setValues(ThemeColors.getInstance().themeNames, caller.appSettings.colorScheme);
        // Six labels: index 0 for default colors, then the custom_colors string followed by " 1"
        // to " 5", so index 3 reads custom_colors + " 3". The selection is the static
        // CalculatorSettings.customNumber, which the graph screen also reads.
        caller.settingsView.findItemById(R.id.customNumber).setValues(new String[] {
                resources.getString(R.string.default_colors),
                resources.getString(R.string.custom_colors) + " 1",
                resources.getString(R.string.custom_colors) + " 2",
                resources.getString(R.string.custom_colors) + " 3",
                resources.getString(R.string.custom_colors) + " 4",
                resources.getString(R.string.custom_colors) + " 5"
        }, CalculatorSettings.customNumber);

        //spaces or commas depends on the marker
        if (caller.appSettings.decimalMarker == 0)
            caller.settingsView.findItemById(R.id.thouSepType).setValues(new String[] {
                    resources.getString(R.string.space),
                    resources.getString(R.string.comma)
            }, caller.appSettings.separatorType);
        else
            caller.settingsView.findItemById(R.id.thouSepType).setValues(new String[] {
                    resources.getString(R.string.space),
                    resources.getString(R.string.point)
            }, caller.appSettings.separatorType);
    }

    //populate the graph activity settings list
    public void populateGraphSettingsOptions(GraphActivity caller)
    {
        //automatic
        localeNames[0] = resources.getString(R.string.automatic);

        // Same rewrite of element 0 as in populateCalculatorSettingsOptions; here the current
        // language comes from graphSettings.languageCode instead of appSettings.
        caller.settings.findItemById(R.id.language).setValues(localeNames, caller.graphSettings.languageCode);
        // The action button offers three labels and its long press two; the stored graphSettings
        // values are passed unchanged.
        caller.settings.findItemById(R.id.fabFunc).setValues(new String[] {
                resources.getString(R.string.reset_axes),
                resources.getString(R.string.save_graph_image),
                resources.getString(R.string.DRG_selector)
        }, caller.graphSettings.actionButtonType);
        caller.settings.findItemById(R.id.fabLongPress).setValues(new String[] {
                resources.getString(R.string.open_close),
                resources.getString(R.string.open_to_select)
        }, caller.graphSettings.longPressFabAction);
        int hiddenMultipliIndex = 1;
        if (CalculatorSettings.hiddenMultiplier)
            hiddenMultipliIndex = 0;
        caller.settings.findItemById(R.id.hiddenMultiplySelect).setValues(new String[] {
                resources.getString(R.string.like_cas),
                resources.getString(R.string.like_tex)
        }, hiddenMultipliIndex);
        // Decimal marker labels are point then comma, the order the separator branch below follows
        // when it tests decimalMarker == 0.
        caller.settings.findItemById(R.id.decimalMarker).setValues(new String[] {
                resources.getString(R.string.point),
                resources.getString(R.string.comma)
        }, caller.graphSettings.decimalMarker);
        // Five area select modes in fixed order: intersection, zoom, root, y intercept, place
        // cursor.
        caller.settings.findItemById(R.id.areaSelect).setValues(new String[] {
                resources.getString(R.string.intersection),
                resources.getString(R.string.zoom),
                resources.getString(R.string.root),
                resources.getString(R.string.y_intercept),
                resources.getString(R.string.place_cursor)
        }, caller.graphSettings.graphBoxType);
        caller.settings.findItemById(R.id.powerShrink).setValues(new String[] {
                resources.getString(R.string.always_reduce),
                resources.getString(R.string.reduce_once),
                resources.getString(R.string.never_reduce)
        }, GarteTro.LayoutNode.exponentShrinkMode);

        // As on the calculator screen, the separator choices leave out whatever the marker uses:
        // marker 0 offers space or comma, and any other value offers space or point.
        if (caller.graphSettings.decimalMarker == 0)
            caller.settings.findItemById(R.id.thouSepType).setValues(new String[] {
                    resources.getString(R.string.space),
                    resources.getString(R.string.comma)
            }, caller.graphSettings.separatorType);
        else
            caller.settings.findItemById(R.id.thouSepType).setValues(new String[] {
                    resources.getString(R.string.space),
                    resources.getString(R.string.point)
            }, caller.graphSettings.separatorType);
        // xHorizontal true selects horizontal at index 0; false selects vertical at 1.
        int xHorizontalIndex = 1;
        if (caller.graphSettings.xHorizontal)
            xHorizontalIndex = 0;
        caller.settings.findItemById(R.id.xAxisDirection).setValues(new String[] {
                resources.getString(R.string.horizontal),
                resources.getString(R.string.vertical)
        }, xHorizontalIndex);
        // shadeIn true selects shade_in at index 0; false selects shade_out at 1.
        int shadeInIndex = 1;
        if (caller.graphSettings.shadeIn)
            shadeInIndex = 0;
        caller.settings.findItemById(R.id.inequalities).setValues(new String[] {
                resources.getString(R.string.shade_in),
                resources.getString(R.string.shade_out)
        }, shadeInIndex);
        ThemeColors.getInstance().initThemeNames();
        caller.settings.findItemById(R.id.colorScheme).setValues(ThemeColors.getInstance().themeNames, caller.graphSettings.colorScheme);
        caller.settings.findItemById(R.id.customNumber).setValues(new String[] {
                resources.getString(R.string.default_colors),
                resources.getString(R.string.custom_colors) + " 1",
                resources.getString(R.string.custom_colors) + " 2",
                resources.getString(R.string.custom_colors) + " 3",
                resources.getString(R.string.custom_colors) + " 4",
                resources.getString(R.string.custom_colors) + " 5"
        }, CalculatorSettings.customNumber);
    }

    //graph settings menu items
    public void applyGraphSettingsTexts(GraphActivity caller)
    {
        // Each id must exist in the graph settings menu. findItemById is used without a null check.
        caller.settings.findItemById(R.id.language).setTitleText(resources.getString(R.string.language));
        // Titles only; option labels come from populateGraphSettingsOptions. This list sets
        // graph-only items such as axesReset, fabFunc, areaSelect and the five graph color
        // entries, and not scrTeHeight or dps, so the calculator and graph lists are not
        // interchangeable.
        caller.settings.findItemById(R.id.volume).setTitleText(resources.getString(R.string.volume_noise));
        caller.settings.findItemById(R.id.hapticFeedback).setTitleText(resources.getString(R.string.haptic));
        caller.settings.findItemById(R.id.keepPhoneOn).setTitleText(resources.getString(R.string.keep_phone_on));
        caller.settings.findItemById(R.id.hideStatusBar).setTitleText(resources.getString(R.string.hide_status_bar));
        caller.settings.findItemById(R.id.hideNavigationBar).setTitleText(resources.getString(R.string.hide_navigation_bar));
        caller.settings.findItemById(R.id.axesReset).setTitleText(resources.getString(R.string.show_axes_reset));
        caller.settings.findItemById(R.id.fabFunc).setTitleText(resources.getString(R.string.action_button_function));
        caller.settings.findItemById(R.id.fabLongPress).setTitleText(resources.getString(R.string.action_button_lp));
        caller.settings.findItemById(R.id.areaSelectButtonShow).setTitleText(resources.getString(R.string.show_area_select_button));
        caller.settings.findItemById(R.id.areaSelect).setTitleText(resources.getString(R.string.area_select));
        caller.settings.findItemById(R.id.decimalMarker).setTitleText(resources.getString(R.string.decimal_marker));
        caller.settings.findItemById(R.id.thouSep).setTitleText(resources.getString(R.string.thousands_separator));
        caller.settings.findItemById(R.id.thouSepType).setTitleText(resources.getString(R.string.separator_type));
        caller.settings.findItemById(R.id.hiddenMultiplySelect).setTitleText(resources.getString(R.string.hidden_multiply));
        caller.settings.findItemById(R.id.powerShrink).setTitleText(resources.getString(R.string.reduceSize));
        caller.settings.findItemById(R.id.lineWidth).setTitleText(resources.getString(R.string.line_width));
        caller.settings.findItemById(R.id.xAxisDirection).setTitleText(resources.getString(R.string.x_axis_direction));
        caller.settings.findItemById(R.id.inequalities).setTitleText(resources.getString(R.string.inequalities));
        caller.settings.findItemById(R.id.colorScheme).setTitleText(resources.getString(R.string.color_scheme));
        caller.settings.findItemById(R.id.customNumber).setTitleText(resources.getString(R.string.graph_colors));
        caller.settings.findItemById(R.id.resetColors).setTitleText(resources.getString(R.string.reset_colors));
        caller.settings.findItemById(R.id.themeColor).setTitleText(resources.getString(R.string.theme_color));
        caller.settings.findItemById(R.id.themeTextColor).setTitleText(resources.getString(R.string.theme_text_color));
        caller.settings.findItemById(R.id.graphAColor).setTitleText(resources.getString(R.string.graph_A_color));
        caller.settings.findItemById(R.id.graphBColor).setTitleText(resources.getString(R.string.graph_B_color));
        caller.settings.findItemById(R.id.graphCColor).setTitleText(resources.getString(R.string.graph_C_color));
        caller.settings.findItemById(R.id.graphDColor).setTitleText(resources.getString(R.string.graph_D_color));
        caller.settings.findItemById(R.id.graphEColor).setTitleText(resources.getString(R.string.graph_E_color));
        caller.settings.findItemById(R.id.backgroundColor).setTitleText(resources.getString(R.string.background_color));
        caller.settings.findItemById(R.id.axesColor).setTitleText(resources.getString(R.string.axes_color));
        // After the menu titles, the activity's own applyLocalizedStrings receives the same
        // resources. The title views are then cast to SimpleTextView, TitleView and AnswersTitle,
        // so a view of another type at those ids throws ClassCastException.
        caller.settings.findItemById(R.id.gridLinesColor).setTitleText(resources.getString(R.string.grid_lines_color));

        //let the activity update its own texts
        caller.applyLocalizedStrings(resources);

        //finish graph settings
        ((SimpleTextView) caller.findViewById(R.id.appTitile)).setText(resources.getString(R.string.graph_title));

        ((SimpleTextView) caller.findViewById(R.id.goCalculator)).setText(resources.getString(R.string.calculator));

        ((TitleView) caller.findViewById(R.id.settingsTitle)).setTitle(resources.getString(R.string.app_name));

        ((AnswersTitle) caller.findViewById(R.id.equationsTitle)).setTitle(resources.getString(R.string.equations));
    }

    //populate the equation edit activity settings list
    public void populateEquationEditOptions(EquationEditActivity caller)
    {
        //automatic
        localeNames[0] = resources.getString(R.string.automatic);

        // The equation edit screen keeps its stored settings in caller.settings and its menu in
        // settingsMenu, whereas the graph screen's menu field is called settings; six lists are
        // filled here.
        caller.settingsMenu.findItemById(R.id.language).setValues(localeNames, caller.settings.languageCode);
        int hiddenMultipliIndex = 1;
        if (CalculatorSettings.hiddenMultiplier)
            hiddenMultipliIndex = 0;
        caller.settingsMenu.findItemById(R.id.hiddenMultiplySelect).setValues(new String[] {
                resources.getString(R.string.like_cas),
                resources.getString(R.string.like_tex)
        }, hiddenMultipliIndex);
        caller.settingsMenu.findItemById(R.id.decimalMarker).setValues(new String[] {
                resources.getString(R.string.point),
                resources.getString(R.string.comma)
        }, caller.settings.decimalMarker);
        // powerShrink and resetZoom reuse the calculator's label lists in the same order.
        caller.settingsMenu.findItemById(R.id.powerShrink).setValues(new String[] {
                resources.getString(R.string.always_reduce),
                resources.getString(R.string.reduce_once),
                resources.getString(R.string.never_reduce)
        }, GarteTro.LayoutNode.exponentShrinkMode);
        caller.settingsMenu.findItemById(R.id.resetZoom).setValues(new String[] {
                resources.getString(R.string.after_each_calculation),
                resources.getString(R.string.on_calculator_restart),
                resources.getString(R.string.never)
        }, caller.settings.resetZoomType);

        // Marker 0 offers space or comma as separators, otherwise space or point, so the separator
        // never duplicates the marker.
        if (caller.settings.decimalMarker == 0)
            caller.settingsMenu.findItemById(R.id.thouSepType).setValues(new String[] {
                    resources.getString(R.string.space),
                    resources.getString(R.string.comma)
            }, caller.settings.separatorType);
        else
            caller.settingsMenu.findItemById(R.id.thouSepType).setValues(new String[] {
                    resources.getString(R.string.space),
                    resources.getString(R.string.point)
            }, caller.settings.separatorType);
    }

    //set the texts for the equations dialog
    public void applyEquationsDialogTexts(View view)
    {
        // Five equation kinds in fixed order, each label set on its own view; the ids
        // dialogFuncEqn through dialogSim2Eqn must all exist in the view.
        TextView titleBar = view.findViewById(R.id.titleBar);
        titleBar.setText(resources.getString(R.string.equations));

        TextView de1 = view.findViewById(R.id.dialogFuncEqn);
        de1.setText(resources.getString(R.string.func_eqn));

        TextView de2 = view.findViewById(R.id.dialogFuncEqnFree);
        de2.setText(resources.getString(R.string.func_eqn_free));

        TextView de3 = view.findViewById(R.id.dialogLinEqn);
        de3.setText(resources.getString(R.string.lin_eqn));

        TextView de4 = view.findViewById(R.id.dialogQuadEqn);
        de4.setText(resources.getString(R.string.quad_eqn));

        TextView de5 = view.findViewById(R.id.dialogSim2Eqn);
        de5.setText(resources.getString(R.string.sim2_eqn));
    }

    //set the texts for the help dialog
    public void applyHelpDialogTexts(View view, int textId)
    {
        // textId chooses the help message, and the other three labels are fixed. For a layout
        // without dontShowHelp, applyHelpDialogTextsBasic is the variant to call, since this
        // method would fail on the missing view.
        TextView titleBar = view.findViewById(R.id.titleBar);
        titleBar.setText(resources.getString(R.string.app_name));

        TextView text = view.findViewById(R.id.helpText);
        text.setText(resources.getString(textId));

        TextView dontShow = view.findViewById(R.id.dontShowHelp);
        dontShow.setText(resources.getString(R.string.dont_show_again));

        TextView close = view.findViewById(R.id.closeHelp);
        close.setText(resources.getString(R.string.close));
    }

    //equation edit activity settings menu items
    public void applyEquationEditTexts(EquationEditActivity caller)
    {
        // Every id here must exist in settingsMenu, since each findItemById result is used
        // directly. The menu gets twelve titles, all ids that the calculator list also sets, and
        // no color items.
        caller.settingsMenu.findItemById(R.id.language).setTitleText(resources.getString(R.string.language));
        caller.settingsMenu.findItemById(R.id.volume).setTitleText(resources.getString(R.string.volume_noise));
        caller.settingsMenu.findItemById(R.id.hapticFeedback).setTitleText(resources.getString(R.string.haptic));
        caller.settingsMenu.findItemById(R.id.scrTeHeight).setTitleText(resources.getString(R.string.screen_text_height));
        caller.settingsMenu.findItemById(R.id.keepPhoneOn).setTitleText(resources.getString(R.string.keep_phone_on));
        caller.settingsMenu.findItemById(R.id.decimalMarker).setTitleText(resources.getString(R.string.decimal_marker));
        caller.settingsMenu.findItemById(R.id.thouSep).setTitleText(resources.getString(R.string.thousands_separator));
        caller.settingsMenu.findItemById(R.id.thouSepType).setTitleText(resources.getString(R.string.separator_type));
        caller.settingsMenu.findItemById(R.id.hiddenMultiplySelect).setTitleText(resources.getString(R.string.hidden_multiply));
        caller.settingsMenu.findItemById(R.id.autoBrack).setTitleText(resources.getString(R.string.auto_close_brackets));
        caller.settingsMenu.findItemById(R.id.powerShrink).setTitleText(resources.getString(R.string.reduceSize));
        // After the titles, the activity updates its own texts with the same resources; the
        // appTitile and settingsTitle views must be a SimpleTextView and a TitleView for the casts
        // that follow.
        caller.settingsMenu.findItemById(R.id.resetZoom).setTitleText(resources.getString(R.string.reset_screen_zoom));

        //let the activity update its own texts
        caller.applyLocalizedStrings(resources);

        //finish equation edit settings
        ((SimpleTextView) caller.findViewById(R.id.appTitile)).setText(resources.getString(R.string.eq_edit_title));

        ((TitleView) caller.findViewById(R.id.settingsTitle)).setTitle(resources.getString(R.string.app_name));
    }

    //set the texts for the help dialog without the "don't show again" option
    public void applyHelpDialogTextsBasic(View view, int textId)
    {
        // Same as applyHelpDialogTexts without the dontShowHelp label, so the view only needs
        // titleBar, helpText and closeHelp.
        TextView titleBar = view.findViewById(R.id.titleBar);
        titleBar.setText(resources.getString(R.string.app_name));

        TextView text = view.findViewById(R.id.helpText);
        text.setText(resources.getString(textId));

        TextView close = view.findViewById(R.id.closeHelp);
        close.setText(resources.getString(R.string.close));
    }

    //set the texts for the memory dialog
    public void applyMemoryDialogTexts(View view)
    {
        // Only the title is set here; no other text in the memory dialog is touched by this class.
        TextView titleBar = view.findViewById(R.id.titleBar);
        titleBar.setText(resources.getString(R.string.memory));
    }

}
