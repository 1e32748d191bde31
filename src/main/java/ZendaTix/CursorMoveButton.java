/*
 * Draws a round arrow button that fires a click once on press and then keeps firing while it is
 * held. Press feedback is a translucent highlight and an expanding ripple. Touch-down sets
 * pressed, starts the 0-to-63 highlight fade-in and the hold timer, and calls callOnClick once.
 * When the fade-in ends it starts the ripple, or the release fade if the finger is already up. The
 * release fade lowers highlight and ripple alpha together, and its end clears fading and rippling,
 * which onDraw reads to decide what to paint. The styled type value picks the arrow direction, and
 * setActive switches between full drawing and a dimmed look that ignores new touches.
 */
package ZendaTix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

public class CursorMoveButton extends View {
    //cursor movement button: a circle with a triangle arrow that repeats clicks while held
    public CursorMoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only index 0 of the styled attributes is read; it becomes type, which defaults to 0
        // (arrow pointing left after the 270-degree rotation) when the attribute is absent.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, StyleableAttrs.CursorMoveButton, 0, 0);

        try {
            type = typedArray.getInt(0, 0);
        } finally {
            typedArray.recycle();
        }

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePaint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(getResources().getColor(R.color.transparentselect));
        // The highlight starts fully transparent, so nothing shows until fadeIn raises it.
        highlightPaint.setAlpha(0);

        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(
                getResources().getColor(R.color.transparentselect));
        // 126 is twice the highlight's peak of 63, so releaseFadeOut can drive both paints from
        // one animated value by doubling it.
        ripplePaint.setAlpha(126);

        trianglePath = new Path();

        //set up fade-in and fade-out animators for press and release
        pressFadeIn.setDuration(100);
        pressFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                highlightPaint.setAlpha((int)valueAnimator.getAnimatedValue());
                invalidate();
            }
        });
        pressFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //fade out if finger is no longer pressed
                if (!pressed) {
                    fadeOut(100);
                }
                else {
                    //otherwise, start ripple
                    startRipple();
                }
            }
        });

        rippleAnimator.setDuration(400);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The radius grows from 0 to half the width, the radius of the button circle, as
                // set up in startRipple.
                rippleRadius = (float)valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //fade out if finger is no longer pressed
                if (!pressed) {
                    fadeOut(200);
                }
            }
        });

        releaseFadeOut.setDuration(100);
        releaseFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                highlightPaint.setAlpha((int)valueAnimator.getAnimatedValue());
                // Doubling maps the fade's 63..0 range onto the ripple's 126..0, so both layers
                // vanish together; at value 30 the highlight has alpha 30 and the ripple 60.
                ripplePaint.setAlpha(((int)valueAnimator.getAnimatedValue() * 2));
                invalidate();
            }
        });
        releaseFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing these flags stops onDraw painting the highlight and ripple, and the
                // ripple alpha goes back to 126 so the next ripple starts at full strength.
                fading = false;
                rippling = false;
                ripplePaint.setAlpha(126);
                invalidate();
            }
        });

        //arrow repeater
        holdTimer.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator timeAnimator, long l, long l1) {
                //repeat movement every 100 ms after a 500-ms hold
                if ((l - lastRepeatTime) > 100 && l > 500) {
                    callOnClick();
                    lastRepeatTime = l;
                }
            }
        });
    }

    /**
     * Set in onSizeChanged and 0 before the first layout. type values 0 to 3 choose the arrow
     * direction; any other value leaves it pointing up.
     */
    int width, height;
    int type;

    Paint circlePaint;
    Paint trianglePaint;
    Paint highlightPaint;
    Paint ripplePaint;

    Path trianglePath;
    Matrix transform = new Matrix();
    TimeAnimator holdTimer = new TimeAnimator();
    /**
     * Timer total time of the last repeat click, compared against the current total to space
     * repeats.
     */
    long lastRepeatTime = 0;

    /**
     * pressed tracks the finger. fading stays true from fadeIn until the release fade ends, so the
     * highlight keeps drawing after the finger lifts. rippling is set by startRipple.
     */
    boolean pressed = false, fading = false, rippling;

    ValueAnimator
            pressFadeIn = new ValueAnimator(),
            releaseFadeOut = new ValueAnimator(),
            rippleAnimator = new ValueAnimator();

    ShapeDrawable background = new ShapeDrawable(new OvalShape());
    float rippleRadius;

    /**
     * Starts false, so the button draws dimmed and ignores new touches until setActive(true).
     */
    boolean active = false;
    int activeColor = Color.RED;
    int inactiveColor = Color.WHITE;

    public void fadeOut(long duration) {
        releaseFadeOut.setDuration(duration);
        // Starts at 63, the level pressFadeIn ends on. The duration varies by caller: 100 ms for a
        // quick tap, 200 ms after a ripple finishes, 300 ms when released with a finished ripple
        // still shown.
        releaseFadeOut.setIntValues(63, 0);
        releaseFadeOut.start();
        fading = true;
    }

    public void fadeIn() {
        // Cancelling a running release fade also delivers its end listener, which clears rippling
        // and restores the ripple alpha before the new highlight starts.
        releaseFadeOut.cancel();
        pressFadeIn.setIntValues(0, 63);
        pressFadeIn.start();
        fading = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only an active button paints highlight and ripple; inactive ones get neither.
        if (active) {
            //draw the button, then the highlight and ripple while pressed or fading
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, circlePaint);
            canvas.drawPath(trianglePath, trianglePaint);
            if (pressed || fading) {
                canvas.drawCircle(width / 2f, height / 2f, width / 2f, highlightPaint);
            }
            if (rippling) {
                canvas.drawCircle(width / 2f, height / 2f, rippleRadius, ripplePaint);
            }
        }
        else {
            // Draws both shapes at about half alpha for the dimmed look, then sets 255 back so the
            // active path draws them opaque.
            trianglePaint.setAlpha(123);
            circlePaint.setAlpha(123);
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, circlePaint);
            canvas.drawPath(trianglePath, trianglePaint);
            trianglePaint.setAlpha(255);
            circlePaint.setAlpha(255);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //set width and height for later use
        this.width = w;
        this.height = h;

        //draw a triangle
        trianglePath.rewind();
        // Builds an upward-pointing triangle; in a 100x100 view the base runs from (25,65) to
        // (75,65) with the apex at (50,25).
        trianglePath.moveTo(width * 0.25f, height * 0.65f);
        trianglePath.lineTo(width * 0.5f, height * 0.25f);
        trianglePath.lineTo(width * 0.75f, height * 0.65f);
        trianglePath.close();
        transform.reset();
        //rotate the triangle according to type
        switch (type) {
            case 3:
                transform.postRotate(180, width * 0.5f, height * 0.5f);
                break;

            case 2:
                transform.postRotate(0, width * 0.5f, height * 0.5f);
                break;

            case 1:
                transform.postRotate(90, width * 0.5f, height * 0.5f);
                break;

            case 0:
                transform.postRotate(270, width * 0.5f, height * 0.5f);
                break;
        }
        trianglePath.transform(transform);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Letting events through while pressed lets a press begun when active finish its release
        // even if setActive(false) came in between. The method returns true either way, so the
        // view consumes the whole gesture even while inactive.
        if (active || pressed) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //highlight
                    pressed = true;
                    invalidate();
                    fadeIn();

                    // Resetting to 0 makes the first repeat wait the full 500 ms from this press;
                    // the callOnClick below gives the immediate first step.
                    lastRepeatTime = 0;
                    holdTimer.start();
                    callOnClick();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                // ACTION_UP falls through to the cancel handling.
                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_CANCEL:
                    if (pressed) {
                        //fade out the highlight
                        pressed = false;
                        invalidate();
                        // If the fade-in or the ripple is still running, its end listener sees
                        // pressed as false and starts the fade itself. Otherwise the fade starts
                        // now, and lasts longer when a ripple is on screen.
                        if (!pressFadeIn.isRunning() && !rippleAnimator.isRunning()) {
                            if (rippling) {
                                fadeOut(300);
                            }
                            else {
                                fadeOut(100);
                            }
                        }
                    }
                    // Stops the repeats on every up or cancel, whether or not the button was
                    // pressed.
                    holdTimer.cancel();
                    break;
            }
        }
        return true;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (this.active) {
            background.getPaint().setColor(activeColor);
        }
        else {
            background.getPaint().setColor(inactiveColor);
            // Deactivating during a hold stops the repeat clicks at once.
            holdTimer.cancel();
        }
        setBackground(background);
        invalidate();
    }
    public void setColor(int color) {
        activeColor = color;
        // circlePaint uses the same colour in both states; active and inactive differ only in the
        // background oval and the alpha used in onDraw.
        circlePaint.setColor(activeColor);
        if (active) {
            background.getPaint().setColor(activeColor);
            setBackground(background);
        }
        invalidate();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        // The inactive colour affects only the background oval and is applied now only when
        // inactive; otherwise setActive(false) applies it later.
        if (!active) {
            background.getPaint().setColor(inactiveColor);
            setBackground(background);
        }
    }
    public void setTriangleColor(int color) {
        trianglePaint.setColor(color);
        invalidate();
    }

    /**
     * Rebuilds the same path as onSizeChanged. If this runs before the first layout, width and
     * height are 0 and the path collapses to a point until onSizeChanged rebuilds it with the
     * stored type.
     */
    public void setType(int type) {
        this.type = type;

        trianglePath.rewind();
        trianglePath.moveTo(width * 0.25f, height * 0.65f);
        trianglePath.lineTo(width * 0.5f, height * 0.25f);
        trianglePath.lineTo(width * 0.75f, height * 0.65f);
        trianglePath.close();
        transform.reset();
        //rotate the triangle according to type
        switch (type) {
            case 3:
                transform.postRotate(180, width * 0.5f, height * 0.5f);
                break;

            case 2:
                transform.postRotate(0, width * 0.5f, height * 0.5f);
                break;

            case 1:
                transform.postRotate(90, width * 0.5f, height * 0.5f);
                break;

            case 0:
                transform.postRotate(270, width * 0.5f, height * 0.5f);
                break;
        }
        trianglePath.transform(transform);
        invalidate();
    }

    public void startRipple() {
        // The ripple grows over 400 ms to half the width, which is the radius of the button
        // circle.
        rippleAnimator.setFloatValues(0f, width / 2f);
        rippleAnimator.start();
        rippling = true;
    }
}
