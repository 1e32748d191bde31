/*
 * A circular button view that draws a border ring, a fill, an optional icon and animated press
 * feedback. Touch down sets held and runs a 100 ms fade-in of an overlay up to alpha 63; when it
 * ends, the button fades out if it was already let go, or grows a ripple circle over 400 ms if it
 * is still held. Releasing or dragging outside clears held, and the fade-out starts at once only
 * when neither the press nor the ripple animation is running; otherwise their end listeners start
 * it. The release fade clears the overlay and ripple, then resets the state for the next press.
 */
package ZendaTix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zaltara.basicscientificcalculator.R;

//A circular element that can respond to presses
public class AreaSelectorButton extends View {

    /**
     * True while a finger is down inside the button.
     */
    boolean held =false;
    /**
     * Set when an overlay animation starts and cleared when the release finishes, so the overlay
     * is still drawn after held goes false.
     */
    boolean flashing = false;
    /**
     * True while the ripple circle is drawn, from the start of the ripple until the release ends.
     */
    boolean expanded;
    Drawable icon;

    Paint fillPaint;
    Paint borderPaint;
    Paint pressPaint;
    Paint ripplePaint;

    int width;
    int height;

    public AreaSelectorButton(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attr,
                R.styleable.AreaSelectorButton,
                0, 0);

        try {
            // Reads the icon from the first attribute of the styleable; the array is recycled even
            // if reading fails.
            icon = a.getDrawable(0);
        } finally {
            a.recycle();
        }

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.FILL);

        pressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pressPaint.setStyle(Paint.Style.FILL);
        pressPaint.setColor(getResources().getColor(R.color.transparentselect));
        // The overlay starts invisible, and the press animation raises its alpha.
        pressPaint.setAlpha(0);

        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(getResources().getColor(R.color.transparentselect));
        // 126 is twice the overlay's peak of 63, matching the release animator, which sets ripple
        // alpha to double the overlay's value so both fade together.
        ripplePaint.setAlpha(126);

        pressAnimator.setDuration(100);
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pressPaint.setAlpha((Integer)animation.getAnimatedValue());
                invalidate();
            }
        });
        // The chain is press, then ripple if still held, then release when the ripple ends; if the
        // finger is already up when the press ends, a quick release follows instead.
        pressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(!held){
                    startRelease(100);
                }
                else{
                    startRipple();
                }
            }
        });

        rippleAnimator.setDuration(400);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (Float)animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If still held when the ripple finishes nothing starts here; touch up later
                // begins a 300 ms fade because expanded is true.
                if(!held){
                    startRelease(200);
                }
            }
        });

        releaseAnimator.setDuration(100);
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pressPaint.setAlpha((Integer)animation.getAnimatedValue());
                ripplePaint.setAlpha(((Integer)animation.getAnimatedValue())*2);
                invalidate();
            }
        });
        releaseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flashing = false;
                expanded = false;
                // The fade left the ripple alpha at 0, so it is restored for the next ripple.
                ripplePaint.setAlpha(126);
                invalidate();
            }
        });
    }

    public void startRelease(long length){
        releaseAnimator.setDuration(length);
        // Fades the overlay from its press peak of 63 down to 0 over the given length.
        releaseAnimator.setIntValues(63,0);
        releaseAnimator.start();
        flashing=true;
    }

    public void startPress(){
        pressAnimator.setIntValues(0,63);
        pressAnimator.start();
        flashing=true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border circle has the full radius and the fill 95% of it, leaving a ring; at width
        // 200 the radii are 100 and 95.
        canvas.drawCircle(width/2f,height/2f,width/2f,borderPaint);
        canvas.drawCircle(width/2f,height/2f,width*0.95f/2f,fillPaint);
        if(icon!=null) icon.draw(canvas);
        // The overlay is drawn over the icon so the whole circle tints.
        if(held||flashing){ canvas.drawCircle(width/2f,height/2f,width/2f,pressPaint); }
        if(expanded) canvas.drawCircle(width/2f,height/2f,rippleRadius,ripplePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The icon is inset to the middle 60% of the view; at 100 px it spans 20 to 80.
        if(icon!=null) icon.setBounds(Math.round(w*0.2f),Math.round(h*0.2f),Math.round(width*0.8f),Math.round(height*0.8f));
    }

    ValueAnimator pressAnimator = new ValueAnimator();
    ValueAnimator releaseAnimator = new ValueAnimator();
    ValueAnimator rippleAnimator = new ValueAnimator();
    float rippleRadius;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                held = true;
                invalidate();

                startPress();
                break;
            case MotionEvent.ACTION_MOVE:
                if(held){
                    if(ExpressionChars.isOutsideView(this,ev)) {
                        held = false;
                        invalidate();
                        // If an animation is still running, its end listener starts the release; a
                        // shown ripple gets a longer 300 ms fade.
                        if(!pressAnimator.isRunning()&&!rippleAnimator.isRunning()) {
                            if(expanded) startRelease(300);
                            else startRelease(100);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(held) {
                    held = false;
                    invalidate();
                    if(!pressAnimator.isRunning()&&!rippleAnimator.isRunning()) {
                        if(expanded) startRelease(300);
                        else startRelease(100);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    ShapeDrawable borderDrawable = new ShapeDrawable(new OvalShape());

    //Color-changing utility methods
    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        borderDrawable.getPaint().setColor(color);
        // The oval drawable in the border color is also set as the view's background.
        setBackground(borderDrawable);
        invalidate();
    }
    public void setColor(int color){
        fillPaint.setColor(color);
        invalidate();
    }
    public void setIcon(Bitmap b){
        icon = new BitmapDrawable(getResources(),b);
        // Uses the last known size; before the first layout that is 0, and onSizeChanged sets the
        // bounds again.
        icon.setBounds(Math.round(width*0.2f),Math.round(height*0.2f),Math.round(width*0.8f),Math.round(height*0.8f));
        invalidate();
    }

    public void startRipple() {
        // The ripple grows from nothing to the button's full radius.
        rippleAnimator.setFloatValues(0,width/2f);
        rippleAnimator.start();
        expanded=true;
    }
}
