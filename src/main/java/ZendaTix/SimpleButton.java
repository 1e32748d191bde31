/*
 * Draws one line of text centred in the view and carries a public index that callers set together
 * with the text. Text and size come from styled attributes. The text width and a baseline offset
 * are cached so onDraw only positions the text, and each setter that changes the font metrics
 * recomputes them.
 */
package ZendaTix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

public class SimpleButton extends View {
    //simple button that draws centered text and stores an integer index
    public SimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, StyleableAttrs.SimpleButton, 0, 0);

        try {
            // Index 0 is the text and index 1 the size, which defaults to 10 when unset.
            text = typedArray.getString(0);
            textSize = typedArray.getFloat(1, 10);
        } finally {
            typedArray.recycle();
        }

        // An empty string keeps measureText and getChar working when the attribute is absent.
        if (text == null)
            text = "";

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getContext().getResources().getColor(R.color.originalTextColor));
        textPaint.setTextSize(textSize);

        // Ascent is negative, so the baseline becomes a downward shift of 35% of the ascent
        // height; an ascent of -20 gives 7, putting the text baseline 7 px below the centre.
        baseline = textPaint.ascent();
        baseline *= -0.7f * 0.5f;

        textWidth = textPaint.measureText(text);
    }

    //text of button
    public String getText() { return text; }
    /**
     * Returns the first character of the text, or '?' when the text is empty.
     */
    public char getChar() {
        if (text.length() > 0)
            return text.charAt(0);
        else return '?';
    }

    public int index;
    float textSize;
    float baseline;
    float textWidth;

    int width, height;
    String text;

    Paint textPaint;
    float verticalOffset;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw the text for the button
        canvas.drawText(text, (width - textWidth) * 0.5f, (height * 0.5f) + baseline - verticalOffset, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //set width and height for later use
        this.width = w;
        this.height = h;
    }

    public Paint getPaint() {
        // Returns a copy, so callers can measure with it without changing this button's paint.
        return new Paint(textPaint);
    }

    public void setTextAndIndex(String text, int index) {
        setText(text);
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
        textWidth = textPaint.measureText(text);
        invalidate();
    }
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }
    public void setTextSize(float size) {
        textSize = size;
        textPaint.setTextSize(textSize);
        baseline = textPaint.ascent();
        baseline *= -0.7f * 0.5f;
        textWidth = textPaint.measureText(text);
        invalidate();
    }
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        baseline = textPaint.ascent();
        baseline *= -0.7f * 0.5f;
        textWidth = textPaint.measureText(text);
        invalidate();
    }
    /**
     * Stores the upward shift that onDraw subtracts. There is no invalidate here, so the change
     * shows on the next redraw.
     */
    public void setVerticalOffset(float verticalOffset) { this.verticalOffset = verticalOffset; }
}
