package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import zaltara.basicscientificcalculator.StyleableAttrs;

/**
 * Base for one row of the settings screen. Subclasses supply the height, layout, drawing, font and
 * small-text colour; the optional setters below do nothing unless a subclass overrides them.
 */
public abstract class SettingsElement extends View implements View.OnClickListener {

    /**
     *      The index of this element and its type
     */
    int index, type;

    /**
     *      The size of the sides to make this element's view
     */

    int viewWidth, viewHeight;

    /**
     *      The textSize of each element
     */
    float textSize;

    /**
     *      The text color this element uses
     */
    int textColor;

    /**
     *      The unit of measure used to establish sizing of elements
     */
    int unit;

    /**
     *      Paint used to draw the title
     */
    Paint titlePaint;

    /**
     *      The title text
     */
    String titleText;

    /**
     *      The width of the title text for this element
     */
    float titleWidth;

    /**
     *      Calculated padding for the left and right of the element
     */
    float leftPadding, rightPadding;

    /**
     *      The settings this element is a part of
     */
    Settings settings;

    /**
     *      A {@link ElementListener} that will be notified of changes in Elements contents
     */
    ElementListener listener;

    /**
     *      The id of this element, passed to the listener to show which element changed
     */
    int viewId;

    /**
     * Never assigned in this class; subclasses set it, as SettingsToggle does in computeHeight,
     * and it stays 0 until then.
     */
    int contentHeight;

    /**
     * Callbacks pass this element's index as elementIndex and its viewId as id, so one listener
     * can serve many elements.
     */
    public interface ElementListener extends ColorChangeListener {

        void onColorChanged(int elementIndex, int id, int color);

        void onIndexSelected(int elementIndex, int value);

        void onNumberChanged(int elementIndex, int id, int value);

        void onToggle(int elementIndex, int id, boolean on);

        void onTouchChanged(boolean touched);

        void onSlide(int elementIndex, int id, float value);

        void onValueSet(int elementIndex, int id, int value, String name);
    }

    /**
     * The colour callback alone, for a listener that only follows colour picks.
     */
    public interface ColorChangeListener {

        void onColorChanged(int elementIndex, int id, int color);
    }

    /**
     *      Constructor for the element with the given context and standard
     *      {@link AttributeSet}, reading the title text and the text color
     *      from the {@link StyleableAttrs#SettingsElement} attributes.
     *
     * @param context the context the view is inflated with
     * @param attrs the attributes, formatted as in the xml file
     */
    public SettingsElement (Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute slots: 1 is the title, 0 the text colour. Recycling in finally returns the
        // TypedArray even if a read throws.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrs.SettingsElement,
                0, 0);
        try {
            titleText = a.getString(1);
            textColor = a.getInt(
                    0,
                    Color.BLACK
            );
        } finally {
            a.recycle();
        }

        // A missing title becomes "" so measureText and drawText always get a string.
        if(titleText == null)
            titleText = "";

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(textColor);

        // Measured at the paint's default size; onSizeChanged measures it again once textSize is
        // known.
        titleWidth = titlePaint.measureText(titleText);
        // Read once here, so an id given later with setId is not seen by listeners.
        viewId = this.getId();
    }

    public void refresh() { }

    public void setListener(ElementListener listener) {
        this.listener = listener;
    }

    public void setSettings(Settings set) {
        settings = set;
    }

    public int getIndex() {
        return index;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Sizing unit is a fifth of the available width
        unit = (int) ((float) wSize / 5.0f);
        // Example: width 500 gives unit 100, and the subclass turns that into its preferred
        // height.
        int preferredHeight = computeHeight(unit);

        // Width always takes the spec size whatever the mode, so an UNSPECIFIED spec of 0 gives
        // unit 0.
        if (wMode == MeasureSpec.EXACTLY) {
            viewWidth = wSize;
        } else if (wMode == MeasureSpec.AT_MOST) {
            viewWidth = wSize;
        } else {
            viewWidth = wSize;
        }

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

        this.viewWidth = w;
        this.viewHeight = h;

        // Uses the unit from the last onMeasure, so it relies on a measure pass first. Example:
        // unit 100 gives 25 px text.
        textSize = this.unit / 4f;
        titlePaint.setTextSize(textSize);

        // 5% on each side. Example: width 500 gives 25 px.
        leftPadding = this.viewWidth * 0.05f;
        rightPadding = this.viewWidth * 0.05f;

        titleWidth = titlePaint.measureText(titleText);

        // Runs last because subclasses read the padding, text size and view size set above.
        layoutElements();
    }

    protected abstract int computeHeight(int unit);
    protected abstract void drawContent(Canvas canvas);
    protected abstract void layoutElements();

    public void setIndex(int index) {
        this.index = index;
    }
    public void setTextColor(int color) {
        this.textColor = color;
        titlePaint.setColor(color);

        invalidate();
    }

    public void setTitleText(String text) {
        this.titleText = text;
        // text must be non-null here; the constructor's "" fallback does not apply.
        titleWidth = titlePaint.measureText(text);
        invalidate();
    }

    public void setValueAndMax(int value, int max) { }

    @Override
    public void onClick(View v) { }

    public abstract void setFont(Typeface font);

    public void setDeveloperText(String string) { }

    public void setToggleColor(int color) { }

    public void setIsOn(boolean on) { }

    public void setSliderColor(int color) { }

    public void setPosition(float position) { }

    public void setValueColor(int color) { }

    public abstract void setSmallTextColor(int color);

    public void setSecondLabel(String text) { }

    public void setValueTextIndex(int index) { }

    public void setValues(String[] values, int index) { }

}
