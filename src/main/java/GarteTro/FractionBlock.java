/*
 * Stacks one formula over another with a horizontal bar between them and maps taps to the five
 * cursor slots around them. measure sets the bar inset and a width that fits the wider part,
 * layout puts the bar at the given height, with the numerator above it and the denominator below.
 * draw centres each part and strokes the bar. hitTest and drawCursor then use the bounds it
 * stored.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class FractionBlock extends LayoutNode{

    int numeratorIndex, denominatorIndex, endIndex;
    float barPad;

    float barY;
    Paint paint2;

    FormulaNode numerator, denominator;

    public FractionBlock(String numerator, String denominator, Paint paint) {

        // The ids run numeratorIndex, then the numerator's own ids, then denominatorIndex, the
        // denominator's ids and endIndex, in construction order.
        this.numeratorIndex=idCounter;
        idCounter++;

        tag = 2;

        this.numerator = new FormulaNode(numerator, paint);
        this.denominatorIndex=idCounter;
        idCounter++;

        this.denominator = new FormulaNode(denominator, paint);
        this.endIndex=idCounter;
        idCounter++;

        this.paint2 = paint;

    }

    @Override
    public void draw(float offsetX, Canvas canvas, float offsetY, float offsetScale, float startY, float endY, RectF visibleBounds) {

        this.bounds.set(offsetX, startY, offsetX + width, endY);
        // Layout y grows upward and screen y downward, hence the negation; with padding 10,
        // offsetScale 2 and offsetY 100 the bar sits at y 80.
        barY = -padding*offsetScale + offsetY;
        lineBounds.set(offsetX, -(padding + scale * 1) * offsetScale + offsetY, offsetX+width, -(padding -scale*1)*offsetScale+offsetY);

        // The numerator gets NaN as its end and the denominator NaN as its start, so the block's
        // vertical span is split between them.
        numerator.draw(offsetX + (width - numerator.getWidth()) * .5f, canvas, offsetY, offsetScale, startY, Float.NaN, visibleBounds);
        denominator.draw(offsetX + (width - denominator.getWidth()) * .5f, canvas, offsetY, offsetScale, Float.NaN, endY, visibleBounds);

        paint2.setStrokeWidth(textScale * .05f * scale);
        canvas.drawLine(offsetX + barPad, barY, offsetX + width - barPad, barY, paint2);
    }

    @Override
    public float[] getMetrics() {
        float[] metrics1 = numerator.getMetrics();
        // The numerator height counts as ascent and the denominator height as descent, so the bar
        // is the dividing line.
        ascent = metrics1[0];
        float[] metrics2 = denominator.getMetrics();
        descent = metrics2[0];
        height = ascent + descent;

        return new float[]{height, ascent, descent};
    }


    @Override
    public int hitTest(float localX, float localY) {
        int index1, index2;

        // Both parts are tested, and the denominator's answer is taken first when both report a
        // slot.
        index1 = denominator.hitTest(localX, localY);
        index2 = numerator.hitTest(localX, localY);
        if (index1 != -1) {
            return index1;
        } else if (index2 != -1) {
            return index2;
        }

        if (bounds.contains(localX, localY)) {
            // Thin strips of width barPad on each side mean before or after the whole fraction.
            // The rest is split at the bar and at the centre: left above is the numerator's start,
            // right above its end, and the same holds below.
            if (localX < bounds.left + barPad) {
                return numeratorIndex;
            }
            if (localX > bounds.right - barPad) {
                return endIndex + 1;
            }
            if (localY < barY) {
                if (localX < bounds.centerX())
                    return numeratorIndex + 1;
                else
                    return denominatorIndex;
            } else {
                if (localX < bounds.centerX())
                    return denominatorIndex + 1;
                else
                    return endIndex;
            }

        }
        return -1;
    }

    @Override
    public void drawCursor(int index, Paint paint, Canvas canvas) {
        if (endIndex + 1 == index) {
            paint.setStrokeWidth(strokeScale * scale);
            canvas.drawLine(lineBounds.right, lineBounds.top, lineBounds.right, lineBounds.bottom, paint);
            tempPoint.set(lineBounds.right, lineBounds.bottom);
        }
        numerator.drawCursor(index, paint, canvas);
        denominator.drawCursor(index, paint, canvas);
    }

    @Override
    public void layout(float x, float y, float baseline) {
        padding = x;
        // The denominator hangs fully below the bar and the numerator sits fully above it.
        bottom=x-denominator.getHeight();
        top=x+numerator.getHeight();

        denominator.layout(padding - denominator.getHeight(), 0, 0);
        numerator.layout(padding, 0, 0);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float measure(float scale, boolean fromFunction) {
        this.scale = scale;
        paint2.setTextSize(scale * textScale);
        barPad = paint2.measureText("!") * .25f;
        // With a numerator 30 wide, a denominator 20 wide and barPad 2, width is 38. The numerator
        // is drawn from offsetX + 4 and the bar runs from offsetX + 2 to offsetX + 36.
        width = Math.max(numerator.measure(scale, fromFunction), denominator.measure(scale, fromFunction)) + 4 * barPad;
        return width;
    }
}
