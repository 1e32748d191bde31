package SettingsPackage;

import android.animation.ValueAnimator;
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

/**
 * Settings element with a title and a smaller second line below it; a press is sent to the
 * listener as an index selection.
 */
@SuppressWarnings({"all"})
public class SettingsDoubleLineButton extends SettingsElement
{
    /**
     * Text to display in the lower left corner.
     */
    String smallText;

    /**
     * Paint object used to display smallText.
     */
    Paint smallTextPaint;

    /**
     * The text color of the small text.
     */
    int smallTextColor;

    /**
     * Text size of the small text.
     */
    float textSize2;

    /**
     * Holds the alpha value for the disabled/enabled animation.
     */
    int alpha = 255;

    /**
     * Animator object that handles the disabled/enabled animation.
     */
    ValueAnimator alphaAnimator = new ValueAnimator();

    /**
     * Constructor that accepts the xml file to create this custom view.
     *
     * @param context To provide screen data and resources.
     * @param attrs To get xml data and apply to the element.
     */
    public SettingsDoubleLineButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        type = 5;

        //Get smallText and Color from XML.
        TypedArray a = context.getTheme().obtainStyledAttributes(  attrs,
                StyleableAttrs.SettingsDoubleLineButton, 0, 0);
        try
        {
            //Get smallText and color.
            smallText = a.getString(0);
            smallTextColor = a.getInt(1, Color.GRAY);
        }
        finally
        {
            a.recycle();
        }
        // Empty string instead of null so drawContent always has text to draw.
        if(smallText == null) smallText = "";

        //Set up smallText paint.
        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(smallTextColor);

        //Set up onClick listener.
        this.setOnClickListener(this);

        alphaAnimator.setDuration(300);
        //Set up update listener to fade the text.
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                alpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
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
        // Not expandable: the whole height is the content row.
        contentHeight = height;

        return contentHeight;
    }

    /**
     * Updates paint sizes.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void layoutElements()
    {
        // The second line is 90% of the title text size.
        textSize2 = 0.9f * textSize;
        smallTextPaint.setTextSize(textSize2);
    }

    /**
     * Called when user hits this button.
     */
    @Override
    public void onClick(View v)
    {
        //Play sound.
        SoundFeedback.playKeyTick();

        if(listener != null)
        {
            //Send press to settings activity.
            listener.onIndexSelected(index, viewId);
        }
    }

    /**
     * Tells the element if its reaction to user touch events should be enabled or disabled.
     *
     * @param enabled The element is sensitive to user events if true.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        //Set alpha value.
        int alphaGoal = enabled ? 255 : 100;
        // Fades from the current alpha, so repeated calls mid-fade do not jump. Disabled alpha is
        // 100.
        alphaAnimator.setIntValues(alpha, alphaGoal);
        alphaAnimator.start();

        super.setEnabled(enabled);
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
        smallTextPaint.setTypeface(f);
        invalidate();
    }

    /**
     * Set the text displayed in the lower left hand corner.
     *
     * @param newText New text to display.
     */
    public void setSmallButtonText(String newText)
    {
        //Set new smallText.
        smallText = newText;
        invalidate();
    }

    /**
     * Use themes to set the colors of the elements' text.
     *
     * @param textColor The new text color.
     */
    @Override
    public void setSmallTextColor(int textColor)
    {
        this.smallTextColor = textColor;
        smallTextPaint.setColor(textColor);
        invalidate();
    }

    /**
     * Draws the small text and title to the View.
     *
     * @param canvas The canvas the view is to be drawn to.
     */
    @Override
    protected void drawContent(Canvas canvas)
    {
        // Reapplied on every frame because setColor in setSmallTextColor replaces the paint's
        // alpha.
        titlePaint.setAlpha(alpha);
        smallTextPaint.setAlpha(alpha);

        // The second line's baseline is at 75% of the height and the title's at 45%, so the title
        // sits above it.
        canvas.drawText(smallText, leftPadding, contentHeight - (0.25f * contentHeight), smallTextPaint);
        canvas.drawText(titleText, leftPadding, contentHeight - (0.55f * contentHeight), titlePaint);
    }
}
