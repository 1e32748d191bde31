/*
 * Draws a color picker setting: a title row with a swatch of the current color, and below it a
 * hue/saturation wheel beside a vertical brightness slider, all held in the three-element hsv
 * array. onMeasure derives unit and rowHeight from the width, onSizeChanged turns those into the
 * text, wheel and slider geometry, and onDraw reads that geometry, so they must run in that order
 * before the first draw. Touches in the title row go to the standard View handling; touches below
 * it edit hue and saturation on the wheel or brightness on the slider, repaint, and report the
 * packed color to listener. The wheel image and brightness gradient live in static fields of
 * SettingsColor, built once and shared by every instance.
 */
package SettingsPackage;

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

import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

public class SettingsButtonColor extends View {
    // System values
    int viewId;
    /**
     * Passed to the listener together with viewId on every color change, so a receiver can tell
     * which picker and view the color came from.
     */
    int pickerId;
    float textSize;
    String titleText;
    int viewWidth;
    int viewHeight;
    
    // Screen values
    float unit;
    float padding;
    /**
     * Height of the title row, 0.875 of unit; the wheel and the slider's thumb range both start at
     * this height.
     */
    float rowHeight;
    
    // Wheel values
    RectF wheelRect;
    RectF wheelOutlineRect;
    /**
     * Saturation is the touch distance divided by this; the wheel's hit circle is this plus
     * padding.
     */
    float wheelRadius;
    
    // Slider values
    float sliderHeight;
    RectF sliderRect;
    Path sliderPath;
    
    // Thumb values
    float sliderPosition;
    /**
     * Y of the previous slider event, so a drag moves the thumb by the finger's change instead of
     * jumping to the finger.
     */
    float lastTouchY;
    RectF thumbRect;
    RectF innerThumbRect;
    float borderWidth;
    float borderRatio;
    
    // Display values
    Paint textPaint;
    Paint shadePaint;
    float textX;
    int valueColor;
    Paint valuePaint;
    int textColor;
    Paint innerThumbPaint;
    Paint sliderStrokePaint;
    Paint thumbPaint;
    Paint outlinePaint;
    /**
     * Hue in degrees from 0 to 360, then saturation and value from 0 to 1; the wheel writes the
     * first two and the slider the third.
     */
    float[] hsv = new float[3];
    
    // Touch values
    boolean touchActive = false;
    boolean wheelTouched = false;
    boolean sliderTouched = false;
    
    // User Data
    float barWidth;
    
    public SettingsElement.ColorChangeListener listener;
    
    
    public SettingsButtonColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Index 0 is the text color, 1 the title and 2 the starting color; a missing color falls
        // back to a transparent value, which colorToHSV turns into zero hue, saturation and
        // brightness.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.SettingsElement, 0, 0);
        
        try {
            titleText = styledAttrs.getString(1);
            textColor = styledAttrs.getInt(0, Color.BLACK);
            valueColor = styledAttrs.getInt(2, Color.TRANSPARENT);
        }
        finally {
            styledAttrs.recycle();
        }
        
        if (titleText == null) {
          titleText = "";
        }
    
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        
        // Read once here, so an id set later is not what the listener receives.
        viewId = getId();
        
        Color.colorToHSV(valueColor, hsv);
    
        sliderRect = new RectF();
        thumbRect = new RectF();
        innerThumbRect = new RectF();
        
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.GRAY);
        thumbPaint.setStyle(Paint.Style.FILL);
        
        sliderStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sliderStrokePaint.setStyle(Paint.Style.STROKE);
        sliderStrokePaint.setColor(Color.GRAY);
        
        innerThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Gray at the current brightness, the same shade the gradient shows under the thumb's
        // center.
        innerThumbPaint.setColor(Color.HSVToColor(new float[]{0f, 0f, hsv[2]}));
        innerThumbPaint.setStyle(Paint.Style.FILL);
        
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(valueColor);
        valuePaint.setStyle(Paint.Style.FILL);
        
        // Both shared bitmaps must exist before onDraw, which draws them without a null check.
        createGradientBitmap();
        loadWheelBitmap();
        
        sliderPath = new Path();
        shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setStyle(Paint.Style.FILL);
        // Black with alpha 255 × (1 − value) laid over the wheel to preview brightness: value 1
        // gives alpha 0, value 0.5 gives round(127.5) = 128, and value 0 covers the wheel in solid
        // black.
        shadePaint.setColor(Color.HSVToColor(Math.round(255f * (1f - hsv[2])), new float[]{0f, 0f, 0f}));
        
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.GRAY);
        
        getResources().getColor(R.color.standardBackground);
    }
    
    // Returns true provided the event occurred within the title row of the view
    private boolean isInsideView(MotionEvent event) {
        return event.getX() > 0 && event.getX() < viewWidth && event.getY() > 0 && event.getY() < rowHeight;
    }
    
    // Returns true provided the event occurred within the wheel
    private boolean isInsideWheel(MotionEvent event) {
        // Squared distances avoid a square root; the circle is widened by padding so touches just
        // outside the wheel still count, and normalizedDistance then clamps them to full
        // saturation.
        return Math.pow((event.getX() - wheelRect.centerX()), 2) + Math.pow((event.getY() - wheelRect.centerY()), 2) < (wheelRadius + padding) * (wheelRadius + padding);
    }
    
    // Returns true provided the event occurred within the slider
    private boolean isInsideSlider(MotionEvent event) {
        // Only the thumb, grown by padding on every side, is a target; a touch elsewhere on the
        // track starts no drag.
        return event.getX() > (thumbRect.left - padding) && event.getX() < (thumbRect.right + padding) &&
                event.getY() > (thumbRect.top - padding) && event.getY() < (thumbRect.bottom + padding);
    }
    
    // Generates length of a line given horizontal and vertical offsets
    private float distance(float dX, float dY) {
        return (float) Math.sqrt(dX * dX + dY * dY);
    }
    
    // Generates distance from the center as a fraction of the radius, capped at 1
    private float normalizedDistance(float x, float y, float xCenter, float yCenter, float radius) {
        float delta = distance(x - xCenter, y - yCenter);
        // Example: radius 100 and a touch 50 away give 0.5; a touch 130 away, still inside the
        // padded hit circle, gives 1.
        float normalized = Math.min(1.0f, delta / radius);
        
        return normalized;
    }
    
    // Generates angle subtended between the positive x axis and a ray
    private float computeAngle(float x, float y, float xCenter, float yCenter) {
        float distCenterX = x - xCenter;
        float distCenterY = y - yCenter;
        
        float distCenter = distance(distCenterX, distCenterY);
        
        float angle = 0;
        
        // Handle zero-division condition
        // If both coordinates are zero, the angle is just 0
        if (distCenter != 0f) {
            // acos of dx over the distance gives 0 to 180 degrees, and min keeps the ratio at most
            // 1 despite rounding. Example: dx equal to the distance gives 0°, dx = 0 gives 90°.
            angle = (float) (180f * Math.acos(Math.min(distCenterX, distCenter) / distCenter) / Math.PI);
            
            // If the point lies on the negative y side, the angle is reflected up to 360 degrees
            if (distCenterY < 0) {
                // Screen y grows downward, so a point straight above the center (dx = 0, dy < 0)
                // gives 360 − 90 = 270, and hue rises clockwise on screen.
                angle = 360f - angle;
            }
        }
        
        return angle;
    }
    
    public void loadWheelBitmap() {
        if (SettingsColor.wheelBitmap == null) {
            SettingsColor.wheelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.colour_wheel);
        }
    }
    
    public void createGradientBitmap() {
        if (SettingsColor.valueBitmap == null) {
            // A 1 × 100 column of grays, pixel i at brightness i / 100, black at the top and 0.99
            // at the bottom; onDraw stretches it into sliderRect, matching hsv[2] growing
            // downward.
            SettingsColor.valueBitmap = Bitmap.createBitmap(1, 100, Bitmap.Config.ARGB_8888);
           
            for(int i = 0; i < 100; i++) {
                SettingsColor.valueBitmap.setPixel(0, i, Color.HSVToColor(new float[]{0f, 0f, (float) i / 100f}));
            }
            
        }
    }
    
    public void updateThumbRects() {
        // Example: track height 632 and value 0.5 put the thumb 316 pixels down the track.
        sliderPosition = sliderRect.height() * hsv[2];
        
        // The thumb is sliderHeight square, twice the track width, and shares the track's
        // horizontal center; its top is rowHeight + sliderPosition, which puts its center at
        // sliderRect.top + sliderPosition because the track starts half a thumb below rowHeight.
        thumbRect = new RectF((viewWidth - viewHeight + 0.9f * rowHeight - sliderHeight) * 0.5f, rowHeight + sliderPosition,
                (viewWidth - viewHeight + 0.9f * rowHeight + sliderHeight) * 0.5f, rowHeight + sliderPosition + sliderHeight);
        
        innerThumbRect = new RectF(thumbRect.left + borderWidth, thumbRect.top + borderWidth,
                thumbRect.right - borderWidth, thumbRect.bottom - borderWidth);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        canvas.drawText(titleText, textX, rowHeight - 0.375f * rowHeight, textPaint);
        
        // The swatch is barWidth wide, right-aligned padding from the edge and spanning the middle
        // half of the title row; it is filled first, then outlined with the same bounds.
        canvas.drawRect(viewWidth - padding - barWidth, 0.25f * rowHeight,
                viewWidth - padding, 0.75f * rowHeight, valuePaint);
        
        canvas.drawRect(viewWidth - padding - barWidth, 0.25f * rowHeight,
                viewWidth - padding, 0.75f * rowHeight, outlinePaint);
        
        // Recomputed every frame from hsv[2], so a drag or setValueColor moves the thumb on the
        // next draw.
        updateThumbRects();
        
        canvas.drawBitmap(SettingsColor.wheelBitmap, null, wheelRect, null);
        // The outline rectangle is one pixel larger than the wheel on each side, so the shade also
        // covers the bitmap's edge.
        canvas.drawOval(wheelOutlineRect, shadePaint);
        
        // Clip to slider path
        canvas.save();
        // The clip rounds the ends of the rectangular gradient to match the outline drawn next;
        // save and restore drop the clip before the thumb is drawn.
        canvas.clipPath(sliderPath);
        canvas.drawBitmap(SettingsColor.valueBitmap, null, sliderRect, null);
        canvas.restore();
        
        // Draw the slider outline
        canvas.drawRoundRect(sliderRect, 0.5f * sliderRect.width(),
                0.5f * sliderRect.width(), sliderStrokePaint);
        
        canvas.drawOval(thumbRect, thumbPaint);
        canvas.drawOval(innerThumbRect, innerThumbPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fullWidth;
        int fullHeight;
    
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // Example: width 1000 gives unit 200, rowHeight 175 and a requested height of 5.5 × 175 =
        // 962.
        unit = (float) widthSize / 5f;
        rowHeight = unit * 0.875f;
    
        // The full size that this view would request if there were no constraints
        fullWidth = widthSize;
        fullHeight = (int) (5.5f * rowHeight);
    
        // Figure out the dimensions provided width specs
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        }
        else if (widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        }
        else {
            viewWidth = fullWidth;
        }
    
        // Figure out the dimensions provided height specs
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        }
        else if (heightMode == MeasureSpec.AT_MOST) {
            viewHeight = Math.min(fullHeight, heightSize);
        }
        else {
            viewHeight = fullHeight;
        }
    
        setMeasuredDimension(viewWidth, viewHeight);
    }
    
    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int currentWidth, int currentHeight) {
        super.onSizeChanged(newWidth, newHeight, currentWidth, currentHeight);
        
        viewWidth = newWidth;
        viewHeight = newHeight;
    
        // Uses unit and rowHeight from onMeasure, so onMeasure must have run first.
        textSize = unit / 3f;
        textPaint.setTextSize(textSize);
        
        textX = 0.05f * viewWidth;
    
        padding = 0.05f * viewWidth;
        
        barWidth = 0.8f * rowHeight;
    
        borderWidth = Math.max(1, borderRatio * unit);
    
        // A square of side viewHeight − rowHeight − padding, right-aligned. Example at 1000 × 962
        // with rowHeight 175 and padding 50: left 213, top 175, right 950, bottom 912, a 737-pixel
        // square with wheelRadius 368.5.
        wheelRect = new RectF(viewWidth - viewHeight + rowHeight, rowHeight, viewWidth - padding, viewHeight - padding);
        wheelOutlineRect = new RectF(wheelRect.left - 1, wheelRect.top - 1, wheelRect.right + 1, wheelRect.bottom + 1);
        wheelRadius = wheelRect.width() * 0.5f;
    
        sliderHeight = 0.6f * rowHeight;
        // The track is half a thumb wide and inset half a thumb at each end, so the thumb spans
        // the wheel's vertical extent. Same example: center x 97.75, sliderHeight 105, track from
        // 227.5 to 859.5 (height 632), thumb from 175 at the top to 912 at the bottom.
        sliderRect = new RectF((viewWidth - viewHeight + 0.9f * rowHeight - 0.5f * sliderHeight)* 0.5f, rowHeight + 0.5f * sliderHeight,
                (viewWidth - viewHeight + 0.9f * rowHeight + 0.5f * sliderHeight) * 0.5f, viewHeight - padding - 0.5f * sliderHeight);
        
        // Reset before adding, since onSizeChanged can run more than once and the clip path would
        // otherwise keep every earlier track shape.
        sliderPath.reset();
        sliderPath.addRoundRect(sliderRect, 0.5f * sliderRect.width(),
                0.5f * sliderRect.width(), Path.Direction.CW);
        
        sliderPosition = sliderRect.height() * hsv[2];
        
        outlinePaint.setStrokeWidth(Math.min(1, 0.01f * rowHeight));
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press in the title row starts a gesture handed to the standard View handling, such as
        // press state and clicks.
        if (isInsideView(event) && event.getAction() == MotionEvent.ACTION_DOWN) {
            touchActive = true;
            
            return super.onTouchEvent(event);
        }
        
        // If there is already a gesture active, notify the view
        // when its gesture ends and prevent it from changing
        else if (touchActive) {
            
            // Notify the view its gesture is done
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchActive = false;
            }
            
            // Cancel if the touch event moves outside the view
            if (event.getAction() == MotionEvent.ACTION_MOVE && !isInsideView(event)) {
                // Rewriting a move that leaves the row to CANCEL makes the default handling drop
                // the press; touchActive stays set because the check above already ran, so later
                // events still go to super until the real UP or CANCEL.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
            
            return super.onTouchEvent(event);
        }
        
        // Capture the touch event into the current view
        else {
            
            switch (event.getAction()) {
                // Begin a new gesture
                case MotionEvent.ACTION_DOWN:
                    
                    // A press on the wheel sets hue and saturation at once, so a tap picks a color
                    // without dragging.
                    if (isInsideWheel(event)) {
                        wheelTouched = true;
    
                        // Update the associated value
                        hsv[0] = computeAngle(event.getX(), event.getY(), wheelRect.centerX(), wheelRect.centerY());
                        hsv[1] = normalizedDistance(event.getX(), event.getY(), wheelRect.centerX(), wheelRect.centerY(), wheelRadius);
    
                        valueColor = Color.HSVToColor(hsv);
                        valuePaint.setColor(valueColor);
                        
                        if (listener != null) {
                            listener.onColorChanged(pickerId, viewId, valueColor);
                        }
                        
                        invalidate();
                    }
                    
                    if (isInsideSlider(event)) {
                        sliderTouched = true;
                        // Only records where the drag starts; brightness first changes on the next
                        // move.
                        lastTouchY = event.getY();
                    }
                    
                    break;
                
                case MotionEvent.ACTION_MOVE:
                    
                    if (wheelTouched) {
                        // Update the associated value
                        hsv[0] = computeAngle(event.getX(), event.getY(), wheelRect.centerX(), wheelRect.centerY());
                        hsv[1] = normalizedDistance(event.getX(), event.getY(), wheelRect.centerX(), wheelRect.centerY(), wheelRadius);
                        valueColor = Color.HSVToColor(hsv);
                        valuePaint.setColor(valueColor);
                        
                        if (listener != null) {
                            listener.onColorChanged(pickerId, viewId, valueColor);
                        }
                        
                        invalidate();
                    }
                    
                    if (sliderTouched) {
                        // Relative drag: with track 632 and the thumb at 316 (value 0.5), a finger
                        // moving down 63.2 gives 379.2 and value 0.6; the result is clamped to the
                        // track.
                        sliderPosition = sliderPosition + event.getY() - lastTouchY;
                        
                        if (sliderPosition < 0) {
                            sliderPosition = 0;
                        }
                        if (sliderPosition > sliderRect.height()) {
                            sliderPosition = sliderRect.height();
                        }
                        lastTouchY = event.getY();
                        
                        // Update the associated value
                        hsv[2] = sliderPosition / sliderRect.height();
                        valueColor = Color.HSVToColor(hsv);
                        valuePaint.setColor(valueColor);
                        
                        // Update colors based on associated value
                        shadePaint.setColor(Color.HSVToColor(Math.round(255f * (1f - hsv[2])), new float[]{0f, 0f, 0f}));
                        innerThumbPaint.setColor(Color.HSVToColor(new float[]{0f, 0f, hsv[2]}));
                        
                        if (listener != null) {
                            listener.onColorChanged(pickerId, viewId, valueColor);
                        }
                        
                        invalidate();
                    }
                    
                    break;
                
                case MotionEvent.ACTION_UP:
    
                    // Clearing both flags means later moves edit nothing until a new press lands
                    // on the wheel or thumb.
                    wheelTouched = false;
                    sliderTouched = false;
    
                    break;
                
                case MotionEvent.ACTION_CANCEL:
                    
                    wheelTouched = false;
                    sliderTouched = false;
                    
                    break;
            }
            
            // Re-derives hsv from the packed color after every event, so hsv matches the color
            // last sent to the listener. A black color is skipped, since colorToHSV would yield zero
            // hue and saturation for it and the chosen hue would be lost.
            if ((valueColor & 0x00FFFFFF) != 0) {
                Color.colorToHSV(valueColor, hsv);
            }
        }
        
        // Inform the parent view that the current view captured the touch event
        return true;
    }
    
    public void setFont(Typeface font) {
        textPaint.setTypeface(font);
        invalidate();
    }
    
    public void setTextColor(int color) {
        // Update the text paint
        textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }
    
    public void setTitleText(String text) {
        titleText = text;
        invalidate();
    }
    
    public void setValueColor(int color) {
        // Update the value paints
        valueColor = color;
    
        // This converts even a black color, so setting black resets hue and saturation to zero; no
        // listener is called here, as only the touch handler reports changes.
        Color.colorToHSV(valueColor, hsv);
    
        // Update colors based on associated value
        innerThumbPaint.setColor(Color.HSVToColor(new float[]{0f, 0f, hsv[2]}));
        shadePaint.setColor(Color.HSVToColor(Math.round(255f * (1f - hsv[2])), new float[]{0f, 0f, 0f}));
        
        valuePaint.setColor(valueColor);
        invalidate();
    }
}
