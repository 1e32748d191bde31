/*
 * Draws one run of text as a leaf of the formula layout and maps taps to the slots before and
 * after it. The constructor sets the text. measure sets the text size and width, and getMetrics
 * derives ascent and descent from scale and the first glyph's bounds. layout places it, and draw
 * writes the text and records the bounds used by hitTest and drawCursor.
 */
package GarteTro;

import ZendaTix.ExpressionChars;
import ZendaTix.LocalizedStrings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import zaltara.basicscientificcalculator.R;

public class TextBlock extends LayoutNode {

    int index;

    String text;
    float descent2;

    float extraHeight = 0;

    Rect textBounds = new Rect();

    public TextBlock(String text, Paint paint) {


        // text must be non-empty, since charAt(0) is read here. An angle unit marks the block
        // dirty, which makes getMetrics lift it.
        if(ExpressionChars.isAngleUnit(text.charAt(0)))
            dirty = true;


        // Two marker characters are swapped for the localized undefined and syntax error messages
        // before display.
        if (text.charAt(0) == '\ue9e0') {
            text = LocalizedStrings.getInstance().getString(R.string.undefined);
        }
        if (text.charAt(0) == '\ue9ea') {
            text = LocalizedStrings.getInstance().getString(R.string.syntax_error);
        }

        index = idCounter;
        idCounter++;

        tag = 0;

        this.text = text;
        this.paint = paint;

    }

    @Override
    public void draw(float offsetX, Canvas canvas, float offsetY, float offsetScale, float startY, float endY, RectF visibleBounds) {
        paint.setTextSize(scale * textScale);
        lineBounds.set(offsetX, -(padding + scale * 2) * offsetScale + offsetY, offsetX + width, -padding * offsetScale + offsetY);
        bounds.set(offsetX, startY, offsetX + width, endY);
        canvas.drawText(text, offsetX, -(padding + extraHeight + scale * .32f) * offsetScale + offsetY, paint);
    }

    @Override
    public float[] getMetrics() {
        if(dirty)
            extraHeight=descent;
        ascent = scale+extraHeight;
        paint.setTextSize(scale * textScale);
        paint.getTextBounds(text, 0, 1, textBounds);
        // Only the first character is measured. A glyph bottom of 6 pixels with textScale 10 gives
        // 6 / 10 / 0.75 = 0.8 layout units.
        descent2 = (float) textBounds.bottom / textScale / .75F;
        descent = scale + descent2;
        height = ascent + descent;

        return new float[]{height, ascent, descent};
    }

    @Override
    public int hitTest(float localX, float localY) {
        if (bounds.contains(localX, localY)) {
            // The left half of the text means the slot before it and the right half the slot after
            // it.
            if (localX < bounds.centerX())
                return index;
            else
                return index + 1;
        } else {
            return -1;
        }
    }

    @Override
    public void drawCursor(int index, Paint paint, Canvas canvas) {
        if (this.index + 1 == index) {
            paint.setStrokeWidth(strokeScale * scale);
            canvas.drawLine(lineBounds.right, lineBounds.top, lineBounds.right, lineBounds.bottom, paint);
            tempPoint.set(lineBounds.right, lineBounds.bottom);
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float measure(float scale, boolean fromFunction) {
        this.scale = scale;
        paint.setTextSize(scale * textScale);

        width = paint.measureText(text);
        return width;
    }

    @Override
    public void layout(float x, float y, float baseline) {
        // bottom is the baseline, and top rises by the height less the glyph's own descent.
        top=height+x-descent2;
        bottom = x;
        padding = x;
    }
}
