/*
 * Draws one title string centered in the view, reading the title and color from styled attributes.
 * TextSizeFitter fits the text to 85% of the width and 35% of the height whenever the size, font
 * or title changes. Centering relies on textBounds, which each of those paths refreshes after
 * setting the size.
 */
package ElleBex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.support.TextSizeFitter;

import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

public class AnswersTitle extends View {

    String title;
    Paint paint;
    int textColor;

    // Bounds of the title text.
    Rect textBounds = new Rect();

    // Remember the dimensions of the view
    // if the text must be scaled down.
    int width;
    int height;

    public AnswersTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.AnswersTitle, 0, 0);
        
        try {
            // Attribute 0 is the title and attribute 1 the color, which defaults to opaque white.
            // recycle runs in finally, so the TypedArray is released even if reading fails.
            title = a.getString(0);
            textColor = a.getInt(1, 0xFFFFFFFF);
        }
        finally {
            a.recycle();
        }
        
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);

        setBackgroundColor(getContext().getResources().getColor(R.color.red_theme));
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting the bounds' center from the view's center centers the glyphs themselves.
        // Example: in a 400 by 100 view, bounds centered at (120, -30) give x 80 and baseline 80.
        canvas.drawText(title, 0.5f * width - textBounds.centerX(), 0.5f * height - textBounds.centerY(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The size is stored so that setFont and setTitle can refit later without a size change.
        width = w;
        height = h;

        // Fit the title within 85% of the width and 35% of the height.
        float textSize = TextSizeFitter.fitTextSize(title, paint, 0.85f * w, 0.35f * h);
        paint.setTextSize(textSize);
        paint.getTextBounds(title, 0, title.length(), textBounds);
    }

    public void setFont(Typeface font) {
        paint.setTypeface(font);

        // Fit the title within 85% of the width and 35% of the height.
        float textSize = TextSizeFitter.fitTextSize(title, paint, 0.85f * width, 0.35f * height);
        paint.setTextSize(textSize);
        paint.getTextBounds(title, 0, title.length(), textBounds);
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        paint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        // The bounds are refreshed for centering, but no redraw is requested here.
        paint.getTextBounds(title, 0, title.length(), textBounds);
    }

    public void setTitle(String title) {
        this.title = title;
        // Refits because a new title's length changes the size that fits.
        float textSize = TextSizeFitter.fitTextSize(title, paint, 0.85f * width, 0.35f * height);
        paint.setTextSize(textSize);
        paint.getTextBounds(title, 0, title.length(), textBounds);
        invalidate();
    }
}
