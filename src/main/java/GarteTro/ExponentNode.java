/*
 * Wraps one FormulaNode child as a raised term. measure sizes the child, shrinking it to 0.8 of
 * the scale when exponentShrinkMode calls for it, and adds a thin strip on the right. getMetrics
 * stacks the child's height on the descent it finds, and layout, draw and hitTest pass their work
 * on to the child. drawCursor draws a caret at the right edge for id childIndex + 1.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ExponentNode extends LayoutNode {
    float barWidth, baseDescent;
    FormulaNode child;
    int childIndex;

    /**
     * One id is taken before the child is built, childIndex records idCounter once the child
     * exists, and one more id is reserved after it; drawCursor matches that id as childIndex + 1.
     */
    public ExponentNode(String source, Paint paint) {
        super();
        idCounter++;
        tag = 5;
        child = new FormulaNode(source, paint);
        childIndex = idCounter;
        idCounter++;
        this.paint = paint;
    }

    @Override
    public void draw(float fixLeft, Canvas canvas, float fixTop, float scale, float minY, float maxY, RectF cursor) {
        bounds.set(fixLeft, minY, fixLeft + width, maxY);
        lineBounds.set(fixLeft, -(bottom + this.scale * 2) * scale + fixTop, fixLeft + width, -bottom * scale + fixTop);
        child.draw(fixLeft, canvas, fixTop, scale, minY, maxY, cursor);
    }

    @Override
    public float[] getMetrics() {
        // descent is read before it is overwritten, so ascent is that value plus the child's
        // height; e.g. descent 0.3, child height 1.2 and scale 1 give ascent 1.5, descent 1,
        // height 2.5.
        baseDescent = descent;
        ascent = baseDescent + child.getMetrics()[0];
        descent = this.scale;
        height = ascent + descent;
        return new float[]{height, ascent, descent};
    }

    @Override
    public int hitTest(float cursorX, float cursorY) {
        int child = this.child.hitTest(cursorX, cursorY);
        if (child != -1) return child;
        else if (bounds.contains(cursorX, cursorY)) {
            // Only the rightmost barWidth strip, added in measure, maps to childIndex.
            if (cursorX > bounds.right - barWidth) return childIndex;
        }
        return -1;
    }

    @Override
    public void drawCursor(int index, Paint paint, Canvas canvas) {
        if (childIndex + 1 == index) {
            paint.setStrokeWidth(this.scale * strokeScale);
            canvas.drawLine(lineBounds.right, lineBounds.top, lineBounds.right, lineBounds.bottom, paint);
            tempPoint.set(lineBounds.right, lineBounds.bottom);
        }
        child.drawCursor(index, paint, canvas);
    }

    @Override
    public void layout(float xLeft, float yTop, float yDown) {
        padding = xLeft;
        top = yDown + height;
        bottom = yDown;
        child.layout(padding, 0, 0);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float measure(float scale, boolean forUpper) {
        this.scale = scale;
        // Under SHRINK_ONCE the child shrinks only when this node was not itself measured with
        // forUpper, and it is then measured with forUpper true; e.g. scale 1 gives the child 0.8.
        if (exponentShrinkMode == SHRINK_ALWAYS || (exponentShrinkMode == SHRINK_ONCE && !forUpper)) width = child.measure(this.scale * 0.8f, true);
        else width = child.measure(this.scale, forUpper);
        // The child was given this same Paint, so the text size is set again before measuring the
        // strip.
        paint.setTextSize(textScale * this.scale);
        barWidth = paint.measureText("!") * 0.25f;
        width += barWidth;
        return width;
    }
}
