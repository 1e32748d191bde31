package ZendaTix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import zaltara.basicscientificcalculator.R;

public class Graph extends View {

    public int scaleX = 1, scaleY = 1;

    public boolean showSegments = false;
    public boolean showMarkers = false;
    public boolean showLabel = false;

    Point segStart1 = new Point(), segEnd1 = new Point(), segStart2 = new Point(), segEnd2 = new Point();
    Point cursorPoint1 = new Point(), cursorPoint2 = new Point();
    RectF htRECTPaint = new RectF();


    boolean paramRdash = true, paramRstart = false;
    float paramRgap = -1, paramRg = Float.NaN, paramRend, paramRconst;
    boolean paramsDashed = false;


    Rect bounds = new Rect();


    boolean showText3 = false;
    boolean showText1 = false;

    float halfLine = 0.5F;
    /**
     * Field initialisers run after the super constructor, so getResources() already has the View's
     * context here.
     */
    float cursorSize = getResources().getDimensionPixelSize(R.dimen.cursorSize);
    int fillAlphaParam = 100;
    boolean firstDraw = true;
    Path curvePath = new Path();
    Path fillPath = new Path();
    boolean enabled1 = true;
    boolean enabled2 = true;
    boolean enabled3 = true;
    boolean enabled4 = true;
    boolean enabled5 = true;
    boolean stepped1 = true;
    boolean stepped2 = true;
    boolean stepped3 = true;
    boolean stepped4 = true;
    boolean stepped5 = true;
    /**
     * This is 10 dp in pixels, e.g. a scale of 2 gives 20. Globals.display must be set before any
     * Graph is built.
     */
    float tenDpSize = Globals.display.scale * 10.0F;

    String xLabel;
    String yLabel;

    private Paint backgroundPAINT;
    private Paint GraphPaint;
    private Paint cursorPAINT;
    private Paint opaquePAINT;
    private Paint GridPaint;
    private Paint GridPaint2;
    private Paint GridPaint3;
    private Paint FunctionPaint1;
    private Paint bluePaint1;
    private Paint cursorLinePaint;
    private Paint FunctionPaint2;
    private Paint fillPaint2;
    private Paint FunctionPaint3;
    private Paint fillPaint3;
    private Paint FunctionPaint4;
    private Paint fillPaint4;
    private Paint FunctionPaint5;
    private Paint fillPaint5;
    private Paint TextPaint1;
    private Paint TextPaint2;
    private Paint TextPaint3;
    private Paint TextPaint4;
    Paint guidePaint;
    private double labelMargin;

    private boolean useCursor;
    private boolean useTrace = false;

    private int mode1, mode2, mode3;
    private int jMode, kMode;

    double[] xTicks;
    double[] yTicks;
    double[] xSubTicks;
    double[] ySubTicks;
    double[] labelValues;

    private double[] tmpGRAPHx;
    private double[] tmpGRAPHy;
    private double[] tmpSeries1;
    private double[] tmpSeries2;
    private double[] tmpSeries3;
    private double[] tmpSeries4;
    private double[] tmpSeries5;
    private double[] tmpX;
    private double[] tmpY;

    private double[] tmpX2;

    private double[] tmpY2;

    private double[] tmpX3;
    private double[] tmpY3;
    private double[] tmpX4;
    private double[] tmpY4;

    float[] linePoints1, linePoints2, linePoints3, linePoints4, linePoints5;
    float[] fillPoints1, fillPoints2, fillPoints3, fillPoints4, fillPoints5;
    float[] markerPoints1, markerPoints2, markerPoints3, markerPoints4, markerPoints5;
    float[] segmentPoints1, segmentPoints2, segmentPoints3, segmentPoints4, segmentPoints5;

    float[][] pointSets1, pointSets2, pointSets3, pointSets4, pointSets5;

    double xTickSpace;
    double yTickSpace;

    double xStart, xEnd, yStart, yEnd;
    double xStart2, xEnd2, yStart2, yEnd2;
    double zoomFactor;
    double traceX, traceY, traceX2, traceY2;

    private double unityX;
    private double unityY;
    private double originX;
    private double originY;
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    public Graph(Context context, AttributeSet attr) {
        super(context, attr);

        CalculatorSettings.getInstance();

        setBackgroundColor(0xFFF3F3F3);


        int GraphAxesWidth = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.graph_axes_width));

        backgroundPAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPAINT.setAntiAlias(false);
        backgroundPAINT.setStrokeWidth(GraphAxesWidth);
        backgroundPAINT.setStyle(Paint.Style.STROKE);
        backgroundPAINT.setColor(0xFF000000);

        GraphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        GraphPaint.setColor(0xFF000000);
        GraphPaint.setStyle(Paint.Style.FILL);

        cursorPAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPAINT.setColor(0xFF000000);
        cursorPAINT.setStyle(Paint.Style.STROKE);
        cursorPAINT.setStrokeWidth(2);

        opaquePAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
        opaquePAINT.setColor(0xFF000000);
        GraphPaint.setStyle(Paint.Style.FILL);
        opaquePAINT.setAlpha(50);


        int GraphLinesWidth = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.graph_lines_width));

        // Grid Lines Paint
        GridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        GridPaint.setAntiAlias(false);
        GridPaint.setStrokeWidth(GraphLinesWidth);
        GridPaint.setStyle(Paint.Style.STROKE);
        GridPaint.setColor(0xFFCCCCCC);


        // Grid Lines Paint 2
        GridPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        GridPaint2.setAntiAlias(false);
        GridPaint2.setStrokeWidth(GraphLinesWidth);
        GridPaint2.setStyle(Paint.Style.STROKE);
        GridPaint2.setColor(0xFFCCCCCC);

        // Grid Lines Paint 3
        GridPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        GridPaint3.setAntiAlias(false);
        GridPaint3.setStrokeWidth(GraphLinesWidth);
        GridPaint3.setStyle(Paint.Style.STROKE);
        GridPaint3.setColor(0xFFCCCCCC);


        // Function Plot Paint 1
        FunctionPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        FunctionPaint1.setColor(0xFF0000FF);
        FunctionPaint1.setStyle(Paint.Style.STROKE);
        // The stroke is half a dp wide, e.g. a scale of 3 gives 1.5 px. The other series use the
        // same width.
        FunctionPaint1.setStrokeWidth(halfLine * Globals.display.scale);

        // Fill Paint 1
        bluePaint1 = new Paint();
        bluePaint1.setColor(0xFF0000FF);
        // The alpha is set after setColor because setColor also replaces the alpha. 100 out of 255
        // is about 39% opacity.
        bluePaint1.setAlpha(fillAlphaParam);
        bluePaint1.setAntiAlias(false);
        bluePaint1.setStyle(Paint.Style.FILL);
        bluePaint1.setStrokeWidth(0);

        cursorLinePaint = new Paint();
        cursorLinePaint.setColor(0xFF0000FF);
        cursorLinePaint.setAntiAlias(false);
        cursorLinePaint.setStrokeWidth(0);

        // Function Plot Paint 2
        FunctionPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        FunctionPaint2.setColor(0xFFFF0000);
        FunctionPaint2.setStyle(Paint.Style.STROKE);
        FunctionPaint2.setStrokeWidth(halfLine * Globals.display.scale);

        // Fill Paint 2
        fillPaint2 = new Paint();
        fillPaint2.setColor(0xFFFF0000);
        fillPaint2.setAlpha(fillAlphaParam);
        fillPaint2.setAntiAlias(false);
        fillPaint2.setStyle(Paint.Style.FILL);
        fillPaint2.setStrokeWidth(0);

        // Function Plot Paint 3 (green)
        FunctionPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        FunctionPaint3.setColor(0xFF00FF00);
        FunctionPaint3.setStyle(Paint.Style.STROKE);
        FunctionPaint3.setStrokeWidth(halfLine * Globals.display.scale);

        // Fill Paint 3
        fillPaint3 = new Paint();
        fillPaint3.setColor(0xFF00FF00);
        fillPaint3.setAlpha(fillAlphaParam);
        fillPaint3.setAntiAlias(false);
        fillPaint3.setStyle(Paint.Style.FILL);
        fillPaint3.setStrokeWidth(0);

        // Function Plot Paint 4 (purple)
        FunctionPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        FunctionPaint4.setColor(0xFFFF00FF);
        FunctionPaint4.setStyle(Paint.Style.STROKE);
        FunctionPaint4.setStrokeWidth(halfLine * Globals.display.scale);

        // Fill Paint 4
        fillPaint4 = new Paint();
        fillPaint4.setColor(0xFFFF00FF);
        fillPaint4.setAlpha(fillAlphaParam);
        fillPaint4.setAntiAlias(false);
        fillPaint4.setStyle(Paint.Style.FILL);
        fillPaint4.setStrokeWidth(0);

        // Function Plot Paint 5 (yellow)
        FunctionPaint5 = new Paint(Paint.ANTI_ALIAS_FLAG);
        FunctionPaint5.setColor(0xFFFFFF00);
        FunctionPaint5.setStyle(Paint.Style.STROKE);
        FunctionPaint5.setStrokeWidth(halfLine * Globals.display.scale);

        // Fill Paint 5 (aqua)
        fillPaint5 = new Paint();
        fillPaint5.setColor(0xFF00FFFF);
        fillPaint5.setAlpha(fillAlphaParam);
        fillPaint5.setAntiAlias(false);
        fillPaint5.setStyle(Paint.Style.FILL);
        fillPaint5.setStrokeWidth(0);

        TextPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        TextPaint1.setColor(0xFF000000);
        // Text is 12 dp, scaled to pixels in the same way as the stroke widths.
        TextPaint1.setTextSize(12.0f * Globals.display.scale);

        TextPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        TextPaint2.setColor(0xFF000000);
        TextPaint2.setTextSize(12.0f * Globals.display.scale);

        TextPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        TextPaint3.setColor(0xFF000000);
        TextPaint3.setTextSize(12.0f * Globals.display.scale);

        TextPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        TextPaint4.setColor(0xFF000000);
        TextPaint4.setTextSize(12.0f * Globals.display.scale);

        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setColor(0xFF000000);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth((float) (getContext().getResources().getDimensionPixelSize(R.dimen.grad_line_width)));


        // The margin is 5 dp in pixels, e.g. a scale of 2 gives 10.
        labelMargin = 5 * Globals.display.scale;


    }




    // Fills the column strip between the segment points with vertical lines
    private void setPath(Canvas canvas){
        // Nothing is drawn when segStart1, segEnd1 and segStart2 share one y, since every column
        // would have zero height. segEnd2.y is not part of this test.
        if(!(segStart1.y == segEnd1.y && segStart1.y == segStart2.y)) {
            // The width counts both end columns, e.g. segStart1.x = 10 and segEnd2.x = 14 give 5
            // columns, numbered 0 to 4.
            columnWidth = segEnd2.x - segStart1.x + 1;
            // The slope is in pixels of y per pixel of x, taken from the segEnd1 to segStart2
            // edge. It is computed in double so the division is not integer division.
            slope = (segStart2.y - segEnd1.y) / (double) (segStart2.x - segEnd1.x);
            // A single column draws one vertical line straight to segEnd1.y and does not use the
            // slope.
            if (columnWidth == 1) {
                canvas.drawLine(segStart1.x, segStart1.y, segStart1.x, segEnd1.y, cursorLinePaint);
            } else {
                for (columnNo = 0; columnNo < columnWidth; columnNo++) {
                    columnX = segStart1.x + columnNo;
                    // The top edge is interpolated from segEnd1.y, e.g. segEnd1.y = 100 and slope
                    // = -2 give 94 at column 3.
                    cursorYvalue = segEnd1.y + columnNo * slope;
                    // The cast truncates toward zero, so fractional end points lose their fraction
                    // rather than being rounded.
                    canvas.drawLine(columnX, segStart1.y, columnX, (int) cursorYvalue, cursorLinePaint);
                }
            }

        }
    }




    /**
     * These are fields, not locals, so every setPath call overwrites them. They only hold
     * meaningful values while a call is running.
     */
    int columnNo, columnWidth, columnX;
    double cursorYvalue, slope;


    /**
     * The alpha is reapplied after each setColor call, otherwise the fills would take the full
     * alpha of the colour passed in. cursorLinePaint follows series 1 but keeps that colour's own
     * alpha.
     */
    public void setSeriesColors(int color1, int color2, int color3, int color4, int color5) {

        FunctionPaint1.setColor(color1);
        bluePaint1.setColor(color1);
        bluePaint1.setAlpha(fillAlphaParam);
        cursorLinePaint.setColor(color1);

        FunctionPaint2.setColor(color2);
        fillPaint2.setColor(color2);
        fillPaint2.setAlpha(fillAlphaParam);

        FunctionPaint3.setColor(color3);
        fillPaint3.setColor(color3);
        fillPaint3.setAlpha(fillAlphaParam);

        FunctionPaint4.setColor(color4);
        fillPaint4.setColor(color4);
        fillPaint4.setAlpha(fillAlphaParam);

        FunctionPaint5.setColor(color5);
        fillPaint5.setColor(color5);
        fillPaint5.setAlpha(fillAlphaParam);

        // This requests a redraw so the new colours show without waiting for other changes.
        invalidate();

    }

    String markerString;


    // Use this to set values for cursor
    public void setCursorPoint(int pixelX, int pixelY) {

        // Only cursorPoint2 is updated, in pixel coordinates; cursorPoint1 is left as it was.
        cursorPoint2.set(pixelX, pixelY);

        /* Invalidate flags same view as needing repainting */
        useTrace = true;
        invalidate();

    }







    // Use this to set the readout.
    public void setMarkerLabel(double Xdisplayed, double Ydisplayed) {

        // Ensure readout ROUNDED when it is presented - does not ensure used is rounded
        String readoutXstring = formatValue(Globals.mathUtils.round(Xdisplayed, 8));
        String readoutYstring = formatValue(Globals.mathUtils.round(Ydisplayed, 8));

        // The result has the form "(x , y)", with a space on each side of the comma.
        markerString = "(" + readoutXstring +
                " , " + readoutYstring + ")";


    }























    /**
     * The caller's array is stored, not copied, so later writes to it show up in the next draw.
     * kOK goes into jMode. Nothing here calls invalidate, so no redraw is requested.
     */
    public void setSeriesFour(double[] P, int kOK, boolean TKadvanceFlag){
        tmpSeries4 = P;
        jMode = kOK;
        stepped4 = TKadvanceFlag;
    }
    /**
     * Like setSeriesFour, this stores the caller's array and does not request a redraw. lOK goes
     * into kMode.
     */
    public void setSeriesFive(double[] Q, int lOK, boolean TLadvanceFlag){
        tmpSeries5 = Q;
        kMode = lOK;
        stepped5 = TLadvanceFlag;
    }
















}
