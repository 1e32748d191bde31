/*
 * Draws a root sign with a small index label to the left of the sign and a second label under its
 * bar, and maps taps to cursor positions. measure must run first, because it sets the scale, the
 * character-based sizes and the width that layout, draw and hitTest read. layout then fixes the
 * vertical positions from topY, and draw places both labels and strokes the sign. The same Paint
 * object is handed to both labels, so text size and style changes here affect them too.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Like SqrtNode, but with a second label, measured smaller and raised, to the left of the
 * sign.
 */
public class NthRootNode extends LayoutNode
{
    /**
     * topY keeps the value passed to layout, and bottomY is the level of the bar above the right
     * label, also set in layout.
     */
    float topY,bottomY;
    FormulaNode leftLabel,rightLabel;
    float leftLabelWidth,halfCharWidth,inset;
    Path arrowPath=new Path();
    /**
     * Cursor ids are taken from idCounter around each label's construction, and hitTest can return
     * firstIndex-1 through lastIndex+1.
     */
    int firstIndex,lastIndex;
    public NthRootNode(String leftLabel,String rightLabel,Paint paint)
    {
        idCounter++;
        tag=7;
        this.leftLabel=new FormulaNode(leftLabel,paint);
        this.firstIndex=idCounter;
        idCounter++;
        this.rightLabel=new FormulaNode(rightLabel,paint);
        this.lastIndex=idCounter;
        idCounter++;
        this.paint=paint;
    }

    @Override
    public void draw(float x0, Canvas canvas, float y0, float scale,float topLimit,float bottomLimit,RectF clipRect)
    {
        bounds.set(x0,topLimit,x0+width,bottomLimit);
        lineBounds.set(x0,y0-scale*topY,x0+width,y0-scale*(topY+this.scale*2));
        // This x centres the right label between the sign's top corner
        // (x0+leftLabelWidth+0.6*halfCharWidth) and the bar's end (x0+width-inset), because
        // halving their sum minus the label width gives the left edge.
        rightLabel.draw((width+2*x0+leftLabelWidth-halfCharWidth*.4f-inset-rightLabel.getWidth()+halfCharWidth)*.5f, canvas, y0, scale,topLimit,bottomLimit, clipRect);
        leftLabel.draw(x0, canvas, y0, scale,topLimit,bottomLimit, clipRect);
        // The paint is shared with both labels, so the STROKE style is set only for the sign and
        // reset to FILL after drawing.
        paint.setStrokeWidth(textScale*.05f*this.scale);
        paint.setStyle(Paint.Style.STROKE);
        // sign stroke shifted right past the left label, then the bar over the right label
        arrowPath.rewind();
        // Every x is shifted by leftLabelWidth-0.4*halfCharWidth, so the tick overlaps the index
        // slightly; larger y offsets are subtracted from y0, so bottom+1.32 lies above
        // bottom+0.32.
        arrowPath.moveTo(x0+inset+leftLabelWidth-halfCharWidth*.4f,y0-scale*(bottom+this.scale*1.32f));
        arrowPath.lineTo(x0+halfCharWidth*.25f+leftLabelWidth-halfCharWidth*.4f+inset,y0-scale*(bottom+this.scale*1.32f));
        arrowPath.lineTo(x0+halfCharWidth*.5f+leftLabelWidth-halfCharWidth*.4f+inset*.25f,y0-scale*(bottom+this.scale*0.32f));
        arrowPath.lineTo(x0+halfCharWidth+leftLabelWidth-halfCharWidth*.4f, y0-scale*(bottomY-this.scale*.32f));
        arrowPath.lineTo(x0+width-inset,y0-scale*(bottomY-this.scale*.32f));
        canvas.drawPath(arrowPath,paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public float[] getMetrics()
    {
        float[] sub1 = leftLabel.getMetrics();
        float[] sub2 = rightLabel.getMetrics();
        // The ascent comes from whichever reaches higher, the bar over the right label or the
        // raised left label; with right ascent 10, descent 3, left height 8 and scale 10,
        // max(13.2, 18.5) gives 18.5, so the index sets it.
        ascent = Math.max(sub2[1] + this.scale*0.32f, sub1[0] - sub2[2] + this.scale*1.35f);
        descent = sub2[2];
        height = descent + ascent;
        return new float[]{height,ascent,descent};
    }

    @Override
    public int hitTest(float x, float y)
    {
        int temp1 = leftLabel.hitTest(x, y);
        int temp2 = rightLabel.hitTest(x, y);
        if (temp1!=-1) return temp1;
        if (temp2!=-1) return temp2;
        if (this.bounds.contains(x, y))
        {
            // Outside both labels, the left strip up to the tick's middle gives firstIndex-1 and
            // the sign up to the bar start gives firstIndex; the last two insets give lastIndex
            // and lastIndex+1, and any other x falls through to -1.
            if (x < bounds.left + leftLabelWidth - halfCharWidth * .4f + halfCharWidth * .5f)
                return  firstIndex-1;
            else if (x >= bounds.left + leftLabelWidth - halfCharWidth * .4f + halfCharWidth * .5f && x <= bounds.left + leftLabelWidth - halfCharWidth * .4f + halfCharWidth + inset)
                return  firstIndex;
            else if (x>=bounds.right-2*inset && x < bounds.right - inset)
                return lastIndex;
            else if (x>=bounds.right-inset)
                return lastIndex + 1;
        }
        return -1;
    }

    @Override
    public void drawCursor(int cursorIndex,Paint pen,Canvas canvas)
    {
        // This node draws a caret only for the position after it, at lineBounds' right edge, and
        // records that point in tempPoint; every other index is passed on to the labels.
        if (lastIndex+1==cursorIndex)
        {
            pen.setStrokeWidth(strokeScale*scale);
            canvas.drawLine(lineBounds.right,lineBounds.top,lineBounds.right,lineBounds.bottom,pen);
            tempPoint.set(lineBounds.right,lineBounds.bottom);
        }
        leftLabel.drawCursor(cursorIndex, pen, canvas);
        rightLabel.drawCursor(cursorIndex, pen, canvas);
    }

    @Override
    public void layout(float topY, float x0, float y0)
    {
        this.topY=topY;
        float descent;
        descent = rightLabel.getDescent();
        // padding raises the right label so that its descent clears topY by one scale unit, and
        // bottom keeps that level for the sign's tick.
        padding=topY-descent+this.scale *1.f;
        bottom = padding;
        bottomY = padding + rightLabel.getHeight() + this.scale * 0.32f;
        // top covers the higher of the bar and the left label, which is laid out 1.35 scale units
        // above padding.
        top = Math.max(bottomY, padding + this.scale*1.35f+leftLabel.height);
        rightLabel.layout(padding,0,0);
        leftLabel.layout(padding+this.scale*1.35f,0,0);
    }

    @Override
    public float getWidth()
    {
        return width;
    }

    @Override
    public float measure(float scale, boolean needWidth)
    {
        this.scale=scale;
        paint.setTextSize(scale *textScale);
        // Both sizes are measured before the left label measures at 0.7 scale on the shared paint,
        // so they reflect this node's own text size.
        halfCharWidth =paint.measureText("H")*.5f;
        inset =paint.measureText("!")*.25f;
        leftLabelWidth =leftLabel.measure(scale*.7f,needWidth);
        // For example, with an index 10 wide, a radicand 40 wide, halfCharWidth 5 and inset 1:
        // 10+40-2+5+3 gives 56.
        width=leftLabelWidth+rightLabel.measure(scale,needWidth)-halfCharWidth*.4f+halfCharWidth+3*inset;
        return width;
    }
}
