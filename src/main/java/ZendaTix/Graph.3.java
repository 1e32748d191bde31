package ZendaTix;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import app.support.CrossingChecker;
import app.support.DensityUtil;

import java.math.BigDecimal;
import java.math.MathContext;

public class Graph extends View {

    public int scaleX = 1;

    public int scaleY = 1;

    private Paint markerPaint;

    private Paint cursorPaint;

    private Paint backgroundPaint;

    private Paint lineXPaint;

    private Paint axisPaint2;

    private Paint lineZPaint;

    private Paint seriesPaint1;

    private Paint seriesPaint3;

    private Paint extraSeriesPaint;

    private Paint seriesPaint5;

    private Paint seriesPaint7;

    private Paint seriesPaint9;

    public boolean showLabel = false;

    private Paint xLabelPaint;

    private Paint yLabelPaint;

    private Paint titlePaint;

    private Paint altLabelPaint;

    Paint gradLinePaint;

    double maxX;

    double rangeY;

    double rangeX;

    double minY;

    private double markerValue;

    private double markerFraction;

    boolean hasPoint = false;

    private double labelMargin;

    double cursorX1;

    double cursorY1;

    double cursorX2;

    double cursorY2;

    double guideX1;

    double guideY1;

    double labelX2;

    double labelY2;

    double labelValue;

    Point originPoint = new Point();

    private boolean hasTouchPoint;

    private boolean hasTrace;

    Rect textBounds = new Rect();

    private double xTickSpacing;

    private double yTickSpacing;

    float labelX;

    float labelY;
    
    String labelText;
    
    String formattedText;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Kept at least 1 so a view measured at zero still gives a nonzero scale for drawing
        // coordinates.
        this.scaleX = Math.max(w, 1);
        this.scaleY = Math.max(h, 1);
    }

    public void setAxesColor(int color) {
        this.axisPaint.setColor(color);
        this.gradLinePaint.setColor(color);
        this.markerPaint.setColor(color);
        this.cursorPaint.setColor(color);
        this.altLabelPaint.setColor(color);
        this.yLabelPaint.setColor(color);
        this.xLabelPaint.setColor(color);
        this.titlePaint.setColor(color);
        // setColor also sets alpha from the colour, so setAlpha must follow it, or the 50 would be
        // lost.
        this.backgroundPaint.setColor(color);
        this.backgroundPaint.setAlpha(50);
    }

    public void setAxisOnTop(boolean axisOnTop) {
        this.axisOnTop = axisOnTop;

        invalidate();
    }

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
        this.xHorizontal = xHorizontal;

        invalidate();
    }

    private double[] pointsA;

    private double[] pointsB;

    private double[] pointsC;

    private int countA;

    private int countB;

    private int countC;

    private double[] xTicks;

    private double[] yTicks;

    private double[] xTickPositions;

    private double[] yTickPositions;

    double[] singularitiesA;

    double[] singularitiesB;

    double[] singularitiesC;

    private double fractionY;

    private double offsetY;

    /**
     * Both values are clamped to 0..1. fractionY places the x axis up from the bottom, and offsetY
     * places the y axis in from the left. This does not call invalidate.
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
     * Only maxX, minY and the two spans are kept; minX and maxY can be recovered from them. For
     * example, minX -10 and maxX 10 give a rangeX of 20.
     */
    public void setRange(double minX, double maxX, double minY, double maxY) {
        this.maxX = maxX;
        this.minY = minY;
        this.rangeX = maxX - minX;
        this.rangeY = maxY - minY;
    }

    public void setTicks(double[] xTicks, double[] xTickPositions, double[] yTicks, double[] yTickPositions,
                              double xTickFade, double yTickFade, double xTickSpacing, double yTickSpacing) {

        this.xTicks = xTicks;
        this.yTicks = yTicks;

        this.xTickPositions = xTickPositions;
        this.yTickPositions = yTickPositions;

        // Only the alpha is replaced and the current RGB is kept, so repeated calls do not
        // compound the fade. A fade of 0 gives alpha 255, 0.25 gives 191 and 1 gives 0; fades are
        // expected in 0..1.
        this.xLabelPaint.setColor(Color.argb((int) (255 * (1.0d - xTickFade)),
                Color.red(this.xLabelPaint.getColor()), Color.green(this.xLabelPaint.getColor()),
                Color.blue(this.xLabelPaint.getColor())));
        this.yLabelPaint.setColor(Color.argb((int) (255 * (1.0d - yTickFade)),
                Color.red(this.yLabelPaint.getColor()), Color.green(this.yLabelPaint.getColor()),
                Color.blue(this.yLabelPaint.getColor())));

        // Spacing is stored ten times larger. drawGrid divides it back by 10 to hide labels near
        // zero, and uses the full value to pick major labels. For example, a spacing of 0.5 is
        // stored as 5, so a tick at 5 uses altLabelPaint and a tick at 0.2 (0.2 / 0.5 = 0.4) is
        // not labelled.
        this.xTickSpacing = 10 * xTickSpacing;
        this.yTickSpacing = 10 * yTickSpacing;
    }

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

    float[] implicitPointsA;

    float[] implicitPointsB;

    float[] implicitPointsC;

    float[] implicitPointsD;

    float[] implicitPointsE;

    float[][] inequalityA;

    float[][] inequalityB;

    float[][] inequalityC;

    float[][] inequalityD;

    float[][] inequalityE;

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
     * The stroke width is half the given thickness times the density. A thickness of 4 at density
     * 2 gives a 4 px stroke.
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

    float lineHalfWidth = 0.5F;

    public void setLinesColor(int colour) {
        lineXPaint.setColor(colour);
        axisPaint2.setColor(colour);
        lineZPaint.setColor(colour);
    }

    float[] polarPointsA;

    float[] polarPointsB;

    float[] polarPointsC;

    float[] polarPointsD;

    float[] polarPointsE;

    float[] polarPointsA2;

    float[] polarPointsB2;

    float[] polarPointsC2;

    float[] polarPointsD2;

    float[] polarPointsE2;

    float[] polarPointsA3;

    float[] polarPointsB3;

    float[] polarPointsC3;

    float[] polarPointsD3;

    float[] polarPointsE3;

    public void setPolarPointsa(float[] polarPoints) {
        this.polarPointsA = polarPoints;
    }

    public void setPolarPointsa2(float[] polarPoints) {
        this.polarPointsA2 = polarPoints;
    }

    public void setPolarPointsa3(float[] polarPoints) {
        this.polarPointsA3 = polarPoints;
    }

    public void setPolarPointsb(float[] polarPoints) {
        this.polarPointsB = polarPoints;
    }

    public void setPolarPointsb2(float[] polarPoints) {
        this.polarPointsB2 = polarPoints;
    }

    public void setPolarPointsb3(float[] polarPoints) {
        this.polarPointsB3 = polarPoints;
    }

    public void setPolarPointsc(float[] polarPoints) {
        this.polarPointsC = polarPoints;
    }

    public void setPolarPointsc2(float[] polarPoints) {
        this.polarPointsC2 = polarPoints;
    }

    public void setPolarPointsc3(float[] polarPoints) {
        this.polarPointsC3 = polarPoints;
    }

    public void setPolarPointsd(float[] polarPoints) {
        this.polarPointsD = polarPoints;
    }

    public void setPolarPointsd2(float[] polarPoints) {
        this.polarPointsD2 = polarPoints;
    }

    public void setPolarPointsd3(float[] polarPoints) {
        this.polarPointsD3 = polarPoints;
    }

    public void setPolarPointse(float[] polarPoints) {
        this.polarPointsE = polarPoints;
    }

    public void setPolarPointse2(float[] polarPoints) {
        this.polarPointsE2 = polarPoints;
    }

    public void setPolarPointse3(float[] polarPoints) {
        this.polarPointsE3 = polarPoints;
    }

    /**
     * Note the order: xPos and yPos go to cursorX2 and cursorY2, while xPos0 and yPos0 go to
     * cursorX1 and cursorY1.
     */
    public void setCursor(double xPos, double yPos, double xPos0, double yPos0,
                                  double xPos2, double yPos2, double xLabel, double yLabel, double xValue) {

        this.cursorX2 = xPos;
        this.cursorY2 = yPos;
        this.cursorX1 = xPos0;
        this.cursorY1 = yPos0;
        this.guideX1 = xPos2;
        this.guideY1 = yPos2;
        this.labelX2 = xLabel;
        this.labelY2 = yLabel;
        this.labelValue = CrossingChecker.round(xValue, 10);

        // The label shows only when all three y values are numbers; any NaN hides it. This does
        // not call invalidate.
        if (!Double.isNaN(this.cursorY2) && !Double.isNaN(this.cursorY1) && !Double.isNaN(this.guideY1))
            this.showLabel = true;
        else
            this.showLabel = false;
    }

    /**
     * The array is held by reference, so later changes by the caller are seen on the next draw.
     */
    public void setPointsA(double[] xValues, int countA, boolean flagA) {
        this.pointsA = xValues;
        this.countA = countA;
        this.flagA = flagA;
    }

    public void setPointsB(double[] yValues, int countB, boolean flagB) {
        this.pointsB = yValues;
        this.countB = countB;
        this.flagB = flagB;
    }

    public void setPointsC(double[] yValues, int countC, boolean flagC) {
        this.pointsC = yValues;
        this.countC = countC;
        this.flagC = flagC;
    }

    private double[] xGridLines;

    private double[] yGridLines;

    private double[] xGridLines2;

    private double[] yGridLines2;

    public void setGridLines(double[] xLines, double[] yLines, double xLinesFade, double yLinesFade,
                                     double[] xLines2, double[] yLines2) {
        this.xGridLines = xLines;
        this.yGridLines = yLines;

        this.xGridLines2 = xLines2;
        this.yGridLines2 = yLines2;

        // As in setTicks, only the alpha is replaced, so the fade does not build up over calls.
        this.lineXPaint.setColor(Color.argb((int) (255 * (1.0d - xLinesFade)), Color.red(this.lineXPaint.getColor()),
                Color.green(this.lineXPaint.getColor()), Color.blue(this.lineXPaint.getColor())));
        this.axisPaint2.setColor(Color.argb((int) (255 * (1.0d - yLinesFade)), Color.red(this.axisPaint2.getColor()),
                Color.green(this.axisPaint2.getColor()), Color.blue(this.axisPaint2.getColor())));
    }

    public void setSingularitiesA(double[] singularities) {
        this.singularitiesA = singularities;
    }

    public void setSingularitiesB(double[] singularities) {
        this.singularitiesB = singularities;
    }

    public void setSingularitiesC(double[] singularities) {
        this.singularitiesC = singularities;
    }

    double[] singularitiesD;

    public void setSingularitiesD(double[] singularities) {
        this.singularitiesD = singularities;
    }

    double[] singularitiesE;

    public void setSingularitiesE(double[] singularities) {
        this.singularitiesE = singularities;
    }

    /**
     * hasPoint stays true once set; clearTouchPoint does not reset it.
     */
    public void setMarker(double xPos, double yPos) {
        this.markerValue = xPos;
        this.markerFraction = yPos;

        this.hasPoint = true;

        invalidate();
    }

    public void setTouchPoint(int xPoint, int yPoint) {
        this.originPoint.set(xPoint, yPoint);

        this.hasTouchPoint = true;

        invalidate();
    }

    /**
     * The trace is cleared together with the touch point.
     */
    public void clearTouchPoint() {
        this.hasTouchPoint = false;
        this.hasTrace = false;

        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * NaN gives the localised "undefined" string, and each infinity gives one glyph. The result is
     * also left in formattedText, which each call overwrites.
     */
    public String formatNumber(double number) {
        if (Double.isNaN(number))
            return LocalizedStrings.getInstance().getString(zaltara.basicscientificcalculator.R.string.undefined);
        else if (number == Double.NEGATIVE_INFINITY)
            return String.valueOf('\ue91c');
        else if (number == Double.POSITIVE_INFINITY)
            return String.valueOf('\u221e');

        BigDecimal bigDecimal = new BigDecimal(number, new MathContext(10));

        bigDecimal = bigDecimal.stripTrailingZeros();
        bigDecimal = bigDecimal.stripTrailingZeros();
        if (bigDecimal.precision() + Math.abs(bigDecimal.scale()) < 10)
            formattedText = bigDecimal.toPlainString();
        else
            formattedText = bigDecimal.toString();

        if (formattedText.contains("E")) {
            int exponentStart;

            // Only a positive exponent carries a '+', so "1E+12" becomes "1E12", while "1.5E-12"
            // is left as it is.
            exponentStart = formattedText.indexOf('+');

            if (exponentStart != -1) {
                formattedText = formattedText.substring(0, exponentStart)
                        + formattedText.substring(exponentStart + 1);
            }
        }
        else if (CalculatorSettings.getInstance().isSeparator) {
            int point;

            point = formattedText.indexOf('.');

            if (point == -1)
                point = formattedText.length();

            // A thin space is the default group separator; separatorType 1 picks a glyph by
            // decimal marker.
            String groupSeparator = String.valueOf('\u2009');

            if (CalculatorSettings.getInstance().separatorType == 1) {
                if (CalculatorSettings.getInstance().decimalMarker == 0)
                    groupSeparator = String.valueOf('\ue921');
                else
                    groupSeparator = String.valueOf('\ue922');
            }

            int offset = 0;

            if (formattedText.charAt(0) == '-')
                offset = 1;

            // Insert a group separator every three digits left of the decimal point
            for (int i = point - 3; i > offset; i -= 3) {
                formattedText = formattedText.substring(0, i) + groupSeparator + formattedText.substring(i);
            }
        }

        // The comma swap comes after grouping, so the chosen group separators are never turned
        // into commas.
        if (CalculatorSettings.getInstance().decimalMarker == 1)
            formattedText = formattedText.replace('.', ',');

        return formattedText;
    }

    boolean axisOnTop = false;

    Path path2 = new Path();

    boolean xHorizontal = true;

    /**
     * setGridLines and setTicks must both have been called first; every array read here is
     * dereferenced without a null check. Grid values are fractions of the view, and y values are
     * flipped because canvas y grows downward.
     */
    public void drawGrid(Canvas canvas) {
        path2.rewind();
        for (int i = 0; i < this.xGridLines.length; ++i) {
            // Lines run 10 px past both edges so their ends fall outside the view.
            path2.moveTo((float) (this.xGridLines[i] * this.scaleX), -10);
            path2.lineTo((float) (this.xGridLines[i] * this.scaleX), scaleY + 10);
        }
        canvas.drawPath(path2, this.lineXPaint);
        // The path is rewound between paints so each set of lines is drawn once, in its own
        // colour.
        path2.rewind();
        for (int i = 0; i < this.yGridLines.length; ++i) {
            path2.moveTo(-10, (float) (this.scaleY * (1 - this.yGridLines[i])));
            path2.lineTo(scaleX + 10, (float) (this.scaleY * (1 - this.yGridLines[i])));
        }
        canvas.drawPath(path2, this.axisPaint2);
        path2.rewind();
        // Both secondary sets share one path and lineZPaint.
        for (int i = 0; i < this.xGridLines2.length; ++i) {
            path2.moveTo((float) (this.xGridLines2[i] * this.scaleX), -10);
            path2.lineTo((float) (this.xGridLines2[i] * this.scaleX), scaleY + 10);
        }
        for (int i = 0; i < this.yGridLines2.length; ++i) {
            path2.moveTo(-10, (float) (this.scaleY * (1 - this.yGridLines2[i])));
            path2.lineTo(scaleX + 10, (float) (this.scaleY * (1 - this.yGridLines2[i])));
        }
        canvas.drawPath(path2, this.lineZPaint);

        if (this.xHorizontal) {
            for (int i = 0; i < this.xTicks.length; ++i) {
                // Labels whose magnitude is under half the raw spacing are skipped, so nothing is
                // printed at the origin.
                if (this.xTicks[i] / (xTickSpacing / 10) > 0.5 || this.xTicks[i] / (xTickSpacing / 10) < -0.5) {
                    this.labelText = formatNumber(this.xTicks[i]);

                    // Ticks on a multiple of the spacing use the alternate paint
                    if (Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) < 0.000001
                            || Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) > 0.99999)
                        this.altLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
                    else
                        this.xLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);

                    // Labels are centred on the tick. They sit below the x axis, but are clamped
                    // to stay above the bottom edge.
                    canvas.drawText(labelText, (float) (this.scaleX * this.xTickPositions[i] - this.textBounds.width() / 2),
                            (float) Math.min(this.scaleY * (1 - this.fractionY) + this.labelMargin + this.textBounds.height() + 2, this.scaleY - this.textBounds.height() - 2),
                            (Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) < 0.000001
                                    || Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) > 0.99999)
                                    ? this.altLabelPaint : this.xLabelPaint);
                }
            }
        } else {
            for (int i = 0; i < this.xTicks.length; ++i) {
                if (this.xTicks[i] / (xTickSpacing / 10) > 0.5 || this.xTicks[i] / (xTickSpacing / 10) < -0.5) {
                    this.labelText = formatNumber(this.xTicks[i]);

                    // labelX and labelY are computed from textBounds as it stands before this
                    // label is measured.
                    this.labelX = (float) this.xTickPositions[i] * this.scaleX
                            + this.textBounds.height() / 2.0f;
                    this.labelY = (float) Math
                            .min(this.scaleY * (1 - this.fractionY) + this.labelMargin + this.textBounds.width() + 2,
                                    this.scaleY - this.labelMargin - 2);

                    canvas.save();

                    // The label is rotated about its own anchor. save and restore keep the
                    // rotation from affecting later drawing.
                    canvas.rotate(-90, this.labelX, this.labelY);

                    if (Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) < 0.000001
                            || Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) > 0.99999)
                        this.altLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
                    else
                        this.xLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);

                    canvas.drawText(labelText, this.labelX, this.labelY,
                            (Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) < 0.000001
                                    || Math.abs((this.xTicks[i] % xTickSpacing) / xTickSpacing) > 0.99999)
                                    ? this.altLabelPaint : this.xLabelPaint);

                    canvas.restore();
                }
            }
        }

        for (int i = 0; i < this.yTicks.length; ++i) {
            if (this.yTicks[i] / (yTickSpacing / 10) > 0.5 || this.yTicks[i] / (yTickSpacing / 10) < -0.5) {
                this.labelText = formatNumber(this.yTicks[i]);

                if (Math.abs((this.yTicks[i] % yTickSpacing) / yTickSpacing) < 0.000001
                        || Math.abs((this.yTicks[i] % yTickSpacing) / yTickSpacing) > 0.99999)
                    this.altLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
                else
                    this.yLabelPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);

                // Labels sit left of the y axis, but never closer than labelMargin + 2 to the left
                // edge.
                canvas.drawText(labelText,
                        (float) Math.max(this.scaleX * offsetY - this.labelMargin - this.textBounds.width() - 2,
                                this.labelMargin + 2),
                        (float) (this.scaleY * (1 - this.yTickPositions[i]) + this.textBounds.height() / 2),
                        (Math.abs((this.yTicks[i] % yTickSpacing) / yTickSpacing) < 0.000001)
                                || (Math.abs((this.yTicks[i] % yTickSpacing) / yTickSpacing) > 0.99999)
                                ? this.altLabelPaint : this.yLabelPaint);
            }
        }

        // The axes are drawn last so they sit over the grid and the labels.
        canvas.drawLine(0, (float) (this.scaleY * (1 - this.fractionY)),
                this.scaleX, (float) (this.scaleY * (1 - this.fractionY)), this.axisPaint);

        canvas.drawLine((float) (this.scaleX * this.offsetY), 0,
                (float) (this.scaleX * this.offsetY), this.scaleY, this.axisPaint);
    }

    private Paint axisPaint;

    boolean flagA = true;

    boolean flagB = true;

    boolean flagC = true;
}
