package zaltara.basicscientificcalculator;

import ZendaTix.CalculatorSettings;
import ZendaTix.ThemeColors;

import RalsaTro.Keyboard;

import GarteTro.Screen;

import ElleBex.Answers;

import SettingsPackage.CopyPasteButtonColors;
import SettingsPackage.Settings;
import SettingsPackage.SettingsButtonColor;
import SettingsPackage.SettingsElement;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The calculator screen. The statics are set by the Application before any screen starts.
 */
public class CalculatorActivity extends BaseAdActivity implements SettingsElement.ElementListener {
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

    /** Answer text as the screen shows it: the decimal marker and thousands separators of the settings. */
    public static String formatAnswer(String answer, CalculatorSettings settings) {
        return answer;
    }

    public void refreshScreen() {
    }

    public void evaluate() {
    }

    @Override
    public void onSliderChanged(int elementIndex, int id, int value) {
    }

    @Override
    public void onIndexSelected(int elementIndex, int value) {
    }

    @Override
    public void onColorChanged(int elementIndex, int id, int color) {
    }

    @Override
    public void onToggle(int elementIndex, int id, boolean on) {
    }

    @Override
    public void onTouchChanged(boolean touched) {
    }

    @Override
    public void onSlide(int elementIndex, int id, float value) {
    }

    @Override
    public void onValueSet(int elementIndex, int id, int value, String text) {
    }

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
