package zaltara.basicscientificcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import ZendaTix.CalculatorSettings;
import ZendaTix.Constants;
import ZendaTix.ThemeColors;

import RalsaTro.KeyboardButton;

import mathexpr2.Expression;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The grapher driven through its views. x is '\ue8e7', y '\ue900', the constant a '\uea5f'; "^2¿"
 * is a square. The window starts at [-11, 11]² over a 320 by 308 px graph.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphActivityTest {

    ActivityController<GraphActivity> controller;
    GraphActivity activity;
    CalculatorSettings settings;

    @Before
    public void setUp() {
        // The settings live in one instance per process; each test starts from the defaults.
        settings = CalculatorSettings.getInstance();
        settings.setDefaults(RuntimeEnvironment.getApplication());
        ShadowChoreographer.setPaused(true);
        activity = start();
    }

    GraphActivity start() {
        controller = Robolectric.buildActivity(GraphActivity.class).setup();
        idle(100);
        return controller.get();
    }

    /** Ends the grapher and reads the settings back as a new process would. */
    void closeAndReload() {
        controller.pause().stop().destroy();
        settings.setDefaults(RuntimeEnvironment.getApplication());
        settings.loadFromPrefs(RuntimeEnvironment.getApplication());
    }

    /** Runs what is due in the next millis, a frame at a time (a frame's layout holds back later messages). */
    void idle(int millis) {
        for (int i = 0; i < millis; i += 20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits for the render thread, then lets its result reach the graph. */
    void render() throws InterruptedException {
        activity.renderThread.join();
        idle(20);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        idle(20);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle(20);
    }

    /** Taps a row of the equations list on its text, or on its tick box at the right. */
    void tapRow(int row, boolean tickBox) {
        if (activity.equations.getVisibility() != View.VISIBLE)
            click(R.id.answers_button);
        // Two taps within the double tap time would make a double tap.
        idle(300);
        View element = activity.equations.elements[row];
        float x = tickBox ? element.getWidth() - 5 : 20;
        touch(element, MotionEvent.ACTION_DOWN, x, element.getHeight() / 2f);
        touch(element, MotionEvent.ACTION_UP, x, element.getHeight() / 2f);
        idle(150);
    }

    /** Opens the editor on a row and returns text from it as the editor's result would. */
    void enter(int row, String text) throws InterruptedException {
        tapRow(row, false);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("calculation", text).putExtra("eqNum", row));
        render();
    }

    Bitmap graph() {
        Bitmap bitmap = Bitmap.createBitmap(activity.graphView.getWidth(), activity.graphView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.graphView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** True when a pixel within 2 px of the data point (x, y) has the colour. */
    boolean drawnAt(Bitmap bitmap, double x, double y, int colour) {
        int px = (int) Math.round((x - settings.viewX1) / (settings.viewX2 - settings.viewX1) * bitmap.getWidth());
        int py = (int) Math.round((settings.viewY2 - y) / (settings.viewY2 - settings.viewY1) * bitmap.getHeight());
        for (int i = Math.max(px - 2, 0); i <= Math.min(px + 2, bitmap.getWidth() - 1); i++)
            for (int j = Math.max(py - 2, 0); j <= Math.min(py + 2, bitmap.getHeight() - 1); j++)
                if (near(bitmap.getPixel(i, j), colour))
                    return true;
        return false;
    }

    static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int i = 0; i < bitmap.getWidth(); i++)
            for (int j = 0; j < bitmap.getHeight(); j++)
                if (near(bitmap.getPixel(i, j), colour))
                    n++;
        return n;
    }

    /** A pixel of the colour, or of a thin antialiased line or a shade of it, over the background. */
    static boolean near(int pixel, int colour) {
        int background = ThemeColors.getInstance().graphBackgroundColor;
        double[] p = {Color.red(pixel) - Color.red(background), Color.green(pixel) - Color.green(background),
                Color.blue(pixel) - Color.blue(background)};
        double[] d = {Color.red(colour) - Color.red(background), Color.green(colour) - Color.green(background),
                Color.blue(colour) - Color.blue(background)};
        double cover = (p[0] * d[0] + p[1] * d[1] + p[2] * d[2]) / (d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        double off = Math.hypot(Math.hypot(p[0] - cover * d[0], p[1] - cover * d[1]), p[2] - cover * d[2]);
        return cover > 0.3 && off < 40;
    }

    static int colourA() { return ThemeColors.getInstance().graphAColor; }

    static int colourB() { return ThemeColors.getInstance().graphBColor; }

    /** Taps a key of the editor's keyboard, or holds it for its second function. */
    void key(EquationEditActivity editor, int id, boolean hold) {
        KeyboardButton key = editor.keyboard.findKey(id);
        touch(editor.keyboard, MotionEvent.ACTION_DOWN, key.hitBounds.centerX(), key.hitBounds.centerY());
        idle(hold ? 600 : 20);
        touch(editor.keyboard, MotionEvent.ACTION_UP, key.hitBounds.centerX(), key.hitBounds.centerY());
        idle(20);
    }

    /** Edits a row in the equation editor, pressing the keys given as {id, hold (1) or tap (0)}. */
    void edit(int row, int[]... keys) {
        tapRow(row, false);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(row, intent.getIntExtra("eqNum", -1));
        EquationEditActivity editor = Robolectric.buildActivity(EquationEditActivity.class, intent).setup().get();
        idle(100);
        for (int[] k : keys)
            key(editor, k[0], k[1] == 1);
        editor.onBackPressed();
        shadowOf(activity).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void editorRowsDrawTheParabolaAndTheCircleWithAxesAndLabels() throws Exception {
        // y=x²: y (held x key), past '=', x, squared.
        edit(0, new int[]{24, 1}, new int[]{20, 0}, new int[]{24, 0}, new int[]{28, 0});
        // x²+y²=4
        edit(1, new int[]{24, 0}, new int[]{28, 0}, new int[]{14, 0}, new int[]{24, 1}, new int[]{28, 0},
                new int[]{20, 0}, new int[]{4, 0});
        assertEquals("\ue900=\ue8e7^2\u00bf", activity.equations.texts[0]);
        assertEquals("\ue8e7^2\u00bf+\ue900^2\u00bf=4", activity.equations.texts[1]);
        render();
        click(R.id.answers_button);

        View decor = activity.getWindow().getDecorView();
        Bitmap window = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(window));
        try (FileOutputStream out = new FileOutputStream("target/grapher.png")) {
            window.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap graph = graph();
        assertTrue(drawnAt(graph, 0, 0, colourA()));
        assertTrue(drawnAt(graph, 3, 9, colourA()));
        assertTrue(drawnAt(graph, -3, 9, colourA()));
        assertFalse(drawnAt(graph, 3, 3, colourA()));
        assertTrue(drawnAt(graph, 2, 0, colourB()));
        assertTrue(drawnAt(graph, 0, -2, colourB()));
        assertTrue(drawnAt(graph, -1.414, 1.414, colourB()));
        assertFalse(drawnAt(graph, 0, 0, colourB()));
        // The axes cross at the origin and tick labels stand beside them, in the axes colour.
        int axes = ThemeColors.getInstance().graphAxesColor;
        assertTrue(drawnAt(graph, 8, 0, axes) && drawnAt(graph, 0, -8, axes));
        assertTrue(drawnAt(graph, 5, -0.8, axes));

        // The texts stay when the grapher is started again.
        controller.pause().stop().destroy();
        assertEquals("\ue900=\ue8e7^2\u00bf", start().equations.texts[0]);
    }

    @Test
    public void inequalityShadesItsSideAndTheSettingTurnsTheShadeOut() throws Exception {
        // y > x ('\ue911' is lhs > rhs).
        enter(0, "\ue900\ue911\ue8e7");
        Bitmap graph = graph();
        assertTrue(drawnAt(graph, -5, 5, colourA()));
        assertFalse(drawnAt(graph, 5, -5, colourA()));

        // Shading out fills the other side.
        click(R.id.inequalities);
        assertFalse(settings.shadeIn);
        render();
        graph = graph();
        assertFalse(drawnAt(graph, -5, 5, colourA()));
        assertTrue(drawnAt(graph, 5, -5, colourA()));
    }

    @Test
    public void untickedAndUnparsableRowsDrawNothing() throws Exception {
        enter(0, "\ue900=\ue8e7");
        assertTrue(drawnAt(graph(), 5, 5, colourA()));
        tapRow(0, true);
        assertFalse(settings.checkedA);
        render();
        assertEquals(0, count(graph(), colourA()));
        tapRow(0, true);
        render();
        assertTrue(drawnAt(graph(), 5, 5, colourA()));

        enter(0, "\ue900=\u00d7\u00d7");
        assertEquals(0, count(graph(), colourA()));
        enter(0, "\ue900=");
        assertEquals(0, count(graph(), colourA()));
    }

    @Test
    public void constantChangeRedrawsTheLine() throws Exception {
        enter(0, "\ue900=\uea5f\u00d7\ue8e7");
        View display = activity.findViewById(R.id.constant);
        assertEquals("1", ReflectionHelpers.getField(display, "text"));
        assertTrue(drawnAt(graph(), 5, 5, colourA()));
        View plus = activity.findViewById(R.id.constPlus);
        touch(plus, MotionEvent.ACTION_DOWN, 5, 5);
        touch(plus, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("2", ReflectionHelpers.getField(display, "text"));
        render();
        Bitmap graph = graph();
        assertTrue(drawnAt(graph, 5, 10, colourA()));
        assertFalse(drawnAt(graph, 5, 5, colourA()));

        // Typed on the number pad, which opens the bar while it shows: a = 3.
        touch(display, MotionEvent.ACTION_DOWN, display.getWidth() / 2f, 5);
        touch(display, MotionEvent.ACTION_UP, display.getWidth() / 2f, 5);
        idle(100);
        ViewGroup pad = activity.findViewById(R.id.numberPad);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertTrue(activity.constantController.getHeight() > activity.graphView.getHeight() / 2);
        pad.getChildAt(7).performClick();
        pad.getChildAt(14).performClick();
        pad.getChildAt(19).performClick();
        idle(100);
        assertEquals(3, Constants.variable1, 0);
        assertTrue(activity.constantController.getHeight() < activity.graphView.getHeight() / 2);
        render();
        assertTrue(drawnAt(graph(), 3, 9, colourA()));
    }

    @Test
    public void dragPansPinchZoomsAndTheFabResets() throws Exception {
        enter(0, "\ue900=\ue8e7");
        View graphView = activity.graphView;
        // 320 px is 22 units: a 32 px drag to the right shows 2.2 units further left.
        drag(graphView, 100, 100, 132, 100);
        assertEquals(-13.2, settings.viewX1, 1e-6);
        assertEquals(8.8, settings.viewX2, 1e-6);
        render();
        Bitmap graph = graph();
        assertTrue(drawnAt(graph, -3, -3, colourA()));
        // The point (8, 8) of the line was drawn at (276, 42) before the drag.
        assertFalse(near(graph.getPixel(276, 42), colourA()));

        // Two fingers spread to twice their distance: half the range around their middle.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        graphView.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_DOWN, ids, 140, 180));
        graphView.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 140, 180));
        graphView.dispatchTouchEvent(pointers(t, MotionEvent.ACTION_MOVE, ids, 120, 200));
        assertEquals(11, settings.viewX2 - settings.viewX1, 1e-9);
        assertEquals(11, settings.viewY2 - settings.viewY1, 1e-9);

        // The first action button resets the axes.
        click(R.id.fabFirst);
        assertEquals(-11, settings.viewX1, 0);
        assertEquals(11, settings.viewY2, 0);
    }

    static MotionEvent pointers(long t, int action, MotionEvent.PointerProperties[] ids, float left, float right) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = left;
        at[1].x = right;
        at[0].y = at[1].y = 150;
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Steps the area select setting to a mode, arms the button and draws a box on the graph. */
    void select(int mode, float x0, float y0, float x1, float y1) {
        while (settings.graphBoxType != mode)
            click(R.id.areaSelect);
        click(R.id.areaSelectButton);
        drag(activity.graphView, x0, y0, x1, y1);
    }

    @Test
    public void areaSelectModesMarkTheirPoints() throws Exception {
        // y = x and the circle x² + y² = 8 meet at (2, 2); the circle's roots are ±2.83.
        enter(0, "\ue900=\ue8e7");
        enter(1, "\ue8e7^2\u00bf+\ue900^2\u00bf=8");
        click(R.id.answers_button);
        // 14.5 px is a unit across, 14 up; (160, 154) is the origin.
        select(0, 175, 110, 210, 150);
        assertEquals(2, activity.markerX, 0.05);
        assertEquals(2, activity.markerY, 0.05);

        select(2, 175, 140, 220, 170);
        assertEquals(Math.sqrt(8), activity.markerX, 1e-9);
        assertEquals(0, activity.markerY, 0);
        render();
        assertTrue(drawnAt(graph(), Math.sqrt(8), 0, ThemeColors.getInstance().graphAxesColor));

        select(3, 150, 100, 170, 130);
        assertEquals(0, activity.markerX, 0);
        assertEquals(Math.sqrt(8), activity.markerY, 1e-9);

        // Place cursor, then the cursor buttons move it.
        select(4, 100, 100, 160, 154);
        assertEquals(0, activity.markerX, 0.1);
        touch(activity.cursorRightButton, MotionEvent.ACTION_DOWN, 5, 5);
        touch(activity.cursorRightButton, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(0.22, activity.markerX, 0.1);

        // Zoom to the box drawn.
        select(1, 160, 154, 305, 14);
        assertEquals(0, settings.viewX1, 0.05);
        assertEquals(10, settings.viewX2, 0.05);
        assertEquals(10, settings.viewY2, 0.1);
    }

    @Test
    public void actionButtonsSaveTheImageAndStepTheAngleUnit() throws Exception {
        enter(0, "\ue900=\ue8e7");
        click(R.id.fabFunc);
        assertEquals(1, settings.actionButtonType);
        click(R.id.fabFirst);
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertTrue(count(image, colourA()) > 100);

        click(R.id.fabFunc);
        click(R.id.fabFirst);
        assertEquals(1, Expression.instanceCount);

        // A long press opens the other two actions; by default a choice becomes the button's own.
        assertEquals(View.GONE, activity.fabSecond.getVisibility());
        activity.fabFirst.performLongClick();
        assertEquals(View.VISIBLE, activity.fabSecond.getVisibility());
        click(R.id.fabSecond);
        assertEquals(0, settings.actionButtonType);
        assertEquals(View.GONE, activity.fabSecond.getVisibility());
        settings.viewX1 = -20;
        click(R.id.fabFirst);
        assertEquals(-11, settings.viewX1, 0);
    }

    @Test
    public void settingsApplyAndComeBackOnTheNextStart() throws Exception {
        click(R.id.areaSelectButtonShow);
        assertEquals(View.GONE, activity.areaSelectButton.getVisibility());
        click(R.id.axesReset);
        assertEquals(View.GONE, activity.fabFirst.getVisibility());
        click(R.id.xAxisDirection);
        assertFalse(settings.xHorizontal);
        // A custom colour slot takes the colour the picker reports, and the curve is drawn in it.
        click(R.id.customNumber);
        assertEquals(1, CalculatorSettings.customNumber);
        assertTrue(activity.settings.findItemById(R.id.graphAColor).isEnabled());
        activity.onSliderChanged(0, R.id.graphAColor, Color.GREEN);
        enter(0, "\ue900=\ue8e7");
        assertTrue(drawnAt(graph(), 5, 5, Color.GREEN));

        closeAndReload();
        activity = start();
        assertEquals(View.GONE, activity.areaSelectButton.getVisibility());
        assertEquals(View.GONE, activity.fabFirst.getVisibility());
        assertFalse(settings.xHorizontal);
        assertEquals(Color.GREEN, ThemeColors.getInstance().graphAColor);
    }

    @Test
    public void goCalculatorOpensTheCalculatorAndTheAppComesBackHere() {
        assertEquals(1, settings.currentActivity);
        click(R.id.appTitile);
        assertEquals(View.VISIBLE, activity.dropDownMenu2.getVisibility());
        click(R.id.goCalculator);
        assertEquals(CalculatorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        closeAndReload();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(GraphActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
