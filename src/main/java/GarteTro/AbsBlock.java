/*
 * Draws a pair of vertical bars around a nested formula and maps taps to cursor slots inside and
 * around it. measure must run first, since it fixes the pad widths and total width that draw,
 * hitTest and layout read. getMetrics copies the inner formula's metrics, layout places it
 * vertically, and draw records the bounds that hitTest and drawCursor later use.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class AbsBlock extends LayoutNode {

    int leftIndex, rightIndex;
    float baseline;

    FormulaNode content;

    float rightPad = 0, leftPad = 0;

    /**
     * The inner formula is built between the two increments of idCounter, so any ids it takes lie
     * after leftIndex and before rightIndex.
     */
    public AbsBlock(String text, Paint paint) {

        this.leftIndex = idCounter;
        idCounter++;

        tag = 8;

        content = new FormulaNode(text, paint);
        this.rightIndex = idCounter;
        idCounter++;

        this.paint = paint;

    }

    @Override
    public void draw(float offsetX, Canvas canvas, float offsetY, float offsetScale, float startY, float endY, RectF visibleBounds) {

        this.bounds.set(offsetX, startY, offsetX + width, endY);
        lineBounds.set(offsetX, -baseline * offsetScale + offsetY, offsetX + width, -(baseline + scale * 2) * offsetScale + offsetY);
        // This works out to offsetX + leftPad, because width is the content width plus both pads:
        // with offsetX 0, pads 6 and content 20, width is 32 and (0 + 32 - 6 + 6 - 20) / 2 = 6.
        content.draw((offsetX * 2 + width - rightPad + leftPad - content.getWidth()) * .5f, canvas, offsetY, offsetScale, startY, endY, visibleBounds);


        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textScale * .05f * scale);



        // Each bar sits at the middle of its pad and reaches 0.1 scale beyond top and bottom, so
        // it stands a little taller than the content.
        canvas.drawLine(offsetX + leftPad * .5f, -(this.top + scale * .1f) * offsetScale + offsetY, offsetX + leftPad * .5f, -(this.bottom - scale * .1f) * offsetScale + offsetY, paint);
        canvas.drawLine(offsetX + width - rightPad * .5f, -(this.top + scale * .1f) * offsetScale + offsetY, offsetX + width - rightPad * .5f, -(this.bottom - scale * .1f) * offsetScale + offsetY, paint);





        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public float[] getMetrics() {
        float[] metrics = content.getMetrics();
        height = metrics[0];
        ascent = metrics[1];
        descent = metrics[2];

        return new float[]{height, ascent, descent};
    }

    @Override
    public int hitTest(float localX, float localY) {
        int index;

        index = content.hitTest(localX, localY);
        if (index != -1)
            return index;

        // Inner slots win, so this is reached only for taps that miss the content. The outer half
        // of a pad means outside the block and the inner half means the first or last slot inside.
        if (bounds.contains(localX, localY)) {
            if (localX < bounds.left + leftPad * .5f)
                return leftIndex;
            if (localX >= bounds.left + leftPad * .5f && localX < bounds.centerX())
                return leftIndex + 1;
            if (localX > bounds.centerX() && localX < bounds.right - rightPad * .5f)
                return rightIndex;
            if (localX >= bounds.right - rightPad * .5f)
                return rightIndex + 1;
        }

        return -1;
    }

    @Override
    public void drawCursor(int index, Paint paint, Canvas canvas) {
        if (rightIndex + 1 == index) {
            paint.setStrokeWidth(strokeScale * scale);
            canvas.drawLine(lineBounds.right, lineBounds.top, lineBounds.right, lineBounds.bottom, paint);
            tempPoint.set(lineBounds.right, lineBounds.bottom);
        }
        content.drawCursor(index, paint, canvas);
    }

    @Override
    public void layout(float x, float y, float baseline) {
        this.baseline = x;
        // With x 0, a content descent of 3, scale 1 and height 10, bottom is -2 and top is 8, so
        // the bars span the content.
        padding = x - content.getDescent() + scale;
        this.bottom = padding;
        this.top = padding + content.getHeight();

        content.layout(padding, 0, 0);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float measure(float scale, boolean fromFunction) {
        this.scale = scale;
        paint.setTextSize(scale * textScale);
        // Both pads use the width of ")" at the current text size.
        leftPad = paint.measureText(")");
        rightPad = paint.measureText(")");
        width = content.measure(scale, fromFunction) + leftPad + rightPad;
        return width;
    }
}
