/*
 * Lays out and draws a logarithm-style node: a glyph, a label formula rendered at 70 percent size
 * and lowered as a subscript, then a value wrapped in a two-sided ParenBlock. The constructor
 * reserves one id for the node itself before the children are built. measure sets the widths used
 * by draw and hitTest, and layout places both children vertically from the given baseline.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class LogBaseNode extends LayoutNode {
    int startIndex;
    float iconWidth;
    float labelWidth;
    FormulaNode labelPart;
    ParenBlock valuePart;
    Paint paint3;
    public LogBaseNode(String label,String value,Paint paint) {
        // Taken before the children are constructed, so startIndex + 1 is the first id after it,
        // used by hitTest for the right half of the glyph.
        startIndex = LayoutNode.idCounter;
        LayoutNode.idCounter++;
        tag = 6;

        labelPart = new FormulaNode(label,paint);
        valuePart = new ParenBlock(value,paint,ParenBlock.BOTH);

        this.paint3 = paint;
    }

    @Override
    public void draw(float x,Canvas canvas,float y,float scale,float low,float high,RectF clipRect) {
        bounds.set(x,low,x + width,high);
        lineBounds.set(x,-padding * scale+y,x+width,(-(padding+this.scale * 2) * scale) + y);

        // Horizontal order is glyph, then label, then value, matching the widths added in measure.
        labelPart.draw(x + iconWidth,canvas,y,scale,low,high,clipRect);
        valuePart.draw(x + iconWidth + labelWidth,canvas,y,scale,low,high,clipRect);

        paint3.setTextSize(textScale * this.scale);
        canvas.drawText(String.valueOf('\uE881'), x, -(padding + this.scale * 0.32f) * scale + y, paint3);
    }

    @Override
    public float[] getMetrics() {
        //dimensions from children
        float[] set1 = labelPart.getMetrics();
        float[] set2 = valuePart.getMetrics();
        ascent = set2[1];
        // The label hangs below the baseline, so its full height competes with the value's descent
        // for the lower extent.
        descent = Math.max(set2[2],set1[0]);
        height = ascent + descent;
        return new float[] {height,ascent,descent};
    }

    @Override
    public int hitTest(float x,float y) {
        // Both children are tested before the choice is made; label hits take precedence.
        int index = labelPart.hitTest(x,y);
        int index2 = valuePart.hitTest(x,y);
        if (index != -1) return index;
        if (index2 != -1) return index2;
        //own bounds
        if (bounds.contains(x,y)) {
            // The glyph is split in half: touches on its left half give startIndex, on its right
            // half startIndex + 1.
            if (x < bounds.left + 0.5f * iconWidth) return startIndex;
            if (x >= bounds.left + 0.5f * iconWidth && x <= bounds.left + iconWidth) return startIndex+1;
        }
        return -1;
    }

    @Override
    public void drawCursor(int index,Paint paint,Canvas canvas) {
        labelPart.drawCursor(index,paint, canvas);
        valuePart.drawCursor(index,paint, canvas);
    }

    @Override
    public void layout(float offset,float height,float topRatio) {
        //label vs value baseline
        padding = offset;
        // The label's base sits one scale unit above padding minus its own height, lowering it
        // like a subscript; bottom takes whichever of label and value reaches lower.
        float share = padding + this.scale - labelPart.getHeight();
        bottom = Math.min(padding - valuePart.getLeftWidth() + this.scale,share);
        top = padding + valuePart.getRightWidth() + this.scale;
        labelPart.layout(share,0,0);
        valuePart.layout(padding,0,0);
    }

    @Override
    public float getWidth() { return width;}
    @Override
    public float measure(float height,boolean top) {
        scale = height;
        paint3.setTextSize(textScale * scale);
        iconWidth = paint3.measureText(String.valueOf('\uE881'));

        // The label is measured at 0.7 of the height, so it is drawn smaller than the value.
        labelWidth = labelPart.measure(height*0.7f,top);
        width = valuePart.measure(height,top) + iconWidth + labelWidth;
        return width;
    }
}
