/*
 * A single horizontally scrollable row that draws a formula with a tick box to its right, meant to
 * sit inside an Equations scroll view that it locks while the user drags sideways. setText turns
 * the string into a FormulaNode and asks for a relayout. onMeasure sizes the text from the view
 * width, measures the formula, and works out the clip region, the tick box and the row height;
 * onDraw then paints the formula shifted by scrollOffset. Touches go through a GestureDetector
 * whose handler drags or flings scrollOffset, always through clampScroll, and reports taps to the
 * TapListener after a short delay. setParent must be called before touches arrive, because every
 * up or cancel calls the parent.
 */
package RennoRa;

import GarteTro.FormulaNode;
import GarteTro.LayoutNode;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import zaltara.basicscientificcalculator.R;

public class EquationsElement extends View {

    //Display stuff
    float textSize;
    float textHeight;
    float contentWidth;
    float totalHeight;
    int measuredWidth;
    RectF drawBounds = new RectF();
    Rect canvasBounds = new Rect();
    /**
     * topHeight and bottomHeight are the formula's ascent and descent scaled by textHeight;
     * totalHeight adds innerPadding above and below them.
     */
    float topHeight;
    float bottomHeight;

    //Formula drawing stuff
    FormulaNode drawLine;
    /**
     * Clip rectangle for the formula: horizontally from padding to viewWidth - padding, vertically
     * innerPadding inside totalHeight.
     */
    RectF lineBounds = new RectF();
    RectF tickBounds = new RectF();
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint highlightPaint;
    Paint tickPaint;
    Rect textBounds = new Rect();

    //Size stuff
    int measuredHeight;
    float viewWidth;
    float padding;
    float innerPadding;

    //Scroll stuff
    boolean scrolling;
    TimeAnimator flingAnimator = new TimeAnimator();
    /**
     * Stays between zero and the negative overflow width set by clampScroll; a more negative value
     * shows more of the formula's right side.
     */
    float scrollOffset = 0;
    float flingVelocity;
    float flingDirection;

    //General vars
    int index;
    boolean pressed = false;
    Equations parent;

    public EquationsElement(Context context, AttributeSet attr) {
        super(context, attr);

        //Create the tick box
        tickPaint=new Paint();
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.tick_box_size));

        //Create the highlight for the pressed area
        highlightPaint=new Paint();
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(getContext().getResources().getColor(R.color.transparentselect));

        //Get any relevant dimensions
        padding = getContext().getResources().getDimension(R.dimen.screenPadding);
        // innerPadding is 40% of the screen padding and is used as the vertical margin around the
        // formula.
        innerPadding = padding*0.4f;

        //Set up scroll gesture handlers
        gestureDetector = new GestureDetector(getContext(), new GestureHandler());
        // Creates a drawLine straight away so onMeasure and onDraw have a node to work on before
        // real text arrives.
        setText("");

        //Create a fling animator to enable 'fast scrolling'
        flingAnimator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                // Velocity is in pixels per second and deltaTime in milliseconds, so a 1000 px/s
                // fling over a 16 ms frame moves 16 px in flingDirection.
                scrollOffset = clampScroll(scrollOffset+flingDirection*(float)(flingVelocity*0.001*deltaTime));
                // Slows by 2.5 per millisecond, so a 1000 px/s fling decays to below zero and
                // stops after about 400 ms.
                flingVelocity -= deltaTime*2.5f;
                if(flingVelocity<0){
                    animation.cancel();
                }
                invalidate();
            }
        });
    }

    //Return the formula being drawn
    public FormulaNode getDrawLine(){ return drawLine;}

    //Get and set the index of this element
    public int getIndex(){ return index; }

    GestureDetector gestureDetector;
    //I made a new class for gesture detection
    class GestureHandler extends GestureDetector.SimpleOnGestureListener{

        @Override
        public boolean onDown(MotionEvent e) {
            //A touch started: stop any fling and highlight the element
            flingAnimator.cancel();
            scrolling=false;
            // Only touches over the formula column light up; touches on the tick box column, right
            // of viewWidth, do not.
            if(e.getX()<viewWidth) {
                pressed = true;
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //Begin the fling scroll animation
            flingVelocity = Math.abs(velocityX*0.3f);
            flingDirection = Math.signum(velocityX);
            flingAnimator.start();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            //The view is being horizontally scrolled
            pressed=false;
            scrolling=true;
            // Only mostly horizontal moves scroll, and only when the formula is wider than the
            // visible column; locking the parent then stops the vertical scroll view from taking
            // the gesture.
            if(Math.abs(dx)>Math.abs(dy)){
                if(contentWidth>viewWidth-padding*2) {
                    parent.setLocked(true);
                    scrollOffset = clampScroll(scrollOffset - dx);
                }
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //A touch has ended
            final float tx = e.getX();
            // The tap is reported 100 ms later so the highlight stays visible briefly; toRight is
            // viewWidth - padding, and Equations treats taps right of it as tick box taps.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(tapListener!=null){
                        tapListener.onTapped(tx,index,viewWidth-padding);
                        pressed=false;
                        invalidate();
                    }
                }
            },100);
            return true;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                // Dragging out of the formula region drops the highlight without ending the
                // gesture.
                if(isTouchOutside(ev)) pressed=false;
                invalidate();
                break;
                //Unlock the screen once the user has stopped scrolling
            case MotionEvent.ACTION_CANCEL:
            // Cancel falls through to up: both clear the highlight and release the lock set in
            // onScroll, and every event still reaches the gesture detector below.
            case MotionEvent.ACTION_UP:
                pressed=false;
                parent.setLocked(false);
                invalidate();
        }
        return gestureDetector.onTouchEvent(ev);
    }

    //Draw the formula, the tick box and the press highlight
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Clipping keeps the scrolled formula inside lineBounds so it cannot paint over the tick
        // box; restoring before the tick box and highlight leaves those unclipped.
        canvas.clipRect(lineBounds);
        // textScale is a static field shared by all nodes, so it is set again before drawing in
        // case another element changed it.
        LayoutNode.textScale = textSize;
        drawLine.noPrefix = true;
        canvas.getClipBounds(canvasBounds);
        drawBounds.set(canvasBounds);
        drawLine.draw(scrollOffset+padding,canvas,totalHeight-innerPadding,textHeight,canvasBounds.top,canvasBounds.bottom,drawBounds);
        canvas.restore();
        canvas.drawRect(tickBounds,tickPaint);
        // The highlight covers only the formula column, not the tick box.
        if(pressed) canvas.drawRect(0,0,viewWidth-padding,measuredHeight,highlightPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Get measurements
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //Set text size and the width of the large formula region
        measuredWidth = widthSize;
        // The formula column takes 90% of the width and text size is 10% of it; a 1000 px width
        // gives viewWidth 900 and textSize 100.
        viewWidth = widthSize*0.9f;
        textSize = widthSize*0.1f;
        textPaint.setTextSize(textSize);
        LayoutNode.textScale = textSize;
        textPaint.getTextBounds("H", 0, 1, textBounds);
        // textHeight is 75% of a capital H's height and is the unit for the formula's ascent and
        // descent.
        textHeight = textBounds.height() * 0.75f;

        //Measure the contents of the drawLine
        contentWidth = drawLine.measure(1.0f, false);
        textPaint.setStrokeWidth(textPaint.getTextSize() * 0.05f);
        drawLine.getMetrics();
        drawLine.layout(0, 0, 0);
        topHeight = textHeight * drawLine.getAscent();
        bottomHeight = textHeight * drawLine.getDescent();
        // With topHeight 60, bottomHeight 20 and innerPadding 8, totalHeight is 96 and lineBounds
        // runs vertically from 8 to 88.
        totalHeight = topHeight + bottomHeight + innerPadding * 2;
        lineBounds.set(padding,innerPadding,viewWidth-padding,totalHeight-innerPadding);

        //Set bounds of tick box
        measuredHeight = (int)totalHeight;
        // The tick box starts at viewWidth, ends 0.4 textSize before the right edge and is 0.6
        // textSize tall around the middle; at width 1000 it spans x 900 to 960 and 60 px high.
        tickBounds.set(viewWidth,measuredHeight*0.5f-textSize*0.3f,measuredWidth-textSize*0.4f,measuredHeight*0.5f+textSize*0.3f);

        //Update scroll
        scrollOffset = clampScroll(scrollOffset);

        //Accept the dimensions
        int width = widthSize;
        int height = measuredHeight;
        // An exact height spec wins; otherwise the formula's own height is used, capped by an
        // at-most limit.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(measuredHeight, heightSize);
        }

        setMeasuredDimension(width, height);
        invalidate();
    }

    //Setters and getters
    public void setDrawLine(FormulaNode drawLine) {
        this.drawLine = drawLine;
        requestLayout();}
    public void setFont(Typeface font){ textPaint.setTypeface(font);}
    public void setIndex(int index) {
        this.index = index;
    }
    public void setText(String text){
        // A fresh node is built on every call, and the relayout re-measures content width and row
        // height.
        drawLine=new FormulaNode(text,textPaint);
        requestLayout();
    }
    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        tickPaint.setColor(textColor);
        invalidate();
    }
    /**
     * Ticked shows a filled box; unticked shows only its outline.
     */
    public void setTicked(boolean ticked){
        if(ticked){ tickPaint.setStyle(Paint.Style.FILL);}
        else{tickPaint.setStyle(Paint.Style.STROKE);}
        invalidate();}
    public void setParent(Equations parent) { this.parent = parent; }

    public void reset() {
        // The fling is cancelled first so a running animator cannot move the offset again after it
        // is zeroed.
        flingAnimator.cancel();
        scrollOffset=0;
        invalidate();
    }

    //Utility methods
    //Has the touch left the running region of the formula
    public boolean isTouchOutside(MotionEvent e){
        // This is the same region the press highlight covers.
        return e.getX()<0||e.getX()>viewWidth-padding||e.getY()<0||e.getY()>measuredHeight;
    }
    //Don't let the formula veer off course
    private float clampScroll(float unclamped){
        // If the formula fits, the offset is always 0; otherwise it lies between the overflow and
        // 0, e.g. contentWidth 1200, viewWidth 900, padding 20 gives a visible 860 and a minimum
        // of -340.
        if(contentWidth<viewWidth-padding*2){
            return 0;
        }
        if(unclamped>0) unclamped = 0;
        if(unclamped<-contentWidth+viewWidth-padding*2){
            unclamped=-contentWidth+viewWidth-padding*2;
        }
        return unclamped;
    }

    //Listen for taps on this element
    public interface TapListener{
        /**
         * id is the element's index and toRight is the x boundary between the formula column and
         * the tick box.
         */
        void onTapped(float tapX, int id, float toRight);
    }
    //Notify objects bound to me
    TapListener tapListener;
    public void setTapListener(TapListener l){
        tapListener = l;
    }
}
