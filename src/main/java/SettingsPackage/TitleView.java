/*
 * Draws a header with a tinted image in its upper part and one line of title text centred near the
 * bottom, on a solid background. The constructor reads the text, the colours and the image from
 * attributes and tints the image through setColors. Sizes are still zero at that point, so
 * onSizeChanged repeats the image layout and fits the text size. The text and font setters refit
 * the text so it stays within 90% of the width and 14% of the height.
 */
package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.support.BitmapTinter;
import app.support.TextSizeFitter;

import zaltara.basicscientificcalculator.StyleableAttrs;

public class TitleView extends View {
    String titleText;

    Bitmap bitmap;

    Paint titlePaint;

    RectF bitmapBounds;

    Rect textBounds;

    int titleColor, viewWidth, viewHeight;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Set so that the bitmap handed to BitmapTinter is mutable.
        options.inMutable = true;

        bitmapBounds = new RectF();

        textBounds = new Rect();

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrs.TitleView,
                0, 0);
        try {
            titleText = a.getString(2);
            titleColor = a.getInt(
                    3, Color.WHITE
            );
            int backgroundColor = a.getInt(
                    0, Color.RED
            );

            bitmap = BitmapFactory.decodeResource(getResources(),
                    a.getResourceId(1, 0), options);

            setColors(backgroundColor, titleColor);
        } finally {
            a.recycle();
        }
    }

    private void layoutBitmap() {
        if(bitmap != null) {
            // The image spans 5% to 65% of the height, and bitmapWidth is a half-width that keeps
            // the aspect ratio; in a 1000 by 600 view a square image fills x 320 to 680 and y 30
            // to 390.
            float bitmapTop = viewHeight * 0.05f;
            float bitmapHeight = viewHeight * 0.65f;

            float bitmapWidth = (bitmapHeight - bitmapTop) * 0.5f *
                    bitmap.getWidth() / bitmap.getHeight();

            bitmapBounds.set(viewWidth * 0.5f - bitmapWidth,
                    bitmapTop,
                    viewWidth * 0.5f + bitmapWidth,
                    bitmapHeight);
        }
    }

    public void fitTitleText() {
        // The fitter gets a copy, so whatever it sets on that paint leaves titlePaint alone; only
        // the returned size is applied.
        titlePaint.setTextSize(TextSizeFitter.fitTextSize(titleText,
                new Paint(titlePaint), viewWidth * 0.9f,
                viewHeight * 0.14f));
        // Needs a non-null title; the bounds are cached here for centring in onDraw.
        titlePaint.getTextBounds(titleText, 0, titleText.length(), textBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bitmapBounds, null);
        }

        // Text bounds are measured from the baseline origin, so subtracting their centre puts the
        // glyphs' centre at half the width and 82.5% of the height.
        canvas.drawText(titleText,
                viewWidth * 0.5f - textBounds.centerX(),
                viewHeight * 0.825f - textBounds.centerY(),
                titlePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        viewWidth = wSize;
        // The preferred height is 9/16 of the width, so 1080 gives 607, while the width always
        // takes the spec size.
        int preferredHeight = (int) (wSize * (9.0f / 16.0f));

        if (hMode == MeasureSpec.EXACTLY) {
            viewHeight = hSize;
        } else if (hMode == MeasureSpec.AT_MOST) {
            viewHeight = Math.min(preferredHeight, hSize);
        } else {
            viewHeight = preferredHeight;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;

        // Both steps need the final size, so the constructor's earlier layout with zero sizes is
        // replaced here.
        layoutBitmap();
        fitTitleText();
    }

    public void setFont(Typeface font) {
        titlePaint.setTypeface(font);
        fitTitleText();
        invalidate();
    }

    public void setTitle(String title) {
        titleText = title;
        fitTitleText();
        invalidate();
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titlePaint.setColor(titleColor);
        invalidate();
    }

    public void setColors(int background, int foreground) {
        // The image is tinted with the foreground colour, the same colour the title text uses.
        BitmapTinter.tint(bitmap, foreground);
        layoutBitmap();

        setBackgroundColor(background);
        setTitleColor(foreground);
    }
}
