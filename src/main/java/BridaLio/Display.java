/*
 * Shows a formula as a scrollable, zoomable custom view with a blinking cursor, laid out and drawn
 * by a FormulaNode built from the current text. Touches go through a GestureDetector: drags and
 * flings move scrollX/scrollY, and taps hit-test the layout to place the cursor and report it to a
 * CursorListener. Every change to the scroll offsets passes through clampScrollX/clampScrollY,
 * which read the content size that updateTextLayout stores. setText only sets
 * pendingScrollIntoView. The next onDraw compares the cursor point left in LayoutNode.tempPoint
 * with the view edges and starts short snap animations to bring the cursor back into view.
 */
package BridaLio;

import ZendaTix.ExpressionChars;
import GarteTro.FormulaNode;
import GarteTro.LayoutNode;

import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import zaltara.basicscientificcalculator.R;

public class Display extends View {

    /**
     * Three quarters of the height of the measured "H" bounds. The layout's unit-based metrics are
     * multiplied by this value to get pixels.
     */
    float textHeight;

    /**
     * Posts blinkRunnable every 500 ms while blinking is on. onDetachedFromWindow removes it so it
     * stops reposting itself.
     */
    Handler handler;
    BlinkRunnable blinkRunnable;
    /**
     * The cursor paint switches between these two colours. transparentColor hides the cursor
     * without stopping the redraws.
     */
    int transparentColor, currentCursorColor;

    ValueAnimator snapXAnimator;
    /**
     * Scroll offsets captured when a snap starts, so each animation frame interpolates from a
     * fixed starting point.
     */
    float snapStartX, snapStartBottom;
    ValueAnimator snapBottomAnimator;

    TimeAnimator flingAnimator;
    /**
     * Fling speed in pixels per second, already scaled by 0.3, and direction in radians from
     * atan2. Both are consumed by flingAnimator.
     */
    float flingSpeed, flingAngle;

    int viewWidth;
    float viewHeight;
    /**
     * Clip area for the content. It is inset by the padding horizontally but widened by
     * cursorWidth, so a cursor at either text end stays visible.
     */
    RectF visibleRect;
    float cursorWidth;

    float snapStartTop;
    ValueAnimator snapTopAnimator;
    float textWidth;

    float padding;
    /**
     * Set to 0.6 of padding. Half of it insets the clip vertically, and the whole of it is the
     * distance the cursor must keep from the top and bottom edges.
     */
    float edgeMargin;

    Rect textBounds;
    /**
     * Extent of the content above and below the baseline in pixels, before zoom. clampScrollY uses
     * them to decide whether vertical scrolling is allowed at all.
     */
    float contentAscent, contentDescent;

    /**
     * Set by setText and cleared at the end of every onDraw, so the cursor visibility check runs
     * only on the first frame after new text.
     */
    boolean pendingScrollIntoView = false;
    float scrollX, scrollY;

    /**
     * Drawing scales around the point (padding, viewHeight/2). Every conversion between view and
     * content coordinates therefore uses the form (v - pivot) * zoom + pivot.
     */
    float zoom = 1.0f;

    Rect clipBounds = new Rect();
    RectF textClipRect = new RectF();

    int pulseX, pulseY;
    ValueAnimator pulseXAnimator, pulseYAnimator;

    int cursorIndex;

    Paint textPaint, hintPaint, cursorPaint;
    String text = "";
    float textSize;
    int cursorColor;
    FormulaNode textLayout;
    float textBaseline;

    CursorListener displayListener;

    /**
     * Starts a 200 ms animation toward the scrollY that puts the cursor point edgeMargin above the
     * bottom edge. The values 1 and 2 only give the animator a range; the update listener uses the
     * animated fraction from 0 to 1.
     */
    public void snapToBottom() {
        snapStartBottom = scrollY;
        snapBottomAnimator.cancel();
        snapBottomAnimator.setFloatValues(1.0f, 2.0f);
        snapBottomAnimator.start();
    }

    public interface CursorListener {
        void onCursorChanged(int index, int id);
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(blinkRunnable);
    }

    /**
     * Vertical scrolling is allowed only on a side whose content is taller than half the view
     * minus edgeMargin. For example, with viewHeight 400, edgeMargin 12 and ascent 250, the upper
     * limit is 250 - 200 + 6 = 56. With an ascent under 188, scrollY cannot go above 0.
     */
    private float clampScrollY(float scrollY) {
        // Keep the top and bottom of the content within the view's margins
        if (contentAscent * zoom > viewHeight * 0.5f - edgeMargin) {
            if (scrollY > contentAscent * zoom - viewHeight * 0.5f + edgeMargin * 0.5f)
                scrollY = contentAscent * zoom - viewHeight * 0.5f + edgeMargin * 0.5f;
        } else if (scrollY > 0) {
            scrollY = 0;
        }
        // The same test is mirrored for the descent, which bounds scrollY from below. If the
        // content fits on both sides, scrollY always ends at 0.
        if (contentDescent * zoom > viewHeight * 0.5f - edgeMargin) {
            if (scrollY < -contentDescent * zoom + viewHeight * 0.5f - edgeMargin * 0.5f) {
                scrollY = -contentDescent * zoom + viewHeight * 0.5f - edgeMargin * 0.5f;
            }
        } else if (scrollY < 0) {
            scrollY = 0;
        }
        return scrollY;
    }

    /**
     * Keeps the text inside the padded width. For example, with textWidth 800, zoom 1, viewWidth
     * 600 and padding 20, scrollX stays within [-240, 0]. Text narrower than 560 is pinned at 0.
     */
    private float clampScrollX(float scrollX) {
        // Check if the text width is less than the viewWidth
        if (textWidth * zoom < viewWidth - padding * 2) {
            // The text fits, so no horizontal scrolling
            scrollX = 0;
        } else {
            if (scrollX > 0)
                scrollX = 0;
            if (scrollX < -textWidth * zoom + viewWidth - padding * 2) {
                scrollX = -textWidth * zoom + viewWidth - padding * 2;
            }
        }
        return scrollX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clip, translation and scale are undone by the restore below, so the cursor visibility
        // checks afterwards work in plain view coordinates.
        canvas.save();
            canvas.clipRect(visibleRect);

            canvas.translate(scrollX, scrollY);
            canvas.scale(zoom, zoom, padding, viewHeight * 0.5f);

        // The layout reads this static text scale while drawing. Any other Display may have
        // changed it since the last layout, so it is set again here.
        LayoutNode.textScale = textSize;
        canvas.getClipBounds(clipBounds);
        textClipRect.set(clipBounds);
            // The content's vertical centre is fixed at half the view height, shifted down by
            // textHeight plus the layout's baseline padding.
            textLayout.draw(padding, canvas, viewHeight * 0.5f + textHeight + textBaseline,
                    textHeight, clipBounds.top, clipBounds.bottom, textClipRect);
            // The cursor is drawn last, and the checks below read LayoutNode.tempPoint after this
            // call as the cursor's position.
            textLayout.drawCursor(cursorIndex, cursorPaint, canvas);
        canvas.restore();

        if (pendingScrollIntoView) {
            // Check if the cursor is outside of view
            if ((LayoutNode.tempPoint.x - padding) * zoom + padding + scrollX > viewWidth - padding ||
                    (LayoutNode.tempPoint.x - padding) * zoom + padding + scrollX < padding) {
                snapHorizontal();
            }
            if ((LayoutNode.tempPoint.y - viewHeight * 0.5f) * zoom + viewHeight * 0.5f + scrollY > viewHeight - edgeMargin) {
                snapToBottom();
            }
            // For the top check, the cursor point is taken textHeight * 2 higher, so the whole
            // cursor clears the top margin rather than just its lower end.
            if ((LayoutNode.tempPoint.y - textHeight * 2 - viewHeight * 0.5f) * zoom + viewHeight * 0.5f + scrollY < edgeMargin) {
                snapToTop();
            }
        }
        pendingScrollIntoView = false;
    }

    GestureDetector gestureDetector;

    class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distances are the previous position minus the current one, so they are subtracted to
            // make the content follow the finger. onTouchEvent clamps the result afterwards.
            scrollX -= distanceX;
            scrollY -= distanceY;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Only taps shorter than 500 ms move the cursor. Longer presses fall through and
            // return false.
            if (e.getEventTime() - e.getDownTime() < 500) {
                float touchX = e.getX();
                float touchY = e.getY();
                int touchIndex = -1;
                // If the touch is behind the first or last character, set the touchIndex to 0 or text end
                if (touchX < padding && scrollX == 0) {
                    touchIndex = 0;
                } else if (touchX > viewWidth - padding && scrollX == -textWidth * zoom + viewWidth - padding * 2) {
                    touchIndex = text.length();
                } else if (touchX > textWidth * zoom + padding) {
                    touchIndex = text.length();
                } else {
                    // Otherwise the x is pulled into the text area, and the tap is converted back
                    // into unzoomed content coordinates before hit-testing.
                    touchX = touchX < padding ? padding : touchX;
                    touchX = touchX > viewWidth - padding ? viewWidth - edgeMargin : touchX;
                    touchIndex = textLayout.hitTest(padding + (touchX - scrollX - padding) / zoom,
                            viewHeight * 0.5f + (touchY - scrollY - viewHeight * 0.5f) / zoom);
                }
                // A hit test that misses, or returns an index beyond the text, leaves the cursor
                // unchanged.
                if (touchIndex <= -1 || touchIndex > text.length()) {
                    return false;
                }
                cursorIndex = touchIndex;
                // Move the cursor before a preceding space character
                if (cursorIndex > 0 && ExpressionChars.isSpaceChar(text.charAt(touchIndex - 1))) {
                    cursorIndex--;
                }
                // Move the cursor past a preceding function symbol
                if (cursorIndex > 0 && ExpressionChars.isPrefixFunction(text.charAt(cursorIndex - 1))) {
                    cursorIndex++;
                }
                if (displayListener != null) {
                    displayListener.onCursorChanged(cursorIndex, getId());
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent ending, float velocityX,
                               float velocityY) {
            // Stores speed and direction separately so the fling can decelerate linearly along a
            // fixed angle. Speed is cut to 30 percent of the gesture velocity.
            Display.this.flingSpeed = (float) Math.hypot(velocityX, velocityY);
            Display.this.flingAngle = (float) Math.atan2(velocityY, velocityX);
            flingSpeed *= 0.3f;
            flingAnimator.start();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Any new touch stops a running fling, so dragging takes over immediately.
            flingAnimator.cancel();
            return true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both clamps depend on the view size, so the clip area and the layout are refreshed
        // before redrawing.
        viewWidth = w;
        viewHeight = h;
        updateVisibleRect();
        updateTextLayout();
        invalidate();
    }

    private void updateVisibleRect() {
        visibleRect.set(padding - cursorWidth, edgeMargin * 0.5f,
                viewWidth - padding + cursorWidth, viewHeight - edgeMargin * 0.5f);
    }

    public Display(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new Handler();
        blinkRunnable = new BlinkRunnable();
        gestureDetector = new GestureDetector(getContext(), new GestureHandler());
        gestureDetector.setIsLongpressEnabled(false);

        scrollX = 0;
        scrollY = 0;
        visibleRect = new RectF();

        // The static id counter is reset before a FormulaNode is built here and in setText, so the
        // node ids of each new layout start from 0.
        LayoutNode.idCounter = 0;

        snapXAnimator = new ValueAnimator();
        snapXAnimator.setDuration(200);
        snapXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Move the cursor to the horizontal center of the view
                scrollX = snapStartX + animation.getAnimatedFraction() *
                        ((-((LayoutNode.tempPoint.x - padding) * zoom + padding)
                                + (viewWidth - padding) * 0.5f) - snapStartX);
                scrollX = clampScrollX(scrollX);
                invalidate();
            }
        });
        snapBottomAnimator = new ValueAnimator();
        snapBottomAnimator.setDuration(200);
        snapBottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Target scrollY moves the cursor point to viewHeight - edgeMargin, starting from
                // snapStartBottom.
                scrollY = snapStartBottom + animation.getAnimatedFraction() *
                        ((-((LayoutNode.tempPoint.y - viewHeight * 0.5f) * zoom + viewHeight * 0.5f)
                                + viewHeight - edgeMargin) - snapStartBottom);
                scrollY = clampScrollY(scrollY);
                invalidate();
            }
        });
        snapTopAnimator = new ValueAnimator();
        snapTopAnimator.setDuration(200);
        snapTopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Target scrollY moves the raised cursor point to edgeMargin from the top.
                scrollY = snapStartTop + animation.getAnimatedFraction() *
                        ((-((LayoutNode.tempPoint.y - textHeight * 2 - viewHeight * 0.5f) * zoom + viewHeight * 0.5f)
                                + edgeMargin) - snapStartTop);
                scrollY = clampScrollY(scrollY);
                invalidate();
            }
        });

        flingAnimator = new TimeAnimator();
        flingAnimator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime,
                                     long deltaTime) {
                // Speed is in px/s and deltaTime is in ms, hence the factor 0.001. For example,
                // 1500 px/s over a 16 ms frame moves 24 px along the fling angle.
                float deltaX = (float) (flingSpeed * 0.001 * deltaTime * Math.cos(flingAngle));
                float deltaY = (float) (flingSpeed * 0.001 * deltaTime * Math.sin(flingAngle));
                scrollX = clampScrollX(scrollX + deltaX);
                scrollY = clampScrollY(scrollY + deltaY);
                // Speed drops 2.5 per ms, which is 2500 px/s per second. A fling that starts at
                // 1500 px/s therefore stops after 600 ms.
                flingSpeed -= deltaTime * 2.5f;
                if (flingSpeed < 0)
                    animation.cancel();
                invalidate();
            }
        });

        // The cursor width also sets the layout's static stroke scale, so lines drawn inside the
        // formula match the cursor thickness.
        cursorWidth = getContext().getResources().getDimensionPixelSize(R.dimen.cursor_width);
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setStrokeWidth(cursorWidth);
        LayoutNode.strokeScale = cursorWidth;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();

        transparentColor = getContext().getResources().getColor(R.color.transparent);
        padding = getContext().getResources().getDimension(R.dimen.displayPadding);
        setBackgroundColor(transparentColor);
        // The cursor starts invisible until setCursorBlinking(true) is called.
        currentCursorColor = transparentColor;
        cursorPaint.setColor(currentCursorColor);

        textLayout = new FormulaNode(text, textPaint);
        textLayout.forcePrefix = true;
        edgeMargin = padding * 0.6f;
        // Runs before any text size is set. textHeight is still 0 here, so all the derived metrics
        // are 0 until setTextHeight is called.
        updateTextLayout();

        pulseXAnimator = new ValueAnimator();
        pulseXAnimator.setDuration(500);
        pulseXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pulseX = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        pulseYAnimator = new ValueAnimator();
        pulseYAnimator.setDuration(500);
        pulseYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pulseY = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setCursorPosition(int position) {
        cursorIndex = position;
        invalidate();
    }

    public void setDisplayListener(CursorListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setCursorColor(int color) {
        cursorColor = color;
        invalidate();
    }

    public void setFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * Replaces the whole layout, puts the cursor at the end, and asks the next draw to scroll it
     * into view. A running fling is stopped so it cannot fight that snap.
     */
    public void setText(String text) {
        pendingScrollIntoView = true;
        this.text = text;
        cursorIndex = text.length();

        LayoutNode.idCounter = 0;
        textLayout = new FormulaNode(text, textPaint);
        textLayout.forcePrefix = true;

        updateTextLayout();
        flingAnimator.cancel();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        hintPaint.setColor(color);
        invalidate();
    }

    /**
     * For example, if "H" measures 40 px high, textHeight becomes 30. Ascent, descent and baseline
     * padding are then recomputed from it.
     */
    public void setTextHeight(float textSize_) {
        textSize = textSize_;
        textPaint.setTextSize(textSize_);
        textPaint.getTextBounds("H", 0, 1, textBounds);
        textHeight = textBounds.height() * 0.75f;
        updateVisibleRect();
        updateTextLayout();

        invalidate();
    }

    /**
     * Measure, metrics and layout run in that order on the node tree. Its unit results become
     * pixels through textHeight. The scroll offsets are re-clamped because the content size may
     * have shrunk.
     */
    private void updateTextLayout() {
        LayoutNode.textScale = textSize;
        // Measure and layout the text
        textWidth = textLayout.measure(1f, false);
        textLayout.getMetrics();
        textLayout.layout(0, 0, 0);
        textBaseline = textLayout.padding * textHeight;
        contentAscent = textLayout.getAscent() * textHeight;
        contentDescent = textLayout.getDescent() * textHeight;
        scrollX = clampScrollX(scrollX);
        scrollY = clampScrollY(scrollY);
    }

    public void setCursorBlinking(boolean state) {
        // Turning blinking on shows the cursor at once. Removing the callback before posting keeps
        // a single blink cycle, even when this is called repeatedly.
        if (state) {
            currentCursorColor = cursorColor;
            cursorPaint.setColor(currentCursorColor);
            invalidate();
            handler.removeCallbacks(blinkRunnable);
            handler.postDelayed(blinkRunnable, 500);
        } else {
            handler.removeCallbacks(blinkRunnable);
            currentCursorColor = transparentColor;
            cursorPaint.setColor(currentCursorColor);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gesture handlers may move the scroll freely. Clamping after each event keeps the offsets
        // in range.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);

        scrollX = clampScrollX(scrollX);
        scrollY = clampScrollY(scrollY);

        invalidate();

        return eventConsumed;
    }

    public void snapHorizontal() {
        snapStartX = scrollX;
        snapXAnimator.cancel();
        snapXAnimator.setFloatValues(1.0f, 2.0f);
        snapXAnimator.start();
    }

    public void snapToTop() {
        snapStartTop = scrollY;
        snapTopAnimator.cancel();
        snapTopAnimator.setFloatValues(1.0f, 2.0f);
        snapTopAnimator.start();
    }

    /**
     * Toggles the cursor between its colour and transparent, then reposts itself, giving a 500 ms
     * on/off cycle until the callback is removed.
     */
    public class BlinkRunnable implements Runnable {
        @Override
        public void run() {
            if (currentCursorColor == transparentColor) {
                currentCursorColor = cursorColor;
            } else {
                currentCursorColor = transparentColor;
            }
            cursorPaint.setColor(currentCursorColor);
            handler.postDelayed(blinkRunnable, 500);
            invalidate();
        }
    }

}
