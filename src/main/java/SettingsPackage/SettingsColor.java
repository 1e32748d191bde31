package SettingsPackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.support.SoundFeedback;

import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

/**
 * Settings element that shows the current colour and, when pressed, expands into a colour wheel
 * and a value slider to pick a new colour.
 */
@SuppressWarnings("all")
public class SettingsColor extends SettingsElement
{
    /**
     * Width of the current colour swatch.
     */
    float arrowWidth;

    /**
     * Inset of the slider thumb's inner circle.
     */
    float ringInset;

    /**
     * Offset of the colour wheel from the right edge.
     */
    float wheelInset;

    /**
     * Width of the value slider.
     */
    float sliderWidth;

    /**
     * Position of the slider thumb.
     */
    float sliderOffset;

    /**
     * Rectangular bounds of the colour wheel.
     */
    RectF wheelRect;

    /**
     * Rectangular bounds of the slider.
     */
    RectF sliderRect;

    /**
     * Rectangular bounds of the slider thumb.
     */
    RectF sliderThumbRect;

    /**
     * Rectangular bounds of the slider thumb's center.
     */
    RectF sliderThumbInnerRect;

    /**
     * Paint object used to draw the outer ring of the slider thumb.
     */
    Paint wheelRingPaint;

    /**
     * Paint object used to draw the border for the slider.
     */
    Paint sliderBorderPaint;

    /**
     * Paint object used to indicate the current colour on the slider thumb.
     */
    Paint thumbColorPaint;

    /**
     * Paint object used to display the current selected color value.
     */
    Paint colorPaint;

    /**
     * Path used to clip the gradient to the slider bounds.
     */
    Path clipPath;

    /**
     * Paint object used to darken the colour wheel according to the current value.
     */
    Paint cursorPaint;

    /**
     * Paint object used to outline the current colour swatch.
     */
    Paint indicatorStrokePaint;

    /**
     * Holds hue, saturation and value of the current colour.
     */
    float hsv[] = new float[3];

    /**
     * Current control color.
     */
    int color;

    /**
     * The fraction of the animation that has been completed when expanding/closing the theme
     * drawer.
     */
    float expandFraction = 0;

    /**
     * Flag for whether or not the theme drawer is expanded.
     */
    boolean expanded = false;

    /**
     * Set once the drawer has fully opened; moves the top of the block rectangle up.
     */
    boolean shifted = false;

    /**
     * Flag for whether or not the animation to expand/contract the theme drawer is occurring.
     */
    boolean animating = false;

    /**
     * Save the y position on a slider touch event.
     */
    float lastTouchY;

    /**
     * Set when colour wheel is pressed but not finished.
     */
    boolean wheelDragging = false;

    /**
     * Set when colour slider is pressed but not finished.
     */
    boolean sliderDragging = false;

    /**
     * First stage of the open/close animation.
     */
    ValueAnimator openAnimator = new ValueAnimator();

    /**
     * Second stage of the open/close animation.
     */
    ValueAnimator closeAnimator = new ValueAnimator();

    /**
     * Paint used to cover the drawer while it fades in or out.
     */
    Paint overlayPaint;

    /**
     * Bitmap holding the color wheel.
     */
    static Bitmap wheelBitmap;

    /**
     * Bitmap holding the gradient for the slider.
     */
    static Bitmap valueBitmap;

    /**
     * Stroke scaling factor.
     */
    float strokeScale;

    /**
     * Flag used when animators are cancelled.
     */
    boolean animationCancelled = false;

    /**
     * Bounds of the colour wheel, grown by one pixel on each side.
     */
    RectF wheelOuterRect;

    /**
     * Screen background color.
     */
    int backgroundColor;

    /**
     * Paint used to fill the area below the title row.
     */
    Paint blockPaint;

    /**
     * Flag for whether or not a touch event occurred on this view.
     */
    boolean touchIntercepted = false;

    /**
     * Radius of the colour wheel.
     */
    float wheelRadius;

    /**
     * Holds the alpha value for the disabled/enabled animation.
     */
    int alpha = 255;

    /**
     * Animator object that handles the disabled/enabled animation.
     */
    ValueAnimator enableAnimator;

    /**
     * Constructor that accepts the xml file to create this custom view.
     *
     * @param context To provide screen data and resources.
     * @param attrs   To get xml data and apply to the element.
     */
    public SettingsColor(Context context, AttributeSet attrs)
    {
        // Type 3 marks this element as the colour picker; refresh and setValueColor act only while
        // type is still 3.
        super(context, attrs);

        type = 3;

        //Get values from XML.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                        StyleableAttrs.SettingsColor, 0, 0);
        //Set default values in case any aren't set.
        try
        {
            color = a.getInt(0, 0);
        }
        finally
        {
            // Recycled in finally so the TypedArray is released even if reading the colour fails.
            a.recycle();
        }

        //Initialize HSV holder.
        Color.colorToHSV(color, hsv);

        sliderRect = new RectF();
        sliderThumbRect = new RectF();
        sliderThumbInnerRect = new RectF();

        wheelRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wheelRingPaint.setColor(Color.GRAY);
        wheelRingPaint.setStyle(Paint.Style.FILL);

        sliderBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sliderBorderPaint.setStyle(Paint.Style.STROKE);
        sliderBorderPaint.setColor(Color.GRAY);

        //Set up current value color.
        thumbColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The thumb shows brightness only: hue and saturation are forced to 0, so it is the grey
        // of the current value.
        thumbColorPaint.setColor(Color.HSVToColor(new float[] {0, 0, hsv[2]}));
        thumbColorPaint.setStyle(Paint.Style.FILL);

        //Set up color paint.
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setColor(color);
        colorPaint.setStyle(Paint.Style.FILL);

        //Bitmap of white-black gradient for value slider.
        createValueGradient();

        //Bitmap of color wheel.
        loadWheelBitmap();

        clipPath = new Path();

        //Set up shadow paint for color wheel.
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setStyle(Paint.Style.FILL);
        // Black whose alpha grows as the value falls, laid over the wheel to darken it. Example:
        // value 0.25 gives alpha round(0.75 * 255) = 191, and value 1 gives a fully transparent
        // cover.
        cursorPaint.setColor(Color.HSVToColor(Math.round(((1.0f - hsv[2]) * 255.0f)), new float[] {0,
                        0, 0}));

        //Set up indicator paints.
        indicatorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorStrokePaint.setStyle(Paint.Style.STROKE);
        indicatorStrokePaint.setColor(Color.GRAY);

        //Get color from resources.
        backgroundColor = getResources().getColor(R.color.standardBackground);

        //Paint object used to cover the drawer while it fades in or out.
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        // Starts opaque, so when the drawer first reaches expanded the overlay hides the wheel and
        // slider until the fade-out runs.
        overlayPaint.setColor(backgroundColor);

        //Paint used to fill the area below the title row.
        blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blockPaint.setStyle(Paint.Style.FILL);
        blockPaint.setColor(backgroundColor);

        //Set up the onClick listener for the entire view.
        setOnClickListener(this);

        enableAnimator = new ValueAnimator();
        enableAnimator.setDuration(300);
        //Set up update listener to fade the text.
        enableAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // drawContent reads alpha on every frame, so the title and swatch fade between the
                // enabled and disabled levels.
                alpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Computes sizes and bounds of the parts of the element.
     */
    @Override
    protected void layoutElements()
    {
        // The swatch is 0.8 contentHeight wide and, in drawContent, half a contentHeight tall.
        arrowWidth = contentHeight * 0.8f;

        //Set insets for the slider thumb and the colour wheel.
        ringInset = Math.max(1, strokeScale * unit);
        wheelInset = contentHeight * 0.5f;
        // The wheel is square: its width and height both equal viewHeight - contentHeight -
        // rightPadding, so the bitmap maps to a circle. It sits below the title row, half a
        // contentHeight in from the right. Its size depends on viewHeight, which grows with
        // expandFraction.
        wheelRect = new RectF(viewWidth - (viewHeight - contentHeight) - wheelInset, contentHeight,
                        viewWidth - rightPadding - wheelInset, viewHeight - rightPadding);
        // One pixel larger on every side so the darkening oval drawn over it also covers the wheel
        // bitmap's edge pixels.
        wheelOuterRect = new RectF(wheelRect.left - 1, wheelRect.top - 1, wheelRect.right + 1,
                        wheelRect.bottom + 1);
        wheelRadius = wheelRect.width() * 0.5f;

        // The thumb is sliderWidth across and the track half of that. Example: contentHeight 100
        // gives a 60-pixel thumb and a 30-pixel track.
        sliderWidth = 0.6f * contentHeight;
        // The track is centred at x = (viewWidth - viewHeight + 0.5 contentHeight) / 2 and inset
        // half a thumb at top and bottom. The thumb's centre can then reach either end while the
        // thumb stays between contentHeight and viewHeight - rightPadding.
        sliderRect = new RectF((viewWidth - viewHeight + 0.5f * contentHeight
                        - 0.5f * sliderWidth) * 0.5f, contentHeight + 0.5f * sliderWidth,
                        (viewWidth - viewHeight + 0.5f * contentHeight
                                        + 0.5f * sliderWidth) * 0.5f,
                        viewHeight - rightPadding - 0.5f * sliderWidth);

        clipPath.reset();
        // A corner radius of half the track width gives fully rounded ends; this shape both clips
        // the gradient and outlines the track.
        clipPath.addRoundRect(sliderRect, 0.5f * sliderRect.width(), 0.5f * sliderRect.width(),
                        Path.Direction.CW);

        // Value 0 puts the thumb at the top of the track and value 1 at the bottom, matching the
        // gradient, which runs dark to light downward.
        sliderOffset = sliderRect.height() * hsv[2];

        // The outline width is capped at 1 pixel and is thinner when contentHeight is under 100,
        // e.g. 0.6 for contentHeight 60.
        indicatorStrokePaint.setStrokeWidth(Math.min(1, 0.01f * contentHeight));
    }

    /**
     * Fills a static Bitmap object with a gradient.
     */
    public void createValueGradient()
    {
        // Static, so the gradient is built once and shared by every instance.
        if(valueBitmap == null)
        {
            // A 1 x 100 column that drawBitmap stretches over the track; its 100 rows set the
            // gradient's resolution.
            valueBitmap = Bitmap.createBitmap(1, 100, Bitmap.Config.ARGB_8888);
            for(int x = 0; x < 100; x++)
            {
                // Row i has value i / 100, so row 0 is black and row 99 is 0.99 bright. Hue and
                // saturation are 0, giving a pure grey ramp.
                valueBitmap.setPixel(0, x, Color.HSVToColor(new float[] {0, 0, x / 100.0f}));
            }
        }
    }

    /**
     * Places the slider thumb according to the current value.
     */
    public void updateSliderThumb()
    {
        // Recomputed from hsv[2], so the thumb follows colours set through setValueColor as well
        // as drags.
        sliderOffset = sliderRect.height() * hsv[2];
        // The thumb's vertical centre is sliderRect.top + sliderOffset, because the track starts
        // half a thumb below contentHeight.
        sliderThumbRect = new RectF((viewWidth - viewHeight + 0.5f * contentHeight
                        - sliderWidth) * 0.5f, contentHeight + sliderOffset, (viewWidth
                        - viewHeight + 0.5f * contentHeight + sliderWidth) * 0.5f,
                        contentHeight + sliderOffset + sliderWidth);
        // Inset by ringInset on each side, leaving a grey ring of that width around the value
        // colour.
        sliderThumbInnerRect = new RectF(sliderThumbRect.left + ringInset,
                        sliderThumbRect.top + ringInset, sliderThumbRect.right - ringInset,
                        sliderThumbRect.bottom - ringInset);
    }

    /**
     * Called when view pressed.
     *
     * @param v Required for listeners.
     */
    @Override
    public void onClick(View v)
    {
        //Play sound.
        SoundFeedback.playKeyTick();
        //If theme drawer open, create and start animation to close it.
        if(expanded && !animating)
        {
            // Closing runs in two stages: the overlay fades in over the open drawer for 300 ms,
            // then the height shrinks over 500 ms. Taps are ignored while animating is set.
            animating = true;
            openAnimator = ValueAnimator.ofInt(0, 255);
            openAnimator.setDuration(300);
            openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    overlayPaint.setAlpha((Integer) animation.getAnimatedValue());
                    invalidate();
                }
            });
            //Once the overlay is shown, shrink the drawer unless cancelled.
            openAnimator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationCancel(Animator animation)
                {
                    // Set when setEnabled cancels this stage. onAnimationEnd still follows a
                    // cancel, so this flag is what stops the second stage from starting.
                    animationCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    if(!animationCancelled)
                    {
                        // Cleared before shrinking so drawContent stops drawing the wheel and
                        // slider while the height falls.
                        expanded = false;
                        //Shrink theme drawer.
                        closeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                        closeAnimator.setDuration(500);
                        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation)
                            {
                                expandFraction = (Float) animation.getAnimatedValue();
                                // Height comes from expandFraction through computeHeight, so each
                                // frame needs a new layout, not only a redraw.
                                requestLayout();
                            }
                        });
                        closeAnimator.addListener(new AnimatorListenerAdapter(){
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                animating = false;
                                shifted = false;
                            }
                        });
                        closeAnimator.start();
                    }
                }
            });
            // Reset just before start so a cancel from an earlier run cannot suppress this run's
            // second stage.
            animationCancelled = false;
            openAnimator.start();
        }
        else if(!animating)
        {
            // Opening is the reverse: the height grows over 500 ms while the overlay is opaque,
            // then the overlay fades out over 300 ms to reveal the wheel and slider.
            animating = true;
            openAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            openAnimator.setDuration(500);
            openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    expandFraction = (Float) animation.getAnimatedValue();
                    requestLayout();
                    if(settings != null)
                    {
                        // Scrolls on every frame so the element stays in view as it grows.
                        settings.scrollToItem(index);
                    }
                }
            });
            //Once the drawer is grown, set the expanded flag and fade the overlay unless cancelled.
            openAnimator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationCancel(Animator animation)
                {
                    animationCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    if(!animationCancelled)
                    {
                        // expanded becomes true only once fully grown, so the wheel and slider are
                        // never drawn at partial height.
                        expanded = true;

                        //Fade out overlay.
                        closeAnimator = ValueAnimator.ofInt(255, 0);
                        closeAnimator.setDuration(300);
                        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation)
                            {
                                overlayPaint.setAlpha((Integer) animation.getAnimatedValue());
                                invalidate();
                            }
                        });
                        closeAnimator.addListener(new AnimatorListenerAdapter(){
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                animating = false;
                                // Set only after the fade ends; drawContent then starts the block
                                // rectangle at 0.9 contentHeight.
                                shifted = true;
                            }
                        });
                        closeAnimator.start();
                    }
                }
            });
            // Reset just before start so an earlier cancel cannot block the fade stage of this
            // run.
            animationCancelled = false;
            openAnimator.start();
        }
    }

    /**
     * Called when a touch event occurs.
     *
     * @param event Object holding touch information.
     *
     * @return True so that the system knows this view can process touch events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A press that starts in the title row is treated as a click on the whole element and
        // handled by the View's own click logic, not by the wheel or slider.
        if(isInsideView(event) && event.getAction() == MotionEvent.ACTION_DOWN)
        {
            //Intercept any touch event that starts on the view.
            this.touchIntercepted = true;
            return super.onTouchEvent(event);
        }
        else if(touchIntercepted)
        {
            //Keep intercepting touch events.
            if(event.getAction() == MotionEvent.ACTION_UP ||
                            event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                this.touchIntercepted = false;
            }
            //Cancel the gesture once it moves outside of the view.
            if(event.getAction() == MotionEvent.ACTION_MOVE && !isInsideView(event))
            {
                // Changing the event itself to a cancel keeps the click from firing when the
                // finger leaves the title row before lifting.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
            return super.onTouchEvent(event);
        }

        // Touches that did not start in the title row reach here and drive the wheel and slider.
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                //See if slider or wheel was touched.
                if(expanded && isOnWheel(event))
                {
                    // A drag start is reported to settings and to the listener; the matching
                    // release is sent on up or cancel.
                    if(settings != null)
                    {
                        settings.setTouchLocked(true);
                    }
                    if(listener != null)
                    {
                        listener.onTouchChanged(true);
                    }
                    wheelDragging = true;

                    // Hue is the touch angle around the wheel centre and saturation its distance
                    // as a fraction of the radius; the value in hsv[2] is kept.
                    hsv[0] = angleOf(event.getX(),
                                    event.getY(),
                                    wheelRect.centerX(),
                                    wheelRect.centerY());
                    hsv[1] = radialFraction(event.getX(),
                                    event.getY(),
                                    wheelRect.centerX(),
                                    wheelRect.centerY(),
                                    wheelRadius * 1.0f);
                    // The new colour goes only to the listener; the swatch and shading paints
                    // change only through setValueColor.
                    int newColor = Color.HSVToColor(hsv);
                    if(listener != null)
                    {
                        listener.onColorChanged(index, viewId, newColor);
                    }
                    invalidate();
                }
                // Not an else: a press inside both hit areas starts both drags.
                if(expanded && isOnSlider(event))
                {
                    if(settings != null)
                    {
                        settings.setTouchLocked(true);
                    }
                    if(listener != null)
                    {
                        listener.onTouchChanged(true);
                    }
                    sliderDragging = true;

                    // The slider follows the finger's change in y, not its position, so grabbing
                    // the thumb off-centre does not make it jump.
                    lastTouchY = event.getY();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                //Adjust wheel or slider position.
                if(wheelDragging)
                {
                    hsv[0] = angleOf(event.getX(),
                                    event.getY(),
                                    wheelRect.centerX(),
                                    wheelRect.centerY());
                    hsv[1] = radialFraction(event.getX(),
                                    event.getY(),
                                    wheelRect.centerX(),
                                    wheelRect.centerY(),
                                    wheelRadius);
                    int newColor = Color.HSVToColor(hsv);
                    if(listener != null)
                    {
                        listener.onColorChanged(index, viewId, newColor);
                    }
                    invalidate();
                }
                if(sliderDragging)
                {
                    sliderOffset = sliderOffset + (event.getY() - lastTouchY);
                    // Clamped to the track. Example: track height 200, offset 150 and an 80-pixel
                    // move down give 230, clamped to 200, which is value 1.0.
                    if(sliderOffset < 0)
                    {
                        sliderOffset = 0;
                    }
                    if(sliderOffset > sliderRect.height())
                    {
                        sliderOffset = sliderRect.height();
                    }

                    // Saved even when clamped, so reversing direction moves the thumb at once.
                    lastTouchY = event.getY();

                    // The offset's fraction of the track height, which the clamp keeps within 0 to
                    // 1.
                    hsv[2] = sliderOffset / sliderRect.height();
                    int newColor = Color.HSVToColor(hsv);

                    if(listener != null)
                    {
                        listener.onColorChanged(index, viewId, newColor);
                    }
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                //Tell the settings activity the touch has ended.
                if(listener != null)
                {
                    listener.onTouchChanged(false);
                }
                //Set touch as finished.
                if(settings != null)
                {
                    settings.setTouchLocked(false);
                }
                // Both drags end together; up and cancel are handled the same way.
                wheelDragging = false;
                sliderDragging = false;
                break;
            }
        }

        return true;
    }

    /**
     * Determines whether or not x and y coordinates intersect with the circular the colour wheel.
     *
     * @param event MotionEvent object (x and y coordinates).
     *
     * @return True if the point is within the circle.
     */
    private boolean isOnWheel(MotionEvent event)
    {
        // The hit circle reaches rightPadding past the wheel's edge; touches in that band get
        // saturation 1 through the clamp in radialFraction.
        return Math.pow(event.getX() - wheelRect.centerX(),
                        2) + Math.pow(event.getY() - wheelRect.centerY(),
                        2) < (wheelRadius + rightPadding) * (wheelRadius + rightPadding);
    }

    /**
     * Determines whether or not x and y coordinates intersect with the square around the slider thumb.
     *
     * @param event MotionEvent object (x and y coordinates).
     *
     * @return True if the point is within the square.
     */
    private boolean isOnSlider(MotionEvent event)
    {
        // The thumb's square grown by rightPadding on each side, using the bounds from the last
        // updateSliderThumb call.
        return event.getX() > sliderThumbRect.left - rightPadding &&
                        event.getX() < sliderThumbRect.right + rightPadding &&
                        event.getY() > sliderThumbRect.top - rightPadding &&
                        event.getY() < sliderThumbRect.bottom + rightPadding;
    }

    /**
     * Checks if the user touched within the element's top section.
     *
     * @param event The touch event's data.
     *
     * @return True if the touch was within the element's top section.
     */
    private boolean isInsideView(MotionEvent event)
    {
        // Only the title row counts, not the drawer below; points exactly on an edge are outside.
        return (event.getX() > 0 &&
                        event.getX() < viewWidth &&
                        event.getY() > 0 &&
                        event.getY() < contentHeight);
    }

    /**
     * Determines the angle of the vector from the center to the given coordinates, in degrees.
     *
     * @param x  x coordinate of the point.
     * @param y  y coordinate of the point.
     * @param cx x origin of the vector. Should be the circle's center.
     * @param cy y origin of the vector. Should be the circle's center.
     *
     * @return The angle between 0 and 360, counting clockwise from positive x axis.
     */
    private float angleOf(float x, float y, float cx, float cy)
    {
        float dx = (x - cx);
        float dy = (y - cy);
        //Get the magnitude.
        float magnitude = hypot(dx, dy);
        // A touch exactly at the centre has no direction, so hue 0 is returned instead of dividing
        // by zero.
        if(magnitude == 0) return 0;
        //Calculate the angle.
        float result = (float) (Math.acos(Math.min(dx, magnitude) / magnitude) * 180 / Math.PI);
        // acos gives only 0 to 180, so the sign of dy picks the half. Screen y grows downward, so
        // points below the centre give 0 to 180 and points above give 180 to 360, clockwise on
        // screen; straight above gives 270. The min before acos keeps the ratio at most 1 against
        // rounding.
        return dy < 0 ? 360 - result : result;
    }

    /**
     * Length of the vector (x, y).
     *
     * @param x  The first component.
     * @param y  The second component.
     *
     * @return The square root of the sum of x^2 and y^2.
     */
    private float hypot(float x, float y)
    {
        return (float)Math.sqrt((x*x) + (y*y));
    }

    /**
     * Gets the fraction away from the center point compared to the radius. For example, if a point on the x-axis was one
     * fourth of the way to the circle's radius, this function would return 0.25.
     *
     * @param x  The x coordinate of the point.
     * @param y  The y coordinate of the point.
     * @param cx The x coordinate of the circle's center.
     * @param cy The y coordinate of the circle's center.
     * @param r The circle's radius.
     *
     * @return The fraction of the distance to the radius, at most 1.0.
     */
    private float radialFraction(float x, float y, float cx, float cy, float r)
    {
        float fraction = hypot(x - cx, y - cy) / r;
        // Clamped so touches in the enlarged hit band still give saturation 1. Example: a point
        // 1.2 radii out gives 1.0.
        return Math.min(1.0f, fraction);
    }

    /**
     * Computes the height of the view, growing it as the drawer expands.
     *
     * @param height    The base height of the view.
     *
     * @return The final height of the view.
     */
    @Override
    protected int computeHeight(int height)
    {
        // The title row takes 87.5% of the base height. Example: base 80 gives contentHeight 70.
        contentHeight = (int) (height * 0.875f);
        // The drawer adds up to three more title rows: fully open, a 70-pixel row gives 70 + 210 =
        // 280.
        return contentHeight + Math.round(expandFraction * contentHeight * 3);
    }

    /**
     * Override of original function that draws the element to the canvas.
     *
     * @param canvas The canvas the view is to be drawn to.
     */
    @Override
    protected void drawContent(Canvas canvas)
    {
        // Reapplied on every frame because Paint.setColor, used in setValueColor, replaces the
        // paint's alpha.
        titlePaint.setAlpha(alpha);
        colorPaint.setAlpha(alpha);
        indicatorStrokePaint.setAlpha(alpha);

        //Draw title text.
        canvas.drawText(titleText,
                        leftPadding,
                        contentHeight - (0.375f * contentHeight),
                        titlePaint);
        //Draw current color.
        canvas.drawRect(viewWidth - rightPadding - arrowWidth,
                        0.25f * contentHeight,
                        viewWidth - rightPadding,
                        0.75f * contentHeight,
                        colorPaint);
        //Draw outline around current color.
        canvas.drawRect(viewWidth - rightPadding - arrowWidth,
                        0.25f * contentHeight,
                        viewWidth - rightPadding,
                        0.75f * contentHeight,
                        indicatorStrokePaint);

        //Draw background rectangle.
        if(shifted)
        {
            // Once the drawer is fully open, the block starts a tenth of a row higher, at 0.9
            // contentHeight.
            canvas.drawRect(0, 0.9f * contentHeight, viewWidth, viewHeight, blockPaint);
        }
        else
        {
            canvas.drawRect(0, contentHeight, viewWidth, viewHeight, blockPaint);
        }

        //Draw colour wheel and slider when the drawer is open.
        if(expanded)
        {
            // Also refreshes the thumb bounds that isOnSlider tests touches against.
            updateSliderThumb();

            //Draw colour wheel.
            canvas.drawBitmap(wheelBitmap, null, wheelRect, null);
            // Translucent black over the wheel darkens it to the current value.
            canvas.drawOval(wheelOuterRect, cursorPaint);

            //Draw gradient.
            canvas.save();
            // The clip gives the stretched gradient the track's rounded ends; save and restore
            // limit the clip to this bitmap.
            canvas.clipPath(clipPath);
            canvas.drawBitmap(valueBitmap, null, sliderRect, null);
            canvas.restore();

            //Draw border for slider.
            canvas.drawRoundRect(sliderRect,
                            0.5f * sliderRect.width(),
                            0.5f * sliderRect.width(),
                            sliderBorderPaint);

            //Draw slider thumb.
            canvas.drawOval(sliderThumbRect, wheelRingPaint);
            // The overlay drawn after the thumb covers the wheel, slider and thumb while its alpha
            // is above 0.
            canvas.drawOval(sliderThumbInnerRect, thumbColorPaint);

            //Overlay covering the drawer while it fades in or out.
            canvas.drawRect(0, contentHeight, viewWidth, viewHeight, overlayPaint);
        }
    }

    /**
     * Closes the drawer and resets its state.
     */
    @Override
    public void refresh()
    {
        if(type == 3)
        {
            // Closes at once without animating; alpha 255 matches what the closing stage leaves,
            // so the next opening starts covered.
            expandFraction = 0;
            expanded = false;
            overlayPaint.setAlpha(255);
            shifted = false;
            requestLayout();
        }
    }

    /**
     * Use themes to set the colors of the elements' text.
     *
     * @param smallTextColor The new text color.
     */
    @Override
    public void setSmallTextColor(int smallTextColor)
    {
        //Color picker has no second line.
    }

    /**
     * Change the currently displayed colour and the slider and wheel shading to match it.
     *
     * @param newColour The new value's color.
     */
    @Override
    public void setValueColor(int newColour)
    {
        if(type == 3)
        {
            //Save new color.
            color = newColour;
            // hsv is reset from the new colour so the wheel shading, slider thumb and next drag
            // all start from it.
            Color.colorToHSV(newColour, hsv);
            //Set up current value color.
            thumbColorPaint.setColor(Color.HSVToColor(new float[] {0, 0, hsv[2]}));

            //Set up shadow paint for color wheel.
            cursorPaint.setColor(Color.HSVToColor(Math.round(((1.0f - hsv[2]) * 255.0f)),
                            new float[] {0, 0, 0}));

            colorPaint.setColor(color);
            invalidate();
        }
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
        invalidate();
    }

    /**
     * Gets the color wheel image from resources.
     */
    public void loadWheelBitmap()
    {
        if(wheelBitmap == null)
        {
            // Decoded once and shared by every instance, like valueBitmap.
            wheelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.colour_wheel);
        }
    }

    /**
     * Sets the colour of the block and overlay paints.
     */
    public void setBlockBackPaint(int color)
    {
        //Set the block back color.
        blockPaint.setColor(color);

        //Set the overlay to the same color but respect the current alpha.
        int alpha = overlayPaint.getAlpha();
        // setColor also replaces alpha, so the saved alpha is restored to keep any overlay fade at
        // its current level.
        overlayPaint.setColor(color);
        overlayPaint.setAlpha(alpha);
    }

    /**
     * Tells the element if its reaction to user touch events should be enabled or disabled.
     *
     * @param enabled The element is sensitive to user events if true.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        //Set new alpha value.
        int newAlpha = enabled ? 255 : 50;

        //Animate alpha change.
        enableAnimator.setIntValues(alpha, newAlpha);
        // Fades from the current alpha, so a reversal mid-fade continues smoothly. Disabled alpha
        // is 50.
        enableAnimator.start();

        //If animating (or completed animating) the expansion of the slider, stop immediately and close it.
        if(animating || expanded)
        {
            // Runs for both enabling and disabling: a drawer that is open or moving is closed from
            // its current state.
            animating = true;

            // Cancelling sets animationCancelled through the onClick listeners, so those stages do
            // not chain on.
            openAnimator.cancel();
            closeAnimator.cancel();
            animating = true;

            //Show the overlay again, then close the drawer.
            openAnimator = ValueAnimator.ofInt(overlayPaint.getAlpha(), 255);
            // Duration scales with the alpha still to go, keeping the 300 ms rate. Example: alpha
            // 0 takes 300 ms, alpha 128 takes 149 ms, and an opaque overlay takes 0.
            openAnimator.setDuration((long)((255 - overlayPaint.getAlpha()) * 300 / 255.0f));
            openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    overlayPaint.setAlpha((Integer) animation.getAnimatedValue());
                    invalidate();
                }
            });
            //Shrink the drawer once the overlay is shown.
            openAnimator.addListener(new AnimatorListenerAdapter(){
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    expanded = false;
                    //Shrink theme drawer.
                    closeAnimator = ValueAnimator.ofFloat(expandFraction, 0.0f);
                    // Shrink time scales with the fraction left, so 0.4 open takes 200 ms, the
                    // same rate as the full 500 ms close.
                    closeAnimator.setDuration((long)(expandFraction * 500));
                    closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation)
                        {
                            expandFraction = (Float) animation.getAnimatedValue();
                            requestLayout();
                        }
                    });
                    closeAnimator.addListener(new AnimatorListenerAdapter(){
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            animating = false;
                            shifted = false;
                        }
                    });
                    closeAnimator.start();

                }
            });
            openAnimator.start();
        }

        //Call original function.
        super.setEnabled(enabled);
    }
}
