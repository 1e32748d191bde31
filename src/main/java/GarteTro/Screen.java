/*
 * Custom Android view that draws two stacked panels separated by a divider: the entered expression
 * with a blinking cursor on top, and the computed answer below. setText and setAnswerText rebuild
 * a FormulaNode tree, and updateQuestionLayout or updateAnswerLayout then turn its measurements
 * into widths and ascent/descent extents; the clamp methods and onDraw work from those extents.
 * Touch input passes through a scale detector, which zooms the top panel, and a gesture detector,
 * which scrolls, flings and places the cursor on a tap; onTouchEvent then clamps every scroll
 * offset. Animators move the panel split, fade text and scrollbars, reset the zoom and scroll the
 * top panel so the point in LayoutNode.tempPoint comes back into view after an edit. LayoutNode's
 * static fields are shared by both panels, so textScale is set again before each measure or draw.
 */
package GarteTro;

import ZendaTix.ExpressionChars;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.view.ScaleGestureDetector;
import android.view.View;
import zaltara.basicscientificcalculator.R;

public class Screen extends View {

    /* ---=== Class members ===--- */

    /* Text - screen dimension control */
    public float smallPanelHeight;              // height of the smaller panel
    /**
     * Float copy of the canvas clip in content coordinates, refilled from clipRect just before
     * each FormulaNode.draw call and passed to it.
     */
    public RectF clipBounds = new RectF();  // for display clipping

    /* The expressions drawn */
    public String questionText = "";        // expression as entered
    public String answerText = "";          // result as computed
    /**
     * Neither layout is edited in place; setText and setAnswerText replace the whole tree and then
     * re-measure it.
     */
    FormulaNode questionLayout;
    FormulaNode answerLayout;

    /* Cursor position  */
    public int cursorPosition;

    /* Blink */
    Handler handler = new Handler();
    /**
     * Reposts itself every 500 ms once the constructor posts it; onDetachedFromWindow removes the
     * pending post.
     */
    CursorBlinker blinkTask = new CursorBlinker();

    /* Paints */
    public int backgroundColor;
    public int cursorBaseColor;
    /**
     * Toggled by CursorBlinker between cursorBaseColor and backgroundColor, so the cursor
     * disappears on every other tick.
     */
    public int cursorBlinkColor;
    public float textSize;
    public float answerTextSize;
    /**
     * Set in updateQuestionLayout as questionLayout.padding times glyphHeight, and added to the
     * baseline used when the top formula is drawn.
     */
    public float topTextOffset;
    public float bottomTextOffset;
    public float strokeWidth;
    public Paint topTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint bottomTextPaint;
    public Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint passed to drawCursor; CursorBlinker changes its color and setTextHeight sets its
     * stroke width.
     */
    public Paint blinkPaint;
    public Paint dividerPaint;
    public Paint outlinePaint;

    /* Dimensions */
    float padding;                          // base padding spacing
    /**
     * Set to 0.6 × padding; it spaces the clip rectangles from the divider and from the view
     * edges, and it is the height of the scrollbar strips.
     */
    float gutter;                           // divider and shift position padding spacing
    public int viewWidth;
    float viewHeight;
    /**
     * Height of the bottom panel rather than a y coordinate: the divider sits at topPanelHeight =
     * viewHeight − splitPosition.
     */
    public float splitPosition;
    RectF screenRect;

    /* State */
    public float bottomPanelHeight;         // scalable panel height
    /**
     * The two panel heights always add up to viewHeight wherever this class assigns them
     * (onSizeChanged and the split animator).
     */
    public float topPanelHeight;            // scalable panel height
    float answerTextWidth;
    float answerGlyphHeight;
    float topTextWidth;
    float topContentHeight;
    /**
     * Scaled extents above and below the baseline (glyphHeight × ascent or descent from the
     * layout); clampTopY and the right scrollbar use them to limit vertical scrolling.
     */
    float topContentDescent;
    float bottomContentHeight;
    float bottomContentDescent;
    float glyphHeight;
    /**
     * Canvas translations in pixels; after clampTopX the horizontal value lies between 0 and minus
     * the overflow width.
     */
    float topScrollX = 0;
    float topScrollY = 0;
    float bottomScrollX = 0;
    float bottomScrollY = 0;
    RectF topClipRect = new RectF();
    RectF bottomClipRect = new RectF();
    /**
     * When true, the bottom (answer) panel is the large one and the top one shrinks to
     * smallPanelHeight.
     */
    boolean answerMode = false;
    /**
     * Set only when the answer panel starts growing and cleared when splitAnimator ends or is
     * cancelled; while true, onDraw skips the checks that scroll the text back into view.
     */
    boolean splitAnimating = false;

    /* Touch interaction */
    GestureDetector gestureDetector;        // manages touch input
    ScaleGestureDetector scaleDetector;     // manages scaling input
    /**
     * Scroll offsets saved when a snap or bounce starts, so each animation frame can interpolate
     * from them toward a target that it recomputes.
     */
    float snapStartX;
    float snapStartY;
    float bounceStartY;
    /**
     * Speed in pixels per second after onFling scales it by 0.3, plus its direction in radians
     * from atan2; the fling animator decays the speed every frame.
     */
    float flingSpeed;
    float flingAngle;
    /**
     * Chosen by the y of the press in onDown, so one whole scroll or fling gesture moves only one
     * panel.
     */
    boolean touchInTopPanel;

    /* Animation of text snap-back */
    ValueAnimator snapXAnimator = new ValueAnimator();
    ValueAnimator bounceYAnimator = new ValueAnimator();
    ValueAnimator snapYAnimator = new ValueAnimator();
    ValueAnimator splitAnimator = new ValueAnimator();
    ValueAnimator bottomXResetAnimator = new ValueAnimator();
    ValueAnimator bottomYResetAnimator = new ValueAnimator();
    TimeAnimator flingAnimator = new TimeAnimator();

    /* Animation of opacity for adjusting text visibility */
    boolean textChanged = false;
    /**
     * Extra alpha above baseAlpha, from 0 to 255 − baseAlpha; the larger panel's text gets 255
     * minus or baseAlpha plus this value, depending on answerMode.
     */
    int fadeAmount = 200;
    boolean fadeEnabled = true;

    /* Animations for zooming text */
    public float topZoom = 1;
    float bottomZoom = 1;
    ValueAnimator zoomAnimator = new ValueAnimator();
    Rect clipRect = new Rect();
    Rect textBounds = new Rect();

    /* Scroll elements */
    float topContentLength;
    /**
     * Scratch values that onDraw fills for the top panel and then reuses for the bottom panel's
     * vertical scrollbar.
     */
    float topScrollExtent;
    int topEndScrollbarAlpha = 0;
    /**
     * Scrollbar alphas, animated between 0 and 100 by the four scrollbar animators and applied to
     * cursorPaint just before each bar is drawn.
     */
    int topScrollbarAlpha = 0;
    int bottomScrollbarAlpha = 0;
    int bottomEndScrollbarAlpha = 0;
    float scrollThumbStart;
    float scrollThumbEnd;
    boolean leftScrollbarVisible = false;
    /**
     * Remember the last visibility decision so that onDraw starts a fade animation only when
     * visibility changes, not on every frame.
     */
    boolean rightScrollbarVisible = false;

    /* Bottom panel scroll elements */
    boolean bottomEndScrollbarVisible = false;
    boolean bottomScrollbarVisible = false;

    /* Scrollbar animations */
    ValueAnimator leftScrollbarAnimator = new ValueAnimator();
    ValueAnimator rightScrollbarAnimator = new ValueAnimator();
    ValueAnimator bottomScrollbarAnimator = new ValueAnimator();
    ValueAnimator bottomEndScrollbarAnimator = new ValueAnimator();
    ValueAnimator topYResetAnimator = new ValueAnimator();

    /* Text visibility */
    int baseAlpha = 55;

    /* Listener for cursor position changes */
    public interface ScreenListener {
        /**
         * screenId receives this view's getId(), so one listener can serve several Screen
         * instances.
         */
        void onCursorChanged(int position, int screenId);
    }
    public ScreenListener screenListener;
    public void setScreenListener(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    /* Cursor blink logic */
    public class CursorBlinker implements Runnable
    {
        @Override
        public void run() {
            // Swaps between the base color and the background color on each tick.
            if (cursorBlinkColor == backgroundColor)
                cursorBlinkColor = cursorBaseColor;
            else
                cursorBlinkColor = backgroundColor;
            blinkPaint.setColor(cursorBlinkColor);
            // Reschedules before invalidating, so the loop continues as long as the callback stays
            // posted.
            handler.postDelayed(blinkTask, 500);
            invalidate();
        }
    }

    /* ---=== Methods ===--- */

    /* ---=== Screen ===--- */
    public Screen(Context context, AttributeSet attrs) {
        super(context, attrs);

        /* Create paints that we'll use to draw */
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The outline uses twice the divider's stroke width; the outline is stroked around the
        // whole view at the end of onDraw.
        dividerPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.box_stroke));
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStrokeWidth(2 * getContext().getResources().getDimensionPixelSize(R.dimen.box_stroke));
        outlinePaint.setStyle(Paint.Style.STROKE);
        bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The answer starts dimmed because answerMode starts false, which makes the top panel the
        // large one.
        bottomTextPaint.setAlpha(baseAlpha);
        blinkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /* Init stroke scale before it's ever used */
        LayoutNode.strokeScale = strokeWidth;

        /* Set up other appearance elements */
        backgroundColor = getContext().getResources().getColor(R.color.transparent);
        // Starts the blink loop; the Handler was created on the thread that builds the view, so
        // run() executes there.
        handler.postDelayed(blinkTask, 500);
        padding = getContext().getResources().getDimension(R.dimen.screenPadding);
        gutter = padding * 0.60f;
        setBackgroundColor(backgroundColor);

        /* Touch gesture support */
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        // With long press disabled, a held press still ends in onSingleTapUp, where the 500 ms
        // limit filters out holds.
        gestureDetector.setIsLongpressEnabled(false);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        /* Start with a fresh series for toplayout nodes */
        LayoutNode.idCounter = 0;

        /* The expressions displayed will be managed and drawn by FormulaNode */
        questionLayout = new FormulaNode(questionText, topTextPaint);
        questionLayout.isTop = true;
        updateQuestionLayout();
        answerLayout = new FormulaNode(answerText, bottomTextPaint);
        answerLayout.isCalc = true;
        updateAnswerLayout();

        /* Set up scrollbar animators */
        leftScrollbarAnimator.setDuration(500);
        leftScrollbarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topScrollbarAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        rightScrollbarAnimator.setDuration(500);
        rightScrollbarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topEndScrollbarAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        bottomScrollbarAnimator.setDuration(500);
        bottomScrollbarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bottomScrollbarAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        bottomEndScrollbarAnimator.setDuration(500);
        bottomEndScrollbarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bottomEndScrollbarAlpha = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        /* Animator for position of split */
        splitAnimator.setDuration(200);
        splitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both panel heights follow the animated split. fadeAmount follows the fraction:
                // with baseAlpha 55 and fraction 0.5 it is 100, so in answer mode both texts are
                // at 155 and at the end the bottom is at 255 and the top at 55.
                splitPosition = (float) animation.getAnimatedValue();
                topPanelHeight = viewHeight - splitPosition;
                bottomPanelHeight = splitPosition;
                fadeAmount = (int) ((255 - baseAlpha) * animation.getAnimatedFraction());
                if (answerMode) {
                    bottomTextPaint.setAlpha(baseAlpha + fadeAmount);
                    topTextPaint.setAlpha(255 - fadeAmount);
                } else {
                    bottomTextPaint.setAlpha(255 - fadeAmount);
                    topTextPaint.setAlpha(baseAlpha + fadeAmount);
                }
                // The clip rectangles depend on topPanelHeight, so they are rebuilt (with a
                // re-layout and redraw) on every frame.
                updateQuestionClip();
                updateAnswerClip();
            }
        });
        splitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel(), so cancelling a grow animation
                // clears this flag too.
                splitAnimating = false;
            }
        });

        /* Animator for fling motion */
        flingAnimator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                // Speed × 0.001 gives pixels per millisecond. At speed 600, a 16 ms frame moves
                // 9.6 px, split into x and y by the fling angle, and the result is clamped to the
                // panel's limits.
                float distanceX = (float) ((flingSpeed * 0.001) * deltaTime * Math.cos(flingAngle));
                float distanceY = (float) ((flingSpeed * 0.001) * deltaTime * Math.sin(flingAngle));
                if (touchInTopPanel) {
                    topScrollX = clampTopX(topScrollX + distanceX);
                    topScrollY = clampTopY(topScrollY + distanceY);
                } else {
                    bottomScrollX = clampBottomX(bottomScrollX + distanceX);
                    bottomScrollY = clampBottomY(bottomScrollY + distanceY);
                }
                // slow down speed
                flingSpeed -= deltaTime * 2.5f;
                if (flingSpeed < 0) {
                    animation.cancel();
                }
                invalidate();
            }
        });

        // Animates topZoom only; resetZoom starts it to bring the zoom back to 1.
        zoomAnimator.setDuration(200);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topZoom = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // The reset animators slide a scroll offset to 0 over 200 ms; resetBottomScroll and
        // resetTopY supply the start values.
        bottomXResetAnimator.setDuration(200);
        bottomXResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bottomScrollX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        bottomYResetAnimator.setDuration(200);
        bottomYResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bottomScrollY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        topYResetAnimator.setDuration(200);
        topYResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                topScrollY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        /* Set up snap-back on scroll past edge animation */
        snapXAnimator.setDuration(200);
        snapXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Solves screenX = (x − padding) × topZoom + padding + scrollX for the scroll that
                // puts tempPoint.x at (viewWidth − padding) / 2. With padding 20, zoom 1, x 500
                // and width 400, the target is −310, which places the point at 190.
                float endScrollX = -((LayoutNode.tempPoint.x - padding) * topZoom + padding) + (viewWidth - padding) * 0.5f;
                // Clamped on each frame, so a target beyond the scroll limits stops at the limit.
                topScrollX = clampTopX(snapStartX + (endScrollX - snapStartX) * (float) animation.getAnimatedFraction() );
                invalidate();
            }
        });

        bounceYAnimator.setDuration(200);
        bounceYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Target scroll that puts tempPoint.y at topPanelHeight − gutter, using the same
                // zoom about the panel middle that onDraw applies.
                float endScrollY = -((LayoutNode.tempPoint.y - topPanelHeight * 0.5f) * topZoom + topPanelHeight * 0.5f) + topPanelHeight - gutter;
                topScrollY = clampTopY(bounceStartY + (endScrollY - bounceStartY) * (float) animation.getAnimatedFraction() );
                invalidate();
            }
        });

        snapYAnimator.setDuration(200);
        snapYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Target scroll that puts the point two glyph heights above tempPoint.y at gutter
                // below the top of the panel.
                float endScrollY = -((LayoutNode.tempPoint.y - glyphHeight * 2 - topPanelHeight * 0.5f) * topZoom + topPanelHeight * 0.5f) + gutter;
                topScrollY = clampTopY(snapStartY + (endScrollY - snapStartY) * (float) animation.getAnimatedFraction() );
                invalidate();
            }
        });
    }
    /* ---=== END of Screen ===--- */

    /* ---=== clampTopX ===--- */
    private float clampTopX(float x) {
        // Content that fits in the padded width stays at 0. Otherwise x may range from
        // −(topTextWidth × topZoom) + viewWidth − 2 × padding up to 0; with width 1000, zoom 1,
        // view 400 and padding 20, that is −640 to 0.
        float limitedX = 0;
        if (topTextWidth * topZoom < viewWidth - 2 * padding) // no scrolling for shorter expressions
            return limitedX;
        if (x > 0.0f)
            limitedX = 0.0f;
        else if (x < -topTextWidth * topZoom + viewWidth - 2 * padding)
            limitedX = -topTextWidth * topZoom + viewWidth - 2 * padding;
        else
            limitedX = x;
        return limitedX;
    }
    /* ---=== END of clampTopX ===--- */

    public void bounceBottomEdge() {
        // Cancels before restarting so a running bounce starts again from the current offset
        // instead of an old start value.
        bounceStartY = topScrollY;
        bounceYAnimator.cancel();
        bounceYAnimator.setFloatValues(1f, 2f);
        bounceYAnimator.start();
    }

    /* ---=== clampTopY ===--- */
    private float clampTopY(float y) {
        float limitedY = 0f;
        // Only the top panel's vertical scroll is clamped here. topContentHeight limits scrolling
        // down, and topContentDescent limits scrolling up. When content fits on a side, that side is
        // held at 0. The lower bound is checked last, so it wins if the two bounds overlap.
        if (topContentHeight * topZoom > topPanelHeight * 0.5f - gutter) {
            // Example: a panel of 300, gutter 12 and a scaled ascent of 200 exceeds 138, so y may
            // go up to 200 − 150 + 6 = 56.
            if (y > topContentHeight * topZoom - topPanelHeight * 0.5f + gutter * 0.5f) {
                limitedY = topContentHeight * topZoom - topPanelHeight * 0.5f + gutter * 0.5f;
            } else {
                limitedY = y;
            }
        } else {
            if (y > 0.0f)
                limitedY = 0.0f;
            else
                limitedY = y;
        }
        if (topContentDescent * topZoom > topPanelHeight * 0.5f - gutter) {
            if (limitedY < -topContentDescent * topZoom + topPanelHeight * 0.5f - gutter * 0.5f) {
                return -topContentDescent * topZoom + topPanelHeight * 0.5f - gutter * 0.5f;
            } else {
                return limitedY;
            }
        } else {
            if (limitedY < 0.0f)
                return 0.0f;
            else
                return limitedY;
        }
    }
    /* ---=== END of clampTopY ===--- */

    /* ---=== clampBottomY ===--- */
    private float clampBottomY(float y) {
        // Works like clampTopY for the bottom panel, but the fit test uses half the gutter,
        // matching the test for the bottom scrollbar in onDraw.
        float limitedY = 0f;
        if (bottomContentHeight * bottomZoom > bottomPanelHeight * 0.5f - gutter * 0.5f) {
            if (y > bottomContentHeight * bottomZoom - bottomPanelHeight * 0.5f + gutter * 0.5f) {
                limitedY = bottomContentHeight * bottomZoom - bottomPanelHeight * 0.5f + gutter * 0.5f;
            } else {
                limitedY = y;
            }
        } else {
            if (y > 0.0f)
                limitedY = 0.0f;
            else
                limitedY = y;
        }
        if (bottomContentDescent * bottomZoom > bottomPanelHeight * 0.5f - gutter * 0.5f) {
            if (limitedY < -bottomContentDescent * bottomZoom + bottomPanelHeight * 0.5f - gutter * 0.5f) {
                return -bottomContentDescent * bottomZoom + bottomPanelHeight * 0.5f - gutter * 0.5f;
            } else {
                return limitedY;
            }
        } else {
            if (limitedY < 0.0f)
                return 0.0f;
            else
                return limitedY;
        }
    }
    /* ---=== END of clampBottomY ===--- */

    public void bounceHorizontalEdge() {
        // Saves the current offset, then restarts snapXAnimator so it interpolates from here
        // toward the horizontally centered target.
        snapStartX = topScrollX;
        snapXAnimator.cancel();
        snapXAnimator.setFloatValues(1f, 2f);
        snapXAnimator.start();
    }

    public void bounceTopEdge() {
        snapStartY = topScrollY;
        snapYAnimator.cancel();
        snapYAnimator.setFloatValues(1f, 2f);
        snapYAnimator.start();
    }

    /**
     * Always animates to 0, even when topScrollY is already 0.
     */
    public void resetTopY() {
        topYResetAnimator.cancel();
        topYResetAnimator.setFloatValues(topScrollY, 0);
        topYResetAnimator.start();
    }

    public void resetZoom() {
        // Any running zoom stops first, so it halts at its current value even when no new
        // animation is started.
        zoomAnimator.cancel();
        if (topZoom != 1) {
            zoomAnimator.setFloatValues(topZoom, 1);
            zoomAnimator.start();
        }
    }

    public void resetBottomScroll() {
        // Each axis animates only if it is off zero, so an axis already at rest is not restarted.
        if (bottomScrollX != 0) {
            bottomXResetAnimator.cancel();
            bottomXResetAnimator.setFloatValues(bottomScrollX, 0);
            bottomXResetAnimator.start();
        }
        if (bottomScrollY != 0) {
            bottomYResetAnimator.cancel();
            bottomYResetAnimator.setFloatValues(bottomScrollY, 0);
            bottomYResetAnimator.start();
        }
    }

    /* ---=== onSizeChanged ===--- */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Rectangle that covers the whole view, used for the final outline in onDraw.
        screenRect = new RectF(0f, 0f, viewWidth, viewHeight);
        // smallPanelHeight goes to whichever panel is currently the small one. splitPosition is set to
        // match, so a later split animation starts from here.
        if (answerMode) {
            // Example: a height of 600 and a smallPanelHeight of 150 give a top panel of 450 and a
            // bottom panel of 150 outside answer mode, and the reverse in answer mode.
            topPanelHeight = smallPanelHeight;
            bottomPanelHeight = viewHeight - topPanelHeight;
        } else {
            bottomPanelHeight = smallPanelHeight;
            topPanelHeight = viewHeight - bottomPanelHeight;
        }
        splitPosition = bottomPanelHeight;
        updateQuestionClip();
        updateAnswerClip();
    }
    /* ---=== END of onSizeChanged ===--- */

    public void setFadeCalculation(boolean enabled) {
        fadeEnabled = enabled;
        invalidate();
    }

    /* ---=== setText ===--- */
    public void setText(String text) {
        // The cursor moves to the end, node ids restart before the new tree is built, and any
        // fling stops so it does not scroll the new content; textChanged makes the next draw bring
        // the cursor into view.
        textChanged = true;
        questionText = text;
        cursorPosition = text.length();
        LayoutNode.idCounter = 0;
        questionLayout = new FormulaNode(questionText, topTextPaint);
        questionLayout.isTop = true;
        updateQuestionLayout();
        flingAnimator.cancel();
        invalidate();
    }
    /* ---=== END of setText ===--- */

    /* ---=== setTextHeight ===--- */
    public void setTextHeight(float height) {
        // glyphHeight is 0.75 × the height of the "H" bounds, and the stroke is 8% of the text
        // size, so size 60 gives a stroke of 4.8. The existing layouts are not measured again
        // here.
        textSize = height;
        answerTextSize = height;    // for now these are the same
        topTextPaint.setTextSize(textSize);
        topTextPaint.getTextBounds("H", 0, 1, textBounds);
        glyphHeight = textBounds.height() * 0.75f;
        strokeWidth = textSize * 0.08f;
        blinkPaint.setStrokeWidth(strokeWidth);
        LayoutNode.strokeScale = strokeWidth;
        /* Also measure answer text at same height */
        bottomTextPaint.setTextSize(answerTextSize);
        bottomTextPaint.getTextBounds("H", 0, 1, textBounds);
        answerGlyphHeight = textBounds.height() * 0.75f;
    }
    /* ---=== END of setTextHeight ===--- */

    public float getTextSize() {
        return textSize;
    }

    /* ---=== setFont ===--- */
    public void setFont(Typeface font) {
        topTextPaint.setTypeface(font);
        bottomTextPaint.setTypeface(font);
        invalidate();
    }
    /* ---=== END of setFont ===--- */

    /* ---=== setTextColor ===--- */
    public void setTextColor(int color) {
        // setColor also replaces the alpha, so the divider and text alphas are applied again
        // afterwards from baseAlpha and fadeAmount.
        topTextPaint.setColor(color);
        bottomTextPaint.setColor(color);
        cursorPaint.setColor(color);
        dividerPaint.setColor(color);
        dividerPaint.setAlpha(baseAlpha);
        if (answerMode) {
            bottomTextPaint.setAlpha(baseAlpha + fadeAmount);
            topTextPaint.setAlpha(255 - fadeAmount);
        } else {
            bottomTextPaint.setAlpha(255 - fadeAmount);
            topTextPaint.setAlpha(baseAlpha + fadeAmount);
        }
        invalidate();
    }
    /* ---=== END of setTextColor ===--- */

    public void setOutlineColor(int color) {
        outlinePaint.setColor(color);
    }

    public void setOpacity(int alpha) {
        baseAlpha = alpha;
        dividerPaint.setAlpha(baseAlpha);
        // Setting fadeAmount to its full value gives the end state of a split animation: the large
        // panel's text at 255 and the other at baseAlpha.
        fadeAmount = 255 - baseAlpha;
        if (answerMode) {
            bottomTextPaint.setAlpha(baseAlpha + fadeAmount);
            topTextPaint.setAlpha(255 - fadeAmount);
        } else {
            bottomTextPaint.setAlpha(255 - fadeAmount);
            topTextPaint.setAlpha(baseAlpha + fadeAmount);
        }
        invalidate();
    }

    /* ---=== setCursorColor ===--- */
    public void setCursorColor(int color) {
        // Both colors are set, so the cursor starts visible, and the next blink toggles it against
        // backgroundColor.
        cursorBaseColor = color;
        cursorBlinkColor = color;
        invalidate();
    }
    /* ---=== END of setCursorColor ===--- */

    /* ---=== setCursorPosition ===--- */
    public void setCursorPosition(int pos) {
        // Stores the index as given, without a range check, a redraw or a listener call.
        cursorPosition = pos;
    }
    /* ---=== END of setCursorPosition ===--- */

    /* ---=== onDetachedFromWindow ===--- */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(blinkTask);
    }
    /* ---=== END of onDetachedFromWindow ===--- */

    private void updateQuestionClip() {
        // Extends strokeWidth past the padding on each side so strokes at the text edges are not
        // clipped, and stays half a gutter away from the top edge and the divider.
        topClipRect.set(padding - strokeWidth, gutter * 0.5f, viewWidth - padding + strokeWidth, topPanelHeight - gutter * 0.5f);
        updateQuestionLayout();
        invalidate();
    }

    private void updateAnswerClip() {
        // Covers from half a gutter below the divider to half a gutter above the bottom of the
        // view.
        bottomClipRect.set(padding - strokeWidth, topPanelHeight + gutter * 0.5f, viewWidth - padding + strokeWidth, viewHeight - gutter * 0.5f);
        updateAnswerLayout();
        invalidate();
    }

    /* ---=== onDraw ===--- */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /* Paper fade calculation toggling */
        if (fadeEnabled) {
            if (answerMode) {
                topTextPaint.setAlpha(255 - fadeAmount);
            } else {
                topTextPaint.setAlpha(baseAlpha + fadeAmount);
            }
        } else {
            topTextPaint.setAlpha(255);
        }

        /*****************************************
         *   Layout Part 1
         *****************************************/

        /* Check horizontal scroll */
        if (topTextWidth > viewWidth - padding * 2) {
            if (!leftScrollbarVisible) {
                leftScrollbarVisible = true;
                animateLeftScrollbar();
            }
        } else {
            if (leftScrollbarVisible) {
                leftScrollbarVisible = false;
                animateLeftScrollbar();
            }
        }

        /*****************************************
         *   Draw
         *****************************************/
        /* ---=== Draw top panel scrollbars ===--- */
        /* topScrollX is always <= 0 */
        /* Top (left) */
        scrollThumbStart = -topScrollX / topTextWidth * viewWidth;
        scrollThumbEnd =  scrollThumbStart + viewWidth * (viewWidth - 2 * padding) / topTextWidth;
        cursorPaint.setAlpha(topScrollbarAlpha);
        canvas.drawRect(scrollThumbStart, 0, scrollThumbEnd, gutter * 0.5f, cursorPaint);

        // Same thresholds as clampTopY, so the bar shows exactly when vertical scrolling is
        // possible on at least one side.
        if (topContentHeight * topZoom > topPanelHeight * 0.5f - gutter
                || topContentDescent * topZoom > topPanelHeight * 0.5f - gutter) {
            if (!rightScrollbarVisible) {
                rightScrollbarVisible = true;
                animateRightScrollbar();
            }
        } else {
            if (rightScrollbarVisible) {
                rightScrollbarVisible = false;
                animateRightScrollbar();
            }
        }

        // Each extent is at least half the panel minus half the gutter, so the thumb length is
        // limited to the panel when the content fits.
        topContentLength = Math.max(topContentHeight * topZoom, topPanelHeight * 0.5f - gutter * 0.5f);
        topScrollExtent = Math.max(topContentDescent * topZoom, topPanelHeight * 0.5f - gutter * 0.5f);
        /* Top (right) */
        scrollThumbStart = (topContentLength - topPanelHeight * 0.5f + gutter * 0.5f - topScrollY) * topPanelHeight
        / (topContentLength + topScrollExtent);
        scrollThumbEnd = scrollThumbStart + topPanelHeight * (topPanelHeight - gutter) / (topContentLength + topScrollExtent);

        cursorPaint.setAlpha(topEndScrollbarAlpha);
        canvas.drawRect(viewWidth - padding * 0.3f, scrollThumbStart, viewWidth, scrollThumbEnd, cursorPaint);

        /* Divider line */
        canvas.drawLine(0, topPanelHeight, viewWidth, topPanelHeight, dividerPaint);

        /* Draw the toplevel formula layout */
        canvas.save();
        // Clip first, then translate and zoom about (padding, panel middle); the hit test, clamps
        // and snaps use the inverse of this same transform.
        canvas.clipRect(topClipRect);
        canvas.translate(topScrollX, topScrollY);
        canvas.scale(topZoom, topZoom, padding, topPanelHeight * 0.5f);
        // textScale is a static field shared with the answer layout, so it is set again before
        // each panel is drawn.
        LayoutNode.textScale = textSize;
        // Read after the transform, so the clip bounds are in content coordinates, which lets the
        // layout skip parts outside them.
        canvas.getClipBounds(clipRect);
        clipBounds.set(clipRect);
        // The baseline sits glyphHeight + topTextOffset below the panel's vertical middle.
        questionLayout.draw(padding, canvas, topPanelHeight * 0.5f + glyphHeight + topTextOffset, glyphHeight, clipRect.top, clipRect.bottom, clipBounds);
        questionLayout.drawCursor(cursorPosition, blinkPaint, canvas);
        canvas.restore();

        /*****************************************
         *   Layout Part 2
         *****************************************/
        /* ---=== Check horizontal scroll ===--- */
        /* Bottom */
        if (answerTextWidth > viewWidth - padding * 2) {
            if (!bottomEndScrollbarVisible) {
                bottomEndScrollbarVisible = true;
                animateBottomEndScrollbar();
            }
        } else {
            if (bottomEndScrollbarVisible) {
                bottomEndScrollbarVisible = false;
                animateBottomEndScrollbar();
            }
        }

        /*****************************************
         *   Draw Part 2
         *****************************************/
        /* ---=== Draw bottom panel scrollbars ===--- */
        /* Bottom (left) */
        scrollThumbStart = -bottomScrollX / answerTextWidth * viewWidth;
        scrollThumbEnd =  scrollThumbStart + viewWidth * (viewWidth - 2 * padding) / answerTextWidth;
        cursorPaint.setAlpha(bottomEndScrollbarAlpha);
        canvas.drawRect(scrollThumbStart, viewHeight - gutter * 0.4f, scrollThumbEnd, viewHeight, cursorPaint);

        if (bottomContentHeight * bottomZoom > bottomPanelHeight * 0.5f - gutter * 0.5f
                || bottomContentDescent * bottomZoom > bottomPanelHeight * 0.5f - gutter * 0.5f) {
            if (!bottomScrollbarVisible) {
                bottomScrollbarVisible = true;
                animateBottomScrollbar();
            }
        } else {
            if (bottomScrollbarVisible) {
                bottomScrollbarVisible = false;
                animateBottomScrollbar();
            }
        }

        // Reuses the top panel's scratch fields for the answer's vertical bar, with the same
        // half-gutter tests as clampBottomY.
        topContentLength = Math.max(bottomContentHeight * bottomZoom, bottomPanelHeight * 0.5f - gutter * 0.5f);
        topScrollExtent = Math.max(bottomContentDescent * bottomZoom, bottomPanelHeight * 0.5f - gutter * 0.5f);
        /* Bottom (right) */
        scrollThumbStart = topPanelHeight + (topContentLength - bottomPanelHeight * 0.5f + gutter * 0.5f - bottomScrollY) * bottomPanelHeight
                / (topContentLength + topScrollExtent);
        scrollThumbEnd = scrollThumbStart + bottomPanelHeight * (bottomPanelHeight - gutter) / (topContentLength + topScrollExtent);

        cursorPaint.setAlpha(bottomScrollbarAlpha);
        canvas.drawRect(viewWidth - padding * 0.3f, scrollThumbStart, viewWidth, scrollThumbEnd, cursorPaint);

        /* ---=== Draw bottom panel expression ===--- */
        canvas.save();
        canvas.clipRect(bottomClipRect);
        canvas.translate(bottomScrollX, bottomScrollY);
        LayoutNode.textScale = answerTextSize;
        canvas.getClipBounds(clipRect);
        clipBounds.set(clipRect);
        // An answer that fits is right-aligned against the padding; a longer one starts at padding
        // so bottomScrollX can move it.
        if (answerTextWidth < viewWidth - padding * 2) {
            /* Right aligned */
            answerLayout.draw(viewWidth - padding - answerTextWidth,
                                canvas,
                                topPanelHeight + (bottomPanelHeight * 0.5f + answerGlyphHeight + bottomTextOffset),
                                answerGlyphHeight,
                                clipRect.top,
                                clipRect.bottom,
                                clipBounds);
        } else {
            answerLayout.draw(padding,
                                canvas,
                                topPanelHeight + (bottomPanelHeight * 0.5f + answerGlyphHeight + bottomTextOffset),
                                answerGlyphHeight,
                                clipRect.top,
                                clipRect.bottom,
                                clipBounds);
        }
        /* Exit clip region */
        canvas.restore();

        // Runs after drawing so tempPoint holds this frame's value, and is skipped while the
        // answer panel is growing and the heights are still changing.
        if (textChanged && !splitAnimating) {
            // Maps tempPoint.x to screen space with the current zoom and scroll; outside [padding,
            // viewWidth − padding] it snaps the point to the center.
            if ((LayoutNode.tempPoint.x - padding) * topZoom + padding + topScrollX > viewWidth - padding
                    || (LayoutNode.tempPoint.x - padding) * topZoom + padding + topScrollX < padding) {
                bounceHorizontalEdge();
            }

            // Below the bottom limit (panel height minus gutter) the view bounces so the point
            // sits on that limit.
            if ((LayoutNode.tempPoint.y - topPanelHeight * 0.5f) * topZoom + topPanelHeight * 0.5f + topScrollY > topPanelHeight - gutter) {
                bounceBottomEdge();
            }

            // When the point two glyph heights higher lies above gutter, the top snap brings it
            // down into view.
            if ((LayoutNode.tempPoint.y - glyphHeight * 2 - topPanelHeight * 0.5f) * topZoom + topPanelHeight * 0.5f + topScrollY < gutter) {
                bounceTopEdge();
            }
        }

        // Cleared on every draw, so each setText triggers these checks at most once.
        textChanged = false;
        // Drawn last so the outline stays on top of both panels and their scrollbars.
        canvas.drawRect(screenRect, outlinePaint);
    }
    /* ---=== END of onDraw ===--- */

    /* ---=== onTouchEvent ===--- */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors are called separately so that each sees every event; joining them with ||
        // would skip the gesture detector whenever scaling consumed the event.
        boolean scaleValid = scaleDetector.onTouchEvent(event);
        boolean gestureValid = gestureDetector.onTouchEvent(event);
        /* Keep scroll positions within bounds */
        topScrollX = clampTopX(topScrollX);
        topScrollY = clampTopY(topScrollY);
        bottomScrollX = clampBottomX(bottomScrollX);
        bottomScrollY = clampBottomY(bottomScrollY);
        invalidate();

        return scaleValid || gestureValid;
    }

    /**
     * Zooming changes only the top panel, whichever panel the fingers are on.
     */
    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = detector.getScaleFactor();
            // Converts the focus point to content coordinates under the old zoom, before topZoom
            // changes.
            float centerX = (detector.getFocusX() - topScrollX - padding) / topZoom;
            float centerY = (detector.getFocusY() - topScrollY - topPanelHeight * 0.5f) / topZoom + topPanelHeight * 0.5f;
            topZoom *= scale;
            // Two glyph heights may fill at most the panel minus twice the padding, and at least
            // 8% of the panel. Panel 300, padding 20 and glyph 30 limit the zoom to 0.4 through
            // 260 / 60 ≈ 4.33.
            if (topZoom * 2 * glyphHeight > topPanelHeight - 2 * padding) {
                topZoom = (topPanelHeight - 2 * padding) / (glyphHeight * 2);
            }
            if (topZoom * 2 * glyphHeight < topPanelHeight * 0.08f) {
                topZoom = topPanelHeight * 0.08f / (glyphHeight * 2);
            }
            // Chooses scroll offsets that keep the same content point under the focus after the
            // zoom change.
            topScrollX = -(centerX * topZoom + padding - detector.getFocusX());
            topScrollY = -((centerY - topPanelHeight * 0.5f) * topZoom + topPanelHeight * 0.5f - detector.getFocusY());
            return true;
        }
    }

    /**
     * endValue grow gives the bottom panel all but smallPanelHeight. The animation starts from the
     * current splitPosition, so reversing mid-animation does not jump.
     */
    public void setAnswerGrow(boolean grow)
    {
        if (answerMode != grow) {
            // Cancelling fires onAnimationEnd, which clears splitAnimating, so the flag is set
            // only after the cancel.
            splitAnimator.cancel();
            if (grow) {
                splitAnimating = true;
            }
            answerMode = grow;
            // Both end values are heights of the bottom panel. With a height of 600 and a small
            // panel of 150, growing ends at 450 and shrinking ends at 150.
            float endValue = grow ? viewHeight - smallPanelHeight : smallPanelHeight;
            splitAnimator.setFloatValues(splitPosition, endValue);
            // snap back
            resetBottomScroll();
            // The top panel's vertical scroll is reset only when the answer panel grows; shrinking
            // keeps the current offset.
            if (splitAnimating)
                resetTopY();
            splitAnimator.start();
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            /* Has to return true or onSingleTapUp won't be triggered. */
            touchInTopPanel = e.getY() < topPanelHeight;
            // A new touch stops any fling in progress.
            flingAnimator.cancel();
            return true;
        }

        @Override public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
            flingSpeed = (float) Math.hypot(velocityX, velocityY);
            flingAngle = (float) Math.atan2(velocityY, velocityX);
            // The fling keeps only 30% of the detector's velocity, which sets its distance
            // together with the 2.5-per-millisecond decay.
            flingSpeed *= 0.3f;
            flingAnimator.start();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            /* Scroll limits are applied in onTouchEvent */
            if (touchInTopPanel) {
                // The distances are the previous position minus the current one, so subtracting
                // them moves the content with the finger.
                topScrollX -= distanceX;
                topScrollY -= distanceY;
            } else {
                bottomScrollX -= distanceX;
                bottomScrollY -= distanceY;
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps held for 500 ms or more fall through and return false without moving the
            // cursor.
            if (e.getEventTime() - e.getDownTime() < 500) { // only short taps move the cursor
                float rawX = e.getX();
                float rawY = e.getY();
                int newIndex = -1;
                // The end test compares the exact value clampTopX produces at the right limit, so
                // it matches only when the text is scrolled fully to its end.
                if ((rawX < padding && topScrollX == 0.0f) ||
                        (rawX > viewWidth - padding && topScrollX == -topTextWidth * topZoom + viewWidth - padding * 2)) { // if we're scrolled so the beginning or end is showing AND we tap in the padding area at the beginning or end...
                    if (rawX < padding)
                        newIndex = 0;
                    else
                        newIndex = questionText.length();
                } else if (rawX > padding + topTextWidth * topZoom) { // tapped to the right of the text
                    newIndex = questionText.length();
                } else {
                    if (rawX < padding)
                        rawX = padding;
                    // Taps in the right padding are pulled in to viewWidth − gutter, just inside
                    // the text area.
                    if (rawX > viewWidth - padding)
                        rawX = viewWidth - gutter;
                    // Reverses the drawing transform (translate, then zoom about padding and the
                    // panel middle) to get content coordinates for hitTest.
                    newIndex = questionLayout.hitTest(((rawX - topScrollX - padding) / topZoom) + padding, ((rawY - topScrollY - topPanelHeight * 0.5f) / topZoom) + topPanelHeight * 0.5f );
                }
                // A result of −1 or past the end of the text leaves the cursor where it is and the
                // tap is not consumed.
                if (newIndex > -1 && newIndex <= questionText.length()) {
                    cursorPosition = newIndex;
                    // adjust the cursor position depending on the character before it
                    if (cursorPosition > 0 && ExpressionChars.isSpaceChar( questionText.charAt( cursorPosition - 1 ) ))
                        cursorPosition--;
                    // The cursor steps back past a trailing space character, and then forward
                    // after a function symbol.
                    if (cursorPosition > 0 && ExpressionChars.isPrefixFunction( questionText.charAt( cursorPosition - 1 ) ))
                        cursorPosition++;

                    // The listener receives the adjusted position and this view's id; with no
                    // listener, only the cursor field changes.
                    if (screenListener != null) {
                        screenListener.onCursorChanged(cursorPosition, getId());
                    }
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Same rule as clampTopX, without zoom: an answer of width 900 in a 400-wide view with padding
     * 20 may scroll from −540 to 0.
     */
    private float clampBottomX(float x) {
        float limitedX = 0;
        if (answerTextWidth < viewWidth - 2 * padding) // no scrolling for shorter answers
            return limitedX;
        if (x > 0.0f)
            limitedX = 0.0f;
        else if (x < -answerTextWidth + viewWidth - 2 * padding)
            limitedX = -answerTextWidth + viewWidth - 2 * padding;
        else
            limitedX = x;
        return limitedX;
    }

    private void updateAnswerLayout() {
        // textScale must be set before measure because it is a static shared with the question
        // layout.
        LayoutNode.textScale = answerTextSize;
        // The order is measure, then metrics, then layout, before the padding, ascent and descent
        // are read back.
        answerTextWidth = answerLayout.measure(1.0f, false);
        answerLayout.getMetrics();
        answerLayout.layout(0, 0, 0);
        // Layout padding, ascent and descent are in glyph units; multiplying by answerGlyphHeight
        // turns them into pixels.
        bottomTextOffset = answerLayout.padding * answerGlyphHeight;
        bottomContentHeight = answerGlyphHeight * answerLayout.getAscent();
        bottomContentDescent = answerGlyphHeight * answerLayout.getDescent();
        // Clamps again because the new content may be shorter than the old scroll position allows.
        bottomScrollX = clampBottomX(bottomScrollX);
        bottomScrollY = clampBottomY(bottomScrollY);
    }

    private void updateQuestionLayout() {
        // The question counterpart of updateAnswerLayout, scaled by textSize and glyphHeight, and
        // clamped with the zoom-aware top limits.
        LayoutNode.textScale = textSize;
        topTextWidth = questionLayout.measure(1.0f, false);
        questionLayout.getMetrics();
        questionLayout.layout(0, 0, 0);
        topTextOffset = questionLayout.padding * glyphHeight;
        topContentHeight = glyphHeight * questionLayout.getAscent();
        topContentDescent = glyphHeight * questionLayout.getDescent();
        topScrollX = clampTopX(topScrollX);
        topScrollY = clampTopY(topScrollY);
    }

    private void animateLeftScrollbar() {
        // Fades from the current alpha rather than from 0 or 100, so reversing halfway through
        // does not jump; bars reach at most alpha 100.
        int endValue = leftScrollbarVisible ? 100 : 0;
        leftScrollbarAnimator.cancel();
        leftScrollbarAnimator.setIntValues(topScrollbarAlpha, endValue);
        leftScrollbarAnimator.start();
    }

    private void animateRightScrollbar() {
        // Same fade rule as animateLeftScrollbar, for the top panel's vertical bar.
        int endValue = rightScrollbarVisible ? 100 : 0;
        rightScrollbarAnimator.cancel();
        rightScrollbarAnimator.setIntValues(topEndScrollbarAlpha, endValue);
        rightScrollbarAnimator.start();
    }

    private void animateBottomScrollbar() {
        // Same fade rule, for the answer's vertical bar on the right.
        int endValue = bottomScrollbarVisible ? 100 : 0;
        bottomScrollbarAnimator.cancel();
        bottomScrollbarAnimator.setIntValues(bottomScrollbarAlpha, endValue);
        bottomScrollbarAnimator.start();
    }

    private void animateBottomEndScrollbar() {
        // Same fade rule, for the answer's horizontal bar along the bottom edge.
        int endValue = bottomEndScrollbarVisible ? 100 : 0;
        bottomEndScrollbarAnimator.cancel();
        bottomEndScrollbarAnimator.setIntValues(bottomEndScrollbarAlpha, endValue);
        bottomEndScrollbarAnimator.start();
    }

    public void setAnswerText(String answerString) {
        // Neither the cursor nor textChanged is touched, so a new answer does not trigger the snap
        // checks.
        answerText = answerString;
        answerLayout = new FormulaNode(answerText, bottomTextPaint);
        answerLayout.isCalc = true;
        updateAnswerLayout();
        flingAnimator.cancel();
        invalidate();
    }
}
/* ---=== END of Screen ===--- */
