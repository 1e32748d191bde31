/*
 * Draws one calculation on top and its result below as FormulaNode trees. Each section is clipped
 * to its own rectangle and can be moved by drag or fling. onMeasure sizes the text from the width,
 * lays out both trees, caps each section at half the width and clamps the scroll offsets that
 * onDraw translates by. Touch events go through a GestureDetector that moves whichever section the
 * gesture began in, and a TimeAnimator continues flings with deceleration. The owning Answers is
 * asked to lock its scrolling or told of horizontal scrolling, and taps and long presses reach it
 * as click and long click callbacks.
 */
package ElleBex;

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

public class AnswersElement extends View {

    FormulaNode topLines;
    FormulaNode bottomLines;
    /**
     * Widths of the laid-out content at the current text size. They are compared with elementWidth
     * - 2 * padding to decide horizontal scrolling.
     */
    float topContentWidth;
    float bottomContentWidth;

    float padding;
    float innerPadding;

    Paint topPaint;
    Paint bottomPaint;

    int index;

    int elementWidth; // width
    int elementHeight;

    float topTextSize;
    float bottomTextSize;

    /**
     * Section heights, each at most half of elementWidth. The bottom section starts at
     * topSectionHeight.
     */
    float topSectionHeight;
    float bottomSectionHeight;
    float topLineHeight;
    float bottomLineHeight;
    /**
     * lineY is innerPadding plus the scaled ascent, and linesHeight is the scaled descent plus
     * innerPadding. Their sum minus the section height is the largest vertical scroll offset.
     */
    float topLineY;
    float bottomLineY;
    float topLinesHeight;
    float bottomLinesHeight;

    /**
     * The scrollable flags mean the content is taller than the capped section. The overflow flags
     * mean it is wider than the space between the paddings.
     */
    boolean topScrollable;
    boolean bottomScrollable;
    boolean topOverflow;
    boolean bottomOverflow;
    
    /**
     * Set on each touch down. It picks the section that scrolls and flings until the next down.
     */
    boolean touchOnTop;
    /**
     * True blocks the delayed pressed highlight. A scroll, an up or a cancel sets it before the
     * 100 ms runnable posted in onDown runs.
     */
    boolean tapCancelled;

    RectF drawBounds = new RectF();
    Rect clipRect = new Rect();

    RectF topClip;
    RectF bottomClip;

    TimeAnimator animator;
    /**
     * Translation applied to each section while drawing. The clamp methods keep x in [-(content
     * width - available width), 0] and y in [0, largest scroll].
     */
    float topScrollX = 0;
    float bottomScrollX = 0;
    float topScrollY = 0;
    float bottomScrollY = 0;
    /**
     * Fling speed in pixels per second after scaling, and fling direction in radians.
     */
    float flingSpeed;
    float flingAngle;

    Answers answers;

    GestureDetector gestureDetector;

    Rect textBounds = new Rect();


    public AnswersElement(Context context, AttributeSet attrs) {
        super(context, attrs);

        topClip = new RectF();
        bottomClip = new RectF();

        tapCancelled = true;

        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setAlpha(55);

        padding = getContext().getResources().getDimension(R.dimen.screenPadding);
        // Inner padding is 40% of the screen padding and keeps the content away from its clip
        // edges.
        innerPadding = padding * 0.4f;

        gestureDetector = new GestureDetector(getContext(), new GestureHandler());

        // Both trees exist from construction, so measuring and drawing never meet a null node.
        setContent("", "");

        animator = new TimeAnimator();
        animator.setTimeListener(
            new TimeAnimator.TimeListener() {
                @Override
                public void onTimeUpdate(TimeAnimator ta, long elapsedTime, long d) {
                    // d is the frame time in milliseconds, so speed in pixels per second times
                    // 0.001 times d gives this frame's distance. Example: a 3000 px/s fling
                    // becomes 900 after scaling and moves 14.4 px in a 16 ms frame.
                    float dx = (float) (flingSpeed * 0.001 * d * Math.cos(flingAngle));
                    float dy = (float) (flingSpeed * 0.001 * d * Math.sin(flingAngle));
                    if(touchOnTop) {
                        topScrollX = clampTopX(topScrollX + dx);
                        topScrollY = clampTopY(topScrollY + dy);
                    }
                    else {
                        bottomScrollX = clampBottomX(bottomScrollX + dx);
                        bottomScrollY = clampBottomY(bottomScrollY + dy);
                    }
                    // Decelerate the fling.
                    flingSpeed -= 2.5f * d;
                    // Speed drops by 2.5 px/s for every millisecond, so 900 px/s runs for 360 ms.
                    // The animator is cancelled once the speed goes negative.
                    if(flingSpeed < 0) {
                        animator.cancel();
                    }
                    invalidate();
                }
            }
        );
    }

    public FormulaNode[] getDrawLines() {
        // Returns the node references themselves, so setDrawLines on another element shares these
        // trees.
        FormulaNode[] result = { topLines, bottomLines };
        return result;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each section clips first and then translates, so the content scrolls inside a fixed
        // window. The clip bounds read after the translate are in content coordinates and are
        // passed to the tree as the visible range.
        canvas.save();
        canvas.clipRect(topClip);
        canvas.translate(topScrollX, topScrollY);
        // textScale is a static shared by every LayoutNode, so it is set before each tree draws.
        LayoutNode.textScale = topTextSize;
        topLines.noPrefix = true;
        canvas.getClipBounds(clipRect);
        drawBounds.set(clipRect);
        topLines.draw(padding, canvas, topSectionHeight - innerPadding, topLineHeight,
                clipRect.top, clipRect.bottom, drawBounds);
        canvas.restore();

        canvas.save();
        canvas.clipRect(bottomClip);
        canvas.translate(bottomScrollX, bottomScrollY);
        LayoutNode.textScale = bottomTextSize;
        bottomLines.noPrefix = true;
        canvas.getClipBounds(clipRect);
        drawBounds.set(clipRect);

        // A result narrower than the space between the paddings is right aligned. Example: width
        // 1000, padding 40 and a result 300 wide start at x 660 and end at 960. Wider results
        // start at the left padding and scroll.
        if(bottomContentWidth < elementWidth - 2 * padding) {
            bottomLines.draw(elementWidth - padding - bottomContentWidth,
                    canvas, elementHeight - innerPadding,
                    bottomLineHeight, clipRect.top, clipRect.bottom, drawBounds);
        }
        else {
            bottomLines.draw(padding, canvas,
                    elementHeight - innerPadding, bottomLineHeight,
                    clipRect.top, clipRect.bottom, drawBounds);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        elementWidth = measuredWidth;
        float tempWidth;

        // Text size is 10% of the width, and one line unit is three quarters of the height of a
        // capital H at that size. Example: a 1000 px wide element uses 100 px text.
        topTextSize = elementWidth * 0.1f;
        topPaint.setTextSize(topTextSize);
        LayoutNode.textScale = topTextSize;
        topPaint.getTextBounds("H", 0, 1, textBounds);
        topLineHeight = 0.75f * textBounds.height();

        // The tree is measured, its metrics are gathered and it is laid out, in this order, before
        // ascent and descent are read below.
        tempWidth = topLines.measure(1.0f, false);
        topContentWidth = tempWidth;
        topOverflow = topContentWidth > elementWidth - 2 * padding;

        topPaint.setStrokeWidth(topPaint.getTextSize() * 0.05f);

        topLines.getMetrics();
        topLines.layout(0.0f, 0.0f, 0.0f);

        topLineY = innerPadding + topLineHeight * topLines.getAscent();
        topLinesHeight = topLineHeight * topLines.getDescent() + innerPadding;

        // Content taller than half the width is capped at that height and becomes vertically
        // scrollable. Otherwise the section fits the content plus two inner paddings. Example:
        // width 1000 caps the section at 500.
        if(topLineY + topLinesHeight + innerPadding * 2 > 0.5f * elementWidth) {
            topSectionHeight = 0.5f * elementWidth;
            topScrollable = true;
        }
        else {
            topSectionHeight = topLineY + topLinesHeight + innerPadding * 2;
            topScrollable = false;
        }

        // The clip keeps the side padding and one inner padding above and below.
        topClip.set(padding, innerPadding, elementWidth - padding, topSectionHeight - innerPadding);

        // The result uses the same text size, and its line height is computed again the same way.
        bottomTextSize = topTextSize;
        bottomPaint.setTextSize(bottomTextSize);
        LayoutNode.textScale = bottomTextSize;
        bottomPaint.getTextBounds("H", 0, 1, textBounds);
        bottomLineHeight = 0.75f * textBounds.height();

        bottomPaint.setStrokeWidth(bottomPaint.getTextSize() * 0.05f);

        tempWidth = bottomLines.measure(1.0f, false);
        bottomContentWidth = tempWidth;
        bottomOverflow = bottomContentWidth > elementWidth - 2 * padding;

        bottomLines.getMetrics();
        bottomLines.layout(0.0f, 0.0f, 0.0f);

        bottomLineY = innerPadding + bottomLineHeight * bottomLines.getAscent();
        bottomLinesHeight = bottomLineHeight * bottomLines.getDescent() + innerPadding;

        if(bottomLineY + bottomLinesHeight + innerPadding * 2 > 0.5f * elementWidth) {
            bottomSectionHeight = 0.5f * elementWidth;
            bottomScrollable = true;
        }
        else {
            bottomSectionHeight = bottomLineY + bottomLinesHeight + innerPadding * 2;
            bottomScrollable = false;
        }

        // The bottom clip starts where the top section ends.
        bottomClip.set(padding, topSectionHeight, elementWidth - padding, topSectionHeight + bottomSectionHeight - innerPadding);

        elementHeight = (int) (topSectionHeight + bottomSectionHeight);

        // Offsets are clamped again because a new width or new content changes the allowed ranges.
        topScrollX = clampTopX(topScrollX);
        bottomScrollX = clampBottomX(bottomScrollX);

        // Vertical offsets start at the far end of their range. Clamping makes them zero for
        // sections that are not scrollable.
        topScrollY = topLineY + topLinesHeight - topSectionHeight;
        topScrollY = clampTopY(topScrollY);

        bottomScrollY = bottomLineY + bottomLinesHeight - bottomSectionHeight;
        bottomScrollY = clampBottomY(bottomScrollY);

        measuredWidth = elementWidth;

        // AT_MOST takes the smaller of the content height and the limit, UNSPECIFIED takes the
        // content height, and EXACTLY keeps the given height.
        if (measuredHeightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(elementHeight, measuredHeight);
        }
        else if(measuredHeightMode != MeasureSpec.EXACTLY) {
            measuredHeight = elementHeight;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);

        invalidate();
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {

        int action = event.getAction();
        // The end of a touch is handled before the detector sees it. The highlight and any pending
        // delayed highlight are cancelled, and the owner is unlocked and told that horizontal
        // scrolling has stopped.
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            tapCancelled = true;
            answers.setLocked(false);
            answers.notifyScrollState(false);
        }

        boolean gestureHandled = gestureDetector.onTouchEvent(event);
        return gestureHandled;
    }
    
    public void setDrawLines(FormulaNode[] newLines) {
        topLines = newLines[0];
        bottomLines = newLines[1];
        // Remeasuring is needed because new trees change the widths, heights and scroll ranges.
        requestLayout();
    }

    public void setFont(Typeface font) {
        topPaint.setTypeface(font);
        bottomPaint.setTypeface(font);
        // A new font changes the measured text, so layout runs again.
        requestLayout();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTextColor(int color) {
        topPaint.setColor(color);
        bottomPaint.setColor(color);
        // A color change needs only a redraw, not a new measurement.
        invalidate();
    }

    private float clampBottomY(float y) {

        // When not scrollable the offset is pinned at 0. Otherwise it stays between 0 and the
        // content depth below the section. Example: lineY 40, linesHeight 700 and a 500 section
        // allow 0 to 240.
        float newY = 0;

        if(bottomScrollable) {

            // Don't scroll above the top.
            if(y < 0) newY = 0;
            else {
                newY = y;
            }

            // Don't scroll below the bottom of the content.
            if(newY > bottomLineY + bottomLinesHeight - bottomSectionHeight)
                newY = bottomLineY + bottomLinesHeight - bottomSectionHeight;
        }

        return newY;
    }

    private float clampTopX(float x) {

        float newX = 0.0f;

        // Content that fits pins the offset at 0, and wider content may move left by at most its
        // overflow. Example: 920 px available and 1200 px content allow offsets from -280 to 0.
        if( !(topContentWidth < (elementWidth - 2 * padding))) {
            // Do not scroll left past wide numbers.
            if (x > 0) newX = 0;
            else {
                newX = x;
            }
        
            // Do not scroll right past wide numbers
            if (newX < -topContentWidth + elementWidth - 2 * padding)
                newX = -topContentWidth + elementWidth - 2 * padding;
        }
    
        return newX;
    }

    private float clampTopY(float y) {

        float newY = 0.0f;

        // Same rule as clampBottomY, using the top section's values.
        if(topScrollable) {

            // Don't scroll above the top.
            if(y < 0) newY = 0;
            else {
                newY = y;
            }

            // Don't scroll below the bottom of the content.
            if(newY > topLineY + topLinesHeight - topSectionHeight)
                newY = topLineY + topLinesHeight - topSectionHeight;
        }
        
        return newY;
    }

    public void setOwner(Answers owner) {
        answers = owner;
    }

    public void setContent(String topLine, String bottomLine) {
        // The strings are parsed into new trees with the paints that carry font and color, and
        // requestLayout then measures them.
        topLines = new FormulaNode(topLine, topPaint);
        bottomLines = new FormulaNode(bottomLine, bottomPaint);
        requestLayout();
    }

    public void reset() {
        // Stops any fling so that the zeroed offsets are not moved again on the next frame.
        animator.cancel();
        topScrollX = 0;
        bottomScrollX = 0;
        topScrollY = 0;
        bottomScrollY = 0;
        invalidate();
    }

    private float clampBottomX(float x) {

        float newX = 0.0f;

        // Same range as clampTopX, applied to the bottom content.
        if( !(bottomContentWidth < (elementWidth - 2 * padding))) {
            // Do not scroll left past wide numbers.
            if (x > 0) newX = 0;
            else {
                newX = x;
            }

            // Do not scroll right past wide numbers
            if (newX < -bottomContentWidth + elementWidth - 2 * padding)
                newX = -bottomContentWidth + elementWidth - 2 * padding;
        }

        return newX;
    }

    /**
     * Handles the gestures the detector recognises. These run on the UI thread, like onTouchEvent
     * and the posted runnables that read the same flags.
     */
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // A drag cancels the pending highlight. The distance values are the finger's movement
            // reversed, so subtracting them moves the content with the finger.
            setPressed(false);
            tapCancelled = true;
            if(touchOnTop) {
                topScrollX = clampTopX(topScrollX - distanceX);
                topScrollY = clampTopY(topScrollY - distanceY);
            }
            else {
                bottomScrollX = clampBottomX(bottomScrollX - distanceX);
                bottomScrollY = clampBottomY(bottomScrollY - distanceY);
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onDown (MotionEvent event) {
            // The section is chosen once per gesture from the down position, with the top
            // section's height as the border.
            touchOnTop = event.getY() < topSectionHeight;

            // Report scrollable content to the owner.
            if(touchOnTop) {
                // Horizontal overflow is only reported. Vertical scrollability locks the parent
                // ScrollView so that it does not take the drag.
                if(topOverflow) answers.notifyScrollState(true);
                if(topScrollable) answers.setLocked(true);
            }
            else {
                if(bottomOverflow) answers.notifyScrollState(true);
                if(bottomScrollable) answers.setLocked(true);
            }

            // Cancel flinging if any.
            animator.cancel();

            // The highlight appears only if the touch is still going after 100 ms. The runnable
            // runs after this method returns, so clearing the flag below still takes effect.
            postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                        if(!tapCancelled) {
                            setPressed(true);
                        }
                        }
                    },
                100
            );
            tapCancelled = false;

            return true;
        }

        @Override
        public boolean onSingleTapUp (MotionEvent event) {
            // onTouchEvent cleared the press on this same up just before, so the highlight is
            // shown again. The click follows 100 ms later so the highlight can be seen.
            setPressed(true);
            postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            callOnClick();
                            setPressed(false);
                        }
                    },
                    100
            );
            return true;
        }

        @Override
        public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity in pixels per second becomes a speed and an angle for the animator. The
            // animator moves the section chosen at onDown.
            flingSpeed = (float) Math.hypot(velocityX, velocityY);
            flingAngle = (float) Math.atan2(velocityY, velocityX);

            // Make the fling a bit slower.
            flingSpeed *= 0.3f;
            animator.start();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Reaches Answers.onLongClick through the listener set in bindViews.
            performLongClick();
        }
    }
}
