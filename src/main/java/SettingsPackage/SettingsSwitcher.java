/*
 * Shows a title with a value line beneath it and steps through a list of text options on each
 * click. The options come from setValues, which must run before any click or setValueTextIndex,
 * because both index into the options array. Each click advances selectedIndex, wrapping back to
 * 0, and reports the new index and text to the listener.
 */
package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.support.SoundFeedback;

import zaltara.basicscientificcalculator.StyleableAttrs;

public class SettingsSwitcher extends SettingsElement {
    String[] options;

    Paint paint;

    String currentValue;
    int selectedIndex;
    int smallTextColor;

    float textSize5;

    public SettingsSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        type = 0;

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.SettingsSwitcher, 0, 0);
        try {
            // These attributes only supply the text and index shown before setValues runs.
            currentValue = ta.getString(1);
            selectedIndex = ta.getInt(2, 0);
            smallTextColor = ta.getInt(0, Color.GRAY);
        } finally {
            ta.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(smallTextColor);

        // The view is its own click listener, so every tap goes to onClick.
        setOnClickListener(this);
    }

    @Override
    protected void layoutElements() {
        textSize5 = textSize * .9f;
        paint.setTextSize(textSize5);
    }

    @Override
    public void onClick(View v) {
        SoundFeedback.playKeyTick();

        // Cycle to the next option, wrapping to the first
        ++selectedIndex;
        // For example, with three options, index 2 becomes 3, which wraps to 0.
        if(selectedIndex >= options.length){
            selectedIndex = 0;
        }

        currentValue = options[selectedIndex];
        invalidate();

        if(listener != null) {
            listener.onValueSet(index, viewId, selectedIndex, currentValue);
        }
    }

    @Override
    public void setValues(String[] textValues, int initialIndex){
        this.options = textValues;
        selectedIndex = initialIndex;

        // Only an index past the end is pulled back; for example, 5 with three options gives 2.
        if(selectedIndex >= options.length){
            selectedIndex = options.length - 1;
        }

        currentValue = options[selectedIndex];

        invalidate();
    }

    @Override
    public void setFont(Typeface font){
        titlePaint.setTypeface(font);
        paint.setTypeface(font);
        invalidate();
    }

    @Override
    public void setSmallTextColor(int color){
        smallTextColor = color;
        paint.setColor(smallTextColor);
        invalidate();
    }

    @Override
    public void setValueTextIndex(int index){
        this.selectedIndex = index;

        if(selectedIndex >= options.length){
            // This uses the same clamp as setValues: an index at or beyond the array length
            // selects the last option.
            selectedIndex = options.length - 1;
        }

        currentValue = options[selectedIndex];

        invalidate();
    }

    @Override
    protected int computeHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        return contentHeight;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The value is drawn at 75% of contentHeight, with the title above it at 45%.
        canvas.drawText(currentValue, leftPadding, contentHeight - contentHeight * .25f, paint);
        canvas.drawText(titleText, leftPadding, contentHeight - contentHeight * .55f, titlePaint);
    }
}
