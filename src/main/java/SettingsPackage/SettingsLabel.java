/*
 * Draws a settings row holding a title and an optional smaller second line, each placed left,
 * centered or right. The constructor reads both alignments, the second text and its color from
 * styled attributes. layoutElements sizes the second line, and setFont and setSecondLabel repeat
 * that sizing whenever the font or text changes. drawContent picks one of two vertical layouts
 * depending on whether a second line exists, and uses titleWidth and textWidth to center or
 * right-align each line.
 */
package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.support.TextSizeFitter;

import zaltara.basicscientificcalculator.StyleableAttrs;

public class SettingsLabel extends SettingsElement {

    Paint secondPaint;

    String secondLabel;
    int alignment;
    int secondAlignment;
    int smallTextColor;

    float textSize3;
    float textWidth;

    public SettingsLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.SettingsLabel, 0, 0);
        try {
            // Index 0 is the title alignment and index 1 the second-line alignment. In
            // drawContent, 0 means at the left padding, 1 centered and 2 against the right
            // padding; any other value draws nothing.
            alignment = ta.getInt(0, 0);
            secondLabel = ta.getString(2);
            secondAlignment = ta.getInt(1, 0);

            smallTextColor = ta.getInt(3, Color.GRAY);
        } finally {
            ta.recycle();
        }

        // The second line gets its own paint so its color and size can differ from titlePaint.
        secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondPaint.setColor(smallTextColor);
    }

    @Override
    protected int computeHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        return contentHeight;
    }

    @Override
    protected void layoutElements() {
        // The second line is capped at 90% of the title size; for example, textSize 40 gives 36.
        // It shrinks further if fitTextWidth returns less for the width between the paddings.
        textSize3 = textSize * .9f;

        if(secondLabel != null) {

            secondPaint.setTextSize(Math.min(textSize3,TextSizeFitter.fitTextWidth(secondLabel, secondPaint, viewWidth - leftPadding - rightPadding)));
            // textWidth is kept so drawContent can center or right-align the second line.
            textWidth = secondPaint.measureText(secondLabel);
        }
    }

    @Override
    public void setFont(Typeface font){
        titlePaint.setTypeface(font);
        // The title is remeasured because a new typeface changes its width, and drawContent needs
        // that width for centered and right alignment.
        titleWidth = titlePaint.measureText(titleText);

        if(secondLabel != null) {
            secondPaint.setTypeface(font);
            // This reuses textSize3 from layoutElements, so the sizing relies on layout having
            // run; before that, textSize3 is still 0.
            secondPaint.setTextSize(Math.min(textSize3,TextSizeFitter.fitTextWidth(secondLabel, secondPaint, viewWidth - leftPadding - rightPadding)));
            textWidth = secondPaint.measureText(secondLabel);
        }

        invalidate();
    }

    @Override
    public void setSecondLabel(String label){
        secondLabel = label;

        if(secondLabel != null) {
            secondPaint.setTextSize(Math.min(textSize3, TextSizeFitter.fitTextWidth(secondLabel, secondPaint, viewWidth - leftPadding - rightPadding)));
            textWidth = secondPaint.measureText(secondLabel);
        }

        invalidate();
    }

    @Override
    public void setSmallTextColor(int color){
        smallTextColor = color;
        secondPaint.setColor(smallTextColor);
        invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // With one line, the title baseline sits at 62.5% of contentHeight, for example 62.5 for a
        // height of 100. With two lines, the title moves up to 45 and the second line sits at 75.
        if(secondLabel == null){
            switch(alignment){
                case 0:
                    canvas.drawText(titleText, leftPadding, contentHeight - contentHeight * .375f, titlePaint);
                    break;
                case 1:
                    // As a centering example, viewWidth 400 and titleWidth 100 give x = 150.
                    canvas.drawText(titleText, (viewWidth - titleWidth) * .5f, contentHeight - contentHeight * .375f, titlePaint);
                    break;
                case 2:
                    canvas.drawText(titleText, viewWidth - rightPadding - titleWidth, contentHeight - contentHeight * .375f, titlePaint);
                    break;
                default:
                    break;
            }
        }else {

            switch (alignment) {
                case 0:
                    canvas.drawText(titleText, leftPadding, contentHeight - contentHeight * .55f, titlePaint);
                    break;
                case 1:
                    canvas.drawText(titleText, (viewWidth - titleWidth) * .5f, contentHeight - contentHeight * .55f, titlePaint);
                    break;
                case 2:
                    canvas.drawText(titleText, viewWidth - rightPadding - titleWidth, contentHeight - contentHeight * .55f, titlePaint);
                    break;
                default:
                    break;
            }

            switch (secondAlignment) {
                case 0:
                    canvas.drawText(secondLabel, leftPadding, contentHeight - contentHeight * .25f, secondPaint);
                    break;
                case 1:
                    canvas.drawText(secondLabel, (viewWidth - textWidth) * .5f, contentHeight - contentHeight * .25f, secondPaint);
                    break;
                case 2:
                    canvas.drawText(secondLabel, viewWidth - rightPadding - textWidth, contentHeight - contentHeight * .25f, secondPaint);
                    break;
                default:
                    break;
            }
        }
    }
}
