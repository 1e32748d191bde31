/*
 * Draws a labelled on/off switch as a settings row and keeps its state in the boolean on, which a
 * click, a knob drag or setIsOn can change. Geometry scales from contentHeight, which
 * computeHeight sets during measuring, and layoutElements builds it once the size is known. The
 * knob's position is held in knobOffset, from 0 when off to travelRange when on. Clicks and
 * finished drags report the new state through the listener's onToggle and then animate the knob.
 * Drags also lock the settings' touch handling until the finger lifts, and setEnabled fades most
 * paints through a shared alpha value.
 */
package SettingsPackage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.support.SoundFeedback;

import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

public class SettingsToggle extends SettingsElement {
    Paint offPaint, onPaint, coverPaint, borderPaint, currentPaint;

    int toggleColor;

    /**
     * Horizontal layout values in pixels; knobOffset is how far the knob sits right of trackLeft,
     * kept between 0 and travelRange.
     */
    float trackWidth, trackLeft, knobWidth, knobOffset, knobInset, travelRange;

    boolean on;

    RectF trackRect, knobRect, boundsRect;

    float lastTouchX;

    boolean dragging = false;

    ValueAnimator alphaAnimator;

    /**
     * Opacity applied in drawContent to the title, border and knob paints; 255 when enabled,
     * animated towards 50 when disabled.
     */
    int alpha = 255;

    public SettingsToggle(Context context, AttributeSet attrs) {
        super(context, attrs);

        type = 2;

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrs.SettingsToggle,
                0, 0);
        try {
            on = a.getBoolean(
                    0, false);
            toggleColor = a.getInt(
                    1,
                    getContext().getResources().getColor(R.color.red_theme));
        } finally {
            a.recycle();
        }

        onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        onPaint.setColor(toggleColor);
        onPaint.setStyle(Paint.Style.FILL);

        offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        offPaint.setColor(Color.LTGRAY);
        offPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.FILL);

        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coverPaint.setStyle(Paint.Style.FILL);
        coverPaint.setColor(getContext().getResources().getColor(R.color.standardBackground));

        trackRect = new RectF();
        knobRect = new RectF();
        boundsRect = new RectF();

        this.setOnClickListener(this);
        alphaAnimator = new ValueAnimator();
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                alpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected int computeHeight(int unit) {
        // A 1000 px width gives a unit of 200, so the content is 175 px tall; the value is stored
        // because every later layout and draw step scales from it.
        return contentHeight = (int) (unit * 0.875f);
    }

    @Override
    protected void layoutElements() {
        // With a 1000 px width and 50 px right padding: trackWidth is 140 and trackLeft is 810,
        // the track spans x 824 to 936, the knob is 87.5 px wide and travelRange is 52.5, so the
        // knob covers 810 to 897.5 when off and 862.5 to 950 when on.
        trackWidth = contentHeight * 0.8f;

        //Left edge of the toggle area
        trackLeft = this.viewWidth - rightPadding - trackWidth;

        knobInset = Math.max(1f, this.unit * 0.01f);

        trackRect = new RectF(
                this.viewWidth - rightPadding - trackWidth * 0.9f,
                contentHeight * 0.35f,
                this.viewWidth - rightPadding - trackWidth * 0.1f,
                contentHeight * 0.65f
        );

        knobWidth = contentHeight * 0.5f;

        travelRange = contentHeight * 0.3f;

        if (on)
            knobOffset = travelRange;
        else knobOffset = 0;

        updateKnobRect();
    }

    public void updateKnobRect() {
        boundsRect = new RectF(
                trackLeft + knobOffset,
                contentHeight * 0.25f,
                trackLeft + knobWidth + knobOffset,
                contentHeight * 0.75f
        );

        // The inner knob is shrunk by knobInset on every side, and the gap shows the border oval
        // beneath it as a thin ring.
        knobRect = new RectF(boundsRect.left + knobInset,
                boundsRect.top + knobInset,
                boundsRect.right - knobInset,
                boundsRect.bottom - knobInset);

    }

    public void animateToggle() {
        float dest;
        if (on) {
            dest = travelRange;
        } else dest = 0;

        ValueAnimator animation = ValueAnimator.ofFloat(knobOffset, dest);
        // Duration scales with the share of travel still left, up to 250 ms for a full move; half
        // the travel gives 125 ms.
        long duration = (long) (Math.abs((dest - knobOffset)
                / travelRange) * 250.0f);

        animation.setDuration(duration);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                knobOffset = (float) animation.getAnimatedValue();
                updateKnobRect();
                invalidate();
            }
        });
        animation.start();
    }

    @Override
    public void onClick(View v) {
        SoundFeedback.playKeyTick();

        // The state flips before the listener is told and before the animation starts, so both see
        // the new value.
        on = !on;

        if (listener != null)
            listener.onToggle(index, viewId, on);

        animateToggle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled())
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (listener != null)
                        listener.onTouchChanged(false);
                    settings.setTouchLocked(false);

                    if (dragging) {
                        dragging = false;

                        // The knob snaps to the nearer end: past half of travelRange counts as on,
                        // so a tap on a resting knob leaves the state unchanged.
                        on = knobOffset >= (travelRange * 0.5f);

                        if (listener != null)
                            listener.onToggle(index, viewId, on);

                        animateToggle();

                        return true;
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    // Only a press on the knob starts a drag; other presses fall through to
                    // super.onTouchEvent, which leads to onClick.
                    if (isTouchOnKnob(event)) {
                        lastTouchX = event.getX();
                        dragging = true;

                        if (listener != null)
                            listener.onTouchChanged(true);
                        settings.setTouchLocked(true);

                        return true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (dragging) {

                        // The knob follows the finger by the change in x since the last event,
                        // then is clamped to the track; y is ignored.
                        knobOffset = knobOffset + event.getX() - lastTouchX;
                        lastTouchX = event.getX();

                        if (knobOffset > travelRange)
                            knobOffset = travelRange;

                        if (knobOffset < 0)
                            knobOffset = 0;

                        // Only invalidates, because drawContent rebuilds the knob rectangles from
                        // knobOffset on every draw.
                        invalidate();
                        return true;
                    } else {
                        break;
                    }
            }
        return super.onTouchEvent(event);
    }

    public boolean isTouchOnKnob(MotionEvent event) {
        return (trackLeft + knobOffset < event.getX())
                && ((trackLeft + knobOffset + knobWidth) > event.getX());
    }

    public void setCoverPaint(int color) {
        coverPaint.setColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Fades from the current alpha rather than a fixed start, so changing enablement mid-fade
        // does not jump.
        alphaAnimator.setIntValues(alpha, enabled ? 255 : 50);
        alphaAnimator.start();

        super.setEnabled(enabled);
    }

    @Override
    public void setFont(Typeface font) {
        titlePaint.setTypeface(font);
        invalidate();
    }

    @Override
    public void setSmallTextColor(int textColor) { }

    @Override
    public void setIsOn(boolean on) {
        // Sets the state and moves the knob there without notifying the listener.
        this.on = on;

        animateToggle();
    }

    @Override
    public void setToggleColor(int color) {
        toggleColor = color;

        onPaint.setColor(toggleColor);

        invalidate();
    }

    public void setToggleOffColor(int color) {
        offPaint.setColor(color);

        invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        titlePaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        onPaint.setAlpha(alpha);
        offPaint.setAlpha(alpha);

        updateKnobRect();

        canvas.drawText(titleText, leftPadding,
                contentHeight - contentHeight * 0.375f, titlePaint);

        canvas.drawRoundRect(
                trackRect,
                contentHeight * 0.2f,
                contentHeight * 0.2f,
                borderPaint);

        // The cover paint keeps full opacity, so this oval hides the track behind the knob even
        // when the border is faded.
        canvas.drawOval(boundsRect, coverPaint);
        canvas.drawOval(boundsRect, borderPaint);

        // Knob colour follows the stored state, not the knob's position, so during a drag it
        // changes only on release.
        if (on)
            currentPaint = onPaint;
        else currentPaint = offPaint;

        canvas.drawOval(knobRect, currentPaint);
    }
}
