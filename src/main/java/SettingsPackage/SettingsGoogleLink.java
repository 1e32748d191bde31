package SettingsPackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.support.SoundFeedback;
import app.support.TextSizeFitter;

import zaltara.basicscientificcalculator.StyleableAttrs;

/**
 * Settings element with an icon, a title and a developer line; a press is sent to the listener as
 * an index selection.
 */
@SuppressWarnings("all")
public class SettingsGoogleLink extends SettingsElement
{
    /**
     * The developer text to display under the title.
     */
    String developerText;

    /**
     * The color used for the developer text.
     */
    int developerTextColor;

    /**
     * The Drawable image icon for use at the beginning of the link.
     */
    Drawable icon;

    /**
     * The Paint object used to draw the developer text.
     */
    Paint developerPaint;

    /**
     * The text size to be used when adjusting for screen size changes.
     */
    float titleTextSize, smallTextSize;

    /**
     * The padding around the icon.
     */
    int iconPadding;

    /**
     * Constructor that accepts the xml file to create this custom view.
     *
     * @param context To provide screen data and resources.
     * @param attrs To get xml data and apply to the element.
     */
    public SettingsGoogleLink(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        type = 0;

        //Get developerText from XML.
        TypedArray a = context.getTheme().obtainStyledAttributes(  attrs,
                StyleableAttrs.SettingsGoogleLink, 0, 0);

        try
        {
            developerText = a.getString(0);
            developerTextColor = a.getInt(1, Color.GRAY);
            // getDrawable gives null when the attribute is absent, and layoutElements and
            // drawContent use icon without a check, so the attribute must be set.
            icon = a.getDrawable(2);
        }
        finally
        {
            a.recycle();
        }

        // Empty string instead of null so drawContent always has text to draw.
        if(developerText == null) developerText = "";

        //Set up extra paint object for developerText.
        developerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        developerPaint.setColor(developerTextColor);

        //Set up click listener for the view
        this.setOnClickListener(this);
    }

    /**
     * Sets the contentHeight and returns the height, as it is not expandable.
     *
     * @param height    The height of the view (lines 1 and 2 combined).
     *
     * @return The final height of the view.
     */
    @Override
    protected int computeHeight(int height)
    {
        contentHeight = height;

        return contentHeight;
    }

    /**
     * Sets up positions and sizes for drawing.
     */
    @Override
    protected void layoutElements()
    {
        // Base sizes are kept so the title can be refitted later; the fitted title is never larger
        // than titleTextSize.
        titleTextSize = textSize;
        smallTextSize = 0.9f * textSize;
        developerPaint.setTextSize(smallTextSize);
        // Text starts at x = leftPadding / 2 - 2 iconPadding + viewHeight, and leftPadding is left
        // free on the right. Example: viewWidth 1000, viewHeight 100, leftPadding 40, iconPadding
        // 8 give x = 104 and 856 pixels for the title. The fitter measures a copy, so titlePaint
        // changes only on the next line.
        textSize = Math.min(titleTextSize, TextSizeFitter.fitTextWidth(titleText,
                new Paint(titlePaint),
                viewWidth - ((leftPadding * 0.5f) - (2 * iconPadding) + viewHeight + leftPadding)));
        titlePaint.setTextSize(textSize);

        //Set up icon padding.
        iconPadding = (int) (0.2f * leftPadding);
        //Set up icon bounds.
        icon.setBounds((int) (leftPadding * 0.25f), iconPadding,
                (int) (leftPadding * 0.25f + viewHeight - 2 * iconPadding),
                viewHeight - iconPadding);
    }

    /**
     * Called when the view is pressed.
     *
     * @param v Required for listeners.
     */
    @Override
    public void onClick(View v)
    {
        //Play sound.
        SoundFeedback.playKeyTick();

        //Send tap to settings activity.
        if(listener != null)
        {
            listener.onIndexSelected(index, viewId);
        }
    }

    /**
     * Sets the text to use as the element's developer text.
     *
     * @param newDeveloperText The new text to display.
     */
    @Override
    public void setDeveloperText(String newDeveloperText)
    {
        this.developerText = newDeveloperText;
        invalidate();
    }

    /**
     * Replaces default typeface with another font.
     *
     * @param f The font to use.
     */
    @Override
    public void setFont(Typeface f)
    {
        titlePaint.setTypeface(f);
        developerPaint.setTypeface(f);
        // A new typeface changes the text width, so the title is refitted to the same limit.
        textSize = Math.min(titleTextSize, TextSizeFitter.fitTextWidth(titleText,
                new Paint(titlePaint),
                viewWidth - ((leftPadding * 0.5f) - (2 * iconPadding) + viewHeight + leftPadding)));
        titlePaint.setTextSize(textSize);
        // Measured after the size is set so titleWidth matches the drawn text.
        titleWidth = titlePaint.measureText(titleText);
        invalidate();
    }

    /**
     * Use themes to set the colors of the elements' text.
     *
     * @param smallTextColor The new text color.
     */
    @Override
    public void setSmallTextColor(int smallTextColor)
    {
        this.developerTextColor = smallTextColor;
        this.developerPaint.setColor(smallTextColor);
        invalidate();
    }

    /**
     * Changes the element's text.
     *
     * @param newText New text to display.
     */
    @Override
    public void setTitleText(String newText)
    {
        titleText = newText;
        // A new title is refitted to the same width limit before it is measured.
        textSize = Math.min(titleTextSize, TextSizeFitter.fitTextWidth(titleText,
                new Paint(titlePaint),
                viewWidth - ((leftPadding * 0.5f) - (2 * iconPadding) + viewHeight + leftPadding)));
        titlePaint.setTextSize(textSize);
        titleWidth = titlePaint.measureText(newText);
        invalidate();
    }

    /**
     * Draws the icon, developer text, and description text.
     *
     * @param canvas The canvas the view is to be drawn to.
     */
    @Override
    protected void drawContent(Canvas canvas)
    {
        //Draw icon.
        icon.draw(canvas);
        //Draw developer text.
        canvas.drawText(developerText, (leftPadding * 0.5f) - (2 * iconPadding) + viewHeight,
                contentHeight - (0.25f * contentHeight),
                developerPaint);
        //Draw description.
        canvas.drawText(titleText, (leftPadding * 0.5f) - (2 * iconPadding) + viewHeight,
                contentHeight - (0.55f * contentHeight),
                titlePaint);
    }
}
