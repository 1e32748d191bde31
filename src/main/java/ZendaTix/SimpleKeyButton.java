/*
 * Draws a key label centred inside a stroked rectangle that fills the view. On each size change
 * the text size is refitted so the sample "ANS" fits within 90% of the width and 55% of the
 * height. The text bounds and a vertical centring offset are recomputed whenever the text or size
 * changes. The view is clickable, with sound effects turned off.
 */
package ZendaTix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.support.TextSizeFitter;
import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.R;

public class SimpleKeyButton extends View {
    //virtual key button: text centered inside a stroked box

    public SimpleKeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // text has not been assigned yet at this point, so this always yields an empty string
        // until setText is called.
        if (text == null)
            text = "";

        // Loads the Roboto font from the app's assets on every construction.
        Typeface robotoTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(robotoTypeface);

        setClickable(true);
        setSoundEffectsEnabled(false);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(Color.GRAY);
        dividerPaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.box_stroke));
        dividerPaint.setStyle(Paint.Style.STROKE);

        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(CalculatorActivity.transparentSelectColor);

        float descent = textPaint.ascent();
        float textWidth = textPaint.measureText(text);
    }

    float textSize;
    public float baseline;

    int width, height;
    String text;
    public RectF bounds;
    public Rect textBounds = new Rect();

    Paint textPaint;
    Paint dividerPaint;
    Paint accentPaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(bounds, dividerPaint);
        // The x position shifts by the centre of the ink bounds, so the glyphs rather than their
        // advance box are centred. The y position subtracts the ascent/descent midpoint; ascent
        // -30 and descent 8 give a baseline of -11, so the text is drawn at h/2 + 11.
        canvas.drawText(text, width * 0.5f - textBounds.centerX(), height * 0.5f - baseline, textPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //set width and height for later use
        this.width = w;
        this.height = h;

        bounds = new RectF(0, 0, w, h);

        // Fitting to "ANS" rather than this key's own label gives every key of the same size one
        // text size, whatever its label.
        float maxSize = TextSizeFitter.fitTextSize("ANS", textPaint, width * 0.9f, height * 0.55f);
        setTextSize(maxSize);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setText(String text) {
        // A null argument is ignored and the previous text stays.
        if (text != null) {
            this.text = text;
            // Bounds are measured at the current size; setTextSize measures them again after each
            // resize.
            textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);
            invalidate();
        }
    }
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(this.text, 0, this.text.length(), textBounds);

        //offset that centers the text vertically
        baseline = 0.5f * (textPaint.ascent() + textPaint.descent());

        invalidate();
    }
}
