/*
 * Draws one line of text at the start, centre or end, sized to the smaller of a height cap and the
 * width fit computed against the width less padding on both sides. The cap comes from
 * TextSizeFitter.fitTextHeight for "H" at 70% of a dimension resource. Each change to text, size
 * or typeface reruns the width fit through the private setTextSize, which refreshes the cached
 * baseline and text width that onDraw uses.
 */
package ZendaTix;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.support.TextSizeFitter;
import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

public class SimpleTextView extends View {
    //single-line text view that scales its text to fit the width
    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, StyleableAttrs.SimpleTextView, 0, 0);

        try {
            // Attribute indexes: 0 is gravity, 1 the start padding, 2 the text and 3 the size,
            // which defaults to 10.
            gravity = typedArray.getInt(0, 0);
            text = typedArray.getString(2);
            textSize = typedArray.getFloat(3, 10);
            paddingStart = typedArray.getDimension(1, 0);
        } finally {
            typedArray.recycle();
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getContext().getResources().getColor(R.color.originalTextColor));
        textPaint.setTextSize(textSize);

        // Ascent is negative, so this gives a downward shift of 35% of the ascent height; an
        // ascent of -40 gives 14.
        baseline = textPaint.ascent();
        baseline *= -0.7f * 0.5f;

        textWidth = textPaint.measureText(text);
        // Sets only the height cap; the fitted size is applied at the first onSizeChanged.
        setMaxTextSize(getResources().getDimensionPixelSize(R.dimen.alt_action_bar_height) * 0.7f);
    }

    float textSize, maxTextSize;
    float baseline;
    float paddingStart;
    float textWidth;
    int gravity;

    int width, height;
    String text;

    Paint textPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw the text according to gravity: 0 = start, 1 = center, 2 = end
        switch (gravity) {
            case 0:
                canvas.drawText(text, paddingStart, (height * 0.5f) + baseline, textPaint);
                break;
            case 1:
                canvas.drawText(text, (width - textWidth) * 0.5f, (height * 0.5f) + baseline, textPaint);
                break;
            case 2:
                // Text sits flush with the right edge, without paddingStart; gravity values
                // outside 0 to 2 draw nothing.
                canvas.drawText(text, width - textWidth, (height * 0.5f) + baseline, textPaint);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //set width and height for later use
        this.width = w;
        this.height = h;

        // A width of 300 with paddingStart 10 fits the text to 280 px, and the height cap wins if
        // it is smaller.
        setTextSize(Math.min(maxTextSize, TextSizeFitter.fitTextWidth(text, getPaint(), width - paddingStart - paddingStart)));
    }

    public Paint getPaint() {
        // Returns a copy, so the fitter can change its size without touching textPaint.
        return new Paint(textPaint);
    }

    private void setTextSize(float size) {
        textSize = size;
        textPaint.setTextSize(textSize);
        baseline = textPaint.ascent();
        baseline *= -0.7f * 0.5f;
        textWidth = textPaint.measureText(text);

        invalidate();
    }
    public void setMaxTextSize(float size) {
        // Changes only the cap used by later fits; the current size stays until the next text,
        // typeface or size change.
        maxTextSize = TextSizeFitter.fitTextHeight("H", textPaint, size);
    }

    public void setText(String text) {
        this.text = text;
        // Refits against the width less padding on both sides, as in onSizeChanged.
        setTextSize(Math.min(maxTextSize, TextSizeFitter.fitTextWidth(text, getPaint(), width - paddingStart - paddingStart)));
    }
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        setTextSize(Math.min(maxTextSize, TextSizeFitter.fitTextWidth(text, getPaint(), width - paddingStart - paddingStart)));
    }
}
