package zaltara.basicscientificcalculator;

import ZendaTix.CalculatorSettings;
import ZendaTix.ThemeColors;

import RalsaTro.Keyboard;

import GarteTro.Screen;

import ElleBex.Answers;

import SettingsPackage.CopyPasteButtonColors;
import SettingsPackage.Settings;
import SettingsPackage.SettingsButtonColor;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The calculator screen. The statics are set by the Application before any screen starts.
 */
public class CalculatorActivity extends BaseAdActivity {
    public static float maxHeightFactor;
    public static float maxWidthFactor;
    public static int displayMode;
    public static int displayFlags;

    public FrameLayout topLevel;
    public Answers answersView;
    public Screen screen;
    public View colorDialog;
    public View screenBlock;
    public View screenSlider;
    public View dropDownMenu;
    public Keyboard keyboard;
    public Settings settingsView;
    public CalculatorSettings appSettings;
    public SettingsButtonColor buttonColorBox;
    public SettingsButtonColor buttonTextColorBox;
    public CopyPasteButtonColors copyButtons;
    public CopyPasteButtonColors pasteButtons;
    public ThemeColors colorTheme;
    public boolean colorPanelOpen;

    @Override
    protected int getLayoutResId() { return R.layout.activity_calculator; }

    @Override
    public void updateAdLayout() {

    }

    @Override
    public String getAdUnitId() {
        return getBannerAdUnitId(0);
    }
}
