/*
 * Draws up to five function series on a grid, along with shaded areas, inequality polygons,
 * implicit segments, polylines, a readout point, angle guides and touch cursors. Callers pass in
 * data through setters that keep arrays by reference. The data and range setters do not request a
 * redraw, so they must be followed by refresh or by another invalidating call. onDraw turns data
 * values into pixels using xMin, yMax and the spans from setRange. It turns fractions of the view
 * into pixels using scaleX and scaleY, which onSizeChanged keeps equal to the view size. It paints
 * in a fixed order: grid, shading, curves, overlays, then cursors, with the grid either first or
 * last depending on axisOnTop. drawGrid reads the grid and tick arrays without null tests, so
 * setGridLines and setTicks must run before the first draw.
 */
package ZendaTix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.support.CrossingChecker;
import app.support.DensityUtil;
import zaltara.basicscientificcalculator.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Uses three coordinate forms. Series samples are in data units and are mapped through xMin, yMax
 * and the ranges. Markers, the point, guides, grid lines and polylines are fractions of the view,
 * with y measured from the bottom as scaleY * (1 - y). Inequality polygons and implicit segments
 * are already in pixels and are drawn as given.
 */
public class Graph extends View {

    /**
     * Alpha, out of 255, for every shading paint. Each place that sets a fill colour reapplies it,
     * because setColor also replaces the alpha.
     */
    int fillAlphaParam = 100;
    /**
     * Hairline paint used by setPath for the column strips under series 1. setSeriesColors keeps
     * it the same colour as series 1.
     */
    private Paint cursorLinePaint;
    /**
     * Gap in pixels between an axis and its tick labels. The constructor sets it to 5 dp.
     */
    private double labelMargin;

    /**
     * Builds every paint once so that onDraw allocates none. Field initializers such as
     * lineHalfWidth = 0.5 and markerRadius have already run when this body starts, so the series
     * strokes start at 0.5 dp.
     */
    public Graph(Context context, AttributeSet attr) {
        super(context, attr);

        CalculatorSettings.getInstance();

        setBackgroundColor(0xFFF3F3F3);


        // Dimension resources come back already converted to whole pixels, so the stroke width
        // needs no density factor.
        int GraphAxesWidth = getContext().getResources().getDimensionPixelSize(R.dimen.graph_axes_width);

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The constructor flag turns antialiasing on and this call turns it off again, so the axes
        // end up drawn without antialiasing.
        axisPaint.setAntiAlias(false);
        axisPaint.setStrokeWidth(GraphAxesWidth);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(0xFF000000);

        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(0xFF000000);
        markerPaint.setStyle(Paint.Style.FILL);

        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setColor(0xFF000000);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(2);

        // Translucent paint that fills the selection rectangle. setAxesColor resets its colour and
        // puts the alpha back to 50.
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0xFF000000);
        markerPaint.setStyle(Paint.Style.FILL);
        // Alpha 50 of 255 lets the plot show through the selection.
        backgroundPaint.setAlpha(50);


        int GraphLinesWidth = getContext().getResources().getDimensionPixelSize(R.dimen.graph_lines_width);

        // Grid Lines Paint
        lineXPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The three grid paints start identical. setGridLines later fades the first two on their
        // own, and setLinesColor recolours all three.
        lineXPaint.setAntiAlias(false);
        lineXPaint.setStrokeWidth(GraphLinesWidth);
        lineXPaint.setStyle(Paint.Style.STROKE);
        lineXPaint.setColor(0xFFCCCCCC);


        // Grid Lines Paint 2
        axisPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint2.setAntiAlias(false);
        axisPaint2.setStrokeWidth(GraphLinesWidth);
        axisPaint2.setStyle(Paint.Style.STROKE);
        axisPaint2.setColor(0xFFCCCCCC);

        // Grid Lines Paint 3
        lineZPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineZPaint.setAntiAlias(false);
        lineZPaint.setStrokeWidth(GraphLinesWidth);
        lineZPaint.setStyle(Paint.Style.STROKE);
        lineZPaint.setColor(0xFFCCCCCC);


        // Function Plot Paint 1
        seriesPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        seriesPaint1.setColor(0xFF0000FF);
        seriesPaint1.setStyle(Paint.Style.STROKE);
        // Stroke width is lineHalfWidth times the screen density. With the default 0.5 on a
        // density-2 screen this gives 1 px, and setLineThickness recomputes it later.
        seriesPaint1.setStrokeWidth(lineHalfWidth * DensityUtil.density);

        // Fill Paint 1
        seriesPaint2 = new Paint();
        // Fill paints for the shading carry the series colour. The alpha is set after the colour
        // because setColor would overwrite it.
        seriesPaint2.setColor(0xFF0000FF);
        seriesPaint2.setAlpha(fillAlphaParam);
        seriesPaint2.setAntiAlias(false);
        seriesPaint2.setStyle(Paint.Style.FILL);
        seriesPaint2.setStrokeWidth(0);

        cursorLinePaint = new Paint();
        cursorLinePaint.setColor(0xFF0000FF);
        cursorLinePaint.setAntiAlias(false);
        // A stroke width of 0 makes Android draw one-pixel hairlines whatever the canvas scale, so
        // each column in setPath is one pixel wide.
        cursorLinePaint.setStrokeWidth(0);

        // Function Plot Paint 2
        seriesPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        seriesPaint3.setColor(0xFFFF0000);
        seriesPaint3.setStyle(Paint.Style.STROKE);
        seriesPaint3.setStrokeWidth(lineHalfWidth * DensityUtil.density);

        // Fill Paint 2
        fillPaint = new Paint();
        fillPaint.setColor(0xFFFF0000);
        fillPaint.setAlpha(fillAlphaParam);
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(0);

        // Function Plot Paint 3 (green)
        seriesPaint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
        seriesPaint5.setColor(0xFF00FF00);
        seriesPaint5.setStyle(Paint.Style.STROKE);
        seriesPaint5.setStrokeWidth(lineHalfWidth * DensityUtil.density);

        // Fill Paint 3
        seriesPaint6 = new Paint();
        seriesPaint6.setColor(0xFF00FF00);
        seriesPaint6.setAlpha(fillAlphaParam);
        seriesPaint6.setAntiAlias(false);
        seriesPaint6.setStyle(Paint.Style.FILL);
        seriesPaint6.setStrokeWidth(0);

        // Function Plot Paint 4 (purple)
        seriesPaint7 = new Paint(Paint.ANTI_ALIAS_FLAG);
        seriesPaint7.setColor(0xFFFF00FF);
        seriesPaint7.setStyle(Paint.Style.STROKE);
        seriesPaint7.setStrokeWidth(lineHalfWidth * DensityUtil.density);

        // Fill Paint 4
        seriesPaint8 = new Paint();
        seriesPaint8.setColor(0xFFFF00FF);
        seriesPaint8.setAlpha(fillAlphaParam);
        seriesPaint8.setAntiAlias(false);
        seriesPaint8.setStyle(Paint.Style.FILL);
        seriesPaint8.setStrokeWidth(0);

        // Function Plot Paint 5 (yellow)
        seriesPaint9 = new Paint(Paint.ANTI_ALIAS_FLAG);
        seriesPaint9.setColor(0xFFFFFF00);
        seriesPaint9.setStyle(Paint.Style.STROKE);
        seriesPaint9.setStrokeWidth(lineHalfWidth * DensityUtil.density);

        // Fill Paint 5 (aqua)
        seriesPaint10 = new Paint();
        seriesPaint10.setColor(0xFF00FFFF);
        seriesPaint10.setAlpha(fillAlphaParam);
        seriesPaint10.setAntiAlias(false);
        seriesPaint10.setStyle(Paint.Style.FILL);
        seriesPaint10.setStrokeWidth(0);

        // Text paints are 12 dp. setFont changes their typeface, and setTicks fades the x and y
        // label paints on their own.
        xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabelPaint.setColor(0xFF000000);
        xLabelPaint.setTextSize(12.0f * DensityUtil.density);

        yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelPaint.setColor(0xFF000000);
        yLabelPaint.setTextSize(12.0f * DensityUtil.density);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(0xFF000000);
        titlePaint.setTextSize(12.0f * DensityUtil.density);

        altLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        altLabelPaint.setColor(0xFF000000);
        altLabelPaint.setTextSize(12.0f * DensityUtil.density);

        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setColor(0xFF000000);
        guidePaint.setStyle(Paint.Style.STROKE);
        // Paint for the two guide lines drawn when showLabel is set.
        guidePaint.setStrokeWidth((float) (getContext().getResources().getDimensionPixelSize(R.dimen.grad_line_width)));


        // DensityUtil.density turns 5 dp into pixels. For example, density 3 gives 15 px.
        labelMargin = 5 * DensityUtil.density;


    }




    // Fills the column strip between the segment points with vertical lines
    private void setPath(Canvas canvas){
        // Nothing is drawn when segmentStart1, segmentEnd1 and segmentStart2 share one y, since every column
        // would have zero height. segmentEnd2.y is not part of this test.
        if(!(segmentStart1.y == segmentEnd1.y && segmentStart1.y == segmentStart2.y)) {
            // The width counts both end columns, e.g. segmentStart1.x = 10 and segmentEnd2.x = 14 give 5
            // columns, numbered 0 to 4.
            columnWidth = segmentEnd2.x - segmentStart1.x + 1;
            // The slope is in pixels of y per pixel of x, taken from the segmentEnd1 to segmentStart2
            // edge. It is computed in double so the division is not integer division.
            slope = (segmentStart2.y - segmentEnd1.y) / (double) (segmentStart2.x - segmentEnd1.x);
            // A single column draws one vertical line straight to segmentEnd1.y and does not use the
            // slope.
            if (columnWidth == 1) {
                canvas.drawLine(segmentStart1.x, segmentStart1.y, segmentStart1.x, segmentEnd1.y, cursorLinePaint);
            } else {
                // Columns go left to right from segmentStart1.x. The callers below always set
                // segmentEnd1.x equal to segmentStart1.x and segmentEnd2.x equal to
                // segmentStart2.x. So when the edge has no width, columnWidth is 1 and the
                // infinite or NaN slope that comes out of the division is never used.
                for (columnNo = 0; columnNo < columnWidth; columnNo++) {
                    columnX = segmentStart1.x + columnNo;
                    // The top edge is interpolated from segmentEnd1.y, e.g. segmentEnd1.y = 100 and slope
                    // = -2 give 94 at column 3.
                    cursorYvalue = segmentEnd1.y + columnNo * slope;
                    // The cast truncates the interpolated height toward zero. Each line runs from
                    // the baseline at segmentStart1.y to the curve.
                    canvas.drawLine(columnX, segmentStart1.y, columnX, (int) cursorYvalue, cursorLinePaint);
                }
            }

        }
    }




    /**
     * Scratch state for setPath, kept in fields so it is not reallocated on every draw. It is only
     * meaningful while setPath is running.
     */
    int columnNo, columnWidth, columnX;
    double cursorYvalue, slope;


    /**
     * Sets the stroke paint and the fill paint of each of the five series from one colour. The
     * first colour also drives the segment strip paint. Requests a redraw.
     */
    public void setSeriesColors(int color1, int color2, int color3, int color4, int color5) {

        seriesPaint1.setColor(color1);
        seriesPaint2.setColor(color1);
        // Reapplies the fill alpha, because setColor replaced it with the alpha of color1.
        seriesPaint2.setAlpha(fillAlphaParam);
        cursorLinePaint.setColor(color1);

        seriesPaint3.setColor(color2);
        fillPaint.setColor(color2);
        fillPaint.setAlpha(fillAlphaParam);

        seriesPaint5.setColor(color3);
        seriesPaint6.setColor(color3);
        seriesPaint6.setAlpha(fillAlphaParam);

        seriesPaint7.setColor(color4);
        seriesPaint8.setColor(color4);
        seriesPaint8.setAlpha(fillAlphaParam);

        seriesPaint9.setColor(color5);
        seriesPaint10.setColor(color5);
        seriesPaint10.setAlpha(fillAlphaParam);

        invalidate();

    }



    // Use this to set values for cursor
    public void setCursorPoint(int pixelX, int pixelY) {

        // Stores the second corner of the selection in pixels. showSelection makes onDraw draw its
        // cross and the rectangle that spans from cursorPoint1.
        cursorPoint2.set(pixelX, pixelY);

        /* Invalidate flags same view as needing repainting */
        showSelection = true;
        invalidate();

    }







    // Use this to set the readout.
    public void setMarkerLabel(double Xdisplayed, double Ydisplayed) {

        // Ensure readout ROUNDED when it is presented - does not ensure used is rounded
        String readoutXstring = formatNumber(CrossingChecker.round(Xdisplayed, 8));
        String readoutYstring = formatNumber(CrossingChecker.round(Ydisplayed, 8));

        // Only builds the string, with no redraw. onDraw shows it next to the point placed by
        // setMarker.
        markerLabel = "(" + readoutXstring +
                " , " + readoutYstring + ")";


    }























    /**
     * The caller's array is stored, not copied, so later writes to it show up in the next draw.
     * kOK goes into fillMode4. Nothing here calls invalidate, so no redraw is requested.
     */
    public void setSeriesFour(double[] P, int kOK, boolean TKadvanceFlag){
        series4 = P;
        fillMode4 = kOK;
        // stepped4 chooses the orientation in the same way as flagA. When true, samples are spread
        // across the width. When false, they run bottom to top.
        stepped4 = TKadvanceFlag;
    }
    /**
     * Like setSeriesFour, this stores the caller's array and does not request a redraw. lOK goes
     * into fillMode5.
     */
    public void setSeriesFive(double[] Q, int lOK, boolean TLadvanceFlag){
        series5 = Q;
        fillMode5 = lOK;
        stepped5 = TLadvanceFlag;
    }
















    /**
     * 0 draws series 4 as a curve. 2 shades it toward the top edge, or toward the right edge in
     * vertical mode. Any other value shades toward the bottom or left edge.
     */
    private int fillMode4;
    /**
     * Pixel polygons for series 5. Each row is a run of x, y pairs, and a row with any NaN is left
     * out.
     */
    float[][] inequalityE;
    private int fillMode5;
    /**
     * Heights of the curve at the left and right segment bounds, as fractions of the height from
     * the bottom. A NaN value skips the partial strip at that end.
     */
    double leftBoundY;
    double rightBoundY;
    /**
     * Marker positions as fractions of the view. onDraw draws them only if both arrays exist and
     * have the same length.
     */
    private double[] markerX;
    private double[] markerY;
    /**
     * Series 1 samples in data units. When flagA is set, they are y values spread evenly across
     * the width. Otherwise they are x values spread evenly from bottom to top. At least one
     * element is needed, since index 0 is read without a length check.
     */
    private double[] pointsA;
    private double[] pointsB;
    private double[] pointsC;
    private double[] series4;
    private double[] series5;
    /**
     * Text drawn beside the point. It is not checked for null, so setMarkerLabel should run before
     * a point is shown.
     */
    String markerLabel;
    /**
     * Implicit-curve segments for series 1, as pixel quadruples x1, y1, x2, y2. The length must be
     * a multiple of 4.
     */
    float[] implicitPointsA;
    float[] implicitPointsB;
    float[] implicitPointsC;
    /**
     * Baseline of the segment shading, as a fraction of the height from the bottom. It is
     * converted to pixels as (1 - baselineY) * scaleY.
     */
    private double baselineY;
    float[] implicitPointsD;
    float[] implicitPointsE;
    /**
     * Polylines for the five series: lines1 to lines5, then lines6 to lines10, then lines11 to
     * lines15, in series order. Each is a run of x, y fractions.
     */
    float[] lines1;
    float[] lines2;
    float[] lines3;
    /**
     * Position of the readout point as fractions of the view. onDraw draws it only when both
     * values are finite.
     */
    private double pointX;
    float[] lines4;
    private double pointY;
    float[] lines5;
    /**
     * Left and right limits of the segment shading, as fractions of the width. They are compared
     * against sample x positions in pixels after being multiplied by scaleX.
     */
    private double leftBound;
    float[] lines6;
    private double rightBound;
    float[] lines7;
    float[] lines8;
    float[] lines9;
    float[] lines10;
    float[] lines11;
    /**
     * Shows the cross at cursorPoint1. setTouchPoint sets it, and clearTouchPoint clears it.
     */
    private boolean showFirstCorner;
    float[] lines12;
    /**
     * Shows the cross at cursorPoint2 and the selection rectangle. setCursorPoint sets it, and
     * clearTouchPoint clears it.
     */
    private boolean showSelection;
    float[] lines13;
    float[] lines14;
    float[] lines15;
    /**
     * Gap triples for each series: position as a fraction of the width or height, then the value
     * just before and just after the gap, in data units. Positions must be ascending. Only the
     * triple at the current index is tested, so at most one can fall in each sample interval.
     */
    double[] bands1;
    double[] bands2;
    double[] bands3;
    double[] bands4;
    double[] bands5;
    /**
     * Vertex where the two guide lines meet, as fractions of the view. setCursor fills it in.
     */
    double vertexX;
    double vertexY;
    /**
     * Data y value at the top edge. A sample v maps to (yMax - v) * yScale pixels from the top.
     */
    double yMax;
    double line1X;
    /**
     * Data span shown over the view height. Zero, which is its value before setRange, makes yScale
     * infinite.
     */
    double yRange;
    double line1Y;
    /**
     * Data x value at the left edge. A sample v maps to (v - xMin) * xScale pixels from the left.
     */
    double xMin;
    double line2X;
    double xRange;
    double line2Y;
    float[][] inequalityA;
    /**
     * Fill modes for series 1 to 3, with the same meaning as fillMode4.
     */
    private int fillMode1;
    double labelX;
    float[][] inequalityB;
    private int fillMode2;
    double labelY;
    float[][] inequalityC;
    private int fillMode3;
    double labelValue;
    float[][] inequalityD;
    /**
     * View width and height in pixels, kept by onSizeChanged. The starting value of 1 keeps the
     * divisions in onDraw defined before the first layout.
     */
    public int scaleX = 1;
    public int scaleY = 1;
    /**
     * Turns on the column shading between the series 1 curve and the baseline, from leftBound to
     * rightBound.
     */
    public boolean showSegments = false;
    public boolean showMarkers = false;
    /**
     * Set by setCursor when all three guide heights are numbers. It turns on the guides and the
     * value label.
     */
    public boolean showLabel = false;
    /**
     * Corners handed to setPath. The strip runs from segmentStart1.x to segmentEnd2.x. The start
     * points sit on the baseline, and the end points give the curve heights at each side.
     */
    Point segmentStart1 = new Point();
    Point segmentEnd1 = new Point();
    Point segmentStart2 = new Point();
    Point segmentEnd2 = new Point();
    /**
     * Touch points in pixels. cursorPoint1 is the first corner and cursorPoint2 the second, and
     * they become opposite corners of selectionRect.
     */
    Point cursorPoint1 = new Point();
    Point cursorPoint2 = new Point();
    /**
     * Reused on every draw so that onDraw does not allocate a rectangle.
     */
    RectF selectionRect = new RectF();
    /**
     * Per-draw state of the segment pass. firstSegment allows only one leading partial strip, and
     * inSegment marks that the pass is inside the bounds.
     */
    boolean firstSegment = true;
    boolean inSegment = false;
    /**
     * Break point of the dashed series 1 curve, as fractions of the view. The default gapStart of
     * -1 lies left of every sample, so no interval is split.
     */
    float gapStart = -1.0F;
    float gapEnd = Float.NaN;
    /**
     * Makes series 1 draw as separate straight lines split at gapStart. It takes precedence over
     * bands1.
     */
    boolean dashed = false;
    boolean hasPoint = false;
    /**
     * Radius in pixels for the markers and the readout point, read from the cursorSize dimension.
     */
    float markerRadius = getResources().getDimensionPixelSize(zaltara.basicscientificcalculator.R.dimen.cursorSize);
    /**
     * Chooses whether drawGrid paints under every series or on top of them. Markers, the point
     * and the cursors are always drawn after it.
     */
    boolean axisOnTop = false;
    /**
     * Shared path reused by every series block. Each block rewinds it first and draws it before
     * the next block starts.
     */
    Path path = new Path();
    /**
     * Per-series visibility switches. A false value skips every layer of that series: fills,
     * curves, implicit segments and polylines.
     */
    boolean enabledSeries1 = true;
    boolean enabledSeries2 = true;
    boolean enabledSeries3 = true;
    boolean enabledSeries4 = true;
    boolean enabledSeries5 = true;
    /**
     * Orientation of series 1 to 3. True spreads samples across the width with values as y, and
     * false spreads them up the height with values as x.
     */
    boolean flagA = true;
    boolean flagB = true;
    boolean flagC = true;
    boolean stepped4 = true;
    boolean stepped5 = true;
    /**
     * Horizontal gap of 10 dp between the readout point and its label.
     */
    float markerSpacing = DensityUtil.density * 10.0F;
    private Paint markerPaint;
    private Paint cursorPaint;
    private Paint backgroundPaint;
    private Paint axisPaint2;
    private Paint seriesPaint1;
    private Paint seriesPaint2;
    private Paint seriesPaint3;
    private Paint fillPaint;
    private Paint seriesPaint5;
    private Paint seriesPaint6;
    private Paint seriesPaint7;
    private Paint seriesPaint8;
    private Paint seriesPaint9;
    private Paint seriesPaint10;
    private Paint altLabelPaint;
    Paint guidePaint;

    /**
     * Paints layers in a fixed order, each over the ones before. The grid comes first unless
     * axisOnTop is set. Then come the inequality polygons and shading for series 1 to 5, the
     * curves with the series 1 segment shading, implicit segments, polylines, guides, the grid if
     * it goes on top, markers, the point and the cursors.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pixels per data unit. For example, height 600 and yRange 12 give 50, and width 800 and
        // xRange 20 give 40.
        double yScale = scaleY / yRange;
        double xScale = scaleX / xRange;
        // When axisOnTop is false the grid goes down first, so shading and curves cover it.
        if (!axisOnTop) {
            drawGrid(canvas);
        }

        // Series 1: inequality polygons and shading
        if (inequalityA != null && enabledSeries1) {
            path.rewind();
            // Every valid row is added to one path and filled in a single draw, so overlapping
            // polygons are filled with one paint.
            for (int i = 0; i < inequalityA.length; i++) {
                int length = inequalityA[i].length;
                boolean hasNaN = false;
                // Scans the whole row. Any NaN coordinate drops the row, so no polygon edge runs
                // to an undefined point.
                for (int j = 0; j < length; j++) {
                    if (hasNaN || Double.isNaN(inequalityA[i][j])) {
                        hasNaN = true;
                    }
                }
                if (!hasNaN) {
                    // Rows are read as pixel x, y pairs and must have even length. The closing
                    // lineTo returns to the first vertex.
                    path.moveTo(inequalityA[i][0], inequalityA[i][1]);
                    for (int j = 0; j < length; j += 2) {
                        path.lineTo(inequalityA[i][j], inequalityA[i][j + 1]);
                    }
                    path.lineTo(inequalityA[i][0], inequalityA[i][1]);
                }
            }
            canvas.drawPath(path, seriesPaint2);
        }
        // A nonzero fillMode1 turns series 1 into shading only. Its curve block further down
        // requires fillMode1 == 0.
        if (pointsA != null && fillMode1 != 0 && enabledSeries1) {
            path.rewind();
            int length = pointsA.length;
            if (flagA) {
                // Shade between the curve and the top or bottom edge; bands hold gaps as (x, y before, y after)
                float edge = fillMode1 == 2 ? -10.0F : scaleY + 10;
                // edge lies 10 px beyond the top or bottom so that each strip reaches past the
                // border. step is the pixel spacing of the samples, for example 400 px over 5
                // samples gives 100. A single sample makes step infinite, and then the loops never
                // run.
                double step = (double) scaleX / (length - 1);
                // Clamps to ±1000 view heights so that huge values stay within float range. NaN
                // survives Math.max and Math.min, so it still marks an undefined sample.
                float prevY = (float) Math.min((float) Math.max((yMax - pointsA[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                // broken suppresses strips until the next gap resets it. Here it is set only from
                // the first sample or from a NaN just after a gap.
                boolean broken = Double.isNaN(prevY);
                float prevX = 0.0F;
                // With gap triples, no strip crosses a gap position, so shading does not bridge a
                // jump in the function.
                if (bands1 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsA[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        // True when the gap position lies in the current interval, for example
                        // prevX 100, x 200 and a gap at 0.375 of a 400 px width, which is 150.
                        if (inBands && prevX <= bands1[band] * scaleX && x > bands1[band] * scaleX) {
                            // Values on each side of the gap, converted and clamped like the
                            // samples. They close the strips that end and start at the gap.
                            double beforeGap = Math.min(Math.max((yMax - bands1[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands1[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            float gapX = (float) bands1[band] * scaleX;
                            // After a break, the part before the gap is not drawn. The flag is
                            // cleared so that the part after it is drawn.
                            if (broken) {
                                broken = false;
                            } else {
                                // Closed quadrilateral from the previous sample down to the edge,
                                // across to the gap, and up to the value before the gap.
                                path.moveTo(prevX, prevY);
                                path.lineTo(prevX, edge);
                                path.lineTo(gapX, edge);
                                path.lineTo(gapX, (float) beforeGap);
                                path.lineTo(prevX, prevY);
                            }
                            // A NaN right after the gap starts a new break. Otherwise a strip is
                            // drawn from the value after the gap to the current sample.
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.moveTo(gapX, (float) afterGap);
                                path.lineTo(gapX, edge);
                                path.lineTo(x, edge);
                                path.lineTo(x, y);
                                path.lineTo(gapX, (float) afterGap);
                            }
                            // Moves to the next triple. After the last one, no more gaps are
                            // tested.
                            band += 3;
                            if (band >= bands1.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(prevX, edge);
                            path.lineTo(x, edge);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    // Without gap triples, every interval gets a strip and NaN is not tracked.
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsA[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(prevX, edge);
                        path.lineTo(x, edge);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevX = x;
                        prevY = y;
                    }
                }
            } else {
                // Shade between the curve and the left or right edge
                float edge = fillMode1 == 2 ? scaleX + 10 : -10.0F;
                // Vertical mode: samples run from the bottom, at y = scaleY, upward. The edge is
                // 10 px past the right side for mode 2, or past the left side otherwise.
                double step = (double) scaleY / (length - 1);
                // The first sample sits on the bottom edge.
                float prevY = scaleY;
                float prevX = (float) Math.min((float) Math.max((pointsA[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken = Double.isNaN(prevX);
                if (bands1 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((pointsA[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        // Gap positions here are fractions of the height from the bottom, so they
                        // are compared as (1 - position) * scaleY while y decreases.
                        if (inBands && prevY >= (1.0 - bands1[band]) * scaleY && y < (1.0 - bands1[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands1[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands1[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            // Pixel row of the gap. The strips before and after it end and start
                            // on this row.
                            float gapY = (float) (1.0 - bands1[band]) * scaleY;
                            if (broken) {
                                broken = false;
                            } else {
                                path.moveTo(prevX, prevY);
                                path.lineTo(edge, prevY);
                                path.lineTo(edge, gapY);
                                path.lineTo((float) beforeGap, gapY);
                                path.lineTo(prevX, prevY);
                            }
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.moveTo((float) afterGap, gapY);
                                path.lineTo(edge, gapY);
                                path.lineTo(edge, y);
                                path.lineTo(x, y);
                                path.lineTo((float) afterGap, gapY);
                            }
                            band += 3;
                            if (band >= bands1.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(edge, prevY);
                            path.lineTo(edge, y);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((pointsA[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(edge, prevY);
                        path.lineTo(edge, y);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevY = y;
                        prevX = x;
                    }
                }
            }
            // Filled with seriesPaint2 at fillAlphaParam.
            canvas.drawPath(path, seriesPaint2);
        }

        // Series 2: inequality polygons and shading
        if (inequalityB != null && enabledSeries2) {
            // Series 2 repeats the series 1 polygon and shading blocks, with inequalityB, pointsB,
            // bands2, fillMode2 and flagB, filled with fillPaint.
            path.rewind();
            for (int i = 0; i < inequalityB.length; i++) {
                int length = inequalityB[i].length;
                boolean hasNaN = false;
                for (int j = 0; j < length; j++) {
                    if (hasNaN || Double.isNaN(inequalityB[i][j])) {
                        hasNaN = true;
                    }
                }
                if (!hasNaN) {
                    path.moveTo(inequalityB[i][0], inequalityB[i][1]);
                    for (int j = 0; j < length; j += 2) {
                        path.lineTo(inequalityB[i][j], inequalityB[i][j + 1]);
                    }
                    path.lineTo(inequalityB[i][0], inequalityB[i][1]);
                }
            }
            canvas.drawPath(path, fillPaint);
        }
        // Same shading as series 1, driven by fillMode2 and flagB.
        if (pointsB != null && fillMode2 != 0 && enabledSeries2) {
            path.rewind();
            int length = pointsB.length;
            if (flagB) {
                float edge = fillMode2 == 2 ? -10.0F : scaleY + 10;
                double step = (double) scaleX / (length - 1);
                float prevY = (float) Math.min((float) Math.max((yMax - pointsB[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                boolean broken = Double.isNaN(prevY);
                float prevX = 0.0F;
                if (bands2 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsB[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        if (inBands && prevX <= bands2[band] * scaleX && x > bands2[band] * scaleX) {
                            double beforeGap = Math.min(Math.max((yMax - bands2[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands2[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            float gapX = (float) bands2[band] * scaleX;
                            if (broken) {
                                broken = false;
                            } else {
                                path.moveTo(prevX, prevY);
                                path.lineTo(prevX, edge);
                                path.lineTo(gapX, edge);
                                path.lineTo(gapX, (float) beforeGap);
                                path.lineTo(prevX, prevY);
                            }
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.moveTo(gapX, (float) afterGap);
                                path.lineTo(gapX, edge);
                                path.lineTo(x, edge);
                                path.lineTo(x, y);
                                path.lineTo(gapX, (float) afterGap);
                            }
                            band += 3;
                            if (band >= bands2.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(prevX, edge);
                            path.lineTo(x, edge);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsB[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(prevX, edge);
                        path.lineTo(x, edge);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevX = x;
                        prevY = y;
                    }
                }
            } else {
                float edge = fillMode2 == 2 ? scaleX + 10 : -10.0F;
                double step = (double) scaleY / (length - 1);
                float prevY = scaleY;
                float prevX = (float) Math.min((float) Math.max((pointsB[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken = Double.isNaN(prevX);
                if (bands2 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((pointsB[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        if (inBands && prevY >= (1.0 - bands2[band]) * scaleY && y < (1.0 - bands2[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands2[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands2[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            float gapY = (float) (1.0 - bands2[band]) * scaleY;
                            if (broken) {
                                broken = false;
                            } else {
                                path.moveTo(prevX, prevY);
                                path.lineTo(edge, prevY);
                                path.lineTo(edge, gapY);
                                path.lineTo((float) beforeGap, gapY);
                                path.lineTo(prevX, prevY);
                            }
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.moveTo((float) afterGap, gapY);
                                path.lineTo(edge, gapY);
                                path.lineTo(edge, y);
                                path.lineTo(x, y);
                                path.lineTo((float) afterGap, gapY);
                            }
                            band += 3;
                            if (band >= bands2.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(edge, prevY);
                            path.lineTo(edge, y);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((pointsB[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(edge, prevY);
                        path.lineTo(edge, y);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevY = y;
                        prevX = x;
                    }
                }
            }
            canvas.drawPath(path, fillPaint);
        }

        // Series 3: inequality polygons and shading
        if (inequalityC != null && enabledSeries3) {
            // Series 3 repeats the same blocks with inequalityC, pointsC, bands3, fillMode3 and
            // flagC, filled with seriesPaint6.
            path.rewind();
            for (int i = 0; i < inequalityC.length; i++) {
                int length = inequalityC[i].length;
                boolean hasNaN = false;
                for (int j = 0; j < length; j++) {
                    if (hasNaN || Double.isNaN(inequalityC[i][j])) {
                        hasNaN = true;
                    }
                }
                if (!hasNaN) {
                    path.moveTo(inequalityC[i][0], inequalityC[i][1]);
                    for (int j = 0; j < length; j += 2) {
                        path.lineTo(inequalityC[i][j], inequalityC[i][j + 1]);
                    }
                    path.lineTo(inequalityC[i][0], inequalityC[i][1]);
                }
            }
            canvas.drawPath(path, seriesPaint6);
        }
        if (pointsC != null && fillMode3 != 0 && enabledSeries3) {
            path.rewind();
            int length = pointsC.length;
            if (flagC) {
                float edge = fillMode3 == 2 ? -10.0F : scaleY + 10;
                double step = (double) scaleX / (length - 1);
                float prevY = (float) Math.min((float) Math.max((yMax - pointsC[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                boolean broken = Double.isNaN(prevY);
                float prevX = 0.0F;
                if (bands3 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsC[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        if (inBands && prevX <= bands3[band] * scaleX && x > bands3[band] * scaleX) {
                            double beforeGap = Math.min(Math.max((yMax - bands3[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands3[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            float gapX = (float) bands3[band] * scaleX;
                            if (broken) {
                                broken = false;
                            } else {
                                path.moveTo(prevX, prevY);
                                path.lineTo(prevX, edge);
                                path.lineTo(gapX, edge);
                                path.lineTo(gapX, (float) beforeGap);
                                path.lineTo(prevX, prevY);
                            }
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.moveTo(gapX, (float) afterGap);
                                path.lineTo(gapX, edge);
                                path.lineTo(x, edge);
                                path.lineTo(x, y);
                                path.lineTo(gapX, (float) afterGap);
                            }
                            band += 3;
                            if (band >= bands3.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(prevX, edge);
                            path.lineTo(x, edge);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsC[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(prevX, edge);
                        path.lineTo(x, edge);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevX = x;
                        prevY = y;
                    }
                }
            } else {
                float edge = fillMode3 == 2 ? scaleX + 10 : -10.0F;
                double step = (double) scaleY / (length - 1);
                float prevY = scaleY;
                float prevX = (float) Math.min((float) Math.max((pointsC[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken = Double.isNaN(prevX);
                if (bands3 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((pointsC[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        if (inBands && prevY >= (1.0 - bands3[band]) * scaleY && y < (1.0 - bands3[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands3[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands3[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            float gapY = (float) (1.0 - bands3[band]) * scaleY;
                            if (broken) {
                                broken = false;
                            } else {
                                path.moveTo(prevX, prevY);
                                path.lineTo(edge, prevY);
                                path.lineTo(edge, gapY);
                                path.lineTo((float) beforeGap, gapY);
                                path.lineTo(prevX, prevY);
                            }
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.moveTo((float) afterGap, gapY);
                                path.lineTo(edge, gapY);
                                path.lineTo(edge, y);
                                path.lineTo(x, y);
                                path.lineTo((float) afterGap, gapY);
                            }
                            band += 3;
                            if (band >= bands3.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(edge, prevY);
                            path.lineTo(edge, y);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((pointsC[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(edge, prevY);
                        path.lineTo(edge, y);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevY = y;
                        prevX = x;
                    }
                }
            }
            canvas.drawPath(path, seriesPaint6);
        }

        // Series 4: inequality polygons and shading
        if (inequalityD != null && enabledSeries4) {
            // Series 4 repeats the same blocks with inequalityD, series4 and bands4, filled with
            // seriesPaint8. stepped4 takes the place of the orientation flag.
            path.rewind();
            for (int i = 0; i < inequalityD.length; i++) {
                int length = inequalityD[i].length;
                boolean hasNaN = false;
                for (int j = 0; j < length; j++) {
                    if (hasNaN || Double.isNaN(inequalityD[i][j])) {
                        hasNaN = true;
                    }
                }
                if (!hasNaN) {
                    path.moveTo(inequalityD[i][0], inequalityD[i][1]);
                    for (int j = 0; j < length; j += 2) {
                        path.lineTo(inequalityD[i][j], inequalityD[i][j + 1]);
                    }
                    path.lineTo(inequalityD[i][0], inequalityD[i][1]);
                }
            }
            canvas.drawPath(path, seriesPaint8);
        }
        // Shading for series 4, driven by fillMode4 and stepped4 from setSeriesFour.
        if (series4 != null && fillMode4 != 0 && enabledSeries4) {
            path.rewind();
            int length = series4.length;
            if (stepped4) {
                float edge = fillMode4 == 2 ? -10.0F : scaleY + 10;
                double step = (double) scaleX / (length - 1);
                float prevY = (float) Math.min((float) Math.max((yMax - series4[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                boolean broken = Double.isNaN(prevY);
                float prevX = 0.0F;
                if (bands4 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - series4[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        if (inBands && prevX <= bands4[band] * scaleX && x > bands4[band] * scaleX) {
                            double beforeGap = Math.min(Math.max((yMax - bands4[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands4[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            float gapX = (float) bands4[band] * scaleX;
                            if (broken) {
                                broken = false;
                            } else {
                                path.moveTo(prevX, prevY);
                                path.lineTo(prevX, edge);
                                path.lineTo(gapX, edge);
                                path.lineTo(gapX, (float) beforeGap);
                                path.lineTo(prevX, prevY);
                            }
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.moveTo(gapX, (float) afterGap);
                                path.lineTo(gapX, edge);
                                path.lineTo(x, edge);
                                path.lineTo(x, y);
                                path.lineTo(gapX, (float) afterGap);
                            }
                            band += 3;
                            if (band >= bands4.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(prevX, edge);
                            path.lineTo(x, edge);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - series4[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(prevX, edge);
                        path.lineTo(x, edge);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevX = x;
                        prevY = y;
                    }
                }
            } else {
                float edge = fillMode4 == 2 ? scaleX + 10 : -10.0F;
                double step = (double) scaleY / (length - 1);
                float prevY = scaleY;
                float prevX = (float) Math.min((float) Math.max((series4[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken = Double.isNaN(prevX);
                if (bands4 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((series4[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        if (inBands && prevY >= (1.0 - bands4[band]) * scaleY && y < (1.0 - bands4[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands4[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands4[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            float gapY = (float) (1.0 - bands4[band]) * scaleY;
                            if (broken) {
                                broken = false;
                            } else {
                                path.moveTo(prevX, prevY);
                                path.lineTo(edge, prevY);
                                path.lineTo(edge, gapY);
                                path.lineTo((float) beforeGap, gapY);
                                path.lineTo(prevX, prevY);
                            }
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.moveTo((float) afterGap, gapY);
                                path.lineTo(edge, gapY);
                                path.lineTo(edge, y);
                                path.lineTo(x, y);
                                path.lineTo((float) afterGap, gapY);
                            }
                            band += 3;
                            if (band >= bands4.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(edge, prevY);
                            path.lineTo(edge, y);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((series4[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(edge, prevY);
                        path.lineTo(edge, y);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevY = y;
                        prevX = x;
                    }
                }
            }
            canvas.drawPath(path, seriesPaint8);
        }

        // Series 5: inequality polygons and shading
        if (inequalityE != null && enabledSeries5) {
            // Series 5 repeats the same blocks with inequalityE, series5 and bands5, filled with
            // seriesPaint10. stepped5 takes the place of the orientation flag.
            path.rewind();
            for (int i = 0; i < inequalityE.length; i++) {
                int length = inequalityE[i].length;
                boolean hasNaN = false;
                for (int j = 0; j < length; j++) {
                    if (hasNaN || Double.isNaN(inequalityE[i][j])) {
                        hasNaN = true;
                    }
                }
                if (!hasNaN) {
                    path.moveTo(inequalityE[i][0], inequalityE[i][1]);
                    for (int j = 0; j < length; j += 2) {
                        path.lineTo(inequalityE[i][j], inequalityE[i][j + 1]);
                    }
                    path.lineTo(inequalityE[i][0], inequalityE[i][1]);
                }
            }
            canvas.drawPath(path, seriesPaint10);
        }
        // Shading for series 5, driven by fillMode5 and stepped5 from setSeriesFive.
        if (series5 != null && fillMode5 != 0 && enabledSeries5) {
            path.rewind();
            int length = series5.length;
            if (stepped5) {
                float edge = fillMode5 == 2 ? -10.0F : scaleY + 10;
                double step = (double) scaleX / (length - 1);
                float prevY = (float) Math.min((float) Math.max((yMax - series5[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                boolean broken = Double.isNaN(prevY);
                float prevX = 0.0F;
                if (bands5 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - series5[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        if (inBands && prevX <= bands5[band] * scaleX && x > bands5[band] * scaleX) {
                            double beforeGap = Math.min(Math.max((yMax - bands5[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands5[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            float gapX = (float) bands5[band] * scaleX;
                            if (broken) {
                                broken = false;
                            } else {
                                path.moveTo(prevX, prevY);
                                path.lineTo(prevX, edge);
                                path.lineTo(gapX, edge);
                                path.lineTo(gapX, (float) beforeGap);
                                path.lineTo(prevX, prevY);
                            }
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.moveTo(gapX, (float) afterGap);
                                path.lineTo(gapX, edge);
                                path.lineTo(x, edge);
                                path.lineTo(x, y);
                                path.lineTo(gapX, (float) afterGap);
                            }
                            band += 3;
                            if (band >= bands5.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(prevX, edge);
                            path.lineTo(x, edge);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - series5[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(prevX, edge);
                        path.lineTo(x, edge);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevX = x;
                        prevY = y;
                    }
                }
            } else {
                float edge = fillMode5 == 2 ? scaleX + 10 : -10.0F;
                double step = (double) scaleY / (length - 1);
                float prevY = scaleY;
                float prevX = (float) Math.min((float) Math.max((series5[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken = Double.isNaN(prevX);
                if (bands5 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((series5[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        if (inBands && prevY >= (1.0 - bands5[band]) * scaleY && y < (1.0 - bands5[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands5[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands5[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            float gapY = (float) (1.0 - bands5[band]) * scaleY;
                            if (broken) {
                                broken = false;
                            } else {
                                path.moveTo(prevX, prevY);
                                path.lineTo(edge, prevY);
                                path.lineTo(edge, gapY);
                                path.lineTo((float) beforeGap, gapY);
                                path.lineTo(prevX, prevY);
                            }
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.moveTo((float) afterGap, gapY);
                                path.lineTo(edge, gapY);
                                path.lineTo(edge, y);
                                path.lineTo(x, y);
                                path.lineTo((float) afterGap, gapY);
                            }
                            band += 3;
                            if (band >= bands5.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.moveTo(prevX, prevY);
                            path.lineTo(edge, prevY);
                            path.lineTo(edge, y);
                            path.lineTo(x, y);
                            path.lineTo(prevX, prevY);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((series5[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.moveTo(prevX, prevY);
                        path.lineTo(edge, prevY);
                        path.lineTo(edge, y);
                        path.lineTo(x, y);
                        path.lineTo(prevX, prevY);
                        prevY = y;
                        prevX = x;
                    }
                }
            }
            canvas.drawPath(path, seriesPaint10);
        }

        // Series 1 curve
        if (pointsA != null && fillMode1 == 0 && enabledSeries1) {
            // The curve is drawn only when fillMode1 is 0, so a series is either stroked or
            // shaded, never both.
            path.rewind();
            int length = pointsA.length;
            if (flagA) {
                double step = (double) scaleX / (length - 1);
                float firstY = (float) Math.min((float) Math.max((yMax - pointsA[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                boolean broken;
                // An undefined first sample leaves the path without a start point, and broken
                // stays set until a gap is crossed.
                if (Double.isNaN(firstY)) {
                    broken = true;
                } else {
                    path.moveTo(0.0F, firstY);
                    broken = false;
                }
                if (dashed) {
                    // Straight segments, split at the point (gapStart, gapEnd)
                    float prevY = firstY;
                    float prevX = 0.0F;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsA[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        // Only the interval that holds gapStart is split into two lines meeting at
                        // (gapStart, gapEnd). Every other interval is one line, drawn straight
                        // onto the canvas rather than added to the path.
                        if (scaleX * gapStart > prevX && scaleX * gapStart < x) {
                            canvas.drawLine(prevX, prevY, scaleX * gapStart, scaleY * (1.0F - gapEnd), seriesPaint1);
                            canvas.drawLine(scaleX * gapStart, scaleY * (1.0F - gapEnd), x, y, seriesPaint1);
                        } else {
                            canvas.drawLine(prevX, prevY, x, y, seriesPaint1);
                        }
                        prevX = x;
                        prevY = y;
                    }
                } else if (bands1 != null) {
                    // In the banded curve, broken is cleared only at a gap crossing. After an
                    // undefined value, the curve restarts from the value after the next gap.
                    boolean inBands = true;
                    int band = 0;
                    float prevX = 0.0F;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsA[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        if (inBands && prevX <= bands1[band] * scaleX && x > bands1[band] * scaleX) {
                            double beforeGap = Math.min(Math.max((yMax - bands1[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands1[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                // Ends the current stretch at the value before the gap.
                                path.lineTo((float) bands1[band] * scaleX, (float) beforeGap);
                            }
                            // Starts a new subpath at the value after the gap, so no vertical line
                            // joins the two sides.
                            path.moveTo((float) bands1[band] * scaleX, (float) afterGap);
                            // A NaN sample just after the gap leaves the new subpath empty until
                            // the next gap.
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands1.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            // Joins the sample to the current stretch unless a break is active.
                            path.lineTo(x, y);
                        }
                        prevX = x;
                    }
                } else {
                    // Without gap triples, every sample is joined in order and there is no broken
                    // state.
                    for (int i = 1; i < length; i++) {
                        float y = (float) Math.min((float) Math.max((yMax - pointsA[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.lineTo((float) (i * step), y);
                    }
                }
            } else {
                // Vertical orientation: y is computed from the sample index and each value is
                // mapped to x. Gaps are tested as fractions of the height from the bottom.
                double step = (double) scaleY / (length - 1);
                float prevY = scaleY;
                float firstX = (float) Math.min((float) Math.max((pointsA[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken;
                if (Double.isNaN(firstX)) {
                    broken = true;
                } else {
                    path.moveTo(firstX, prevY);
                    broken = false;
                }
                if (bands1 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((pointsA[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        if (inBands && prevY >= (1.0 - bands1[band]) * scaleY && y < (1.0 - bands1[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands1[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands1[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                path.lineTo((float) beforeGap, (float) (1.0 - bands1[band]) * scaleY);
                            }
                            path.moveTo((float) afterGap, (float) (1.0 - bands1[band]) * scaleY);
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands1.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.lineTo(x, y);
                        }
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float x = (float) Math.min((float) Math.max((pointsA[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.lineTo(x, (float) (scaleY - i * step));
                    }
                }
            }
            // Strokes the whole series 1 curve in one call with seriesPaint1.
            canvas.drawPath(path, seriesPaint1);
        }

        // Area between the series 1 curve and the baseline, from leftBound to rightBound
        if (pointsA != null && showSegments && enabledSeries1) {
            // The segment flags are reset on each draw, so every frame finds the range again from
            // the left.
            firstSegment = true;
            inSegment = false;
            int length = pointsA.length;
            // Same sample spacing as the curve, but computed in float.
            double step = (float) scaleX / (length - 1);
            // Unlike the curve code, these pixel values are not clamped. They are truncated to int
            // when stored in the segment points.
            float prevY = (float) ((yMax - pointsA[0]) * yScale);
            float prevX = 0.0F;
            for (int i = 1; i < length; i++) {
                float x = (float) (i * step);
                float y = (float) ((yMax - pointsA[i]) * yScale);
                // Intervals with an undefined end produce no strip and do not change the segment
                // state.
                if (!Double.isNaN(pointsA[i - 1]) && !Double.isNaN(pointsA[i])) {
                    // The interval must lie strictly inside the bounds. For example, with a 400 px
                    // width and bounds 0.25 and 0.75, only intervals between 100 and 300 px
                    // qualify.
                    if (prevX > leftBound * scaleX && x < rightBound * scaleX) {
                        if (firstSegment) {
                            // On entering the range, and only if an earlier interval exists, fills
                            // the partial strip from leftBound to prevX, using leftBoundY as the
                            // curve height at the bound.
                            if (!Double.isNaN(leftBoundY) && i > 1) {
                                segmentStart1.x = (int) (scaleX * leftBound);
                                segmentStart1.y = (int) (scaleY * (1.0 - baselineY));
                                segmentEnd1.x = (int) (leftBound * scaleX);
                                segmentEnd1.y = (int) (scaleY * (1.0 - leftBoundY));
                                segmentStart2.x = (int) prevX;
                                segmentStart2.y = (int) prevY;
                                segmentEnd2.x = segmentStart2.x;
                                segmentEnd2.y = (int) ((1.0 - baselineY) * scaleY);
                                setPath(canvas);
                            }
                            firstSegment = false;
                            inSegment = true;
                        }
                        // Full strip for this interval, with the curve height interpolated from
                        // prevY to y over the columns.
                        segmentStart1.x = (int) prevX;
                        segmentStart1.y = (int) ((1.0 - baselineY) * scaleY);
                        segmentEnd1.x = segmentStart1.x;
                        segmentEnd1.y = (int) prevY;
                        segmentStart2.x = (int) x;
                        segmentStart2.y = (int) y;
                        segmentEnd2.x = segmentStart2.x;
                        segmentEnd2.y = (int) ((1.0 - baselineY) * scaleY);
                        setPath(canvas);
                    } else if (inSegment) {
                        // On the first interval past the range, fills from prevX up to rightBound
                        // using rightBoundY. This is skipped on the last interval and when
                        // rightBoundY is NaN.
                        if (!Double.isNaN(rightBoundY) && i < pointsA.length - 1) {
                            segmentStart1.x = (int) prevX;
                            segmentStart1.y = (int) ((1.0 - baselineY) * scaleY);
                            segmentEnd1.x = segmentStart1.x;
                            segmentEnd1.y = (int) prevY;
                            segmentStart2.x = (int) (scaleX * rightBound);
                            segmentStart2.y = (int) (scaleY * (1.0 - rightBoundY));
                            segmentEnd2.x = (int) (rightBound * scaleX);
                            segmentEnd2.y = (int) ((1.0 - baselineY) * scaleY);
                            setPath(canvas);
                        }
                        inSegment = false;
                    }
                }
                prevX = x;
                prevY = y;
            }
        }

        // Series 2 curve
        if (pointsB != null && fillMode2 == 0 && enabledSeries2) {
            // Series 2 curve, the same as series 1 without the dashed mode. It uses pointsB,
            // bands2 and flagB and is stroked with seriesPaint3.
            path.rewind();
            int length = pointsB.length;
            if (flagB) {
                double step = (double) scaleX / (length - 1);
                float firstY = (float) Math.min((float) Math.max((yMax - pointsB[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                boolean broken;
                if (Double.isNaN(firstY)) {
                    broken = true;
                } else {
                    path.moveTo(0.0F, firstY);
                    broken = false;
                }
                if (bands2 != null) {
                    boolean inBands = true;
                    int band = 0;
                    float prevX = 0.0F;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsB[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        if (inBands && prevX <= bands2[band] * scaleX && x > bands2[band] * scaleX) {
                            double beforeGap = Math.min(Math.max((yMax - bands2[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands2[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                path.lineTo((float) bands2[band] * scaleX, (float) beforeGap);
                            }
                            path.moveTo((float) bands2[band] * scaleX, (float) afterGap);
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands2.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.lineTo(x, y);
                        }
                        prevX = x;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float y = (float) Math.min((float) Math.max((yMax - pointsB[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.lineTo((float) (i * step), y);
                    }
                }
            } else {
                double step = (double) scaleY / (length - 1);
                float prevY = scaleY;
                float firstX = (float) Math.min((float) Math.max((pointsB[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken;
                if (Double.isNaN(firstX)) {
                    broken = true;
                } else {
                    path.moveTo(firstX, prevY);
                    broken = false;
                }
                if (bands2 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((pointsB[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        if (inBands && prevY >= (1.0 - bands2[band]) * scaleY && y < (1.0 - bands2[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands2[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands2[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                path.lineTo((float) beforeGap, (float) (1.0 - bands2[band]) * scaleY);
                            }
                            path.moveTo((float) afterGap, (float) (1.0 - bands2[band]) * scaleY);
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands2.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.lineTo(x, y);
                        }
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float x = (float) Math.min((float) Math.max((pointsB[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.lineTo(x, (float) (scaleY - i * step));
                    }
                }
            }
            canvas.drawPath(path, seriesPaint3);
        }

        // Series 3 curve
        if (pointsC != null && fillMode3 == 0 && enabledSeries3) {
            // Series 3 curve with pointsC, bands3 and flagC, stroked with seriesPaint5.
            path.rewind();
            int length = pointsC.length;
            if (flagC) {
                double step = (float) scaleX / (length - 1);
                float firstY = (float) Math.min((float) Math.max((yMax - pointsC[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                boolean broken;
                if (Double.isNaN(firstY)) {
                    broken = true;
                } else {
                    path.moveTo(0.0F, firstY);
                    broken = false;
                }
                if (bands3 != null) {
                    boolean inBands = true;
                    int band = 0;
                    float prevX = 0.0F;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - pointsC[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        if (inBands && prevX <= bands3[band] * scaleX && x > bands3[band] * scaleX) {
                            double beforeGap = Math.min(Math.max((yMax - bands3[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands3[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                path.lineTo((float) bands3[band] * scaleX, (float) beforeGap);
                            }
                            path.moveTo((float) bands3[band] * scaleX, (float) afterGap);
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands3.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.lineTo(x, y);
                        }
                        prevX = x;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float y = (float) Math.min((float) Math.max((yMax - pointsC[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.lineTo((float) (i * step), y);
                    }
                }
            } else {
                double step = (double) scaleY / (length - 1);
                float prevY = scaleY;
                float firstX = (float) Math.min((float) Math.max((pointsC[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken;
                if (Double.isNaN(firstX)) {
                    broken = true;
                } else {
                    path.moveTo(firstX, prevY);
                    broken = false;
                }
                if (bands3 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((pointsC[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        if (inBands && prevY >= (1.0 - bands3[band]) * scaleY && y < (1.0 - bands3[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands3[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands3[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                path.lineTo((float) beforeGap, (float) (1.0 - bands3[band]) * scaleY);
                            }
                            path.moveTo((float) afterGap, (float) (1.0 - bands3[band]) * scaleY);
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands3.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.lineTo(x, y);
                        }
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float x = (float) Math.min((float) Math.max((pointsC[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.lineTo(x, (float) (scaleY - i * step));
                    }
                }
            }
            canvas.drawPath(path, seriesPaint5);
        }

        // Series 4 curve
        if (series4 != null && fillMode4 == 0 && enabledSeries4) {
            // Series 4 curve with series4 and bands4, with stepped4 as the orientation. Stroked
            // with seriesPaint7.
            path.rewind();
            int length = series4.length;
            if (stepped4) {
                double step = (float) scaleX / (length - 1);
                float firstY = (float) Math.min((float) Math.max((yMax - series4[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                boolean broken;
                if (Double.isNaN(firstY)) {
                    broken = true;
                } else {
                    path.moveTo(0.0F, firstY);
                    broken = false;
                }
                if (bands4 != null) {
                    boolean inBands = true;
                    int band = 0;
                    float prevX = 0.0F;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - series4[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        if (inBands && prevX <= bands4[band] * scaleX && x > bands4[band] * scaleX) {
                            double beforeGap = Math.min(Math.max((yMax - bands4[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands4[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                path.lineTo((float) bands4[band] * scaleX, (float) beforeGap);
                            }
                            path.moveTo((float) bands4[band] * scaleX, (float) afterGap);
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands4.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.lineTo(x, y);
                        }
                        prevX = x;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float y = (float) Math.min((float) Math.max((yMax - series4[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.lineTo((float) (i * step), y);
                    }
                }
            } else {
                double step = (double) scaleY / (length - 1);
                float prevY = scaleY;
                float firstX = (float) Math.min((float) Math.max((series4[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken;
                if (Double.isNaN(firstX)) {
                    broken = true;
                } else {
                    path.moveTo(firstX, prevY);
                    broken = false;
                }
                if (bands4 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((series4[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        if (inBands && prevY >= (1.0 - bands4[band]) * scaleY && y < (1.0 - bands4[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands4[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands4[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                path.lineTo((float) beforeGap, (float) (1.0 - bands4[band]) * scaleY);
                            }
                            path.moveTo((float) afterGap, (float) (1.0 - bands4[band]) * scaleY);
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands4.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.lineTo(x, y);
                        }
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float x = (float) Math.min((float) Math.max((series4[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.lineTo(x, (float) (scaleY - i * step));
                    }
                }
            }
            canvas.drawPath(path, seriesPaint7);
        }

        // Series 5 curve
        if (series5 != null && fillMode5 == 0 && enabledSeries5) {
            // Series 5 curve with series5 and bands5, with stepped5 as the orientation. Stroked
            // with seriesPaint9.
            path.rewind();
            int length = series5.length;
            if (stepped5) {
                double step = (float) scaleX / (length - 1);
                float firstY = (float) Math.min((float) Math.max((yMax - series5[0]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                boolean broken;
                if (Double.isNaN(firstY)) {
                    broken = true;
                } else {
                    path.moveTo(0.0F, firstY);
                    broken = false;
                }
                if (bands5 != null) {
                    boolean inBands = true;
                    int band = 0;
                    float prevX = 0.0F;
                    for (int i = 1; i < length; i++) {
                        float x = (float) (i * step);
                        float y = (float) Math.min((float) Math.max((yMax - series5[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        if (inBands && prevX <= bands5[band] * scaleX && x > bands5[band] * scaleX) {
                            double beforeGap = Math.min(Math.max((yMax - bands5[band + 1]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            double afterGap = Math.min(Math.max((yMax - bands5[band + 2]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                path.lineTo((float) bands5[band] * scaleX, (float) beforeGap);
                            }
                            path.moveTo((float) bands5[band] * scaleX, (float) afterGap);
                            if (Double.isNaN(y)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands5.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.lineTo(x, y);
                        }
                        prevX = x;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float y = (float) Math.min((float) Math.max((yMax - series5[i]) * yScale, scaleY * -1000.0), scaleY * 1000.0);
                        path.lineTo((float) (i * step), y);
                    }
                }
            } else {
                double step = (double) scaleY / (length - 1);
                float prevY = scaleY;
                float firstX = (float) Math.min((float) Math.max((series5[0] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                boolean broken;
                if (Double.isNaN(firstX)) {
                    broken = true;
                } else {
                    path.moveTo(firstX, prevY);
                    broken = false;
                }
                if (bands5 != null) {
                    boolean inBands = true;
                    int band = 0;
                    for (int i = 1; i < length; i++) {
                        float y = (float) (scaleY - i * step);
                        float x = (float) Math.min((float) Math.max((series5[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        if (inBands && prevY >= (1.0 - bands5[band]) * scaleY && y < (1.0 - bands5[band]) * scaleY) {
                            double beforeGap = Math.min(Math.max((bands5[band + 1] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            double afterGap = Math.min(Math.max((bands5[band + 2] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                            if (broken) {
                                broken = false;
                            } else {
                                path.lineTo((float) beforeGap, (float) (1.0 - bands5[band]) * scaleY);
                            }
                            path.moveTo((float) afterGap, (float) (1.0 - bands5[band]) * scaleY);
                            if (Double.isNaN(x)) {
                                broken = true;
                            } else {
                                path.lineTo(x, y);
                            }
                            band += 3;
                            if (band >= bands5.length) {
                                inBands = false;
                            }
                        } else if (!broken) {
                            path.lineTo(x, y);
                        }
                        prevY = y;
                    }
                } else {
                    for (int i = 1; i < length; i++) {
                        float x = (float) Math.min((float) Math.max((series5[i] - xMin) * xScale, scaleX * -1000.0), scaleX * 1000.0);
                        path.lineTo(x, (float) (scaleY - i * step));
                    }
                }
            }
            canvas.drawPath(path, seriesPaint9);
        }

        // Implicit curves: separate segments stored as (x1, y1, x2, y2)
        if (implicitPointsA != null && enabledSeries1) {
            // All segments go into one path as separate moveTo and lineTo pairs, so nothing joins
            // neighbouring segments.
            int length = implicitPointsA.length;
            path.rewind();
            // Steps by 4 and reads i + 3, so the array length must be a multiple of 4.
            for (int i = 0; i < length; i += 4) {
                // A segment with any NaN or infinite end is left out whole.
                if (!Float.isNaN(implicitPointsA[i]) && !Float.isNaN(implicitPointsA[i + 1])
                        && !Float.isNaN(implicitPointsA[i + 2]) && !Float.isNaN(implicitPointsA[i + 3])
                        && !Float.isInfinite(implicitPointsA[i]) && !Float.isInfinite(implicitPointsA[i + 1])
                        && !Float.isInfinite(implicitPointsA[i + 2]) && !Float.isInfinite(implicitPointsA[i + 3])) {
                    path.moveTo(implicitPointsA[i], implicitPointsA[i + 1]);
                    path.lineTo(implicitPointsA[i + 2], implicitPointsA[i + 3]);
                }
            }
            canvas.drawPath(path, seriesPaint1);
        }
        if (implicitPointsB != null && enabledSeries2) {
            // Implicit segments for series 2, stroked with seriesPaint3.
            int length = implicitPointsB.length;
            path.rewind();
            for (int i = 0; i < length; i += 4) {
                if (!Float.isNaN(implicitPointsB[i]) && !Float.isNaN(implicitPointsB[i + 1])
                        && !Float.isNaN(implicitPointsB[i + 2]) && !Float.isNaN(implicitPointsB[i + 3])
                        && !Float.isInfinite(implicitPointsB[i]) && !Float.isInfinite(implicitPointsB[i + 1])
                        && !Float.isInfinite(implicitPointsB[i + 2]) && !Float.isInfinite(implicitPointsB[i + 3])) {
                    path.moveTo(implicitPointsB[i], implicitPointsB[i + 1]);
                    path.lineTo(implicitPointsB[i + 2], implicitPointsB[i + 3]);
                }
            }
            canvas.drawPath(path, seriesPaint3);
        }
        if (implicitPointsC != null && enabledSeries3) {
            // Implicit segments for series 3, stroked with seriesPaint5.
            int length = implicitPointsC.length;
            path.rewind();
            for (int i = 0; i < length; i += 4) {
                if (!Float.isNaN(implicitPointsC[i]) && !Float.isNaN(implicitPointsC[i + 1])
                        && !Float.isNaN(implicitPointsC[i + 2]) && !Float.isNaN(implicitPointsC[i + 3])
                        && !Float.isInfinite(implicitPointsC[i]) && !Float.isInfinite(implicitPointsC[i + 1])
                        && !Float.isInfinite(implicitPointsC[i + 2]) && !Float.isInfinite(implicitPointsC[i + 3])) {
                    path.moveTo(implicitPointsC[i], implicitPointsC[i + 1]);
                    path.lineTo(implicitPointsC[i + 2], implicitPointsC[i + 3]);
                }
            }
            canvas.drawPath(path, seriesPaint5);
        }
        if (implicitPointsD != null && enabledSeries4) {
            // Implicit segments for series 4, stroked with seriesPaint7.
            int length = implicitPointsD.length;
            path.rewind();
            for (int i = 0; i < length; i += 4) {
                if (!Float.isNaN(implicitPointsD[i]) && !Float.isNaN(implicitPointsD[i + 1])
                        && !Float.isNaN(implicitPointsD[i + 2]) && !Float.isNaN(implicitPointsD[i + 3])
                        && !Float.isInfinite(implicitPointsD[i]) && !Float.isInfinite(implicitPointsD[i + 1])
                        && !Float.isInfinite(implicitPointsD[i + 2]) && !Float.isInfinite(implicitPointsD[i + 3])) {
                    path.moveTo(implicitPointsD[i], implicitPointsD[i + 1]);
                    path.lineTo(implicitPointsD[i + 2], implicitPointsD[i + 3]);
                }
            }
            canvas.drawPath(path, seriesPaint7);
        }
        if (implicitPointsE != null && enabledSeries5) {
            // Implicit segments for series 5, stroked with seriesPaint9.
            int length = implicitPointsE.length;
            path.rewind();
            for (int i = 0; i < length; i += 4) {
                if (!Float.isNaN(implicitPointsE[i]) && !Float.isNaN(implicitPointsE[i + 1])
                        && !Float.isNaN(implicitPointsE[i + 2]) && !Float.isNaN(implicitPointsE[i + 3])
                        && !Float.isInfinite(implicitPointsE[i]) && !Float.isInfinite(implicitPointsE[i + 1])
                        && !Float.isInfinite(implicitPointsE[i + 2]) && !Float.isInfinite(implicitPointsE[i + 3])) {
                    path.moveTo(implicitPointsE[i], implicitPointsE[i + 1]);
                    path.lineTo(implicitPointsE[i + 2], implicitPointsE[i + 3]);
                }
            }
            canvas.drawPath(path, seriesPaint9);
        }

        // Polylines given as fractions of the view, (x, y) pairs with y measured from the bottom
        if (lines1 != null && enabledSeries1) {
            // Joins consecutive points. For example, six values (three points) give limit 3, so i
            // takes 0 and 2 and two lines are drawn. A trailing odd value is ignored.
            int limit = lines1.length - 3;
            for (int i = 0; i < limit; i += 2) {
                // x is scaled by the width. y is flipped so that 0 is the bottom edge and 1 the
                // top.
                canvas.drawLine(scaleX * lines1[i], scaleY * (1.0F - lines1[i + 1]), lines1[i + 2] * scaleX, scaleY * (1.0F - lines1[i + 3]), seriesPaint1);
            }
        }
        // The remaining polylines follow the same rule, each with the stroke paint of its series.
        if (lines2 != null && enabledSeries2) {
            int limit = lines2.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines2[i], scaleY * (1.0F - lines2[i + 1]), lines2[i + 2] * scaleX, scaleY * (1.0F - lines2[i + 3]), seriesPaint3);
            }
        }
        if (lines3 != null && enabledSeries3) {
            int limit = lines3.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines3[i], scaleY * (1.0F - lines3[i + 1]), lines3[i + 2] * scaleX, scaleY * (1.0F - lines3[i + 3]), seriesPaint5);
            }
        }
        if (lines4 != null && enabledSeries4) {
            int limit = lines4.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines4[i], scaleY * (1.0F - lines4[i + 1]), lines4[i + 2] * scaleX, scaleY * (1.0F - lines4[i + 3]), seriesPaint7);
            }
        }
        if (lines5 != null && enabledSeries5) {
            int limit = lines5.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines5[i], scaleY * (1.0F - lines5[i + 1]), lines5[i + 2] * scaleX, scaleY * (1.0F - lines5[i + 3]), seriesPaint9);
            }
        }
        // Second polyline of each series, lines6 to lines10, in the same series order.
        if (lines6 != null && enabledSeries1) {
            int limit = lines6.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines6[i], scaleY * (1.0F - lines6[i + 1]), lines6[i + 2] * scaleX, scaleY * (1.0F - lines6[i + 3]), seriesPaint1);
            }
        }
        if (lines7 != null && enabledSeries2) {
            int limit = lines7.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines7[i], scaleY * (1.0F - lines7[i + 1]), lines7[i + 2] * scaleX, scaleY * (1.0F - lines7[i + 3]), seriesPaint3);
            }
        }
        if (lines8 != null && enabledSeries3) {
            int limit = lines8.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines8[i], scaleY * (1.0F - lines8[i + 1]), lines8[i + 2] * scaleX, scaleY * (1.0F - lines8[i + 3]), seriesPaint5);
            }
        }
        if (lines9 != null && enabledSeries4) {
            int limit = lines9.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines9[i], scaleY * (1.0F - lines9[i + 1]), lines9[i + 2] * scaleX, scaleY * (1.0F - lines9[i + 3]), seriesPaint7);
            }
        }
        if (lines10 != null && enabledSeries5) {
            int limit = lines10.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines10[i], scaleY * (1.0F - lines10[i + 1]), lines10[i + 2] * scaleX, scaleY * (1.0F - lines10[i + 3]), seriesPaint9);
            }
        }
        // Third polyline of each series, lines11 to lines15.
        if (lines11 != null && enabledSeries1) {
            int limit = lines11.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines11[i], scaleY * (1.0F - lines11[i + 1]), lines11[i + 2] * scaleX, scaleY * (1.0F - lines11[i + 3]), seriesPaint1);
            }
        }
        if (lines12 != null && enabledSeries2) {
            int limit = lines12.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines12[i], scaleY * (1.0F - lines12[i + 1]), lines12[i + 2] * scaleX, scaleY * (1.0F - lines12[i + 3]), seriesPaint3);
            }
        }
        if (lines13 != null && enabledSeries3) {
            int limit = lines13.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines13[i], scaleY * (1.0F - lines13[i + 1]), lines13[i + 2] * scaleX, scaleY * (1.0F - lines13[i + 3]), seriesPaint5);
            }
        }
        if (lines14 != null && enabledSeries4) {
            int limit = lines14.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines14[i], scaleY * (1.0F - lines14[i + 1]), lines14[i + 2] * scaleX, scaleY * (1.0F - lines14[i + 3]), seriesPaint7);
            }
        }
        if (lines15 != null && enabledSeries5) {
            int limit = lines15.length - 3;
            for (int i = 0; i < limit; i += 2) {
                canvas.drawLine(scaleX * lines15[i], scaleY * (1.0F - lines15[i + 1]), lines15[i + 2] * scaleX, scaleY * (1.0F - lines15[i + 3]), seriesPaint9);
            }
        }

        // Draws two guide lines from their far ends to the shared vertex, then the value label.
        if (showLabel) {
            canvas.drawLine((float) (line1X * scaleX), (float) (scaleY * (1.0 - line1Y)),
                    (float) (vertexX * scaleX), (float) (scaleY * (1.0 - vertexY)), guidePaint);
            canvas.drawLine((float) (line2X * scaleX), (float) (scaleY * (1.0 - line2Y)),
                    (float) (vertexX * scaleX), (float) (scaleY * (1.0 - vertexY)), guidePaint);
            // labelValue was rounded in setCursor and is formatted with the same rules as the tick
            // labels.
            String text = "\ueb26= " + formatNumber(labelValue);
            float textWidth = altLabelPaint.measureText(text);
            // Subtracting the text width puts the end of the text at labelX. ascent() is negative,
            // so subtracting 0.4 times it moves the baseline down by 40% of the ascent. For
            // example, an ascent of -30 moves it 12 px.
            canvas.drawText(text, (float) (labelX * scaleX) - textWidth,
                    (float) (scaleY * (1.0 - labelY)) - altLabelPaint.ascent() * 0.4F, altLabelPaint);
        }
        // With axisOnTop set, the grid and labels cover all series but still sit under the
        // markers, point and cursors.
        if (axisOnTop) {
            drawGrid(canvas);
        }
        // Markers are stroked-series circles in seriesPaint3, which has the stroke style and the
        // series 2 colour.
        if (showMarkers && markerX != null && markerY != null && markerX.length == markerY.length) {
            for (int i = 0; i < markerX.length; i++) {
                canvas.drawCircle((int) (markerX[i] * scaleX), (int) (scaleY * (1.0 - markerY[i])), markerRadius, seriesPaint3);
            }
        }
        // The point is drawn only when both coordinates are finite, since a NaN or infinite
        // fraction would cast to an arbitrary pixel.
        if (hasPoint && !Double.isNaN(pointY) && !Double.isNaN(pointX) && !Double.isInfinite(pointY) && !Double.isInfinite(pointX)) {
            canvas.drawCircle((int) (pointX * scaleX), (int) (scaleY * (1.0 - pointY)), markerRadius, markerPaint);
            // The label starts markerSpacing to the right of the point, with its baseline at the
            // point height.
            canvas.drawText(markerLabel, (int) (pointX * scaleX + markerSpacing), (int) (scaleY * (1.0 - pointY)), altLabelPaint);
        }
        // Each cursor is a cross 20 px wide and tall, centred on the stored pixel point.
        if (showFirstCorner) {
            int x = cursorPoint1.x;
            int y = cursorPoint1.y;
            canvas.drawLine(x - 10, y, x + 10, y, cursorPaint);
            canvas.drawLine(x, y - 10, x, y + 10, cursorPaint);
        }
        if (showSelection) {
            int x = cursorPoint2.x;
            int y = cursorPoint2.y;
            canvas.drawLine(x - 10, y, x + 10, y, cursorPaint);
            canvas.drawLine(x, y - 10, x, y + 10, cursorPaint);
            // Ordering the corners with min and max keeps the rectangle valid whichever way the
            // drag went.
            selectionRect.set(Math.min(cursorPoint1.x, cursorPoint2.x), Math.min(cursorPoint1.y, cursorPoint2.y),
                    Math.max(cursorPoint1.x, cursorPoint2.x), Math.max(cursorPoint1.y, cursorPoint2.y));
            canvas.drawRect(selectionRect, backgroundPaint);
        }
    }

    /**
     * Paint for the vertical grid lines from xGridLines. setGridLines fades it.
     */
    private Paint lineXPaint;

    /**
     * Paint for both secondary grid sets, xGridLines2 and yGridLines2. setGridLines does not fade
     * it.
     */
    private Paint lineZPaint;

    /**
     * Paint for ordinary x tick labels. Ticks on a multiple of the coarse spacing use
     * altLabelPaint.
     */
    private Paint xLabelPaint;

    private Paint yLabelPaint;

    private Paint titlePaint;

    /**
     * Scratch bounds for the label being drawn, shared across every label in drawGrid.
     */
    Rect textBounds = new Rect();

    /**
     * Stored as ten times the spacing passed to setTicks. Dividing by 10 gives the plain spacing
     * again, and the stored value marks every tenth tick.
     */
    private double xTickSpacing;

    private double yTickSpacing;

    /**
     * Pivot of the rotated x labels, used both to rotate and to draw.
     */
    float tickLabelX;

    float tickLabelY;
    
    /**
     * Scratch strings: labelText holds the tick label being drawn, and formattedText is the
     * working string of formatNumber.
     */
    String labelText;
    
    String formattedText;

    /**
     * Keeps scaleX and scaleY equal to the new size, with a minimum of 1 so that the step
     * divisions never divide by zero.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.scaleX = Math.max(w, 1);
        this.scaleY = Math.max(h, 1);
    }

    /**
     * Recolours the axes, guides, point, cursors and text in one colour. The fades set by setTicks
     * are lost until setTicks runs again, because setColor replaces the alpha.
     */
    public void setAxesColor(int color) {
        this.axisPaint.setColor(color);
        this.guidePaint.setColor(color);
        this.markerPaint.setColor(color);
        this.cursorPaint.setColor(color);
        this.altLabelPaint.setColor(color);
        this.yLabelPaint.setColor(color);
        this.xLabelPaint.setColor(color);
        this.titlePaint.setColor(color);
        this.backgroundPaint.setColor(color);
        // Puts back the translucency of the selection fill after the colour change.
        this.backgroundPaint.setAlpha(50);
    }

    /**
     * Chooses whether the grid is drawn before the series or after them, and requests a redraw.
     */
    public void setAxisOnTop(boolean axisOnTop) {
        this.axisOnTop = axisOnTop;

        invalidate();
    }

    /**
     * Sets the typeface of all four text paints. No redraw is requested.
     */
    public void setFont(Typeface font) {
        this.xLabelPaint.setTypeface(font);
        this.yLabelPaint.setTypeface(font);
        this.titlePaint.setTypeface(font);
        this.altLabelPaint.setTypeface(font);
    }

    /*************************************************/
    /*                                               */
    /*   Public functions to store graph settings.   */
    /*                                               */
    /*************************************************/

    public void setxHorizontal(boolean xHorizontal) {
        // True draws x tick labels level. False rotates them a quarter turn.
        this.xHorizontal = xHorizontal;

        invalidate();
    }

    /**
     * Tick values, formatted as labels. xTicks and xTickPositions are read by the same index, so
     * they must have the same length, and likewise for y.
     */
    private double[] xTicks;

    private double[] yTicks;

    /**
     * Tick positions as fractions of the width, or of the height from the bottom for y.
     */
    private double[] xTickPositions;

    private double[] yTickPositions;

    /**
     * Height of the horizontal axis as a fraction from the bottom. The axis is drawn at scaleY *
     * (1 - fractionY).
     */
    private double fractionY;

    /**
     * Position of the vertical axis as a fraction of the width from the left. Despite the name, it
     * is multiplied by scaleX.
     */
    private double offsetY;

    /**
     * Clamps both fractions into 0 to 1, so an input of 1.3 becomes 1 and -0.2 becomes 0. No
     * redraw is requested.
     */
    public void setAxesPosition(double fractionY, double offsetY) {
        if (fractionY < 0)
            fractionY = 0;
        if (fractionY > 1)
            fractionY = 1;

        if (offsetY < 0)
            offsetY = 0;
        if (offsetY > 1)
            offsetY = 1;

        this.fractionY = fractionY;
        this.offsetY = offsetY;
    }

    /**
     * Only xMin, yMax and the two spans are kept; maxX and minY can be recovered from them. For
     * example, minX -10 and maxX 10 give an xRange of 20.
     */
    public void setRange(double minX, double maxX, double minY, double maxY) {
        this.xMin = minX;
        this.yMax = maxY;
        this.xRange = maxX - minX;
        // Equal bounds give a zero span, and onDraw then divides by zero, which gives an infinite
        // scale.
        this.yRange = maxY - minY;
    }

    /**
     * Stores the tick arrays by reference and fades the x and y label paints. altLabelPaint is
     * left at full alpha.
     */
    public void setTicks(double[] xTicks, double[] xTickPositions, double[] yTicks, double[] yTickPositions,
                              double xTickFade, double yTickFade, double xTickSpacing, double yTickSpacing) {

        this.xTicks = xTicks;
        this.yTicks = yTicks;

        this.xTickPositions = xTickPositions;
        this.yTickPositions = yTickPositions;

        // Keeps the current RGB and sets alpha to 255 times (1 - fade). For example, a fade of 0.4
        // gives 153. Repeated calls replace the alpha rather than compounding it.
        this.xLabelPaint.setColor(Color.argb((int) (255 * (1.0d - xTickFade)),
                Color.red(this.xLabelPaint.getColor()), Color.green(this.xLabelPaint.getColor()),
                Color.blue(this.xLabelPaint.getColor())));
        this.yLabelPaint.setColor(Color.argb((int) (255 * (1.0d - yTickFade)),
                Color.red(this.yLabelPaint.getColor()), Color.green(this.yLabelPaint.getColor()),
                Color.blue(this.yLabelPaint.getColor())));

        // Multiplying by ten lets drawGrid pick out every tenth tick. For example, a spacing of
        // 0.5 stores 5, so a tick at 10 gets the alternate paint and one at 7.5 does not.
        this.xTickSpacing = 10 * xTickSpacing;
        this.yTickSpacing = 10 * yTickSpacing;
    }

    /**
     * Stores the array by reference without a redraw. The same holds for the other four implicit
     * setters.
     */
    public void setImplicitPointsa(float[] implicitPoints) {
        this.implicitPointsA = implicitPoints;
    }

    public void setImplicitPointsb(float[] implicitPoints) {
        this.implicitPointsB = implicitPoints;
    }

    public void setImplicitPointsc(float[] implicitPoints) {
        this.implicitPointsC = implicitPoints;
    }

    public void setImplicitPointsd(float[] implicitPoints) {
        this.implicitPointsD = implicitPoints;
    }

    public void setImplicitPointse(float[] implicitPoints) {
        this.implicitPointsE = implicitPoints;
    }

    /**
     * Stores pixel polygon rows without a redraw. The same holds for B to E.
     */
    public void setInequalityA(float[][] inequality) {
        this.inequalityA = inequality;
    }

    public void setInequalityB(float[][] inequality) {
        this.inequalityB = inequality;
    }

    public void setInequalityC(float[][] inequality) {
        this.inequalityC = inequality;
    }

    public void setInequalityD(float[][] inequality) {
        this.inequalityD = inequality;
    }

    public void setInequalityE(float[][] inequality) {
        this.inequalityE = inequality;
    }

    /**
     * Takes a full thickness in dp and keeps half of it. For example, a thickness of 3 on a
     * density-2 screen gives 1.5 * 2 = 3 px strokes on all five curves.
     */
    public void setLineThickness(int lineThickness) {
        this.lineHalfWidth = lineThickness / 2.0f;
        this.seriesPaint1.setStrokeWidth(lineHalfWidth * DensityUtil.density);
        this.seriesPaint3.setStrokeWidth(lineHalfWidth * DensityUtil.density);
        this.seriesPaint5.setStrokeWidth(lineHalfWidth * DensityUtil.density);
        this.seriesPaint7.setStrokeWidth(lineHalfWidth * DensityUtil.density);
        this.seriesPaint9.setStrokeWidth(lineHalfWidth * DensityUtil.density);

        invalidate();
    }

    /**
     * Read by the constructor and setLineThickness. The initializer runs before the constructor
     * body, so the first strokes use 0.5.
     */
    float lineHalfWidth = 0.5F;

    /**
     * Recolours all three grid paints, replacing any fade alpha set by setGridLines.
     */
    public void setLinesColor(int colour) {
        lineXPaint.setColor(colour);
        axisPaint2.setColor(colour);
        lineZPaint.setColor(colour);
    }

    /**
     * Polyline setters map a, b, c, d and e to series 1 to 5. The plain, 2 and 3 variants fill the
     * three polyline slots of that series.
     */
    public void setPolarPointsa(float[] polarPoints) {
        this.lines1 = polarPoints;
    }

    /**
     * Second polyline slot of series 1.
     */
    public void setPolarPointsa2(float[] polarPoints) {
        this.lines6 = polarPoints;
    }

    public void setPolarPointsa3(float[] polarPoints) {
        this.lines11 = polarPoints;
    }

    public void setPolarPointsb(float[] polarPoints) {
        this.lines2 = polarPoints;
    }

    public void setPolarPointsb2(float[] polarPoints) {
        this.lines7 = polarPoints;
    }

    public void setPolarPointsb3(float[] polarPoints) {
        this.lines12 = polarPoints;
    }

    public void setPolarPointsc(float[] polarPoints) {
        this.lines3 = polarPoints;
    }

    public void setPolarPointsc2(float[] polarPoints) {
        this.lines8 = polarPoints;
    }

    public void setPolarPointsc3(float[] polarPoints) {
        this.lines13 = polarPoints;
    }

    public void setPolarPointsd(float[] polarPoints) {
        this.lines4 = polarPoints;
    }

    public void setPolarPointsd2(float[] polarPoints) {
        this.lines9 = polarPoints;
    }

    public void setPolarPointsd3(float[] polarPoints) {
        this.lines14 = polarPoints;
    }

    public void setPolarPointse(float[] polarPoints) {
        this.lines5 = polarPoints;
    }

    public void setPolarPointse2(float[] polarPoints) {
        this.lines10 = polarPoints;
    }

    public void setPolarPointse3(float[] polarPoints) {
        this.lines15 = polarPoints;
    }

    /**
     * Note the order: xPos and yPos are the vertex where both guide lines meet, while xPos0, yPos0
     * and xPos2, yPos2 are the far ends of the two lines.
     */
    public void setCursor(double xPos, double yPos, double xPos0, double yPos0,
                                  double xPos2, double yPos2, double xLabel, double yLabel, double xValue) {

        this.vertexX = xPos;
        this.vertexY = yPos;
        this.line1X = xPos0;
        this.line1Y = yPos0;
        this.line2X = xPos2;
        this.line2Y = yPos2;
        this.labelX = xLabel;
        this.labelY = yLabel;
        // Only labelValue is rounded, here to 10 places through CrossingChecker.round. The
        // positions are kept as given.
        this.labelValue = CrossingChecker.round(xValue, 10);

        // Only the three heights are checked for NaN. The x values are not tested.
        if (!Double.isNaN(this.vertexY) && !Double.isNaN(this.line1Y) && !Double.isNaN(this.line2Y))
            this.showLabel = true;
        else
            this.showLabel = false;
    }

    /**
     * The array is held by reference, so later changes by the caller are seen on the next draw.
     * The int is the fill mode (fillMode1), as for setSeriesFour.
     */
    public void setPointsA(double[] xValues, int countA, boolean flagA) {
        this.pointsA = xValues;
        this.fillMode1 = countA;
        this.flagA = flagA;
    }

    /**
     * Same as setPointsA, for series 2.
     */
    public void setPointsB(double[] yValues, int countB, boolean flagB) {
        this.pointsB = yValues;
        this.fillMode2 = countB;
        this.flagB = flagB;
    }

    /**
     * Same as setPointsA, for series 3.
     */
    public void setPointsC(double[] yValues, int countC, boolean flagC) {
        this.pointsC = yValues;
        this.fillMode3 = countC;
        this.flagC = flagC;
    }

    /**
     * Positions of the vertical grid lines as fractions of the width.
     */
    private double[] xGridLines;

    private double[] yGridLines;

    /**
     * Secondary grid lines. Both sets share lineZPaint.
     */
    private double[] xGridLines2;

    private double[] yGridLines2;

    /**
     * Stores the grid positions by reference and fades the primary x and y grid paints by the same
     * 255 * (1 - fade) rule as setTicks.
     */
    public void setGridLines(double[] xLines, double[] yLines, double xLinesFade, double yLinesFade,
                                     double[] xLines2, double[] yLines2) {
        this.xGridLines = xLines;
        this.yGridLines = yLines;

        this.xGridLines2 = xLines2;
        this.yGridLines2 = yLines2;

        this.lineXPaint.setColor(Color.argb((int) (255 * (1.0d - xLinesFade)), Color.red(this.lineXPaint.getColor()),
                Color.green(this.lineXPaint.getColor()), Color.blue(this.lineXPaint.getColor())));
        this.axisPaint2.setColor(Color.argb((int) (255 * (1.0d - yLinesFade)), Color.red(this.axisPaint2.getColor()),
                Color.green(this.axisPaint2.getColor()), Color.blue(this.axisPaint2.getColor())));
    }

    /**
     * Stores the gap triples for series 1 by reference. The same holds for B to E.
     */
    public void setSingularitiesA(double[] singularities) {
        this.bands1 = singularities;
    }

    public void setSingularitiesB(double[] singularities) {
        this.bands2 = singularities;
    }

    public void setSingularitiesC(double[] singularities) {
        this.bands3 = singularities;
    }

    public void setSingularitiesD(double[] singularities) {
        this.bands4 = singularities;
    }

    public void setSingularitiesE(double[] singularities) {
        this.bands5 = singularities;
    }

    /**
     * Places the readout point in view fractions and makes it visible. hasPoint is not reset by
     * any setter in this class.
     */
    public void setMarker(double xPos, double yPos) {
        this.pointX = xPos;
        this.pointY = yPos;

        this.hasPoint = true;

        invalidate();
    }

    /**
     * Stores the first touch corner in pixels and shows its cross.
     */
    public void setTouchPoint(int xPoint, int yPoint) {
        this.cursorPoint1.set(xPoint, yPoint);

        this.showFirstCorner = true;

        invalidate();
    }

    /**
     * Hides both crosses and the selection rectangle. The stored points are kept.
     */
    public void clearTouchPoint() {
        this.showFirstCorner = false;
        this.showSelection = false;

        invalidate();
    }

    /**
     * Redraw request for callers after the setters that do not invalidate.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Turns a number into display text with at most 10 significant digits, optional digit grouping
     * and the chosen decimal marker. NaN and the infinities are mapped to fixed text first.
     */
    public String formatNumber(double number) {
        if (Double.isNaN(number))
            return LocalizedStrings.getInstance().getString(zaltara.basicscientificcalculator.R.string.undefined);
        else if (number == Double.NEGATIVE_INFINITY)
            return String.valueOf('\ue91c');
        else if (number == Double.POSITIVE_INFINITY)
            return String.valueOf('\u221e');

        // new BigDecimal(double) keeps the exact binary value, and the MathContext rounds it to 10
        // significant digits. For example, 0.1 becomes 0.1000000000.
        BigDecimal bigDecimal = new BigDecimal(number, new MathContext(10));

        // Drops trailing zeros, so 0.1000000000 becomes 0.1. The exponent may turn positive, for
        // example 1E+20.
        bigDecimal = bigDecimal.stripTrailingZeros();
        bigDecimal = bigDecimal.stripTrailingZeros();
        // Values that are short in total use plain text. For example, 1234.5 has precision 5 and
        // scale 1, a sum of 6. 1E+20 has precision 1 and scale -20, a sum of 21, so it uses
        // toString.
        if (bigDecimal.precision() + Math.abs(bigDecimal.scale()) < 10)
            formattedText = bigDecimal.toPlainString();
        else
            formattedText = bigDecimal.toString();

        // In exponent form only the plus sign is removed, so 1E+20 becomes 1E20 and 1.5E-8 is left
        // as it is. Grouping is skipped.
        if (formattedText.contains("E")) {
            int exponentStart;

            exponentStart = formattedText.indexOf('+');

            if (exponentStart != -1) {
                formattedText = formattedText.substring(0, exponentStart)
                        + formattedText.substring(exponentStart + 1);
            }
        }
        else if (CalculatorSettings.getInstance().isSeparator) {
            int point;

            // Grouping works on the digits left of the decimal point, or on the whole string when
            // there is none.
            point = formattedText.indexOf('.');

            if (point == -1)
                point = formattedText.length();

            // Default group separator. When separatorType is 1, one of two other characters is
            // used, chosen by the decimal marker setting.
            String groupSeparator = String.valueOf('\u2009');

            if (CalculatorSettings.getInstance().separatorType == 1) {
                if (CalculatorSettings.getInstance().decimalMarker == 0)
                    groupSeparator = String.valueOf('\ue921');
                else
                    groupSeparator = String.valueOf('\ue922');
            }

            int offset = 0;

            // Skipping a leading minus stops a separator being put straight after it. For example,
            // -123456 groups as -123, then 456.
            if (formattedText.charAt(0) == '-')
                offset = 1;

            // Insert a group separator every three digits left of the decimal point
            for (int i = point - 3; i > offset; i -= 3) {
                // Inserting from right to left leaves the earlier indices valid. For example,
                // 12345678 gets a separator at 5 and then at 2, giving 12, 345, 678.
                formattedText = formattedText.substring(0, i) + groupSeparator + formattedText.substring(i);
            }
        }

        // A decimal marker of 1 swaps the point for a comma. This also happens in exponent form.
        if (CalculatorSettings.getInstance().decimalMarker == 1)
            formattedText = formattedText.replace('.', ',');

        return formattedText;
    }

    /**
     * Separate from path so that drawing the grid in the middle of onDraw does not clear a series
     * path.
     */
    Path path2 = new Path();

    /**
     * Read only by drawGrid, to choose between level and rotated x labels.
     */
    boolean xHorizontal = true;

    /**
     * Strokes the grid lines, then the tick labels, and finally the two axes so that they lie over
     * the grid. All six arrays must be set, since none is checked for null.
     */
    public void drawGrid(Canvas canvas) {
        path2.rewind();
        // Lines run 10 px past both edges so that stroke caps never leave a gap at the border.
        for (int i = 0; i < this.xGridLines.length; ++i) {
            path2.moveTo((float) (this.xGridLines[i] * this.scaleX), -10);
            path2.lineTo((float) (this.xGridLines[i] * this.scaleX), scaleY + 10);
        }
        canvas.drawPath(path2, this.lineXPaint);
        path2.rewind();
        // Horizontal grid lines, with y flipped so that a fraction of 0 is the bottom edge.
        for (int i = 0; i < this.yGridLines.length; ++i) {
            path2.moveTo(-10, (float) (this.scaleY * (1 - this.yGridLines[i])));
            path2.lineTo(scaleX + 10, (float) (this.scaleY * (1 - this.yGridLines[i])));
        }
        canvas.drawPath(path2, this.axisPaint2);
        path2.rewind();
        // Both secondary sets go into one path and are drawn in a single lineZPaint call.
        for (int i = 0; i < this.xGridLines2.length; ++i) {
            path2.moveTo((float) (this.xGridLines2[i] * this.scaleX), -10);
            path2.lineTo((float) (this.xGridLines2[i] * this.scaleX), scaleY + 10);
        }
        for (int i = 0; i < this.yGridLines2.length; ++i) {
            path2.moveTo(-10, (float) (this.scaleY * (1 - this.yGridLines2[i])));
            path2.lineTo(scaleX + 10, (float) (this.scaleY * (1 - this.yGridLines2[i])));
        }
        canvas.drawPath(path2, this.lineZPaint);

        // Level labels are centred on their tick and placed below the axis. They are clamped so
        // that they stay inside the bottom edge.
        if (this.xHorizontal) {
            for (int i = 0; i < this.xTicks.length; ++i) {
                // Skips any tick within half a spacing of zero. For example, with spacing 2, a
                // tick at 0 is not labelled and one at 2 is.
                if (this.xTicks[i] / (xTickSpacing / 10) > 0.5 || this.xTicks[i] / (xTickSpacing / 10) < -0.5) {
                    this.labelText = formatNumber(this.xTicks[i]);

                    // Ticks on a multiple of the spacing use the alternate paint
                    if (Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) < 0.000001
                            || Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) > 0.99999)
                        this.altLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
                    else
                        this.xLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);

                    // The vertical position is the smaller of below the axis and inside the bottom
                    // edge. For example, height 600, an axis at 300, a 10 px margin and 20 px text
                    // give 332. An axis at the bottom gives 578.
                    canvas.drawText(labelText, (float) (this.scaleX * this.xTickPositions[i] - this.textBounds.width() / 2),
                            (float) Math.min(this.scaleY * (1 - this.fractionY) + this.labelMargin + this.textBounds.height() + 2, this.scaleY - this.textBounds.height() - 2),
                            (Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) < 0.000001
                                    || Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) > 0.99999)
                                    ? this.altLabelPaint : this.xLabelPaint);
                }
            }
        } else {
            // Rotated labels use the same zero test and paint choice as level ones.
            for (int i = 0; i < this.xTicks.length; ++i) {
                if (this.xTicks[i] / (xTickSpacing / 10) > 0.5 || this.xTicks[i] / (xTickSpacing / 10) < -0.5) {
                    this.labelText = formatNumber(this.xTicks[i]);

                    // tickLabelX and tickLabelY are computed from textBounds as it stands before this
                    // label is measured.
                    this.tickLabelX = (float) this.xTickPositions[i] * this.scaleX
                            + this.textBounds.height() / 2.0f;
                    this.tickLabelY = (float) Math
                            .min(this.scaleY * (1 - this.fractionY) + this.labelMargin + this.textBounds.width() + 2,
                                    this.scaleY - this.labelMargin - 2);

                    // save and restore keep the rotation from affecting the labels and axes drawn
                    // after it.
                    canvas.save();

                    // Rotating by -90 degrees about the pivot makes the text run upward from it.
                    canvas.rotate(-90, this.tickLabelX, this.tickLabelY);

                    if (Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) < 0.000001
                            || Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) > 0.99999)
                        this.altLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
                    else
                        this.xLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);

                    canvas.drawText(labelText, this.tickLabelX, this.tickLabelY,
                            (Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) < 0.000001
                                    || Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) > 0.99999)
                                    ? this.altLabelPaint : this.xLabelPaint);

                    canvas.restore();
                }
            }
        }

        // Y labels sit left of the vertical axis but never closer than labelMargin + 2 to the left
        // edge. They are centred on their tick by adding half the text height.
        for (int i = 0; i < this.yTicks.length; ++i) {
            if (this.yTicks[i] / (yTickSpacing / 10) > 0.5 || this.yTicks[i] / (yTickSpacing / 10) < -0.5) {
                this.labelText = formatNumber(this.yTicks[i]);

                if (Math.abs((this.yTicks[i] % yTickSpacing) / yTickSpacing) < 0.000001
                        || Math.abs((this.yTicks[i] % yTickSpacing) / yTickSpacing) > 0.99999)
                    this.altLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
                else
                    this.yLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);

                // For example, with the axis at the left edge the first value is negative, so the
                // label is drawn at labelMargin + 2.
                canvas.drawText(labelText,
                        (float) Math.max(this.scaleX * offsetY - this.labelMargin - this.textBounds.width() - 2,
                                this.labelMargin + 2),
                        (float) (this.scaleY * (1 - this.yTickPositions[i]) + this.textBounds.height() / 2),
                        (Math.abs((this.yTicks[i] % yTickSpacing) / yTickSpacing) < 0.000001)
                                || (Math.abs((this.yTicks[i] % yTickSpacing) / yTickSpacing) > 0.99999)
                                ? this.altLabelPaint : this.yLabelPaint);
            }
        }

        // The horizontal axis spans the full width at the height set by fractionY.
        canvas.drawLine(0, (float) (this.scaleY * (1 - this.fractionY)),
                this.scaleX, (float) (this.scaleY * (1 - this.fractionY)), this.axisPaint);

        // The vertical axis spans the full height at the fraction of the width set by offsetY.
        canvas.drawLine((float) (this.scaleX * this.offsetY), 0,
                (float) (this.scaleX * this.offsetY), this.scaleY, this.axisPaint);
    }

    /**
     * Paint for the two axes. setAxesColor recolours it together with the text and cursor paints.
     */
    private Paint axisPaint;

}
