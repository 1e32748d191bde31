/*
 * Holds one shared set of per-key background and text colors for 38 keyboard keys. loadColors
 * picks nine group colors from the app's color resources according to the selected scheme number,
 * then spreads them over the key indices. restoreColors runs loadColors and then overlays any
 * per-key colors stored in SharedPreferences for the active custom slot, and saveColors writes
 * both arrays back under the same keys. Every caller goes through getInstance, so all screens read
 * and change the same arrays. Because restoreColors loads the theme first, any key missing from
 * preferences falls back to its theme color.
 */
package RalsaTro;

import ZendaTix.CalculatorSettings;
import ZendaTix.ThemeColors;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.res.ResourcesCompat;

import zaltara.basicscientificcalculator.R;

//Stores color theme for keyboard buttons
public class ColorTheme {

    /**
     * The single shared instance, created by getInstance. Any load or restore done through it
     * changes the colors seen by every other caller.
     */
    private static ColorTheme colorTheme = null;

    /**
     * Per-key colors indexed by key number 0 to 37. loadColors fills each index, restoreColors may
     * replace it from preferences, and saveColors persists every entry.
     */
    int[] backgroundColors, textColors;
    /**
     * Group background colors resolved from resources by loadColors. They are intermediate values:
     * changing one after loading does not reach backgroundColors until loadColors runs again.
     */
    int numbersBackground, functionsBackground, operatorsBackground, equalsBackground;
    /**
     * Group text colors, in the same role as the backgrounds. withOperatorsText is a separate text
     * group used for keys 10, 11 and 18, while keys 14 to 17 take operatorsText.
     */
    int numbersText, functionsText, operatorsText, withOperatorsText, equalsText;

    /**
     * Private, so instances come only from getInstance. Both arrays hold 38 entries and every loop
     * and key in this class follows that length, so a new key means growing both arrays and
     * assigning the new index in loadColors.
     */
    private ColorTheme(){
        backgroundColors = new int[38];
        textColors = new int[38];
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ColorTheme getInstance() {

        if (colorTheme == null) {
            colorTheme = new ColorTheme();

        }

        return colorTheme;

    }

    /**
     * Reads the scheme number stored in ThemeColors.themeValues at the CalculatorSettings
     * colorScheme index, so colorScheme must be a valid index into that array. It then overwrites
     * every entry of both arrays, which discards any custom colors an earlier restoreColors
     * applied.
     */
    public void loadColors(Context context){

        //Sets default pre-made theme colors

        switch (ThemeColors.getInstance().themeValues[CalculatorSettings.getInstance().colorScheme]) {
            // Several scheme numbers share one resource set: 100 and 2000000 both load the blue
            // colors, as 0 and 1000000 load the red ones. A value matching no case loads nothing,
            // so the nine group fields keep their previous values, or 0 on the first call, which
            // as an ARGB int is fully transparent.
            case 100:
            case 2000000: {

                // Passing null as the theme resolves the plain color resource; the same call
                // pattern repeats for all nine fields in every case.
                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.blueNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.blueFunctions, null);
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.blueOperators, null);
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.blueEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.blueNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.blueFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.blueOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.blueWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.blueEqualsText, null);

                break;
            }
            case 7000000: {

                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.darkNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.darkFunctions, null);
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.darkOperators, null);
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.darkEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.darkNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.darkFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.darkOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.darkWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.darkEqualsText, null);

                break;
            }
            case 6000000: {

                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.pinkNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.pinkFunctions, null);
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.pinkOperators, null);
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.pinkEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.pinkNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.pinkFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.pinkOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.pinkWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.pinkEqualsText, null);

                break;
            }
            case 200: {

                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.purpleNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.purpleFunctions, null);
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.purpleOperators, null);
                // Case 200 matches case 3000000 except for the equals background, which uses
                // purpleHlEquals instead of purpleEquals.
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.purpleHlEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.purpleNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.purpleFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.purpleOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.purpleWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.purpleEqualsText, null);

                break;
            }
            case 3000000: {

                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.purpleNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.purpleFunctions, null);
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.purpleOperators, null);
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.purpleEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.purpleNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.purpleFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.purpleOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.purpleWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.purpleEqualsText, null);

                break;
            }
            case 600: {

                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.pinkNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.pinkFunctions, null);
                // Case 600 differs from case 6000000 in the operators and equals backgrounds,
                // which use the pinkHl resources.
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.pinkHlOperators, null);
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.pinkHlEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.pinkNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.pinkFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.pinkOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.pinkWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.pinkEqualsText, null);

                break;
            }
            case 4000000: {

                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.greenNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.greenFunctions, null);
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.greenOperators, null);
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.greenEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.greenNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.greenFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.greenOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.greenWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.greenEqualsText, null);

                break;
            }
            case 400: {

                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.greenNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.greenFunctions, null);
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.greenOperators, null);
                // Case 400 differs from case 4000000 only in the equals background, greenHlEquals.
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.greenHlEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.greenNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.greenFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.greenOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.greenWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.greenEqualsText, null);

                break;
            }
            case 0:
            case 1000000: {

                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.redNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.redFunctions, null);
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.redOperators, null);
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.redEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.redNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.redFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.redOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.redWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.redEqualsText, null);

                break;
            }
            case 100000000: {

                numbersBackground = ResourcesCompat.getColor(context.getResources(), R.color.blackNumbers, null);
                functionsBackground = ResourcesCompat.getColor(context.getResources(), R.color.blackFunctions, null);
                operatorsBackground = ResourcesCompat.getColor(context.getResources(), R.color.blackOperators, null);
                equalsBackground = ResourcesCompat.getColor(context.getResources(), R.color.blackEquals, null);
                numbersText = ResourcesCompat.getColor(context.getResources(), R.color.blackNumbersText, null);
                functionsText = ResourcesCompat.getColor(context.getResources(), R.color.blackFunctionsText, null);
                operatorsText = ResourcesCompat.getColor(context.getResources(), R.color.blackOperatorsText, null);
                withOperatorsText = ResourcesCompat.getColor(context.getResources(), R.color.blackWithOperatorsText, null);
                equalsText = ResourcesCompat.getColor(context.getResources(), R.color.blackEqualsText, null);

                break;
            }
        }

        //Assign the group colors to each button index

        backgroundColors[0] = numbersBackground;
        backgroundColors[1] = numbersBackground;
        backgroundColors[2] = numbersBackground;
        backgroundColors[3] = numbersBackground;
        backgroundColors[4] = numbersBackground;
        backgroundColors[5] = numbersBackground;
        backgroundColors[6] = numbersBackground;
        backgroundColors[7] = numbersBackground;
        backgroundColors[8] = numbersBackground;
        backgroundColors[9] = numbersBackground;
        // Indices 13 and 25 also take the number-key colors, in both arrays. The order of these
        // lines does not matter, since each index is assigned exactly once per array.
        backgroundColors[25] = numbersBackground;
        backgroundColors[13] = numbersBackground;
        // The operator background covers 10, 11 and 14 to 18, but the text colors split this
        // group: 10, 11 and 18 get withOperatorsText and 14 to 17 get operatorsText. Editing one
        // group therefore means checking both blocks.
        backgroundColors[10] = operatorsBackground;
        backgroundColors[11] = operatorsBackground;
        backgroundColors[14] = operatorsBackground;
        backgroundColors[15] = operatorsBackground;
        backgroundColors[16] = operatorsBackground;
        backgroundColors[17] = operatorsBackground;
        backgroundColors[18] = operatorsBackground;
        // Key 12 is the only key given the equals colors, in both arrays.
        backgroundColors[12] = equalsBackground;
        // Functions cover 19 to 24 and 26 to 37, skipping 25, which belongs to the number group.
        backgroundColors[19] = functionsBackground;
        backgroundColors[20] = functionsBackground;
        backgroundColors[21] = functionsBackground;
        backgroundColors[22] = functionsBackground;
        backgroundColors[23] = functionsBackground;
        backgroundColors[24] = functionsBackground;
        backgroundColors[26] = functionsBackground;
        backgroundColors[27] = functionsBackground;
        backgroundColors[28] = functionsBackground;
        backgroundColors[29] = functionsBackground;
        backgroundColors[30] = functionsBackground;
        backgroundColors[31] = functionsBackground;
        backgroundColors[32] = functionsBackground;
        backgroundColors[33] = functionsBackground;
        backgroundColors[34] = functionsBackground;
        backgroundColors[35] = functionsBackground;
        backgroundColors[36] = functionsBackground;
        backgroundColors[37] = functionsBackground;

        // Text assignments mirror the background groups except for the operator split described
        // above.
        textColors[0] = numbersText;
        textColors[1] = numbersText;
        textColors[2] = numbersText;
        textColors[3] = numbersText;
        textColors[4] = numbersText;
        textColors[5] = numbersText;
        textColors[6] = numbersText;
        textColors[7] = numbersText;
        textColors[8] = numbersText;
        textColors[9] = numbersText;
        textColors[13] = numbersText;
        textColors[25] = numbersText;
        textColors[10] = withOperatorsText;
        textColors[11] = withOperatorsText;
        textColors[18] = withOperatorsText;
        textColors[14] = operatorsText;
        textColors[15] = operatorsText;
        textColors[16] = operatorsText;
        textColors[17] = operatorsText;
        textColors[12] = equalsText;
        textColors[19] = functionsText;
        textColors[20] = functionsText;
        textColors[21] = functionsText;
        textColors[22] = functionsText;
        textColors[23] = functionsText;
        textColors[24] = functionsText;
        textColors[26] = functionsText;
        textColors[27] = functionsText;
        textColors[28] = functionsText;
        textColors[29] = functionsText;
        textColors[30] = functionsText;
        textColors[31] = functionsText;
        textColors[32] = functionsText;
        textColors[33] = functionsText;
        textColors[34] = functionsText;
        textColors[35] = functionsText;
        textColors[36] = functionsText;
        textColors[37] = functionsText;

    }

    /**
     * Loads the theme defaults first because getInt returns its second argument when a key is
     * absent, so unsaved indices keep the theme color. Keys combine kind, index and custom slot:
     * index 5 with customNumber 2 reads backgroundColor5n2 and textColor5n2. When customNumber is
     * 0, only the theme colors remain.
     */
    public void restoreColors(SharedPreferences preferences, Context context){

        loadColors(context);

        //Load user's custom settings, if set
        if (CalculatorSettings.customNumber != 0){

            // Bounded by the array length, so it reads all 38 entries, matching the keys
            // saveColors writes.
            for (int i = 0; i < backgroundColors.length; i++){

                backgroundColors[i] = preferences.getInt("backgroundColor" + i + "n" + CalculatorSettings.customNumber, backgroundColors[i]);
                textColors[i] = preferences.getInt("textColor" + i + "n" + CalculatorSettings.customNumber, textColors[i]);

            }

        }

    }

    /**
     * Writes all 38 background and text colors under the same keys restoreColors reads, scoped by
     * customNumber so each custom slot keeps its own colors. Nothing is written for slot 0. The
     * editor is neither committed nor applied here, so the caller must do that for the values to
     * persist.
     */
    public void saveColors(SharedPreferences.Editor editor){

        if (CalculatorSettings.customNumber != 0){

            for (int i = 0; i < backgroundColors.length; i++){

                editor.putInt("backgroundColor" + i + "n" + CalculatorSettings.customNumber, backgroundColors[i]);
                editor.putInt("textColor" + i + "n" + CalculatorSettings.customNumber, textColors[i]);

            }

        }

    }

}
