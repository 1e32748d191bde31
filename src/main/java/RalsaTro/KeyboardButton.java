/*
 * A single key of a custom-drawn calculator keyboard. It holds up to three labels, the paints and
 * geometry used to draw them, and the rectangles used for hit testing. onTouch turns touch events
 * into tapKey, pressKey or longPressKey calls on the owning Keyboard, with a Handler posting
 * LongPressTask after 500 ms and the shared longPressPending flag deciding whether an up or the
 * delayed task wins. The constructor builds the paints, while text sizes, colors and offsets come
 * later through setters. Most setters ask the keyboard to redraw, so the keyboard field must be
 * assigned before they run.
 */
package RalsaTro;

import ZendaTix.CalculatorSettings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;

import app.support.DensityUtil;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.R;

public class KeyboardButton {

    public int id;

    /**
     * label is measured immediately, so it must be non-null. The secondary and tertiary labels may
     * be null, and a non-null one makes the key eligible for a long press.
     */
    public String label, secondaryLabel, tertiaryLabel;

    /**
     * Set once in the constructor from whether the labels are null and never updated later.
     * setSecondaryTextSize uses them to decide what to measure.
     */
    public boolean hasSecondaryLabel, hasTertiaryLabel;
    public int boxStroke;

    /**
     * Black until setColors supplies the theme color; the paints built in the constructor start
     * from this value.
     */
    public int primaryColor = Color.BLACK;
    public Paint primaryPaint, pressedPrimaryPaint, fillPaint, secondaryPaint, pressedSecondaryPaint, strokePaint, highlightPaint;
    public float primaryTextSize, secondaryTextSize;
    public Rect primaryTextBounds, secondaryTextBounds, tertiaryTextBounds;

    /**
     * Canvas translation applied by both draw methods, so drawRect and pressedBounds are in
     * key-local coordinates.
     */
    public int offsetX, offsetY, highlightColor;

    /**
     * usesAlpha selects the dimmed touch path in onTouch and the dimAlpha label alpha in
     * setColors. longPressPending arms the normal path and touchPressed arms the dimmed one.
     */
    public boolean usesAlpha, longPressPending, touchPressed, useDefaultHitArea;
    public RectF drawRect, pressedBounds, hitBounds, altHitBounds, labelBounds;

    public float keyWidth, keyHeight, faceHeight, spacing, primaryTextOffset, secondaryTextOffset;
    /**
     * Alpha out of 255 used for dimmed labels; the pressed paints use the same value 100 directly.
     */
    public int dimAlpha;

    /**
     * Built without a Looper argument, so it posts to the thread that constructed the button, and
     * LongPressTask runs there.
     */
    public Handler handler;
    public LongPressTask longPressTask;

    /**
     * Not set by the constructor. setLabel, setColors, both text size setters, onTouch and
     * LongPressTask all call into it, so it must be assigned before any of them run.
     */
    public Keyboard keyboard;

    public KeyboardButton(int id, String label, String secondaryLabel, String tertiaryLabel, Context context){

        primaryTextBounds = new Rect();
        secondaryTextBounds = new Rect();
        tertiaryTextBounds = new Rect();
        usesAlpha = false;
        dimAlpha = 100;
        longPressPending = false;
        touchPressed = false;

        handler = new Handler();
        longPressTask = new LongPressTask(this);

        useDefaultHitArea = true;

        this.id = id;
        this.label = label;
        this.secondaryLabel = secondaryLabel;
        this.tertiaryLabel = tertiaryLabel;

        hasSecondaryLabel = secondaryLabel != null;
        hasTertiaryLabel = tertiaryLabel != null;

        Resources res = context.getResources();
        boxStroke = res.getDimensionPixelSize(R.dimen.box_stroke);

        //Make paint object that will be used to paint keyboard button

        Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setColor(primaryColor);
        primaryPaint.setTextSize(primaryTextSize);
        primaryPaint.setTypeface(font);
        // primaryTextSize is still 0 here. setPrimaryTextSize later sets the real size, remeasures
        // the bounds and computes the vertical offset.
        primaryPaint.getTextBounds(label, 0, label.length(), primaryTextBounds);

        // The copy takes primaryPaint's color, size and typeface, and its alpha of 100 draws a
        // faded label.
        pressedPrimaryPaint = new Paint(primaryPaint);
        pressedPrimaryPaint.setAlpha(100);
        pressedPrimaryPaint.setTypeface(font);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(CalculatorActivity.transparentSelectColor);

        // Copied from the primary paint with only the size changed, so secondary text keeps the
        // primary color until setColors sets secondaryColor.
        secondaryPaint = new Paint(primaryPaint);
        secondaryPaint.setTextSize(secondaryTextSize);
        secondaryPaint.setTypeface(font);

        pressedSecondaryPaint = new Paint(secondaryPaint);
        pressedSecondaryPaint.setAlpha(100);
        pressedSecondaryPaint.setTypeface(font);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtil.dpToPx(1.5f));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (secondaryLabel != null) secondaryPaint.getTextBounds(secondaryLabel, 0, secondaryLabel.length(), secondaryTextBounds);
        // The tertiary label is measured with secondaryPaint, so both extra labels share one size.
        if (tertiaryLabel != null) secondaryPaint.getTextBounds(tertiaryLabel, 0, tertiaryLabel.length(), tertiaryTextBounds);

    }

    public int getId(){

        return id;

    }

    public String getSecondaryLabel(){

        return secondaryLabel;

    }

    public String getLabel(){

        return label;

    }

    public int getPrimaryColor(){

        return primaryColor;

    }

    public String getTertiaryLabel(){

        return tertiaryLabel;

    }

    /**
     * Remeasures so that centering in drawPopup follows the new text; the new label must be
     * non-null.
     */
    public void setLabel(String label){

        this.label = label;
        primaryPaint.getTextBounds(label, 0, label.length(), primaryTextBounds);

        keyboard.invalidate();

    }

    /**
     * The primary color goes to the main label, and the secondary color goes to the extra labels
     * and the outline stroke.
     */
    public void setColors(int primaryColor, int secondaryColor){

        this.primaryColor = primaryColor;

        primaryPaint.setColor(primaryColor);
        secondaryPaint.setColor(secondaryColor);
        // Alpha is set after setColor because setColor replaces the paint's alpha with the color's
        // own alpha channel.
        if (usesAlpha){
            primaryPaint.setAlpha(dimAlpha);
            secondaryPaint.setAlpha(dimAlpha);
        }
        else {
            primaryPaint.setAlpha(255);
            secondaryPaint.setAlpha(255);
        }

        // For the same reason, 100 is reapplied after each setColor to keep the pressed labels
        // faded.
        pressedPrimaryPaint.setColor(primaryColor);
        pressedPrimaryPaint.setAlpha(100);
        pressedSecondaryPaint.setColor(secondaryColor);
        pressedSecondaryPaint.setAlpha(100);

        strokePaint.setColor(secondaryColor);

        keyboard.invalidate();

    }

    public boolean isTouchInside(MotionEvent event){

        //Fallback mode: always use the alternate hit area
        if (keyboard.hitAreaMode == CalculatorSettings.fallbackMode)
            return altHitBounds.contains(event.getX(), event.getY());

        //Default hot spot mode uses the alternate hit area unless the button opts out
        if (keyboard.hitAreaMode == CalculatorSettings.defaultHotSpot && useDefaultHitArea)
            return altHitBounds.contains(event.getX(), event.getY());

        // Any other mode, or default hot spot with useDefaultHitArea false, tests hitBounds.
        return hitBounds.contains(event.getX(), event.getY());

    }

    public boolean isTouchOutside(MotionEvent event){

        return !isTouchInside(event);

    }

    /**
     * Normal path (not dimmed, or popup showing): a down inside the key arms it. An up while still
     * armed calls tapKey. Moving outside or a cancel disarms it. Dimmed path with no popup:
     * a down arms the key wherever it lands, and an up calls pressKey. Always returns true.
     */
    public boolean onTouch(MotionEvent event){

        if (!usesAlpha || keyboard.popupVisible) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {

                    if (isTouchInside(event)) {
                        // Clears a task left from an earlier down, so at most one long press is
                        // queued.
                        handler.removeCallbacks(longPressTask);
                        // The long press is scheduled 500 ms ahead only for keys with a secondary
                        // or tertiary label, and only while no popup is shown.
                        if ((secondaryLabel != null || tertiaryLabel != null) && !keyboard.popupVisible)
                            handler.postDelayed(longPressTask, 500L);
                        longPressPending = true;
                        keyboard.invalidate();
                    }

                    break;
                }

                case MotionEvent.ACTION_MOVE: {

                    // Leaving the key cancels both the tap and the queued long press. Moving back
                    // inside does not rearm it, since only a down sets longPressPending.
                    if (isTouchOutside(event) && longPressPending) {
                        longPressPending = false;
                        handler.removeCallbacks(longPressTask);
                        keyboard.invalidate();
                    }

                    break;

                }

                case MotionEvent.ACTION_UP: {

                    if (longPressPending) {
                        keyboard.tapKey(this);
                        longPressPending = false;
                        handler.removeCallbacks(longPressTask);
                        keyboard.invalidate();
                    }

                    break;

                }

                case MotionEvent.ACTION_CANCEL: {

                    if (longPressPending) {
                        longPressPending = false;
                        handler.removeCallbacks(longPressTask);
                        keyboard.invalidate();
                    }

                    break;

                }

            }

        }

        else {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {

                    touchPressed = true;

                    break;
                }

                case MotionEvent.ACTION_MOVE: {

                    // Leaving the key drops the press; this path never calls invalidate.
                    if (isTouchOutside(event) && touchPressed) touchPressed = false;

                    break;

                }

                case MotionEvent.ACTION_UP: {

                    if (touchPressed){
                        keyboard.pressKey(this);
                        touchPressed = false;
                    }

                    break;

                }

                case MotionEvent.ACTION_CANCEL: {

                    if (touchPressed) touchPressed = false;

                    break;

                }

            }

        }

        return true;

    }

    /**
     * save and restore around the translation keep offsetX and offsetY from carrying over to the
     * next key drawn on the same canvas.
     */
    public void drawOutline(Canvas canvas){

        canvas.save();

        canvas.translate(offsetX, offsetY);

        canvas.drawRect(drawRect, strokePaint);

        canvas.restore();

    }

    /**
     * Draws the key over all others while it is the keyboard's popup: its face, its label and its
     * outline.
     */
    public void drawPopup(Canvas canvas){

        canvas.save();

        canvas.translate(offsetX, offsetY);

        canvas.drawRect(pressedBounds, highlightPaint);
        // Worked example for x: keyWidth 80 and a bounds centerX of 12 give 28, which puts the
        // glyphs' center at 40. For y: spacing 4 and faceHeight 100 give a face center of 54, and
        // with primaryTextOffset -11 the baseline lands at 65.
        canvas.drawText(label, (keyWidth*.5f) - primaryTextBounds.centerX(), spacing+faceHeight*.5f-primaryTextOffset, primaryPaint);
        canvas.drawRect(drawRect, strokePaint);

        canvas.restore();

    }

    public void setOffset(int offsetX, int offsetY){

        this.offsetX = offsetX;
        this.offsetY = offsetY;

    }

    public void setPrimaryTextSize(float size){

        primaryTextSize = size;
        primaryPaint.setTextSize(size);
        primaryPaint.getTextBounds(label, 0, label.length(), primaryTextBounds);
        // Half the sum of ascent, which is negative, and descent: ascent -30 and descent 8 give
        // -11. Subtracting this from a center y moves the baseline down 11, so the
        // ascent-to-descent span sits centered.
        primaryTextOffset = 0.5f*(primaryPaint.ascent() + primaryPaint.descent());
        // The pressed paint was a copy and does not follow primaryPaint, so its size is set
        // separately; the same holds for the secondary paint below.
        pressedPrimaryPaint.setTextSize(size);

        keyboard.invalidate();

    }

    public void setSecondaryTextSize(float size){

        secondaryTextSize = size;
        secondaryPaint.setTextSize(size);
        if (hasSecondaryLabel) secondaryPaint.getTextBounds(secondaryLabel, 0, secondaryLabel.length(), secondaryTextBounds);
        if (hasTertiaryLabel) secondaryPaint.getTextBounds(tertiaryLabel, 0, tertiaryLabel.length(), tertiaryTextBounds);
        secondaryTextOffset = 0.5f*(secondaryPaint.ascent() + secondaryPaint.descent());
        pressedSecondaryPaint.setTextSize(size);

        keyboard.invalidate();

    }

    /**
     * No redraw is requested here; the new color appears the next time drawPopup fills
     * pressedBounds.
     */
    public void setHighlightColor(int color){

        highlightColor = color;
        highlightPaint.setColor(color);

    }

    /**
     * An inner class, so run reads the enclosing button's longPressPending and keyboard fields.
     * owner is the button passed in at construction, and the constructor passes itself.
     */
    public class LongPressTask implements Runnable{

        KeyboardButton owner;

        public LongPressTask(KeyboardButton owner){
            this.owner = owner;
        }

        /**
         * Checking longPressPending makes a task that fires after an up or a move outside do
         * nothing. Clearing the flag stops the later ACTION_UP from also calling tapKey.
         */
        @Override
        public void run() {

            if (longPressPending) {
                longPressPending = false;
                keyboard.longPressKey(owner);
                keyboard.invalidate();
            }

        }

    }

}
