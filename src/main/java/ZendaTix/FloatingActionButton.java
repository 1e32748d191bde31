/*
 * Draws a round button with an optional centred icon, and gives touch feedback as a highlight that
 * fades in, a ripple that expands while held and a fade-out on release. Touch-down starts
 * pressFadeIn. When it ends, it starts the ripple if the finger is still down, or the release fade
 * if not, and the ripple's end likewise fades out after a release. Release, cancel or dragging
 * outside the view clears pressed and fades out at once, unless a running animator will hand off
 * to the fade itself. The fade-out's end clears fading and rippling, which onDraw checks, and
 * events are then passed on to View so normal click handling still runs.
 */
package ZendaTix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

public class FloatingActionButton extends View {
    int width, height;
    Drawable icon;

    Paint circlePaint, highlightPaint, ripplePaint;

    boolean pressed = false, fading = false, rippling;

    ValueAnimator
            pressFadeIn = new ValueAnimator(),
            releaseFadeOut = new ValueAnimator(),
            rippleAnimator = new ValueAnimator();

    ShapeDrawable background = new ShapeDrawable(new OvalShape());
    float rippleRadius;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, StyleableAttrs.FloatingActionButton, 0, 0);

        try {
            // Index 0 of the styled attributes is the icon; it is null when absent, and onDraw and
            // onSizeChanged then skip it.
            icon = typedArray.getDrawable(0);
        } finally {
            typedArray.recycle();
        }

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(getResources().getColor(R.color.transparentselect));
        highlightPaint.setAlpha(0);

        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(
                getResources().getColor(R.color.transparentselect));
        // Ripple alpha 126 is double the highlight's peak of 63, matching the doubling in
        // releaseFadeOut.
        ripplePaint.setAlpha(126);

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
                // The fade's 63..0 value drives the highlight directly and the ripple doubled
                // (126..0), so both reach transparent together.
                ripplePaint.setAlpha(((int)valueAnimator.getAnimatedValue() * 2));
                invalidate();
            }
        });
        releaseFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops highlight and ripple drawing and restores the ripple strength for the next
                // press. This also runs when fadeIn cancels a running fade.
                fading = false;
                rippling = false;
                ripplePaint.setAlpha(126);
                invalidate();
            }
        });
    }

    public void fadeOut(long duration) {
        releaseFadeOut.setDuration(duration);
        releaseFadeOut.setIntValues(63, 0);
        releaseFadeOut.start();
        fading = true;
    }

    public void fadeIn() {
        // Cancelling a running releaseFadeOut delivers its end listener, so rippling is cleared
        // before the new press is drawn.
        releaseFadeOut.cancel();
        pressFadeIn.setIntValues(0, 63);
        pressFadeIn.start();
        fading = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints the circle first, then the icon, then the highlight and ripple over both.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, circlePaint);
        if (icon != null) icon.draw(canvas);
        if (pressed || fading) {
            canvas.drawCircle(width / 2f, height / 2f, width / 2f, highlightPaint);
        }
        if (rippling) {
            canvas.drawCircle(width / 2f, height / 2f, rippleRadius, ripplePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //set width and height for later use
        this.width = w;
        this.height = h;

        if (icon != null)
            icon.setBounds(Math.round(w * 0.15f), Math.round(h * 0.15f), Math.round(width * 0.85f), Math.round(height * 0.85f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //highlight
                pressed = true;
                invalidate();
                fadeIn();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    // Dragging off the view drops the highlight while the finger is still down, as
                    // a release would. Later moves are ignored because pressed is then false.
                    if (ExpressionChars.isOutsideView(this, event)) {
                        //unhighlight
                        pressed = false;
                        invalidate();
                        if (!pressFadeIn.isRunning() && !rippleAnimator.isRunning()) {
                            if (rippling) {
                                fadeOut(300);
                            } else {
                                fadeOut(100);
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    //fade out the highlight
                    pressed = false;
                    invalidate();
                    // If the fade-in or the ripple is still running, its end listener sees pressed
                    // as false and starts the fade. Otherwise the fade starts now: 300 ms with a
                    // ripple shown, 100 ms without.
                    if (!pressFadeIn.isRunning() && !rippleAnimator.isRunning()) {
                        if (rippling) {
                            fadeOut(300);
                        } else {
                            fadeOut(100);
                        }
                    }
                }
                break;
        }

        // Passing the event to View keeps its click and pressed-state handling, and View's return
        // value decides whether the event is consumed.
        return super.onTouchEvent(event);
    }

    public void setColor(int color) {
        circlePaint.setColor(color);
        background.getPaint().setColor(color);
        setBackground(background);
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        icon = new BitmapDrawable(getResources(), bitmap);
        // Before the first layout, width and height are 0, so the bounds stay empty until
        // onSizeChanged resets them.
        icon.setBounds(Math.round(width * 0.15f), Math.round(height * 0.15f), Math.round(width * 0.85f), Math.round(height * 0.85f));
        invalidate();
    }

    public void hide() {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        setVisibility(GONE);
    }
    public void show() {
        setVisibility(VISIBLE);
    }

    public void startRipple() {
        // The ripple grows over 400 ms to half the width, the radius of the button circle.
        rippleAnimator.setFloatValues(0f, width / 2f);
        rippleAnimator.start();
        rippling = true;
    }
}
