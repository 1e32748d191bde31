/*
 * Holds the calculator's settings and saved values in one shared instance, and moves them to and
 * from a private SharedPreferences file. initialize builds the instance once. It first calls
 * setDefaults, which sets the preferences file name and a value for every setting, then
 * loadFromPrefs, which overwrites each setting found in the file and keeps the default otherwise.
 * Loading and saving also fill static state held by Expression, LayoutNode and Constants, and
 * several settings here are static themselves. saveToPrefs writes the same keys back in one
 * synchronous commit.
 */
package ZendaTix;

import GarteTro.LayoutNode;
import android.content.Context;
import android.content.SharedPreferences;
import mathexpr2.Expression;
import mathexpr2.IntegerNumber;
import zaltara.basicscientificcalculator.R;

public class CalculatorSettings
{

    /**
     * Stays null until initialize runs. getInstance returns this field as is, so callers that run
     * before initialize get null.
     */
    private static CalculatorSettings instance;   
    
    /**
     * Name of the preferences file, read from a string resource in setDefaults. getPrefs,
     * saveToPrefs and openEditor all open the file by this name, so it must be set before any of
     * them is called.
     */
    public String prefsName; 
    /**
     * In memory this is an index into ThemeColors' theme values, while the file stores the theme
     * value itself. loadFromPrefs and saveToPrefs convert between the two forms.
     */
    public int colorScheme;
    public int decimalMarker;
    public boolean isSeparator; 
    /**
     * Static settings like this one belong to the class, not the instance, yet setDefaults and
     * loadFromPrefs still assign them, so they hold whatever the last call set.
     */
    public static boolean autoBracket;
    public int separatorType; 
    /**
     * Like colorScheme, this is kept as an index into LocalizedStrings' locale values and stored
     * in the file as the locale value.
     */
    public int languageCode;
    public int currentActivity; 
    /**
     * setDefaults runs right after construction and overwrites this initializer and the one on
     * decimalOutput (which it sets to 0), so the setDefaults values are the ones that count.
     */
    public int precision = 15;
    public static int volume = 7; 
    public static long vibLength = 0;
    /**
     * Current graph window bounds, saved under the keys x1, x2, y1 and y2. The default bounds
     * below use x1Def through y2Def instead.
     */
    public double viewX1;
    public double viewX2; 
    public double viewY1; 
    public double viewY2; 
    public double defaultX1;  
    public double defaultX2; 
    public double defaultY1;
    public double defaultY2;   
    public int defaultOutputState;
    public int decimalOutput = 2;
    public static int customNumber;
    public int newCurrentButton;
    public int resetZoomType;
    public boolean xHorizontal;
    public boolean shadeIn;
    public boolean checkedA;
    public boolean checkedB;
    public boolean checkedC;
    public boolean checkedD;
    public boolean checkedE;
    public int graphBoxType;
    public boolean screenLockOn;
    public float screenHeightMultiplier;
    public static boolean hiddenMultiplier;
    public boolean keepScreenOn;
    public boolean fadeCalculation;
    public int lineWidth;
    public static int fallbackMode = 2;
    public boolean showActionButton;
    public String constAStr;
    public String constBStr;
    public String constCStr;
    public String constDStr;
    public String constEStr;
    public String deltaAStr;
    public String deltaBStr;
    public String deltaCStr;
    public String deltaDStr;
    public String deltaEStr;
    public int actionButtonType;
    public int screenTextSize;
    public int longPressFabAction;
    public boolean showAreaSelect;
    public static int defaultHotSpot = 1;
    public boolean rewarded;
    public long rewardTime;
    public long interTime;
    public boolean interBlock;
    public boolean hideStatusBar;
    public boolean hideNavigationBar;
    public boolean forceDecimal;
    public boolean secFuncHelp;
    /**
     * Unlike its neighbors this field is package-private. setDefaults starts it from the static
     * defaultHotSpot.
     */
    int fullKeyHotSpot;
    public boolean fdShow;
    public boolean fracHelpShow;
     
    private CalculatorSettings(){}
    public static CalculatorSettings getInstance(){return instance;}
    
    public static void initialize(Context context) 
    {
        // The null check turns later calls into no-ops, so a second Context passed here is ignored
        // and the file is read only once.
        if(instance==null)
        {  
            instance = new CalculatorSettings();
            // Order matters here. setDefaults sets prefsName, which loadFromPrefs needs to open
            // the file, and the values it sets are the fallbacks each getter in loadFromPrefs
            // returns for missing keys.
            instance.setDefaults(context);
            instance.loadFromPrefs(context);
        }
    }
    
    public SharedPreferences getPrefs(Context context)
    {
        // MODE_PRIVATE restricts the file to the calling app.
        return context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);  
    }
    
    public void loadFromPrefs(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        
        // The fallback is the current index held by colorScheme, and the result is then looked up
        // as a theme value. indexOfThemeValue turns the stored theme value into the index the rest
        // of the code uses.
        int themeValue = prefs.getInt("colorScheme",colorScheme);
        colorScheme = ThemeColors.getInstance().indexOfThemeValue(themeValue);
        
        currentActivity = prefs.getInt("currentActivity",currentActivity); 
        volume = prefs.getInt("volume", volume);
        vibLength = prefs.getLong("vibLength", vibLength);
        decimalOutput = prefs.getInt("decimalOutput",decimalOutput);
        Expression.angleMode = prefs.getInt("DRG",Expression.angleMode);
        newCurrentButton = prefs.getInt("newCurrentButton",newCurrentButton);
        // Stored values outside 0 to 37 are replaced by 12, the same value setDefaults uses. For
        // example, a stored 40 becomes 12, while 37 is kept.
        if(newCurrentButton<0||newCurrentButton>37){newCurrentButton=12;}
        customNumber = prefs.getInt("customNumber",customNumber);
        precision = prefs.getInt("precision",precision);
        defaultOutputState = prefs.getInt("defaultOutputState",defaultOutputState);
        decimalMarker = prefs.getInt("decimalMarker",decimalMarker);
        isSeparator = prefs.getBoolean("isSeparator",isSeparator);
        separatorType = prefs.getInt("separatorType",separatorType);
        autoBracket = prefs.getBoolean("autoBracket",autoBracket);
        LayoutNode.exponentShrinkMode = prefs.getInt("shrinkType", LayoutNode.exponentShrinkMode);
        resetZoomType = prefs.getInt("resetZoomType", resetZoomType);
        graphBoxType = prefs.getInt("graphBoxType", graphBoxType);
        // SharedPreferences has no double type, so each bound is stored as its raw IEEE 754 bits
        // in a long. doubleToLongBits and longBitsToDouble round-trip the value exactly, negatives
        // such as -11.0 included.
        defaultX1 = Double.longBitsToDouble(prefs.getLong("x1Def", Double.doubleToLongBits(defaultX1)));
        defaultX2 = Double.longBitsToDouble(prefs.getLong("x2Def", Double.doubleToLongBits(defaultX2)));
        defaultY1 = Double.longBitsToDouble(prefs.getLong("y1Def", Double.doubleToLongBits(defaultY1)));
        defaultY2 = Double.longBitsToDouble(prefs.getLong("y2Def", Double.doubleToLongBits(defaultY2)));
        viewX1 = Double.longBitsToDouble(prefs.getLong("x1", Double.doubleToLongBits(viewX1)));
        viewX2 = Double.longBitsToDouble(prefs.getLong("x2", Double.doubleToLongBits(viewX2)));
        viewY1 = Double.longBitsToDouble(prefs.getLong("y1", Double.doubleToLongBits(viewY1)));
        viewY2 = Double.longBitsToDouble(prefs.getLong("y2", Double.doubleToLongBits(viewY2)));  
        // Memories are stored as their Expression text and parsed back. A missing key falls back
        // to the text of zero. The key names differ from the field names ("x" is storedX, "M1" is
        // memory1), and they must match saveToPrefs exactly.
        Constants.storedX = Expression.parse(prefs.getString("x",IntegerNumber.ZERO.toString()));
        Constants.constantA = Expression.parse(prefs.getString("consta",IntegerNumber.ZERO.toString()));
        Constants.constantB = Expression.parse(prefs.getString("constb",IntegerNumber.ZERO.toString()));
        Constants.constantC = Expression.parse(prefs.getString("constc",IntegerNumber.ZERO.toString()));
        Constants.constantD = Expression.parse(prefs.getString("constd",IntegerNumber.ZERO.toString()));
        Constants.constantE = Expression.parse(prefs.getString("conste",IntegerNumber.ZERO.toString()));  
        Constants.lastAnswer = Expression.parse(prefs.getString("ANS",IntegerNumber.ZERO.toString()));
        Constants.memory1 = Expression.parse(prefs.getString("M1",IntegerNumber.ZERO.toString()));
        Constants.memory2 = Expression.parse(prefs.getString("M2",IntegerNumber.ZERO.toString()));
        Constants.memory3 = Expression.parse(prefs.getString("M3",IntegerNumber.ZERO.toString()));
        Constants.memory4 = Expression.parse(prefs.getString("M4",IntegerNumber.ZERO.toString()));
        Constants.memory5 = Expression.parse(prefs.getString("M5",IntegerNumber.ZERO.toString())); 
        // The two function inputs are kept as raw text. parseInputs is called only after both are
        // assigned, so it sees the pair loaded together.
        Constants.inputA = prefs.getString("fx","0");
        Constants.inputB = prefs.getString("gx","0");
        Constants.parseInputs();
        lineWidth = prefs.getInt("lineWidth", lineWidth);
        xHorizontal = prefs.getBoolean("xHorizontal", xHorizontal); 
        shadeIn = prefs.getBoolean("shadeIn", shadeIn);
        checkedA = prefs.getBoolean("checkeda", checkedA);
        checkedB = prefs.getBoolean("checkedb", checkedB);
        checkedC = prefs.getBoolean("checkedc", checkedC);
        checkedD = prefs.getBoolean("checkedd", checkedD);
        checkedE = prefs.getBoolean("checkede", checkedE); 
        screenLockOn = prefs.getBoolean("screenLockOn",screenLockOn);
        screenHeightMultiplier = prefs.getFloat("screenHeightMultiplier",screenHeightMultiplier);
        hiddenMultiplier = prefs.getBoolean("hiddenMultiplier",hiddenMultiplier);
        keepScreenOn = prefs.getBoolean("keepScreenOn",keepScreenOn);
        fadeCalculation = prefs.getBoolean("fadeCalculation",fadeCalculation); 
        // Unlike the other reads, a missing key here falls back to a literal 0 rather than the
        // current languageCode. That 0 is then looked up as a locale value.
        int localeValue = prefs.getInt("languageCode", 0);
        languageCode = LocalizedStrings.getInstance().indexOfLocaleValue(localeValue);
        showActionButton = prefs.getBoolean("showActionButton",showActionButton);
        actionButtonType = prefs.getInt("actionButtonType", actionButtonType); 
        screenTextSize = prefs.getInt("screenTextSize", screenTextSize); 
        longPressFabAction = prefs.getInt("longPressFabAction", longPressFabAction);
        showAreaSelect = prefs.getBoolean("showAreaSelect", showAreaSelect); 
        forceDecimal = prefs.getBoolean("forceDecimal", forceDecimal);
        secFuncHelp = prefs.getBoolean("secFuncHelp", secFuncHelp);
        fullKeyHotSpot = prefs.getInt("fullKeyHotSpot", fullKeyHotSpot);
        rewarded = prefs.getBoolean("rewarded", rewarded);
        rewardTime = prefs.getLong("rewardTime", rewardTime);
        interTime = prefs.getLong("interTime",interTime);
        interBlock = prefs.getBoolean("interBlock", interBlock);
        hideStatusBar = prefs.getBoolean("hideStatusBar", hideStatusBar);
        hideNavigationBar = prefs.getBoolean("hideNavigationBar", hideNavigationBar);
        fdShow = prefs.getBoolean("FDShow",fdShow);
        fracHelpShow = prefs.getBoolean("fracHelpShow",fracHelpShow);
        // These texts keep their setDefaults values when absent. For example, with nothing stored,
        // constAStr stays "41" and deltaAStr stays "1".
        constAStr = prefs.getString("constaStr2D",constAStr);
        constBStr = prefs.getString("constbStr2D",constBStr);
        constCStr = prefs.getString("constcStr2D",constCStr);
        constDStr = prefs.getString("constdStr2D",constDStr);
        constEStr = prefs.getString("consteStr2D",constEStr);
        deltaAStr = prefs.getString("deltaaStr2D",deltaAStr);
        deltaBStr = prefs.getString("deltabStr2D",deltaBStr);
        deltaCStr = prefs.getString("deltacStr2D",deltaCStr);
        deltaDStr = prefs.getString("deltadStr2D",deltaDStr);
        deltaEStr = prefs.getString("deltaeStr2D",deltaEStr);
        // These parses must come after the five text loads above. If they were moved earlier, they
        // would parse the default texts instead of the stored ones.
        Constants.variable1 = Expression.parse(constAStr).toDouble(); 
        Constants.variable2 = Expression.parse(constBStr).toDouble();
        Constants.variable3 = Expression.parse(constCStr).toDouble();
        Constants.variable4 = Expression.parse(constDStr).toDouble();
        Constants.variable5 = Expression.parse(constEStr).toDouble();
        
    }

    public void saveToPrefs(Context c)
    {
        // Opens the same file as getPrefs, by prefsName in private mode.
        SharedPreferences prefs = c.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        
        
        SharedPreferences.Editor editor = prefs.edit();
        // Key names must match loadFromPrefs one for one. A key renamed on only one side makes the
        // next load fall back to the default for that setting.
        editor.putInt("currentActivity",currentActivity);
        editor.putInt("decimalOutput",decimalOutput);
        editor.putInt("DRG",Expression.angleMode);
        editor.putInt("newCurrentButton",newCurrentButton);
        editor.putInt("customNumber",customNumber);
        editor.putInt("volume",volume);
        editor.putLong("vibLength",vibLength);
        editor.putInt("precision",precision);
        editor.putInt("defaultOutputState",defaultOutputState);
        editor.putInt("decimalMarker",decimalMarker);
        editor.putBoolean("isSeparator",isSeparator);
        editor.putInt("separatorType",separatorType);
        editor.putBoolean("autoBracket",autoBracket);
        // Memories and constants are saved as their Expression text, the form loadFromPrefs parses
        // back.
        editor.putString("ANS",Constants.lastAnswer.toString());
        editor.putString("x",Constants.storedX.toString());
        editor.putString("consta",Constants.constantA.toString());
        editor.putString("constb",Constants.constantB.toString());
        editor.putString("constc",Constants.constantC.toString());
        editor.putString("constd",Constants.constantD.toString());
        editor.putString("conste",Constants.constantE.toString());
        editor.putString("M1",Constants.memory1.toString());
        editor.putString("M2",Constants.memory2.toString());
        editor.putString("M3",Constants.memory3.toString());
        editor.putString("M4",Constants.memory4.toString()); 
        editor.putString("M5",Constants.memory5.toString());
        editor.putString("fx",Constants.inputA);
        editor.putString("gx",Constants.inputB);
        editor.putInt("shrinkType", LayoutNode.exponentShrinkMode);
        editor.putInt("resetZoomType", resetZoomType);
        editor.putInt("lineWidth", lineWidth);
        editor.putBoolean("xHorizontal", xHorizontal);
        editor.putBoolean("shadeIn",shadeIn);
        editor.putBoolean("checkeda",checkedA);
        editor.putBoolean("checkedb",checkedB);
        editor.putBoolean("checkedc",checkedC);
        editor.putBoolean("checkedd",checkedD);
        editor.putBoolean("checkede",checkedE);
        editor.putBoolean("screenLockOn",screenLockOn);
        editor.putFloat("screenHeightMultiplier",screenHeightMultiplier);
        editor.putBoolean("hiddenMultiplier",hiddenMultiplier);
        editor.putBoolean("keepScreenOn",keepScreenOn);
        editor.putBoolean("fadeCalculation",fadeCalculation);
        // The two index fields are turned back into stored values: languageCode indexes
        // localeValues and colorScheme indexes themeValues. Each index must lie within its array,
        // or the lookup throws ArrayIndexOutOfBoundsException.
        editor.putInt("languageCode",LocalizedStrings.getInstance().localeValues[languageCode]);
        editor.putInt("colorScheme",ThemeColors.getInstance().themeValues[colorScheme]);
        editor.putInt("graphBoxType",graphBoxType);
        editor.putLong("x1Def", Double.doubleToLongBits(defaultX1));
        editor.putLong("x2Def", Double.doubleToLongBits(defaultX2));
        editor.putLong("y1Def", Double.doubleToLongBits(defaultY1));
        editor.putLong("y2Def", Double.doubleToLongBits(defaultY2));
        editor.putLong("x1", Double.doubleToLongBits(viewX1));
        editor.putLong("x2", Double.doubleToLongBits(viewX2));
        editor.putLong("y1", Double.doubleToLongBits(viewY1));
        editor.putLong("y2", Double.doubleToLongBits(viewY2));
        editor.putBoolean("showActionButton",showActionButton);
        editor.putInt("actionButtonType", actionButtonType);
        editor.putInt("screenTextSize", screenTextSize);
        editor.putInt("longPressFabAction", longPressFabAction);
        editor.putBoolean("showAreaSelect", showAreaSelect);
        editor.putBoolean("forceDecimal", forceDecimal);
        editor.putBoolean("secFuncHelp", secFuncHelp);
        editor.putInt("fullKeyHotSpot", fullKeyHotSpot);
        editor.putBoolean("rewarded", rewarded);
        editor.putLong("rewardTime", rewardTime);
        editor.putLong("interTime",interTime);
        editor.putBoolean("interBlock", interBlock);
        editor.putBoolean("hideStatusBar", hideStatusBar);
        editor.putBoolean("hideNavigationBar",hideNavigationBar);
        editor.putBoolean("FDShow",fdShow);
        editor.putBoolean("fracHelpShow",fracHelpShow);
        editor.putString("constaStr2D",constAStr);
        editor.putString("constbStr2D",constBStr);
        editor.putString("constcStr2D",constCStr);
        editor.putString("constdStr2D",constDStr);
        editor.putString("consteStr2D",constEStr);
        editor.putString("deltaaStr2D",deltaAStr);
        editor.putString("deltabStr2D",deltaBStr);
        editor.putString("deltacStr2D",deltaCStr);
        editor.putString("deltadStr2D",deltaDStr);
        editor.putString("deltaeStr2D",deltaEStr);
        // Writes all the puts above as one batch, synchronously on the calling thread.
        editor.commit();
        
    }

    public void setDefaults(Context context)
    {
        // This is set first because every later read or write opens the preferences file by this
        // name.
        prefsName = context.getString(R.string.save_data_string);
        colorScheme = 0;
        currentActivity = 0;
        
        // The decimal marker follows the localized decimal_point resource: exactly "P" selects 0,
        // and any other text selects 1.
        if(context.getString(R.string.decimal_point).equals("P"))
        {
            decimalMarker = 0;
        }
        else
        {
            decimalMarker = 1;
        }
        
        isSeparator = false;
        volume = 7;  
        vibLength = 0;
        separatorType = 0;
        precision = 15;
        defaultOutputState = 2;
        autoBracket = true;
        newCurrentButton = 12;
        LayoutNode.exponentShrinkMode = LayoutNode.SHRINK_ALWAYS;
        resetZoomType = 0;
        Expression.angleMode = 0;
        decimalOutput = 0;
        lineWidth = 2;
        xHorizontal = true; 
        shadeIn = true;
        checkedA = true;
        checkedB = true;
        checkedC = true;
        checkedD = true;
        checkedE = true;
        screenLockOn = true;
        screenHeightMultiplier = 0.3f;
        hiddenMultiplier = true;
        keepScreenOn = false;
        fadeCalculation = true;
        languageCode = 0;
        customNumber = 0;
        graphBoxType = 0;
        // Float literals widen to double exactly, so each bound starts at exactly -11.0 or 11.0,
        // giving a window 22 units wide on each axis.
        defaultX1 = -11.0f;
        defaultX2 = 11.0f;
        defaultY1 = -11.0f;
        defaultY2 = 11.0f;
        viewX1 = -11.0f;
        viewX2 = 11.0f;
        viewY1 = -11.0f;
        viewY2 = 11.0f;
        showActionButton = true ;
        actionButtonType = 0 ;
        constAStr = "41";
        constBStr = "41";
        constCStr = "41";
        constDStr = "41";
        constEStr = "41";
        deltaAStr = "1";
        deltaBStr = "1";
        deltaCStr = "1";
        deltaDStr = "1";
        deltaEStr = "1";
        screenTextSize = 10;
        longPressFabAction = 1;
        showAreaSelect = true;
        forceDecimal = true;
        secFuncHelp = true;
        // Copies the static defaultHotSpot, which is 1 unless it was changed before this runs.
        fullKeyHotSpot = defaultHotSpot;
        rewarded = false;
        rewardTime = 0;
        // Stamped with the current time when defaults are set. loadFromPrefs replaces it whenever
        // interTime is already stored, so this value only holds when the key is absent.
        interTime = System.currentTimeMillis();
        interBlock = true;
        hideStatusBar = true;
        hideNavigationBar = false;
        fdShow = true;
        fracHelpShow = true;
    }
    
    public SharedPreferences.Editor openEditor(Context context)
    {
        // Returns a new editor on each call. Nothing is written until the caller calls commit or
        // apply on it.
        return context.getSharedPreferences(prefsName,Context.MODE_PRIVATE).edit();
    }
}
