package GarteTro;

import ZendaTix.ExpressionChars;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/** single symbol followed by a label and a parenthesized list of segments separated by '\u231F' */
public class ArgumentGroup extends LayoutNode {

    /**
     * Scratch ovals reused by draw for the top and bottom quarter-arcs of each parenthesis, so no
     * allocation happens per frame.
     */
    RectF upperArc = new RectF();
    RectF lowerArc = new RectF();

    String openSymbol;
    String label;
    FormulaNode[] segments;
    /**
     * Always at least 1, so the per-segment arrays are never empty.
     */
    int segmentCount;
    /**
     * Cursor id before the label; the ids around the segments follow it in the order reserved by
     * the constructor.
     */
    int firstIndex;
    int separatorIndex;
    int lastIndex;
    /**
     * Counter value read just before each segment is built. An extra id is taken after every
     * non-final segment, so segmentStarts[i+1] - 1 is the id between segments i and i+1.
     */
    int[] segmentStarts;

    float symbolWidth = 0;
    float labelWidth;
    float leftWidth,rightWidth;
    float gap,maxSegmentHeight;
    float top2;
    float[] segmentMinWidths;
    float[] segmentWidths;
    float[] segmentOffsets;

    Path path = new Path();

    public ArgumentGroup(String label,char openSymbol,Paint paint) {
        super();
        this.paint = paint;
        tag = 12;
        this.openSymbol = String.valueOf(openSymbol);
        this.label = '\uE8E7' + ": ";

        //count top-level segments separated by the divider
        segmentCount = 1;
        // Nesting depth: dividers inside any bracket pair belong to a nested expression and do not
        // split here. For example "a⌟(b⌟c)⌟d" has two top-level dividers, giving 3 segments.
        int paren = 0;
        for (int i=0;i<label.length();i++) {
            if (ExpressionChars.isOpeningGroup(label.charAt(i))) paren++;
            if (ExpressionChars.isClosingGroup(label.charAt(i))) paren--;
            if (label.charAt(i) == '\u231F' && paren == 0) segmentCount++;
        }

        segments = new FormulaNode[segmentCount];
        segmentStarts = new int[segmentCount];

        segmentMinWidths = new float[segmentCount];
        segmentWidths = new float[segmentCount];
        segmentOffsets = new float[segmentCount];

        firstIndex = LayoutNode.idCounter; LayoutNode.idCounter++;
        int segIndex = 0;
        int segStart = 0;
        paren = 0;
        //separate input label into smaller FormulaNodes
        for (int i=0;i<label.length();i++) {
            if (ExpressionChars.isOpeningGroup(label.charAt(i))) paren++;
            if (ExpressionChars.isClosingGroup(label.charAt(i))) paren--;

            // Only a top-level divider ends a segment; the divider itself is dropped because the
            // next segment starts at i+1.
            if (label.charAt(i) != '\u231F' || paren != 0) continue;

            segmentStarts[segIndex] = LayoutNode.idCounter;
            segments[segIndex] = new FormulaNode(label.substring(segStart,i),paint);
            LayoutNode.idCounter++;

            segStart = i+1;
            segIndex++;
        }
        // Whatever follows the last divider, possibly empty, becomes the final segment; unlike the
        // others, no id is taken after it before separatorIndex.
        segmentStarts[segIndex] = LayoutNode.idCounter;
        segments[segIndex] = new FormulaNode(label.substring(segStart),paint);

        separatorIndex = LayoutNode.idCounter; LayoutNode.idCounter++;
        lastIndex = LayoutNode.idCounter;
    }

    @Override
    public void draw(float x,Canvas canvas,float y,float scale,float low,float high,RectF clipRect) {
        bounds.set(x,low,x + width,high);
        // Negated offsets because canvas y grows downward while layout values grow upward; the
        // cursor line spans two units of scale above the baseline top2.
        lineBounds.set(x,-top2 * scale+y,x+width,(-(top2+this.scale * 2) * scale) + y);

        // Segments start after the parenthesis, symbol and label, and each later one is shifted by
        // the previous width plus one gap, matching the sum in measure.
        float localX = leftWidth + symbolWidth + labelWidth;
        paint.setTextSize(textScale * this.scale);
        canvas.drawText(openSymbol, x, -(top2+this.scale * 0.32f) * scale + y, paint);
        //draw segments from left to right
        for (int i=0;i<segmentCount;i++) {
            segments[i].draw(x+localX,canvas,y,scale,low,high,clipRect);
            localX += segmentWidths[i] + gap;
        }

        paint.setTextSize(textScale * this.scale);
        canvas.drawText(label, x+symbolWidth + leftWidth, -(top2 + this.scale * 0.32f) * scale + y, paint);

        //draw around contents
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(textScale * 0.05f * this.scale);
        //draw left paren
        path.rewind();
        // The left parenthesis is a quarter of lowerArc (90 to 180 degrees) joined to a quarter of
        // upperArc (180 to 270), producing a "(" curve that spans from bottom to top.
        upperArc.set(x+symbolWidth + leftWidth * 0.3f,-(top-0.15f * this.scale)* scale+y,x+symbolWidth + leftWidth * 1.3f,-(top-1.15f * this.scale)* scale+y); //y is flipped
        lowerArc.set(x+symbolWidth + leftWidth * 0.3f,-(bottom+1.15f * this.scale)* scale+y,x+symbolWidth + leftWidth * 1.3f,-(bottom + 0.15f * this.scale)* scale+y);
        path.arcTo(lowerArc,90,90);
        path.arcTo(upperArc,180,90);
        canvas.drawPath(path,paint);
        //draw right paren
        path.rewind();
        // Mirrored on the right edge: 270 to 360 on the upper oval then 0 to 90 on the lower one
        // makes the ")" curve.
        upperArc.set(x+width - rightWidth * 1.3f,-(top-0.15f * this.scale)* scale+y,x+width - rightWidth * 0.3f,-(top-1.15f * this.scale)* scale+y);
        lowerArc.set(x+width - rightWidth * 1.3f,-(bottom+1.15f * this.scale)* scale+y,x+width -  rightWidth * 0.3f,-(bottom + 0.15f * this.scale)* scale+y);
        path.arcTo(upperArc,270,90);
        path.arcTo(lowerArc,0,90);
        canvas.drawPath(path,paint);
        // Restores fill style because the paint is shared with text drawing.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public float[] getMetrics() {
        //macro dimensions ~ hug inner boundaries
        maxSegmentHeight = 0;
        for (int i=0;i<segmentCount;i++) {
            segmentMinWidths[i]=segments[i].getMetrics()[0]+this.scale*0.2f;
            // Index 0 of a child's metrics is its height. maxSegmentHeight is reset above, so
            // it keeps the largest value seen in this call.
            maxSegmentHeight = Math.max(maxSegmentHeight,segmentMinWidths[i]);
        }
        // The 0.2 scale margin goes entirely below, so the contents sit centered on half the
        // tallest segment above the baseline and the rest below.
        height = maxSegmentHeight + this.scale * 0.2f;
        ascent = maxSegmentHeight*0.5f;
        descent = maxSegmentHeight*0.5f+this.scale*0.2f;
        return new float[] {height,ascent,descent};
    }

    @Override
    public int hitTest(float x,float y) {
        //check children
        for (int i=0;i<segmentCount;i++) {
            int index = segments[i].hitTest(x,y);
            if (index != -1) return index;
        }

        if (bounds.contains(x,y)) {
            // Bands along x: the left half of the prefix maps to firstIndex, then each segment's
            // outer half-gap maps to its start id or the id following it. With widths 5, 10, 20
            // and the first segment 30 wide, the first band ends at 17.5.
            if (x < bounds.left + (leftWidth + symbolWidth + labelWidth) * 0.5f) return firstIndex;
            else if (x >= bounds.left + (leftWidth + symbolWidth + labelWidth)* 0.5f && x < bounds.left + segmentOffsets[0] - (segmentWidths[0]+gap)* 0.5f) return segmentStarts[0];
            else if (x >= bounds.left+segmentOffsets[0] - (segmentWidths[0]+gap)* 0.5f && x < bounds.left+segmentOffsets[0]) {
                // With one segment the slot after it is separatorIndex; otherwise it is the id
                // reserved right after segment 0.
                if (segmentCount == 1) return separatorIndex;
                else return segmentStarts[1] - 1;
            }
            //segments
            for (int i=1;i<segmentCount-1;i++) {
                if (x >= bounds.left+segmentOffsets[i-1] && x < bounds.left+segmentOffsets[i] - (segmentWidths[i]+gap)* 0.5f) return segmentStarts[i];
                if (x >= bounds.left+segmentOffsets[i] - (segmentWidths[i]+gap)*0.5f && x < bounds.left+segmentOffsets[i]) return segmentStarts[i+1] - 1;
            }
            if (segmentCount > 1) {
                if (x >= bounds.left+segmentOffsets[segmentCount-2] && x < bounds.left+segmentOffsets[segmentCount-1] - (segmentWidths[segmentCount-1]+gap)* 0.5f) return segmentStarts[segmentCount-1];
                if (x >= bounds.left+segmentOffsets[segmentCount-1] - (segmentWidths[segmentCount-1]+gap)*0.5f&&x < bounds.right - leftWidth * 0.5f) return separatorIndex;
            }
            // Only the last half of the right parenthesis region reaches the final id.
            if (x >= bounds.right - (leftWidth) * 0.5f) return lastIndex;
        }
        return -1;
    }

    @Override
    public void drawCursor(int index,Paint paint,Canvas canvas) {
        // Only the trailing position draws here, at the right edge of lineBounds; any other id is
        // left to the segment that owns it.
        if (lastIndex == index) {
            paint.setStrokeWidth(strokeScale * this.scale);
            canvas.drawLine(lineBounds.right,lineBounds.top,lineBounds.right,lineBounds.bottom,paint);
            tempPoint.set(lineBounds.right,lineBounds.bottom);
        }

        for (int i=0;i<segmentCount;i++) segments[i].drawCursor(index,paint,canvas);
    }

    @Override
    public void layout(float offset,float height,float topRatio) {
        //text baseline ~ halfway down container
        this.top2 = offset;
        // padding is the bottom of the content box, placed so the tallest segment is centered
        // around offset plus one scale unit; shorter segments are raised by half the height
        // difference.
        padding = offset - maxSegmentHeight * 0.5f + this.scale;
        top = padding + maxSegmentHeight;
        bottom = padding - scale * 0.2f;

        for (int i=0;i<segmentCount;i++) segments[i].layout(padding + (maxSegmentHeight - segmentMinWidths[i]) * 0.5f,0,0);
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float measure(float height,boolean top) {
        scale = height;

        paint.setTextSize(textScale * scale);
        symbolWidth = paint.measureText(openSymbol);
        labelWidth = paint.measureText(label);
        leftWidth = paint.measureText(")");
        rightWidth = paint.measureText(")");
        gap = paint.measureText("5");

        // Example with leftWidth 5, symbol 10, label 20, segments 30 and 40, gap 6 and rightWidth
        // 5: 35 + 30 + 6 + 40 + 5 = 116.
        width = leftWidth + symbolWidth + labelWidth;
        for (int i=0;i<segmentCount-1;i++) {
            segmentWidths[i] = segments[i].measure(height,top);
            width += segmentWidths[i] + gap;
        }
        segmentWidths[segmentCount-1] = segments[segmentCount-1].measure(height,top);
        width += segmentWidths[segmentCount-1] + rightWidth;

        //offsets past the end of each segment plus half a gap
        segmentOffsets[0] = leftWidth + symbolWidth + labelWidth + segmentWidths[0] + gap * 0.5f;
        for (int i=1;i<segmentCount;i++) segmentOffsets[i] = segmentOffsets[i-1] + segmentWidths[i] + gap;
        return width;
    }
}
