/*
 * Plots up to five equations and inequalities over a data window held in
 * graphSettings.viewX1..viewX2 by viewY1..viewY2, and lets the user pan, pinch, select areas and
 * move a marker. Touch, button and settings callbacks change graphSettings or the marker and then
 * call restartRender or graphView.refresh. restartRender redraws the axes at once and starts a
 * GraphUpdateThread. That thread snapshots the texts, tick boxes and window, traces each ticked
 * row off the UI thread, and posts the results to graphView unless a newer render has replaced it.
 * The area searches work on the functions and curves of the last finished render. onPause stops
 * the render and saves settings, equation texts and colours; onResume starts a new render.
 */
package zaltara.basicscientificcalculator;

import ZendaTix.AreaSelectorButton;
import ZendaTix.CalculatorSettings;
import ZendaTix.ContourTracer;
import ZendaTix.RegionTracer;
import ZendaTix.CursorMoveButton;
import ZendaTix.ExpressionChars;
import ZendaTix.ExpressionParser;
import ZendaTix.FloatingActionButton;
import ZendaTix.FormulaParser;
import ZendaTix.Graph;
import ZendaTix.LocalizedStrings;
import ZendaTix.SimpleTextView;
import ZendaTix.ThemeColors;

import BridaLio.ConstantControllerGroup;

import GarteTro.LayoutNode;

import RennoRa.Equations;

import Sampling.GridSampler;

import SettingsPackage.Settings;
import SettingsPackage.SettingsElement;
import SettingsPackage.TitleView;

import app.support.DensityUtil;
import app.support.SoundFeedback;

import mathexpr.Subtract;
import mathexpr2.Expression;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The grapher: the equations list, the graph view and its controls. The window shown is
 * graphSettings.viewX1..viewX2 by viewY1..viewY2; every change to it, to an equation or to a
 * constant goes through restartRender.
 */
public class GraphActivity extends BaseAdActivity implements SettingsElement.ElementListener,
        Equations.EquationSelectListener, ConstantControllerGroup.GroupListener {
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
    FrameLayout topLevel;
    View numberPad;
    View constantPicker;
    ThemeColors appTheme;
    LocalizedStrings localeManager;
    /**
     * The newest render. restartRender and onPause set its stop flag; restartRender then replaces
     * it with a fresh thread.
     */
    GraphUpdateThread renderThread;
    // What the last finished render drew: the '=' functions and their segments, by row.
    ExpressionParser[] functions = new ExpressionParser[5];
    float[][] curves = new float[5][];
    // Area selection: armed by the area select button, the box is drawn from the down point.
    boolean selecting = false;
    /**
     * Pixel position of the ACTION_DOWN that starts an area select; it is converted to data units
     * only when the finger lifts.
     */
    float selectX, selectY;
    // The marker in data units; the cursor buttons move it once it is placed as a cursor.
    double markerX = Double.NaN, markerY = Double.NaN;

    /** The render thread; a newer render sets stopRequested on the older one. */
    public class GraphUpdateThread extends Thread {
        /**
         * Written on the UI thread and read by the worker between rows and by the Runnable it
         * posts. Being volatile, the worker sees the write without locking.
         */
        public volatile boolean stopRequested = false;
        final String[] texts;
        final boolean[] ticked;
        final boolean shadeIn;
        final double left, right, bottom, top;
        final int width, height;

        /**
         * Runs on the UI thread and copies everything the worker reads, so later edits to
         * equations or graphSettings cannot change a render already in flight. Width and height
         * are the view's pixel size when the render starts.
         */
        GraphUpdateThread(int width, int height) {
            // The cloned array belongs to this render, so replacing an equation text afterwards
            // does not reach the worker.
            texts = equations.texts.clone();
            ticked = new boolean[texts.length];
            for (int i = 0; i < texts.length; i++)
                ticked[i] = isChecked(i);
            shadeIn = graphSettings.shadeIn;
            left = graphSettings.viewX1;
            right = graphSettings.viewX2;
            bottom = graphSettings.viewY1;
            top = graphSettings.viewY2;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // Indexed by equation row. A row left null draws nothing in that slot.
            final ExpressionParser[] parsed = new ExpressionParser[texts.length];
            final float[][] lines = new float[texts.length][];
            final float[][][] regions = new float[texts.length][][];
            // A grid cell is about 4 px either way.
            int xGrains = Math.max(width / 4, 1), yGrains = Math.max(height / 4, 1);
            // The stop flag is only checked between rows, so a superseded render finishes the row
            // it is tracing and then quits.
            for (int i = 0; i < texts.length && !stopRequested; i++) {
                if (!ticked[i] || texts[i] == null)
                    continue;
                try {
                    int sign = 0;
                    // Finds the first relation sign. A text with no sign runs charAt past its end
                    // and throws, and the catch below leaves that row empty.
                    while (!ExpressionChars.isRelationSign(texts[i].charAt(sign)))
                        sign++;
                    char relation = texts[i].charAt(sign);
                    // The text on each side of the sign is parsed separately; sign + 1 skips the
                    // sign character itself.
                    ExpressionParser lhs = FormulaParser.parseGraphFunction(texts[i].substring(0, sign));
                    ExpressionParser rhs = FormulaParser.parseGraphFunction(texts[i].substring(sign + 1));
                    if (relation == '=') {
                        // The implicit form lhs − rhs = 0 draws y = f(x), x = f(y) and circles alike.
                        lhs.root = new Subtract(lhs.root, rhs.root);
                        lines[i] = new ContourTracer().computeContours(lhs, left, bottom, right, top,
                                xGrains, yGrains, width, height);
                        // Only '=' rows store their parsed function. Inequality rows leave it
                        // null, so the area searches in onAreaSelected and findIntersection skip
                        // them.
                        parsed[i] = lhs;
                    } else {
                        // '\ue911' holds where lhs > rhs and '\ue912' where lhs < rhs; the tracer
                        // fills where its function is positive, the other side when shading out.
                        if ((relation == '\ue911') == shadeIn) {
                            lhs.root = new Subtract(lhs.root, rhs.root);
                        } else {
                            lhs.root = new Subtract(rhs.root, lhs.root);
                        }
                        // Inequality regions go to the region arrays and never into lines, so
                        // findIntersection does not see them.
                        regions[i] = new RegionTracer().computeContours(lhs, left, bottom, right, top,
                                xGrains, yGrains, width, height);
                    }
                } catch (Throwable t) {
                    // Text that does not parse, or a failed trace, draws nothing for that row.
                    lines[i] = null;
                    regions[i] = null;
                    parsed[i] = null;
                }
            }
            // The results are handed over on the UI thread, where graphView and the functions and
            // curves fields are read.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A render superseded while its Runnable was queued drops its results, so an
                    // older trace never overwrites a newer one.
                    if (stopRequested)
                        return;
                    // Both arrays are replaced whole, so functions and curves always come from the
                    // same render.
                    functions = parsed;
                    curves = lines;
                    // The view has five fixed slots, so lines and regions, and therefore
                    // equations.texts, need at least five entries. Rows past index 4 are traced
                    // but never shown.
                    graphView.setImplicitPointsa(lines[0]);
                    graphView.setImplicitPointsb(lines[1]);
                    graphView.setImplicitPointsc(lines[2]);
                    graphView.setImplicitPointsd(lines[3]);
                    graphView.setImplicitPointse(lines[4]);
                    graphView.setInequalityA(regions[0]);
                    graphView.setInequalityB(regions[1]);
                    graphView.setInequalityC(regions[2]);
                    graphView.setInequalityD(regions[3]);
                    graphView.setInequalityE(regions[4]);
                    graphView.refresh();
                }
            });
        }
    }

    /**
     * Supersedes any running render, redraws the axes now and starts a new trace. The curves
     * arrive later through the worker's posted Runnable.
     */
    public void restartRender() {
        // The old render is flagged before the size check. So even when no new render starts, the
        // old one's result is still dropped.
        if (renderThread != null)
            renderThread.stopRequested = true;
        int width = graphView.getWidth(), height = graphView.getHeight();
        // Before the first layout the view has zero size, so nothing is traced yet.
        if (width == 0 || height == 0)
            return;
        setAxes();
        renderThread = new GraphUpdateThread(width, height);
        renderThread.start();
        // Shows the new axes over the previous curves until the new trace is posted.
        graphView.refresh();
    }

    /** Axes, grid lines, tick labels and the marker for the current window. */
    void setAxes() {
        double left = graphSettings.viewX1, right = graphSettings.viewX2;
        double bottom = graphSettings.viewY1, top = graphSettings.viewY2;
        graphView.setRange(left, right, bottom, top);
        // Passes where y = 0 falls as a fraction of the height and where x = 0 falls as a fraction
        // of the width, y first. For x from −10 to 10, −(−10)/20 = 0.5 puts the y axis in the
        // middle. An axis outside the window gives a fraction below 0 or above 1.
        graphView.setAxesPosition(-bottom / (top - bottom), -left / (right - left));
        double xStep = tickStep(right - left), yStep = tickStep(top - bottom);
        // Tick values are the data values; the fractions are their positions across the window.
        double[] xTicks = ticks(left, right, xStep), yTicks = ticks(bottom, top, yStep);
        double[] xFractions = fractions(xTicks, left, right), yFractions = fractions(yTicks, bottom, top);
        graphView.setTicks(xTicks, xFractions, yTicks, yFractions, 0, 0, xStep, yStep);
        graphView.setGridLines(xFractions, yFractions, 0, 0, new double[0], new double[0]);
        // With no marker placed both coordinates are NaN, so the fractions passed are NaN too.
        graphView.setMarker((markerX - left) / (right - left), (markerY - bottom) / (top - bottom));
    }

    /** A step of 1, 2 or 5 times a power of ten that gives about six ticks over the range. */
    static double tickStep(double range) {
        // For range 20: raw = 3.33, magnitude = 1 and normal = 3.33, which picks 2, so ticks fall
        // every 2. For range 0.7: raw = 0.1167, magnitude = 0.1 and normal = 1.17, which picks 1,
        // giving a step of 0.1. The range must be positive; a range of 0 returns a step of 0.
        double raw = range / 6;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        return magnitude * (normal < 1.5 ? 1 : normal < 3.5 ? 2 : normal < 7.5 ? 5 : 10);
    }

    static double[] ticks(double from, double to, double step) {
        // first is the index of the lowest multiple of step at or above from, and the floor gives
        // the highest at or below to. For −10..10 with step 2 that is −5 to 5, so 11 ticks from
        // −10 to 10.
        double first = Math.ceil(from / step);
        // Math.max gives an empty array when no multiple fits. For 0.1..0.9 with step 1, first = 1
        // and the floor is 0, so count is 0.
        int count = Math.max(0, (int) (Math.floor(to / step) - first) + 1);
        double[] values = new double[count];
        for (int i = 0; i < count; i++)
            values[i] = (first + i) * step;
        return values;
    }

    static double[] fractions(double[] values, double from, double to) {
        // Maps each value to 0..1 across the window. With −10..10, the tick at 2 becomes 0.6.
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++)
            result[i] = (values[i] - from) / (to - from);
        return result;
    }

    /**
     * Pans by a pixel offset, then scales the window by scale about the data point under the given
     * pixel, clamps it and redraws.
     */
    void moveWindow(float dx, float dy, double scale, float focusX, float focusY) {
        double width = graphSettings.viewX2 - graphSettings.viewX1;
        double height = graphSettings.viewY2 - graphSettings.viewY1;
        // Converts the pixel pan to data units. With a window 20 wide over 1000 px, dx = 50 moves
        // the window right by 1.
        double left = graphSettings.viewX1 + dx / graphView.getWidth() * width;
        double bottom = graphSettings.viewY1 + dy / graphView.getHeight() * height;
        // Finds the data point under the focus pixel. Pixel rows grow downward, so y is measured
        // down from the top edge.
        double x = left + focusX / graphView.getWidth() * width;
        double y = bottom + height - focusY / graphView.getHeight() * height;
        // Moves each edge toward or away from the focus point by scale, so that point stays put on
        // screen. With x = 0, edges −10 and 10 and scale 0.5, the new edges are −5 and 5 (zoom
        // in); a scale above 1 zooms out. The bounds come back in the order x1, x2, y1, y2.
        double[] bounds = ExpressionChars.clampBounds(x + (left - x) * scale, x + (left + width - x) * scale,
                y + (bottom - y) * scale, y + (bottom + height - y) * scale);
        graphSettings.viewX1 = bounds[0];
        graphSettings.viewX2 = bounds[1];
        graphSettings.viewY1 = bounds[2];
        graphSettings.viewY2 = bounds[3];
        restartRender();
    }

    /** Drag pans, two fingers pinch; while an area select is armed the touch draws its box. */
    class GraphTouchListener implements View.OnTouchListener {
        /**
         * The focus and spread of the previous event, used to turn the next move into a pan and a
         * zoom factor.
         */
        float lastX, lastY, lastSpan;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (selecting) {
                selectArea(e);
                return true;
            }
            // The focus is the mean of the fingers that stay down.
            int skip = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
            float x = 0, y = 0;
            int count = 0;
            for (int i = 0; i < e.getPointerCount(); i++) {
                if (i == skip)
                    continue;
                x += e.getX(i);
                y += e.getY(i);
                count++;
            }
            x /= count;
            y /= count;
            // The span is the summed distance of the fingers from the focus; only its ratio
            // between events is used.
            float span = 0;
            for (int i = 0; i < e.getPointerCount(); i++) {
                if (i != skip)
                    span += Math.hypot(e.getX(i) - x, e.getY(i) - y);
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // With spreading fingers the span grows, giving a scale below 1, so the window
                    // shrinks and zooms in. For lastSpan 200 and span 250 the scale is 0.8. One
                    // finger always gives 1, a pure pan.
                    double scale = count > 1 && span > 0 && lastSpan > 0 ? lastSpan / span : 1;
                    // lastX − x moves the window opposite to the drag, so the content follows the
                    // finger. y − lastY is flipped because pixel y grows downward.
                    moveWindow(lastX - x, y - lastY, scale, x, y);
                    break;
            }
            // The last values are updated on every action, including down and pointer changes. So
            // when a finger is added or lifted, the focus jump is not taken as a pan on the next
            // move.
            lastX = x;
            lastY = y;
            lastSpan = span;
            return true;
        }
    }

    void selectArea(MotionEvent e) {
        // Pixel coordinates are truncated to whole pixels.
        int x = (int) e.getX(), y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selectX = x;
                selectY = y;
                graphView.setTouchPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                graphView.setCursorPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
                graphView.clearTouchPoint();
                // Clearing the flag hands the next touch back to panning and pinching.
                selecting = false;
                // Both corners are converted with the window as it is on release.
                double[] from = toData(selectX, selectY), to = toData(x, y);
                // Sorting the corners gives left < right and bottom < top for a drag in any
                // direction. The unsorted release point is passed on as the cursor position.
                onAreaSelected(Math.min(from[0], to[0]), Math.max(from[0], to[0]),
                        Math.min(from[1], to[1]), Math.max(from[1], to[1]), to);
                break;
        }
    }

    /**
     * Inverse of drawing: x runs from viewX1 at the left edge, and y runs down from viewY2 at the
     * top. In a 1000 px square view with −10..10 on both axes, pixel (250, 250) maps to (−5, 5).
     */
    double[] toData(float px, float py) {
        return new double[]{
                graphSettings.viewX1 + px / graphView.getWidth() * (graphSettings.viewX2 - graphSettings.viewX1),
                graphSettings.viewY2 - py / graphView.getHeight() * (graphSettings.viewY2 - graphSettings.viewY1)};
    }

    /** Runs the area select type of the settings on the box; the end point places the cursor. */
    void onAreaSelected(double left, double right, double bottom, double top, double[] end) {
        double[] found = null;
        // graphBoxType is the chosen option of the area select setting. Any other value finds
        // nothing and only clears the marker.
        switch (graphSettings.graphBoxType) {
            case 0:
                found = findIntersection(left, right, bottom, top);
                break;
            case 1:
                // A box of zero width or height, such as a tap without a drag, leaves the window
                // as it is.
                if (right > left && top > bottom) {
                    double[] bounds = ExpressionChars.clampBounds(left, right, bottom, top);
                    graphSettings.viewX1 = bounds[0];
                    graphSettings.viewX2 = bounds[1];
                    graphSettings.viewY1 = bounds[2];
                    graphSettings.viewY2 = bounds[3];
                }
                break;
            case 2:
            case 3:
                // A root lies on the x axis, a y-intercept on the y axis.
                boolean root = graphSettings.graphBoxType == 2;
                // Rows are searched in order and the first row that yields a zero wins.
                for (int i = 0; i < functions.length && found == null; i++) {
                    if (functions[i] == null)
                        continue;
                    // A root is searched along y = 0 between the box's left and right, and a
                    // y-intercept along x = 0 between its bottom and top. The other pair of box
                    // edges is not checked.
                    double at = root ? findZero(functions[i], true, left, right, 0)
                            : findZero(functions[i], false, bottom, top, 0);
                    if (!Double.isNaN(at))
                        found = root ? new double[]{at, 0} : new double[]{0, at};
                }
                break;
            case 4:
                // Cursor mode puts the marker where the finger lifted.
                found = end;
                break;
        }
        // The cursor buttons are enabled only in cursor mode; every other mode disables them.
        setCursorActive(graphSettings.graphBoxType == 4);
        // A null result clears the marker. placeMarker always restarts the render, which is also
        // what draws a window zoomed by case 1.
        placeMarker(found);
    }

    void placeMarker(double[] point) {
        // A null point stores NaN, which setAxes passes to the view as the marker.
        markerX = point == null ? Double.NaN : point[0];
        markerY = point == null ? Double.NaN : point[1];
        // The label is only updated when there is a point.
        if (point != null)
            graphView.setMarkerLabel(markerX, markerY);
        restartRender();
    }

    void setCursorActive(boolean active) {
        cursorUpButton.setActive(active);
        cursorDownButton.setActive(active);
        cursorLeftButton.setActive(active);
        cursorRightButton.setActive(active);
    }

    /**
     * The first zero of f along a line (y = line when alongX, else x = line) between from and to,
     * or NaN. Sign changes that are poles or jumps are passed over.
     */
    static double findZero(ExpressionParser f, boolean alongX, double from, double to, double line) {
        // Samples 201 evenly spaced points, so from −10 to 10 the step is 0.1. A zero that touches
        // the axis without a sign change between two samples is not found.
        double step = (to - from) / 200, previous = from;
        // evaluate takes x first. Along x the sampled value is x with y fixed at line; otherwise y
        // varies with x fixed.
        double fPrevious = alongX ? f.root.evaluate(from, line) : f.root.evaluate(line, from);
        for (int i = 1; i <= 200; i++) {
            double current = from + i * step;
            double fCurrent = alongX ? f.root.evaluate(current, line) : f.root.evaluate(line, current);
            // An exact zero at the earlier sample is returned directly. This check comes before
            // the sign test, so a zero at from itself is found.
            if (fPrevious == 0)
                return previous;
            // Strict signs and NaN comparisons both fail, so undefined samples never bracket a
            // zero.
            if (fPrevious > 0 && fCurrent < 0 || fPrevious < 0 && fCurrent > 0) {
                // Only a bracket the sampler does not report as a pole or jump is refined;
                // otherwise the scan moves on to the next step.
                boolean pole = alongX ? GridSampler.isPoleOrJumpAlongX(previous, current, fPrevious, fCurrent, line, f)
                        : GridSampler.isPoleOrJumpAlongY(previous, current, fPrevious, fCurrent, line, f);
                if (!pole) {
                    // A hundred halvings shrink a bracket of 0.1 far below double precision, so
                    // the midpoint settles on the crossing.
                    for (int k = 0; k < 100; k++) {
                        double middle = (previous + current) / 2;
                        double fMiddle = alongX ? f.root.evaluate(middle, line) : f.root.evaluate(line, middle);
                        // previous always stays on the side with fPrevious's sign, so the pair
                        // keeps straddling the sign change. fPrevious itself need not be updated,
                        // because its sign still describes previous.
                        if (fMiddle > 0 == fPrevious > 0) {
                            previous = middle;
                        } else {
                            current = middle;
                        }
                    }
                    return (previous + current) / 2;
                }
            }
            previous = current;
            fPrevious = fCurrent;
        }
        return Double.NaN;
    }

    /**
     * Where two drawn '=' curves cross inside the box: along each segment of one curve, the other
     * curve's function changes sign.
     */
    double[] findIntersection(double left, double right, double bottom, double top) {
        // Each curve is a flat array of pixel segments x1, y1, x2, y2. Each curve is tested
        // against every other row's function.
        for (int i = 0; i < curves.length; i++) {
            for (int j = 0; j < functions.length; j++) {
                if (i == j || curves[i] == null || functions[j] == null)
                    continue;
                // The k + 3 guard ignores a trailing incomplete segment.
                for (int k = 0; k + 3 < curves[i].length; k += 4) {
                    // The pixels come from the last finished render but are mapped with the
                    // current window. The two agree only when no newer render is pending.
                    double[] a = toData(curves[i][k], curves[i][k + 1]), b = toData(curves[i][k + 2], curves[i][k + 3]);
                    double fa = functions[j].root.evaluate(a[0], a[1]), fb = functions[j].root.evaluate(b[0], b[1]);
                    // Using <= on one side lets an endpoint exactly on the other curve count once.
                    // A NaN value fails both tests and skips the segment.
                    if (!(fa > 0 && fb <= 0 || fa <= 0 && fb > 0))
                        continue;
                    // Linear interpolation of the zero. For fa = 2 and fb = −6, t = 0.25, so the
                    // point lies a quarter of the way from a to b.
                    double t = fa / (fa - fb);
                    double x = a[0] + t * (b[0] - a[0]), y = a[1] + t * (b[1] - a[1]);
                    // The first crossing inside the box, in row and segment order, is returned; if
                    // there is none, null.
                    if (x >= left && x <= right && y >= bottom && y <= top)
                        return new double[]{x, y};
                }
            }
        }
        return null;
    }

    /** The top bar, its drop-down menu and the area select button. */
    class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundFeedback.playKeyTick();
            switch (v.getId()) {
                case R.id.areaSelectButton:
                    // Arms the select, so the next touch on the graph goes to selectArea instead
                    // of panning.
                    selecting = true;
                    break;
                case R.id.answers_button:
                    // INVISIBLE keeps the list's space in the layout, while the drop-down menu
                    // below uses GONE.
                    equations.setVisibility(equations.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    break;
                case R.id.settings_button:
                    drawerLayout.openDrawer(settingsDrawer);
                    break;
                case R.id.appTitile:
                    dropDownMenu2.setVisibility(dropDownMenu2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    break;
                case R.id.goCalculator:
                    openActivity(0);
                    break;
            }
        }
    }

    /** The cursor buttons step the placed cursor by a hundredth of the window. */
    class CursorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One step is a hundredth of each axis span, so −10..10 moves 0.2 per tap. With no
            // marker placed the coordinates stay NaN.
            double dx = (graphSettings.viewX2 - graphSettings.viewX1) / 100;
            double dy = (graphSettings.viewY2 - graphSettings.viewY1) / 100;
            if (v == cursorLeftButton) markerX -= dx;
            if (v == cursorRightButton) markerX += dx;
            if (v == cursorUpButton) markerY += dy;
            if (v == cursorDownButton) markerY -= dy;
            placeMarker(new double[]{markerX, markerY});
        }
    }

    /** fabFirst runs the action of the settings; the other two, opened by a long press, the rest. */
    class FabClickListener implements View.OnClickListener, View.OnLongClickListener {
        @Override
        public void onClick(View v) {
            int action = graphSettings.actionButtonType;
            // The two secondary buttons offer the other two actions. With action 1, fabSecond
            // gives 2 and fabTertiary gives 0.
            if (v == fabSecond) action = (action + 1) % 3;
            if (v == fabTertiary) action = (action + 2) % 3;
            if (v != fabFirst) {
                setFabMenuOpen(false);
                // "Open to select" makes the chosen action the button's own.
                if (graphSettings.longPressFabAction == 1) {
                    // In any other long-press mode the chosen action runs once and the setting is
                    // left unchanged.
                    graphSettings.actionButtonType = action;
                    // Keeps the settings list showing the new choice.
                    settings.findItemById(R.id.fabFunc).setValueTextIndex(action);
                    return;
                }
            }
            runFabAction(action);
        }

        @Override
        public boolean onLongClick(View v) {
            SoundFeedback.playKeyTick();
            // Toggles the menu based on whether fabSecond is currently visible.
            setFabMenuOpen(fabSecond.getVisibility() != View.VISIBLE);
            return true;
        }
    }

    void setFabMenuOpen(boolean open) {
        if (open) {
            fabSecond.show();
            fabTertiary.show();
        } else {
            fabSecond.hide();
            fabTertiary.hide();
        }
    }

    /** 0 resets the axes, 1 saves the graph as an image, 2 steps the angle unit. */
    void runFabAction(int action) {
        switch (action) {
            case 0:
                SoundFeedback.playKeyTick();
                graphSettings.viewX1 = graphSettings.defaultX1;
                graphSettings.viewX2 = graphSettings.defaultX2;
                graphSettings.viewY1 = graphSettings.defaultY1;
                graphSettings.viewY2 = graphSettings.defaultY2;
                restartRender();
                break;
            case 1:
                SoundFeedback.playCamera();
                saveImage();
                break;
            case 2:
                SoundFeedback.playKeyTick();
                // Cycles 0, 1, 2, 0. The mode is a static on Expression, so every reader of it
                // sees the change. The render restarts because traced values depend on it.
                if (++Expression.angleMode > 2)
                    Expression.angleMode = 0;
                restartRender();
                break;
        }
    }

    /** Writes the graph as a PNG to the app's pictures folder and returns the file, or null. */
    File saveImage() {
        // Draws the view as it stands, axes and curves, into a new bitmap. Bitmap.createBitmap
        // rejects a zero width or height, and this call sits outside the try.
        Bitmap image = Bitmap.createBitmap(graphView.getWidth(), graphView.getHeight(), Bitmap.Config.ARGB_8888);
        graphView.draw(new Canvas(image));
        // The timestamp in the name keeps each save separate.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "graph" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Index 4 and anything above it map to row E.
     */
    boolean isChecked(int index) {
        switch (index) {
            case 0: return graphSettings.checkedA;
            case 1: return graphSettings.checkedB;
            case 2: return graphSettings.checkedC;
            case 3: return graphSettings.checkedD;
            default: return graphSettings.checkedE;
        }
    }

    void setChecked(int index, boolean checked) {
        switch (index) {
            case 0: graphSettings.checkedA = checked; break;
            case 1: graphSettings.checkedB = checked; break;
            case 2: graphSettings.checkedC = checked; break;
            case 3: graphSettings.checkedD = checked; break;
            default: graphSettings.checkedE = checked; break;
        }
        // Keeps the row's tick box in step with the setting.
        equations.elements[index].setTicked(checked);
    }

    @Override
    public void onEquationSelected(int index, boolean tickBoxTapped) {
        // A tap on the tick box flips the row and redraws. A tap elsewhere opens the editor with
        // the row's text and index, and the edited text comes back through onActivityResult.
        if (tickBoxTapped) {
            setChecked(index, !isChecked(index));
            restartRender();
        } else {
            Intent intent = new Intent(this, EquationEditActivity.class);
            intent.putExtra("calculation", equations.texts[index]);
            intent.putExtra("eqNum", index);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing row index falls back to row 0. The request code is not checked.
            equations.setEquationText(data.getStringExtra("calculation"), data.getIntExtra("eqNum", 0));
            restartRender();
        }
    }

    @Override
    public void onConstantSelected(int index) {
        fitConstantBar();
        restartRender();
    }

    /** The constant picker and number pad share the group's bar, which grows while either is open. */
    boolean fitConstantBar() {
        boolean open = numberPad.getVisibility() == View.VISIBLE || constantPicker.getVisibility() == View.VISIBLE;
        // The bar is 240 dp while the pad or picker is open and 64 dp otherwise.
        int height = (int) DensityUtil.dpToPx(open ? 240 : 64);
        // Returns true only when the height actually changed, which the pre-draw listener uses to
        // skip one frame.
        if (constantController.getLayoutParams().height == height)
            return false;
        constantController.getLayoutParams().height = height;
        constantController.requestLayout();
        return true;
    }

    /** Keeps the colours of the current custom slot, then loads the scheme and slot given. */
    void reloadColors(int customNumber) {
        // Saves the colours under the slot still set in customNumber before switching. Reversing
        // the two steps would write the old colours into the new slot.
        SharedPreferences.Editor editor = graphSettings.openEditor(this);
        appTheme.saveGraphColors(editor);
        editor.commit();
        CalculatorSettings.customNumber = customNumber;
        appTheme.restoreGraphColors(graphSettings.getPrefs(this), this);
        appTheme.applyGraphTheme(this);
        settings.resetColorSettings();
    }

    @Override
    public void onColorChanged(int elementIndex, int id, int value) {
        switch (id) {
            case R.id.themeColor: appTheme.themeColor = value; break;
            case R.id.themeTextColor: appTheme.themeTextColor = value; break;
            case R.id.graphAColor: appTheme.graphAColor = value; break;
            case R.id.graphBColor: appTheme.graphBColor = value; break;
            case R.id.graphCColor: appTheme.graphCColor = value; break;
            case R.id.graphDColor: appTheme.graphDColor = value; break;
            case R.id.graphEColor: appTheme.graphEColor = value; break;
            case R.id.backgroundColor: appTheme.graphBackgroundColor = value; break;
            case R.id.axesColor: appTheme.graphAxesColor = value; break;
            case R.id.gridLinesColor: appTheme.graphLinesColor = value; break;
        }
        // The theme is reapplied even for an id not listed above.
        appTheme.applyGraphTheme(this);
        graphView.refresh();
    }

    @Override
    public void onIndexSelected(int elementIndex, int value) {
        // value is the id of the chosen item.
        switch (value) {
            case R.id.resetColors:
                SoundFeedback.playKeyTick();
                appTheme.loadGraphColors(this);
                appTheme.applyGraphTheme(this);
                settings.resetColorSettings();
                graphView.refresh();
                break;
            case R.id.adFreeLink:
            case R.id.sciCalcLink:
            case R.id.rewardedAd:
                onLinkClicked(value);
                break;
        }
    }

    @Override
    public void onNumberChanged(int elementIndex, int id, int color) {
        if (id == R.id.lineWidth) {
            // The width arrives in the parameter named color.
            graphSettings.lineWidth = color;
            graphView.setLineThickness(color);
        }
    }

    @Override
    public void onToggle(int elementIndex, int id, boolean on) {
        switch (id) {
            case R.id.thouSep:
                graphSettings.isSeparator = on;
                // The separator type item is only shown while separators are on.
                settings.findItemById(R.id.thouSepType).setVisibility(on ? View.VISIBLE : View.GONE);
                graphView.refresh();
                break;
            case R.id.keepPhoneOn:
                graphSettings.keepScreenOn = on;
                if (on) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            case R.id.hideStatusBar:
                graphSettings.hideStatusBar = on;
                applyHideStatusBar();
                break;
            case R.id.hideNavigationBar:
                graphSettings.hideNavigationBar = on;
                applyImmersiveMode();
                break;
            case R.id.axesReset:
                graphSettings.showActionButton = on;
                // Closes the secondary buttons first, so hiding the main button does not leave
                // them showing.
                setFabMenuOpen(false);
                if (on) {
                    fabFirst.show();
                } else {
                    fabFirst.hide();
                }
                break;
            case R.id.areaSelectButtonShow:
                graphSettings.showAreaSelect = on;
                areaSelectButton.setVisibility(on ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onSlide(int elementIndex, int id, float value) {
    }

    @Override
    public void onValueSet(int elementIndex, int id, int value, String text) {
        switch (id) {
            case R.id.language:
                graphSettings.languageCode = value;
                localeManager.resolveLocaleResources(this, value);
                localeManager.applyGraphSettingsTexts(this);
                localeManager.populateGraphSettingsOptions(this);
                break;
            case R.id.fabFunc:
                graphSettings.actionButtonType = value;
                break;
            case R.id.fabLongPress:
                graphSettings.longPressFabAction = value;
                break;
            case R.id.hiddenMultiplySelect:
                // Option index 0 turns the hidden multiplier on.
                CalculatorSettings.hiddenMultiplier = (value == 0);
                restartRender();
                break;
            case R.id.decimalMarker:
                graphSettings.decimalMarker = value;
                // The separator choices never offer the decimal marker itself.
                settings.findItemById(R.id.thouSepType).setValues(new String[]{getString(R.string.space),
                        getString(value == 0 ? R.string.comma : R.string.point)}, graphSettings.separatorType);
                constantController.updateDecimalLabel();
                constantController.refreshDisplays();
                graphView.refresh();
                break;
            case R.id.areaSelect:
                graphSettings.graphBoxType = value;
                break;
            case R.id.powerShrink:
                LayoutNode.exponentShrinkMode = value;
                // Setting each text again rebuilds its layout under the new exponent mode.
                for (int i = 0; i < equations.elementCount; i++)
                    equations.elements[i].setText(equations.texts[i]);
                break;
            case R.id.thouSepType:
                graphSettings.separatorType = value;
                graphView.refresh();
                break;
            case R.id.xAxisDirection:
                // Option 0 means a horizontal x axis.
                graphSettings.xHorizontal = (value == 0);
                graphView.setxHorizontal(graphSettings.xHorizontal);
                break;
            case R.id.inequalities:
                // Shading in or out changes which side each inequality fills, so the regions must
                // be traced again.
                graphSettings.shadeIn = (value == 0);
                restartRender();
                break;
            case R.id.colorScheme:
                graphSettings.colorScheme = value;
                // Keeps the current custom slot while loading the new scheme.
                reloadColors(CalculatorSettings.customNumber);
                break;
            case R.id.customNumber:
                reloadColors(value);
                // Slot 0 turns colour editing off; any other slot turns it on.
                if (value == 0) {
                    settings.disableColorSettings();
                } else {
                    settings.enableColorSettings();
                }
                break;
        }
    }

    @Override
    protected int getLayoutResId() { return R.layout.activity_graph; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Typeface ttf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        ((SimpleTextView) findViewById(R.id.appTitile)).setTypeface(ttf);
        ((TitleView) findViewById(R.id.settingsTitle)).setFont(ttf);

        topLevel = findViewById(R.id.top_level);
        graphSettings = CalculatorSettings.getInstance();
        graphSettings.currentActivity = 1;
        appTheme = ThemeColors.getInstance();
        localeManager = LocalizedStrings.getInstance();
        SharedPreferences prefs = graphSettings.getPrefs(this);

        settings = findViewById(R.id.menuTop);
        settings.setup(this);
        drawerLayout = findViewById(R.id.drawer_top_level);
        settingsDrawer = findViewById(R.id.settingsDrawer);
        // Each time the drawer closes, the colour settings are reset and the drawer is unlocked
        // again.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                settings.resetColorSettings();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });
        dropDownMenu2 = findViewById(R.id.dropDownMenu2);
        graphView = findViewById(R.id.graphView);
        equations = findViewById(R.id.equations);
        equations.bindViews();
        equations.loadTexts(prefs);
        equations.setEquationsListener(this);
        // The tick boxes start from the saved settings.
        for (int i = 0; i < equations.elementCount; i++)
            equations.elements[i].setTicked(isChecked(i));
        constantController = findViewById(R.id.constantControllerGroup);
        constantController.setConstantControllerGroupListener(this);
        numberPad = findViewById(R.id.numberPad);
        constantPicker = findViewById(R.id.constantPicker);
        fabFirst = findViewById(R.id.fabFirst);
        fabSecond = findViewById(R.id.fabSecond);
        fabTertiary = findViewById(R.id.fabTertiary);
        areaSelectButton = findViewById(R.id.areaSelectButton);
        cursorUpButton = findViewById(R.id.cursorUpButton);
        cursorDownButton = findViewById(R.id.cursorDownButton);
        cursorLeftButton = findViewById(R.id.cursorLeftButton);
        cursorRightButton = findViewById(R.id.cursorRightButton);
        // The theme tints these in place, so they are decoded mutable.
        BitmapFactory.Options mutable = new BitmapFactory.Options();
        mutable.inMutable = true;
        bitmapDay = BitmapFactory.decodeResource(getResources(), R.drawable.fab_day, mutable);
        bitmapNight = BitmapFactory.decodeResource(getResources(), R.drawable.fab_night, mutable);
        bitmapTheme = BitmapFactory.decodeResource(getResources(), R.drawable.fab_theme, mutable);
        graphBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.area_select, mutable);

        // Colours are restored before the theme is applied below.
        appTheme.restoreGraphColors(prefs, this);
        if (graphSettings.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        localeManager.resolveLocaleResources(this, graphSettings.languageCode);
        localeManager.applyGraphSettingsTexts(this);
        localeManager.populateGraphSettingsOptions(this);
        appTheme.applyGraphTheme(this);

        graphView.setFont(ttf);
        graphView.setLineThickness(graphSettings.lineWidth);
        graphView.setxHorizontal(graphSettings.xHorizontal);
        graphView.setOnTouchListener(new GraphTouchListener());
        // A new size (the constant bar, the banner) needs the curves traced again.
        graphView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                // The first layout, from zero width, does not trigger a render here, and neither
                // does a move that keeps the same size.
                if (oldR - oldL != 0 && (r - l != oldR - oldL || b - t != oldB - oldT))
                    restartRender();
            }
        });
        // The secondary action buttons start hidden.
        setFabMenuOpen(false);
        if (!graphSettings.showActionButton)
            fabFirst.hide();
        if (!graphSettings.showAreaSelect)
            areaSelectButton.setVisibility(View.GONE);

        FabClickListener fabListener = new FabClickListener();
        fabFirst.setOnClickListener(fabListener);
        fabFirst.setOnLongClickListener(fabListener);
        fabSecond.setOnClickListener(fabListener);
        fabTertiary.setOnClickListener(fabListener);
        CursorClickListener cursorListener = new CursorClickListener();
        cursorUpButton.setOnClickListener(cursorListener);
        cursorDownButton.setOnClickListener(cursorListener);
        cursorLeftButton.setOnClickListener(cursorListener);
        cursorRightButton.setOnClickListener(cursorListener);
        MenuClickListener menuListener = new MenuClickListener();
        areaSelectButton.setOnClickListener(menuListener);
        findViewById(R.id.answers_button).setOnClickListener(menuListener);
        findViewById(R.id.settings_button).setOnClickListener(menuListener);
        findViewById(R.id.appTitile).setOnClickListener(menuListener);
        findViewById(R.id.goCalculator).setOnClickListener(menuListener);
        topLevel.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A resized bar is laid out before anything is drawn.
                return !fitConstantBar();
            }
        });
        topLevel.getViewTreeObserver().addOnGlobalLayoutListener(new GraphLayoutListener(this));
    }

    @Override
    public void onBackPressed() {
        // When dismissPopups returns false, the press stops here after refitting the bar. Only on
        // true does it go on to the drawer and then to the default behaviour.
        if (!constantController.dismissPopups()) {
            fitConstantBar();
            return;
        }
        if (drawerLayout.isDrawerOpen(settingsDrawer)) {
            drawerLayout.closeDrawer(settingsDrawer);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The posted Runnable checks this flag, so a render still running drops its result.
        if (renderThread != null)
            renderThread.stopRequested = true;
        // Settings are saved first; the texts and colours then share one editor, and commit writes
        // them synchronously.
        graphSettings.saveToPrefs(this);
        SharedPreferences.Editor editor = graphSettings.openEditor(this);
        equations.saveTexts(editor);
        appTheme.saveGraphColors(editor);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A render stopped by onPause is started again.
        restartRender();
    }

    @Override
    public void updateAdLayout() {

    }

    @Override
    public String getAdUnitId() {
        return getBannerAdUnitId(1);
    }
}
