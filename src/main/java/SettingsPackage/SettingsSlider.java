/*
 * Draws a titled horizontal slider whose knob position is a fraction from 0 to 1. layoutElements
 * derives the track geometry and the knob's maximum travel, and drawContent rebuilds the knob
 * rectangles from knobOffset on every draw. Dragging the knob updates knobOffset and position on
 * each move and reports them to the listener, with one more report when the finger lifts.
 * setEnabled fades the title, track and knob by animating a shared alpha value that drawContent
 * applies.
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

import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

public class SettingsSlider extends SettingsElement {

    RectF knobRect;
    RectF knobInnerRect;
    RectF trackRect;

    Paint trackPaint;
    Paint sliderPaint;
    Paint coverPaint;

    ValueAnimator alphaAnimator;
    /**
     * This is the current fade level from 0 to 255. The animator writes it, and drawContent
     * applies it to three paints.
     */
    int alpha = 255;

    float trackLength;
    float trackStartX;
    float maxTravel;

    float knobWidth;
    float knobInset;
    float knobOffset;

    boolean dragging = false;
    int sliderColor;

    float position;
    float touchStartX;

    public SettingsSlider(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.alphaAnimator = new ValueAnimator();

        type = 2;

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.SettingsSlider, 0, 0);
        try {
            position = ta.getFloat(0, 1);
            sliderColor = ta.getInt(1, getContext().getResources().getColor(R.color.red_theme));


        } finally {
            ta.recycle();
        }

        // The styled starting position is clamped into 0..1.
        if(position > 1){
            position = 1;
        }
        if(position < 0){
            position = 0;
        }

        sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sliderPaint.setColor(sliderColor);
        sliderPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.GRAY);
        trackPaint.setStyle(Paint.Style.FILL);

        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        coverPaint.setStyle(Paint.Style.FILL);
        coverPaint.setColor(getContext().getResources().getColor(R.color.standardBackground));

        trackRect = new RectF();
        knobInnerRect = new RectF();
        knobRect = new RectF();

        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator prog) {
                alpha = (Integer) prog.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected int computeHeight(int contentHeight) {
        // contentHeight is stored as 1.2 times the given height for drawing, but the given height
        // is returned unchanged.
        this.contentHeight = (int)((float)contentHeight * 1.2f);
        return contentHeight;
    }

    @Override
    protected void layoutElements() {
        // For example, viewWidth 500 with both paddings at 20 gives trackLength 420 and
        // trackStartX 40; maxTravel below then becomes 386.4.
        trackLength = viewWidth - leftPadding - leftPadding - rightPadding - rightPadding;
        trackStartX = viewWidth - rightPadding - rightPadding - trackLength;
        knobInset = Math.max(1, unit * .01f);

        // The visible track runs from 1% to 98% of trackLength past trackStartX, between 50% and
        // 65% of contentHeight.
        trackRect = new RectF(viewWidth - rightPadding - rightPadding - trackLength * .99f, contentHeight * .5f, viewWidth - rightPadding - rightPadding - trackLength * .02f, contentHeight * .65f);

        // The knob is 27% of contentHeight wide, and layoutKnob also makes it 27% tall, so
        // drawOval draws a circle.
        knobWidth = contentHeight * .27f;
        maxTravel = trackLength * .92f;
        knobOffset = maxTravel * position;

        layoutKnob();
    }

    public void layoutKnob(){
        // The left edge is trackStartX plus knobOffset, so offset 0 puts the knob at the track
        // start and maxTravel puts it at the far end.
        knobRect = new RectF(trackStartX + knobOffset, contentHeight * .44f, trackStartX + knobWidth + knobOffset, contentHeight * .71f);
        knobInnerRect = new RectF(knobRect.left + knobInset, knobRect.top + knobInset, knobRect.right - knobInset, knobRect.bottom - knobInset);
    }

    public float getPosition(){
        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()){ return super.onTouchEvent(event);}

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Only a press on the knob starts a drag; other presses go to the base View
                // handling.
                if (isTouchOnKnob(event)) {

                    touchStartX = event.getX();
                    dragging = true;
                    if (listener != null) {
                        listener.onTouchChanged(true);
                    }
                    settings.setTouchLocked(true);
                    return true;
                }
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTouchChanged(false);
                }
                settings.setTouchLocked(false);
                // When no drag is active, control falls through the move case, which also skips,
                // down to the default base handling.
                if(dragging) {
                    dragging = false;

                    if (listener != null) {
                        listener.onSlide(index, viewId, position);
                    }

                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                if(dragging) {

                    // The offset grows by the movement since the last event and is then clamped to
                    // 0..maxTravel. For example, offset 100 moved 50 pixels right becomes 150,
                    // giving position 150/386.4, about 0.39.
                    knobOffset = knobOffset + event.getX() - touchStartX;

                    touchStartX = event.getX();

                    if(knobOffset > maxTravel){
                        knobOffset = maxTravel;
                    }

                    if(knobOffset < 0){
                        knobOffset = 0;
                    }

                    position = knobOffset / maxTravel;

                    if (listener != null) {
                        listener.onSlide(index, viewId, position);
                    }

                    invalidate();

                    return true;
                }

            default:
                return super.onTouchEvent(event);
        }
    }

    public boolean isTouchOnKnob(MotionEvent event){
        // Only x is tested. The accepted band reaches one knob width left of the knob and one knob
        // width beyond its right edge.
        return trackStartX + knobOffset - knobWidth < event.getX() && trackStartX + knobOffset + knobWidth * 2f > event.getX();
    }

    public void setCoverPaint(int coverPaint) {
        this.coverPaint.setColor(coverPaint);
    }

    @Override
    public void setEnabled(boolean enabled){
        if(enabled){
            // The fade starts from the current alpha, so a toggle during an animation continues
            // from where it is. It goes to 255 when enabled or 50 when disabled, over 300 ms.
            alphaAnimator.setIntValues(alpha, 255);
            alphaAnimator.start();
        }else{
            alphaAnimator.setIntValues(alpha, 50);
            alphaAnimator.start();
        }

        super.setEnabled(enabled);
    }

    @Override
    public void setFont(Typeface font){
        titlePaint.setTypeface(font);
        invalidate();
    }

    @Override
    public void setPosition(float position){
        this.position = position;
        // Before layout, maxTravel is 0, so the offset becomes 0, but layoutElements recomputes
        // knobOffset from position.
        knobOffset = maxTravel * position;
        invalidate();
    }

    @Override
    public void setSliderColor(int color){
        sliderColor = color;
        sliderPaint.setColor(sliderColor);
        invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        titlePaint.setAlpha(alpha);
        trackPaint.setAlpha(alpha);
        sliderPaint.setAlpha(alpha);

        layoutKnob();

        canvas.drawText(titleText, leftPadding, contentHeight * .33f, titlePaint);
        canvas.drawRoundRect(trackRect, contentHeight * .1f, contentHeight * .1f, trackPaint);
        // The cover oval is drawn first and is not faded, so a faded knob sits on the cover color
        // rather than directly on the track.
        canvas.drawOval(knobRect, coverPaint);
        canvas.drawOval(knobRect, trackPaint);
        canvas.drawOval(knobInnerRect, sliderPaint);
    }

    /**
     * The slider draws no secondary text, so this color is ignored.
     */
    @Override
    public void setSmallTextColor(int color){
    }
}
