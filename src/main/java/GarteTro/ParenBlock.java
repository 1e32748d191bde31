/*
 * Wraps a nested formula in parentheses that stretch to its height, with either side optional.
 * side selects NO_LEFT, NO_RIGHT or BOTH, and an absent side gets no cursor id, no width and no
 * stroke. measure fixes the paren widths and total width, and layout places the content
 * vertically. draw builds each paren from two quarter arcs in the content's top and bottom, and it
 * records the bounds that hitTest and drawCursor read.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ParenBlock extends LayoutNode {

    /**
     * Values for side: NO_LEFT and NO_RIGHT each leave out one paren, and BOTH keeps the two.
     */
    static int NO_LEFT = 0, NO_RIGHT = 1, BOTH = 2;

    int leftIndex, rightIndex, side;
    float baseline;

    FormulaNode content;

    /**
     * These stay 0 for an absent side, because measure only sets the sides that are drawn.
     */
    float rightParenWidth = 0, leftParenWidth = 0;
    RectF upperArcBox = new RectF();
    RectF lowerArcBox = new RectF();
    Path arcPath = new Path();

    public ParenBlock(String text, Paint paint, int leftRight) {
        side = leftRight;
        // idCounter advances past leftIndex only when a left paren exists, so with NO_LEFT
        // leftIndex shares its id with whatever is built next.
        leftIndex = idCounter;
        if (side != NO_LEFT) {
            idCounter++;
        }

        tag = 3;

        content = new FormulaNode(text, paint);
        this.rightIndex = idCounter;
        if (side != NO_RIGHT) {
            idCounter++;
        }

        this.paint = paint;

    }

    @Override
    public void draw(float offsetX, Canvas canvas, float offsetY, float offsetScale, float startY, float endY, RectF visibleBounds) {

        this.bounds.set(offsetX, startY, offsetX + width, endY);
        lineBounds.set(offsetX, -baseline * offsetScale + offsetY, offsetX + width, -(baseline + scale * 2) * offsetScale + offsetY);
        // As in the bars block, this works out to offsetX + leftParenWidth. With NO_LEFT that
        // width is 0, so the content starts at offsetX.
        content.draw((offsetX * 2 + width - rightParenWidth + leftParenWidth - content.getWidth()) * .5f, canvas, offsetY, offsetScale, startY, endY, visibleBounds);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textScale * .05f * scale);

        if (side != NO_LEFT) {
            arcPath.rewind();

            // Each box is one paren width wide, from 0.3 to 1.3 widths in from the edge, and one
            // scale tall. It starts 0.15 scale inside top or bottom, so the arc tips stay within
            // the content's height.
            upperArcBox.set(offsetX+leftParenWidth * .3f, -(this.top - scale * .15f) * offsetScale + offsetY, offsetX+leftParenWidth * 1.3f, -(this.top - scale * 1.15f) * offsetScale + offsetY);
            lowerArcBox.set(offsetX+leftParenWidth * .3f, -(this.bottom + scale * 1.15f) * offsetScale + offsetY, offsetX+leftParenWidth * 1.3f, -(this.bottom + scale * .15f) * offsetScale + offsetY);

            // upperArcBox holds the upper box and lowerArcBox the lower. arcTo joins the lower
            // quarter arc (90 to 180 degrees) to the upper one (180 to 270) with a straight line,
            // so the paren stretches with the content height.
            arcPath.arcTo(lowerArcBox, 90, 90);
            arcPath.arcTo(upperArcBox, 180, 90);

            canvas.drawPath(arcPath, paint);
        }

        if (side != NO_RIGHT) {
            arcPath.rewind();

            upperArcBox.set(offsetX+width-rightParenWidth * 1.3f, -(this.top - scale * .15f) * offsetScale + offsetY, offsetX+width-rightParenWidth * .3f, -(this.top - scale * 1.15f) * offsetScale + offsetY);
            lowerArcBox.set(offsetX+width-rightParenWidth * 1.3f, -(this.bottom + scale * 1.15f) * offsetScale + offsetY, offsetX+width-rightParenWidth * .3f, -(this.bottom + scale * .15f) * offsetScale + offsetY);

            // The right paren mirrors the left: the upper arc sweeps 270 to 360 degrees and the
            // lower 0 to 90, joined by a straight line.
            arcPath.arcTo(upperArcBox, 270, 90);
            arcPath.arcTo(lowerArcBox, 0, 90);

            canvas.drawPath(arcPath, paint);
        }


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

    /**
     * These return the widths set by the last measure call, so they read 0 before the first call
     * and for an absent side.
     */
    public float getLeftWidth(){
        return leftParenWidth;
    }
    public float getRightWidth(){
        return rightParenWidth;
    }

    @Override
    public int hitTest(float localX, float localY) {
        int index;

        index = content.hitTest(localX, localY);
        if (index != -1)
            return index;

        if (bounds.contains(localX, localY)) {
            if (localX < bounds.left + leftParenWidth * .5f)
                return leftIndex;
            if (localX >= bounds.left + leftParenWidth * .5f && localX < bounds.centerX())
                return leftIndex + 1;
            if (localX > bounds.centerX() && localX < bounds.right - rightParenWidth * .5f)
                return rightIndex;
            if (localX >= bounds.right - rightParenWidth * .5f)
                return rightIndex + 1;
        }

        return -1;
    }

    @Override
    public void drawCursor(int index, Paint paint, Canvas canvas) {
        // The slot after the block is drawn only when a right paren exists. Without one,
        // rightIndex + 1 is left to the content.
        if (rightIndex + 1 == index && side != NO_RIGHT) {
            paint.setStrokeWidth(strokeScale * scale);
            canvas.drawLine(lineBounds.right, lineBounds.top, lineBounds.right, lineBounds.bottom, paint);
            tempPoint.set(lineBounds.right, lineBounds.bottom);
        }
        content.drawCursor(index, paint, canvas);
    }

    @Override
    public void layout(float x, float y, float baseline) {
        this.baseline = x;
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

        // Both sides use the width of ")" at the current text size.
        if (side != NO_LEFT)
            leftParenWidth = paint.measureText(")");

        if (side != NO_RIGHT)
            rightParenWidth = paint.measureText(")");

        width =  content.measure(scale, fromFunction) + leftParenWidth + rightParenWidth;

        return width;
    }
}
