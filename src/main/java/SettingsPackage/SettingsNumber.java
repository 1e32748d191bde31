/*
 * Shows an integer setting with a title, its current value, and tappable minus and plus symbols on
 * the right. Pressing a symbol changes the value at once. Through the shared Handler and the two
 * runnables, the change then repeats after 500 ms and every 100 ms while the incrementing or
 * decrementing flag stays set. Lifting, cancelling or sliding off clears the flag, which ends the
 * chain. increment and decrement clamp or wrap the value, then either write it to
 * CalculatorSettings fields or report it to the listener. layoutElements must run before touches
 * and drawing, because it sets the symbol sizes, hit zones and highlight rectangles.
 */
package SettingsPackage;

import ZendaTix.CalculatorSettings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.support.SoundFeedback;

import zaltara.basicscientificcalculator.StyleableAttrs;

public class SettingsNumber extends SettingsElement {

    Handler handler;
    IncrementRunnable incrementRunnable;
    DecrementRunnable decrementRunnable;
    /**
     * These flags are the only stop signal for the repeat runnables, which check them before
     * changing the value and re-posting.
     */
    boolean incrementing;
    boolean decrementing;

    RectF plusBounds;
    RectF minusBounds;

    Paint valuePaint;
    Paint symbolPaint;

    int value;
    int maxValue;
    int minValue;
    boolean wrapAround;

    /**
     * When either flag is set, changes go to a CalculatorSettings field instead of to the
     * listener.
     */
    boolean savesToGlobalOne;
    boolean savesToGlobalTwo;

    int smallTextColor;

    float textSize4;

    float symbolGap;
    float plusWidth;
    float minusWidth;
    float plusTextY;
    float minusTextY;

    Rect symbolBounds;
    Rect touchRect;

    Drawable background;

    public SettingsNumber(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new Handler();
        incrementing = false;
        decrementing = false;

        type = 1;

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.SettingsNumber, 0, 0);
        try {
            value = ta.getInt(6, 0);
            maxValue = ta.getInt(3, 10);
            minValue = ta.getInt(4, 0);
            wrapAround = ta.getBoolean(2, false);

            smallTextColor = ta.getInt(5, Color.GRAY);

            savesToGlobalOne = ta.getBoolean(1, false);
            savesToGlobalTwo = ta.getBoolean(0, false);
        } finally {
            ta.recycle();
        }

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(smallTextColor);

        symbolPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        symbolPaint.setColor(Color.DKGRAY);

        decrementRunnable = new DecrementRunnable();
        incrementRunnable = new IncrementRunnable();

        touchRect = new Rect();
        symbolBounds = new Rect();
        background = getBackground();
    }

    // Repeats the decrement while the minus button is held
    private class DecrementRunnable implements Runnable {
        @Override
        public void run() {
            // The runnable re-posts itself every 100 ms. Once the flag is cleared, the next run
            // does nothing and the chain ends.
            if(decrementing) {
                decrement();
                handler.postDelayed(decrementRunnable, 100);
            }
        }
    }

    // Repeats the increment while the plus button is held
    private class IncrementRunnable implements Runnable {
        @Override
        public void run() {
            if(incrementing) {
                increment();
                handler.postDelayed(incrementRunnable, 100);
            }
        }
    }

    private void decrement(){
        --value;

        // Going below minValue either wraps to maxValue or stays at minValue. For example, with
        // range 0 to 10 and value 0, the step gives -1, which becomes 10 when wrapAround is set
        // and 0 otherwise.
        if(value < minValue){
            if(wrapAround){
                value = maxValue;
            }else{
                value = minValue;
            }
        }

        // If both flags are set, both fields get the value. The listener is told only when neither
        // flag is set.
        if(savesToGlobalOne){
            CalculatorSettings.volume = value;
        }
        if(savesToGlobalTwo){
            CalculatorSettings.vibLength = value;
        }

        if(!savesToGlobalOne && !savesToGlobalTwo) {
            if (listener != null) {
                listener.onNumberChanged(index, viewId, value);
            }
        }

        SoundFeedback.playKeyTick();

        invalidate();
    }

    private void increment(){
        ++value;

        // This mirrors decrement: with range 0 to 10 and value 10, the step gives 11, which
        // becomes 0 when wrapping and 10 otherwise.
        if(value > maxValue){
            if(wrapAround){
                value = minValue;
            }else{
                value = maxValue;
            }
        }

        if(savesToGlobalOne){
            CalculatorSettings.volume = value;
        }
        if(savesToGlobalTwo){
            CalculatorSettings.vibLength = value;
        }

        if(!savesToGlobalOne && !savesToGlobalTwo) {
            if (listener != null) {
                listener.onNumberChanged(index, viewId, value);
            }
        }

        SoundFeedback.playKeyTick();

        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing pending repeats stops any runnable from changing the value after the view
        // leaves the window.
        handler.removeCallbacks(decrementRunnable);
        handler.removeCallbacks(incrementRunnable);
    }

    /**
     * Taps are handled entirely in onTouchEvent, so a click does nothing here.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {



        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:

                if(isOnPlus(event)) {

                    // Clearing both runnables first keeps at most one repeat chain alive when a
                    // new press arrives before an old chain has stopped.
                    handler.removeCallbacks(incrementRunnable);
                    handler.removeCallbacks(decrementRunnable);
                    // The first step happens immediately, a repeat follows after 500 ms, and then
                    // one comes every 100 ms. Holding for one second therefore gives about seven
                    // steps.
                    increment();
                    incrementing = true;

                    if (listener != null) {
                        listener.onTouchChanged(true);
                    }

                    handler.postDelayed(incrementRunnable, 500);

                    // touchRect records the pressed symbol's area, and drawContent sizes the
                    // background drawable to it.
                    plusBounds.round(touchRect);
                }else if(isOnMinus(event)){

                    handler.removeCallbacks(incrementRunnable);
                    handler.removeCallbacks(decrementRunnable);
                    decrement();
                    decrementing = true;

                    if (listener != null) {
                        listener.onTouchChanged(true);
                    }

                    handler.postDelayed(decrementRunnable, 500);

                    minusBounds.round(touchRect);
                }else{
                    // A press outside both symbols is consumed without calling super, so the base
                    // View handling never sees it.
                    return true;
                }

                return super.onTouchEvent(event);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                if (listener != null) {
                    listener.onTouchChanged(false);
                }
                incrementing = false;
                decrementing = false;
                return super.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:

                // Sliding off the held symbol stops the repeat and turns the event into a cancel
                // before super receives it.
                if(incrementing && !isOnPlus(event)){
                    incrementing = false;
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

                if(decrementing && !isOnMinus(event)){
                    decrementing = false;
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

                return super.onTouchEvent(event);
            default:
                return true;
        }
    }

    private boolean isOnPlus(MotionEvent event){
        // The plus zone runs from half a gap left of the plus glyph to the view's right edge,
        // across the full content height.
        return event.getX() > viewWidth - rightPadding - plusWidth - symbolGap * .5f && event.getX() < viewWidth && event.getY() > 0 && event.getY() < contentHeight;
    }

    private boolean isOnMinus(MotionEvent event){
        // The minus zone spans one gap plus the minus width and ends exactly where the plus zone
        // starts, so the two zones adjoin without overlapping.
        return event.getX() > viewWidth - rightPadding - plusWidth - symbolGap - minusWidth - symbolGap * .5f && event.getX() < viewWidth - rightPadding - plusWidth - symbolGap * .5f && event.getY() > 0 && event.getY() < contentHeight;
    }

    @Override
    public void setFont(Typeface font){
        titlePaint.setTypeface(font);
        valuePaint.setTypeface(font);

        symbolPaint.setTypeface(font);
        invalidate();
    }

    public void setPlusMinusColor(int color){
        symbolPaint.setColor(color);
    }

    @Override
    public void setSmallTextColor(int color){
        smallTextColor = color;
        valuePaint.setColor(smallTextColor);
        invalidate();
    }

    @Override
    public void setValueAndMax(int value, int max){
        this.value = value;
        this.maxValue = max;

        // The argument value equals this.value here, and the value is clamped into minValue..max.
        // For example, value 15 with max 10 becomes 10.
        if(value > maxValue){
            this.value = maxValue;
        }

        if(value < minValue){
            this.value = minValue;
        }

        invalidate();
    }

    @Override
    protected void layoutElements() {

        textSize4 = textSize * .9f;
        valuePaint.setTextSize(textSize4);

        // Symbols are half the content height, and the gap between them is 7% of the view width.
        symbolPaint.setTextSize(contentHeight * .5f);
        symbolGap = viewWidth * .07f;

        plusWidth = symbolPaint.measureText("+");
        minusWidth = symbolPaint.measureText("−");

        symbolPaint.getTextBounds("+", 0, 1, symbolBounds);
        // Subtracting the glyph bounds' vertical center puts the glyph's visible middle at half
        // the content height. For example, height 100 and centerY -18 give a baseline of 68.
        plusTextY = contentHeight * .5f - symbolBounds.centerY();

        symbolPaint.getTextBounds("−", 0, 1, symbolBounds);
        minusTextY = contentHeight * .5f - symbolBounds.centerY();

        // These rectangles only feed touchRect for the pressed highlight; hit testing uses
        // isOnPlus and isOnMinus.
        plusBounds = new RectF(viewWidth - rightPadding * 2f - plusWidth - symbolGap * .5f, 0, viewWidth + rightPadding, contentHeight);
        minusBounds = new RectF(viewWidth - rightPadding * 2f - plusWidth - symbolGap - minusWidth - symbolGap * .5f, 0, viewWidth - plusWidth - symbolGap * .5f, contentHeight);
    }

    @Override
    protected int computeHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        return contentHeight;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            background.setBounds(touchRect);
        }


        // The value line sits at 75% of the content height, with the title above it at 45%.
        canvas.drawText(Integer.toString(value), leftPadding, contentHeight - contentHeight * .25f, valuePaint);
        canvas.drawText(titleText, leftPadding, contentHeight - contentHeight * .55f, titlePaint);
        canvas.drawText("+", viewWidth - rightPadding - plusWidth, plusTextY, symbolPaint);
        // Minus is drawn one symbolGap plus its own width to the left of the plus glyph.
        canvas.drawText("−", viewWidth - rightPadding - plusWidth - symbolGap - minusWidth, minusTextY, symbolPaint);
    }
}
