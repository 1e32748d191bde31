/*
 * Holds, as public static final fields, the attribute arrays of the generated R.styleable class,
 * one field per custom view that reads attributes. Each field refers to the same array object as
 * its R counterpart, so the R.styleable index constants index these fields unchanged. The class
 * has no state beyond these references and cannot be instantiated.
 */
package zaltara.basicscientificcalculator;

/** The attribute arrays the custom views read, index for index as declared in attrs.xml. */
public final class StyleableAttrs {

    /**
     * Assigning an array copies only the reference, so each field and its R.styleable array are
     * one object.
     */
    public static final int[] AnswersTitle = R.styleable.AnswersTitle;
    public static final int[] ConstantControllerGroup = R.styleable.ConstantControllerGroup;
    public static final int[] Keyboard = R.styleable.Keyboard;
    public static final int[] SettingsElement = R.styleable.SettingsElement;
    public static final int[] SettingsToggle = R.styleable.SettingsToggle;
    public static final int[] SettingsSwitcher = R.styleable.SettingsSwitcher;
    public static final int[] SettingsNumber = R.styleable.SettingsNumber;
    public static final int[] SettingsSlider = R.styleable.SettingsSlider;
    public static final int[] SettingsColor = R.styleable.SettingsColor;
    public static final int[] SettingsLabel = R.styleable.SettingsLabel;
    public static final int[] SettingsGoogleLink = R.styleable.SettingsGoogleLink;
    public static final int[] SettingsDoubleLineButton = R.styleable.SettingsDoubleLineButton;
    public static final int[] TitleView = R.styleable.TitleView;
    public static final int[] SimpleTextView = R.styleable.SimpleTextView;
    public static final int[] SimpleButton = R.styleable.SimpleButton;
    public static final int[] FloatingActionButton = R.styleable.FloatingActionButton;
    public static final int[] CursorMoveButton = R.styleable.CursorMoveButton;

    /**
     * Private and empty, so the class is used only through its static fields.
     */
    private StyleableAttrs() {
    }
}
