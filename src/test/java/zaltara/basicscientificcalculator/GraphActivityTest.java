package zaltara.basicscientificcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import ZendaTix.CalculatorSettings;
import ZendaTix.Constants;
import ZendaTix.ThemeColors;

import mathexpr2.Expression;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The grapher from the app's start, driven through its views (see AppDriver for the actions): the
 * calculator's menu opens it, and each equation is typed on the equation editor's keyboard. x is
 * '\ue8e7', y '\ue900', the constant a '\uea5f'; "^2¿" is a square. The window starts at
 * [-11, 11]² over a 320 by 308 px graph.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphActivityTest {

    // Editor keys: x, y (the x key held), squared, and ▶ past the relation sign the editor starts with.
    static final String X = "tap:24", Y = "hold:24:2", SQUARED = "tap:28", PAST = "tap:20";
    static final String Y_IS_X = Y + " " + PAST + " " + X;

    final AppDriver app = new AppDriver();
    final CalculatorSettings settings = CalculatorSettings.getInstance();

    @Before
    public void start() {
        app.start();
        act("click:appTitile click:goGraph");
    }

    GraphActivity grapher() {
        return (GraphActivity) app.front();
    }

    /** Replays driver actions, e.g. "tap:24 back". */
    void act(String actions) {
        for (String action : actions.split(" ")) app.act(action);
    }

    /** Waits for the render thread, then lets its result reach the graph. */
    void render() throws InterruptedException {
        grapher().renderThread.join();
        app.idle(16);
    }

    /** Taps a row of the equations list on its text (which opens the editor), or on its tick box at the right. */
    void tapRow(int row, boolean tickBox) {
        act("row:" + row + (tickBox ? ":tick" : ""));
    }

    /** Types the keys on the editor of a row and goes back, which hands the text to the row. */
    void enter(int row, String keys) throws InterruptedException {
        tapRow(row, false);
        act(keys + " back");
        render();
    }

    Bitmap drawn() {
        return drawn(grapher());
    }

    static Bitmap drawn(GraphActivity grapher) {
        View graphView = grapher.graphView;
        Bitmap bitmap = Bitmap.createBitmap(graphView.getWidth(), graphView.getHeight(), Bitmap.Config.ARGB_8888);
        graphView.draw(new Canvas(bitmap));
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

    @Test
    public void editorRowsDrawTheParabolaAndTheCircleWithAxesAndLabels() throws Exception {
        enter(0, Y_IS_X + " " + SQUARED);
        enter(1, X + " " + SQUARED + " tap:14 " + Y + " " + SQUARED + " " + PAST + " tap:4");
        assertEquals("\ue900=\ue8e7^2\u00bf", grapher().equations.texts[0]);
        assertEquals("\ue8e7^2\u00bf+\ue900^2\u00bf=4", grapher().equations.texts[1]);
        enter(2, Y + " " + PAST + " tap:2 tap:21 tap:1 " + PAST + " tap:2");
        act("click:answers_button");

        View decor = grapher().getWindow().getDecorView();
        Bitmap window = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(window));
        try (FileOutputStream out = new FileOutputStream("target/grapher.png")) {
            window.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap graph = drawn();
        assertTrue(drawnAt(graph, 0, 0, colourA()));
        assertTrue(drawnAt(graph, 3, 9, colourA()));
        assertTrue(drawnAt(graph, -3, 9, colourA()));
        assertFalse(drawnAt(graph, 3, 3, colourA()));
        assertTrue(drawnAt(graph, 2, 0, colourB()));
        assertTrue(drawnAt(graph, 0, -2, colourB()));
        assertTrue(drawnAt(graph, -1.414, 1.414, colourB()));
        assertFalse(drawnAt(graph, 0, 0, colourB()));
        // A mixed number: y = 2½ is the line at 2.5.
        assertTrue(drawnAt(graph, 5, 2.5, ThemeColors.getInstance().graphCColor));
        // The axes cross at the origin and tick labels stand beside them, in the axes colour.
        int axes = ThemeColors.getInstance().graphAxesColor;
        assertTrue(drawnAt(graph, 8, 0, axes) && drawnAt(graph, 0, -8, axes));
        assertTrue(drawnAt(graph, 5, -0.8, axes));
    }

    @Test
    public void inequalityShadesItsSideAndTheSettingTurnsTheShadeOut() throws Exception {
        // y > x: the relation key held turns the '=' into '\ue911', lhs > rhs.
        enter(0, Y + " hold:0:2 " + PAST + " " + X);
        assertEquals("\ue900\ue911\ue8e7", grapher().equations.texts[0]);
        Bitmap graph = drawn();
        assertTrue(drawnAt(graph, -5, 5, colourA()));
        assertFalse(drawnAt(graph, 5, -5, colourA()));

        // Shading out fills the other side.
        act("click:inequalities");
        assertFalse(settings.shadeIn);
        render();
        graph = drawn();
        assertFalse(drawnAt(graph, -5, 5, colourA()));
        assertTrue(drawnAt(graph, 5, -5, colourA()));
    }

    @Test
    public void untickedAndUnparsableRowsDrawNothing() throws Exception {
        enter(0, Y_IS_X);
        assertTrue(drawnAt(drawn(), 5, 5, colourA()));
        tapRow(0, true);
        assertFalse(settings.checkedA);
        render();
        assertEquals(0, count(drawn(), colourA()));
        tapRow(0, true);
        render();
        assertTrue(drawnAt(drawn(), 5, 5, colourA()));

        // The editor opens at the end of the row's text: ⌫ leaves "y=", then × × makes "y=××".
        enter(0, "tap:10");
        assertEquals("\ue900=", grapher().equations.texts[0]);
        assertEquals(0, count(drawn(), colourA()));
        enter(0, "tap:16 tap:16");
        assertEquals("\ue900=\u00d7\u00d7", grapher().equations.texts[0]);
        assertEquals(0, count(drawn(), colourA()));
    }

    @Test
    public void constantChangeRedrawsTheLine() throws Exception {
        // y = a×x
        enter(0, Y + " " + PAST + " hold:7:2 tap:16 " + X);
        View display = grapher().findViewById(R.id.constant);
        assertEquals("1", ReflectionHelpers.getField(display, "text"));
        assertTrue(drawnAt(drawn(), 5, 5, colourA()));
        // One tap is one step, a second later too.
        act("touch:constPlus:0.5:0.5");
        app.idle(1000);
        assertEquals("2", ReflectionHelpers.getField(display, "text"));
        render();
        Bitmap graph = drawn();
        assertTrue(drawnAt(graph, 5, 10, colourA()));
        assertFalse(drawnAt(graph, 5, 5, colourA()));

        // Typed on the number pad, which opens the bar while it shows: a = 3.
        AppDriver.tap(display, display.getWidth() / 2f, 5);
        app.idle(100);
        ViewGroup pad = grapher().findViewById(R.id.numberPad);
        assertEquals(View.VISIBLE, pad.getVisibility());
        assertTrue(grapher().constantController.getHeight() > grapher().graphView.getHeight() / 2);
        pad.getChildAt(7).performClick();
        pad.getChildAt(14).performClick();
        pad.getChildAt(19).performClick();
        app.idle(100);
        assertEquals(3, Constants.variable1, 0);
        assertTrue(grapher().constantController.getHeight() < grapher().graphView.getHeight() / 2);
        render();
        assertTrue(drawnAt(drawn(), 3, 9, colourA()));

        // Held, + steps on until the finger lifts; a tap on − steps once down.
        act("long:constPlus");
        double held = Double.parseDouble(ReflectionHelpers.getField(display, "text"));
        assertTrue(held > 4);
        act("touch:constMinus:0.5:0.5");
        app.idle(1000);
        assertEquals(held - 1, Double.parseDouble(ReflectionHelpers.getField(display, "text")), 0);
    }

    @Test
    public void dragPansPinchZoomsAndTheFabResets() throws Exception {
        enter(0, Y_IS_X);
        // 320 px is 22 units: a 32 px drag to the right shows 2.2 units further left.
        act("click:answers_button drag:graphView:32:0");
        assertEquals(-13.2, settings.viewX1, 1e-6);
        assertEquals(8.8, settings.viewX2, 1e-6);
        render();
        Bitmap graph = drawn();
        assertTrue(drawnAt(graph, -3, -3, colourA()));
        // The point (8, 8) of the line was drawn at (276, 42) before the drag.
        assertFalse(near(graph.getPixel(276, 42), colourA()));

        // Two fingers spread to twice their distance: half the range around their middle.
        act("pinch:graphView:2");
        assertEquals(11, settings.viewX2 - settings.viewX1, 1e-5);
        assertEquals(11, settings.viewY2 - settings.viewY1, 1e-5);

        // The first action button resets the axes.
        act("click:fabFirst");
        assertEquals(-11, settings.viewX1, 0);
        assertEquals(11, settings.viewY2, 0);
    }

    /** Steps the area select setting to a mode, arms the button and draws a box on the graph. */
    void select(int mode, float x0, float y0, float x1, float y1) {
        while (settings.graphBoxType != mode)
            act("click:areaSelect");
        act("click:areaSelectButton");
        View graphView = grapher().graphView;
        AppDriver.touch(graphView, MotionEvent.ACTION_DOWN, x0, y0);
        AppDriver.touch(graphView, MotionEvent.ACTION_MOVE, x1, y1);
        AppDriver.touch(graphView, MotionEvent.ACTION_UP, x1, y1);
        app.idle(16);
    }

    @Test
    public void areaSelectModesMarkTheirPoints() throws Exception {
        // y = x and the circle x² + y² = 8 meet at (2, 2); the circle's roots are ±2.83.
        enter(0, Y_IS_X);
        enter(1, X + " " + SQUARED + " tap:14 " + Y + " " + SQUARED + " " + PAST + " tap:8");
        act("click:answers_button");
        // 14.5 px is a unit across, 14 up; (160, 154) is the origin.
        GraphActivity grapher = grapher();
        select(0, 175, 110, 210, 150);
        assertEquals(2, grapher.markerX, 0.05);
        assertEquals(2, grapher.markerY, 0.05);

        select(2, 175, 140, 220, 170);
        assertEquals(Math.sqrt(8), grapher.markerX, 1e-9);
        assertEquals(0, grapher.markerY, 0);
        render();
        assertTrue(drawnAt(drawn(), Math.sqrt(8), 0, ThemeColors.getInstance().graphAxesColor));

        select(3, 150, 100, 170, 130);
        assertEquals(0, grapher.markerX, 0);
        assertEquals(Math.sqrt(8), grapher.markerY, 1e-9);

        // Place cursor, then the cursor buttons move it.
        select(4, 100, 100, 160, 154);
        assertEquals(0, grapher.markerX, 0.1);
        AppDriver.tap(grapher.cursorRightButton, 5, 5);
        assertEquals(0.22, grapher.markerX, 0.1);

        // Zoom to the box drawn.
        select(1, 160, 154, 305, 14);
        assertEquals(0, settings.viewX1, 0.05);
        assertEquals(10, settings.viewX2, 0.05);
        assertEquals(10, settings.viewY2, 0.1);
    }

    @Test
    public void actionButtonsSaveTheImageAndStepTheAngleUnit() throws Exception {
        enter(0, Y_IS_X);
        act("click:fabFunc");
        assertEquals(1, settings.actionButtonType);
        act("click:fabFirst");
        File[] saved = grapher().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertTrue(count(image, colourA()) > 100);

        act("click:fabFunc click:fabFirst");
        assertEquals(1, Expression.angleMode);

        // A long press opens the other two actions; by default a choice becomes the button's own.
        assertEquals(View.GONE, grapher().fabSecond.getVisibility());
        act("long:fabFirst");
        assertEquals(View.VISIBLE, grapher().fabSecond.getVisibility());
        act("click:fabSecond");
        assertEquals(0, settings.actionButtonType);
        assertEquals(View.GONE, grapher().fabSecond.getVisibility());
        act("click:answers_button drag:graphView:32:0");
        assertNotEquals(-11, settings.viewX1, 1);
        act("click:fabFirst");
        assertEquals(-11, settings.viewX1, 0);
    }

    @Test
    public void settingsApplyAndComeBackOnTheNextStart() throws Exception {
        act("click:settings_button click:areaSelectButtonShow");
        assertEquals(View.GONE, grapher().areaSelectButton.getVisibility());
        act("click:axesReset");
        assertEquals(View.GONE, grapher().fabFirst.getVisibility());
        act("click:xAxisDirection");
        assertFalse(settings.xHorizontal);
        // A custom colour slot opens the colour elements; a touch on the wheel sets the first graph colour.
        act("click:customNumber");
        assertEquals(1, CalculatorSettings.customNumber);
        View element = grapher().settings.findItemById(R.id.graphAColor);
        assertTrue(element.isEnabled());
        int before = colourA();
        act("click:graphAColor");
        app.idle(1000);
        RectF wheel = ReflectionHelpers.getField(element, "wheelRect");
        act("touch:graphAColor:" + (wheel.centerX() + wheel.width() / 4) / element.getWidth() + ":" + wheel.centerY() / element.getHeight() + " back");
        int colour = colourA();
        assertNotEquals(before, colour);
        enter(0, Y_IS_X);
        assertTrue(drawnAt(drawn(), 5, 5, colour));

        // A new process: the settings, the colour and the row's text are read back.
        app.restart();
        assertEquals(View.GONE, grapher().areaSelectButton.getVisibility());
        assertEquals(View.GONE, grapher().fabFirst.getVisibility());
        assertFalse(settings.xHorizontal);
        assertEquals(colour, colourA());
        assertEquals("\ue900=\ue8e7", grapher().equations.texts[0]);
    }

    @Test
    public void theAppReopensOnTheGrapherWhoseMenuGoesBackToTheCalculator() {
        app.restart();
        assertTrue(app.front() instanceof GraphActivity);
        act("click:appTitile");
        assertTrue((float) ReflectionHelpers.getField(grapher().findViewById(R.id.appTitile), "textSize")
                >= ((TextView) grapher().findViewById(R.id.settings_button)).getTextSize());
        assertEquals(View.VISIBLE, grapher().dropDownMenu2.getVisibility());
        act("click:goCalculator");
        assertTrue(app.front() instanceof CalculatorActivity);
        assertEquals(1, app.running.size());
    }
}
