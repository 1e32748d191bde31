/*
 * Draws a square-root sign over one label and maps taps to cursor positions around it. measure
 * must run before layout, draw and hitTest, because it sets the scale, halfCharWidth, inset and
 * width. layout fixes the vertical levels, and draw centres the label under the bar. The label is
 * given the same Paint object as this node.
 */
package GarteTro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class SqrtNode extends LayoutNode
{
    float topY;
    FormulaNode label;
    float halfCharWidth, inset;
    Path arrowPath=new Path();
    int firstIndex,lastIndex;
    public SqrtNode(String word, Paint paint)
    {
        this.firstIndex=idCounter;
        idCounter++;
        tag=4;
        label=new FormulaNode(word,paint);
        lastIndex=idCounter;
        idCounter++;
        this.paint=paint;
    }

    @Override
    public void draw(float x0, Canvas canvas, float y0, float scale,float topLimit,float bottomLimit,RectF clipRect)
    {
        bounds.set(x0,topLimit,x0+width,bottomLimit);
        lineBounds.set(x0,y0-scale*topY,x0+width,y0-scale*(topY+this.scale*2));
        // The label is centred between the bar start x0+halfCharWidth and its end x0+width-inset;
        // with width 48, halfCharWidth 5, inset 1 and a label 40 wide, it starts at x0+6.
        label.draw((width+2*x0-inset-label.getWidth()+halfCharWidth)*.5f, canvas, y0, scale,topLimit,bottomLimit, clipRect);
        paint.setStrokeWidth(textScale*.05f*this.scale);
        // The paint is shared with the label, so STROKE is used only for the sign path and FILL is
        // restored afterwards.
        paint.setStyle(Paint.Style.STROKE);
        // sign stroke: short tick, down, up to the top, then the bar over the label
        arrowPath.rewind();
        // The tick starts 1.32 scale units above bottom, drops to 0.32, and rises to top-0.32,
        // which equals bottom plus the label height.
        arrowPath.moveTo(x0+inset,y0-scale*(bottom+this.scale*1.32f));
        arrowPath.lineTo(x0+halfCharWidth*.25f+inset,y0-scale*(bottom+this.scale*1.32f));
        arrowPath.lineTo(x0+halfCharWidth*.5f+inset*.25f,y0-scale*(bottom+this.scale*0.32f));
        arrowPath.lineTo(x0+halfCharWidth, y0-scale*(top-this.scale*.32f));
        arrowPath.lineTo(x0+width-inset,y0-scale*(top-this.scale*.32f));
        canvas.drawPath(arrowPath,paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public float[] getMetrics()
    {
        float[] sub=label.getMetrics();
        // Only the ascent grows, by the 0.32 scale units of room for the bar; the descent is the
        // label's own.
        height = sub[0]+ this.scale *.32f;
        ascent=sub[1]+this.scale*.32f;
        descent = sub[2];
        return new float[]{height,ascent,descent};
    }

    @Override
    public int hitTest(float x, float y)
    {
        int tempIndex;
        if ((tempIndex=label.hitTest(x,y))!=-1) return tempIndex;
        if (bounds.contains(x,y))
        {
            // For example, with left 0, right 48, halfCharWidth 5 and inset 1, the split point is
            // (0+5+47)/2=26, so x<2.5 gives firstIndex, x<26 gives firstIndex+1, x<47 gives
            // lastIndex, and anything further right gives lastIndex+1.
            if (x<bounds.left+halfCharWidth*.5f)
            {
                return firstIndex;
            }
            else if (x>=bounds.left+halfCharWidth*.5f && x<(bounds.left+halfCharWidth+bounds.right-inset)*0.5f)
            {
                return firstIndex + 1;
            }
            else if (x>=(bounds.left+halfCharWidth+bounds.right-inset)*0.5f && x<bounds.right-inset)
            {
                return lastIndex;
            }
            else if (x>=bounds.right-inset)
            {
                return lastIndex + 1;
            }
            else return -1;
        }
        return -1;
    }

    @Override
    public void drawCursor(int cursorIndex,Paint pen,Canvas canvas)
    {
        // A caret is drawn here only for the index after this node, and tempPoint records its
        // lower end; the label handles all other indices.
        if (lastIndex+1==cursorIndex)
        {
            pen.setStrokeWidth(strokeScale*scale);
            canvas.drawLine(lineBounds.right,lineBounds.top,lineBounds.right,lineBounds.bottom,pen);
            tempPoint.set(lineBounds.right,lineBounds.bottom);
        }
        label.drawCursor(cursorIndex, pen, canvas);
    }

    @Override
    public void layout(float topY, float x0, float y0)
    {
        this.topY=topY;
        float descent = label.getDescent();
        // The label is raised so that its descent clears topY by one scale unit.
        padding=topY-descent+scale *1.f;
        bottom=padding;
        top=bottom+label.getHeight()+this.scale *.32f;
        label.layout(padding,0,0);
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
        paint.setTextSize(scale*textScale);
        // Both are measured before label.measure runs on the shared paint, so they use this node's
        // text size.
        halfCharWidth=paint.measureText("H")*.5f;
        inset=paint.measureText("!")*.25f;
        // The width adds halfCharWidth for the sign's rising stroke and three insets of padding
        // around the label.
        width=label.measure(scale,needWidth)+halfCharWidth+3*inset;
        return width;
    }
}
