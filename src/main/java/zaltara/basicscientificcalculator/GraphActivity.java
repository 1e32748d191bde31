package zaltara.basicscientificcalculator;

import ZendaTix.AreaSelectorButton;
import ZendaTix.CalculatorSettings;
import ZendaTix.CursorMoveButton;
import ZendaTix.FloatingActionButton;
import ZendaTix.Graph;

import BridaLio.ConstantControllerGroup;

import RennoRa.Equations;

import SettingsPackage.Settings;
import SettingsPackage.SettingsElement;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The grapher: the equations list, the graph view and its controls.
 */
public class GraphActivity extends BaseAdActivity implements SettingsElement.ElementListener {
    public Settings settings;
    public CalculatorSettings graphSettings;
    public View dropDownMenu2;
    public Graph graphView;
    public Equations equations;
    public ConstantControllerGroup constantController;
    public FloatingActionButton fabFirst;
    public FloatingActionButton fabSecond;
    public FloatingActionButton fabTertiary;
    public Bitmap bitmapDay;
    public Bitmap bitmapNight;
    public Bitmap bitmapTheme;
    public Bitmap graphBitmap;
    public AreaSelectorButton areaSelectButton;
    public CursorMoveButton cursorUpButton;
    public CursorMoveButton cursorDownButton;
    public CursorMoveButton cursorLeftButton;
    public CursorMoveButton cursorRightButton;

    /** The render thread; a newer render sets stopRequested on the older one. */
    public class GraphUpdateThread extends Thread {
        public volatile boolean stopRequested = false;
    }

    public void restartRender() {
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
    protected int getLayoutResId() { return R.layout.activity_graph; }

    @Override
    public void updateAdLayout() {

    }

    @Override
    public String getAdUnitId() {
        return getBannerAdUnitId(1);
    }
}
