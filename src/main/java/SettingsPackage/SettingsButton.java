package SettingsPackage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.support.SoundFeedback;

//This class represents a standard button that can be enabled/disabled

public class SettingsButton extends SettingsElement{

	int alpha = 255;					//the alpha of the text (which is faded when the button is disabled)
	ValueAnimator alphaAnimator = new ValueAnimator();	//the animator when the alpha changes
	
	//constructor
	public SettingsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//setup alphaAnimator
		setOnClickListener(this);
		// Fade the text over 300 ms when the enabled state changes.
		alphaAnimator.setDuration(300);
		alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
            	// The value is an Integer because the animator is fed with setIntValues.
            	alpha = (Integer) valueAnimator.getAnimatedValue();
            	invalidate();
            }});
	}
	
	//compute the height
	@Override
	protected int computeHeight(int textHeight) {
		// Also stores contentHeight for drawContent, e.g. textHeight 80 gives 70.
		return contentHeight = (int)(textHeight*0.875f);
	}

	//layout the elements
	@Override
	protected void layoutElements() {}
	
	//set the small text color (there is no small text here)
	@Override
	public void setSmallTextColor(int color) {}

	//if the button is clicked
	@Override
	public void onClick(View v) {
		SoundFeedback.playKeyTick();
		if(listener!=null)
			listener.onIndexSelected(index,viewId);
	}
	
	//if the enabled state changes
	@Override
	public void setEnabled(boolean b) {
		int at, at2;
		if(b){
			at = 255;
		}else{
			// A disabled button keeps 50 of 255 alpha.
			at = 50;
		}
		// Start from the current alpha so a fade cut short continues without a jump.
		at2 = alpha;
		alphaAnimator.setIntValues(at2,at);
		alphaAnimator.start();
		super.setEnabled(b);
	}
	
	//if the font changes
	@Override
	public void setFont(Typeface font) {
		titlePaint.setTypeface(font);
		invalidate();
	}
	
	//draw the text
	@Override
	protected void drawContent(Canvas canvas) {
		// Alpha is reapplied on every draw, since titlePaint also carries other state.
		titlePaint.setAlpha(alpha);
		// The baseline sits at 62.5% of the content height.
		canvas.drawText(titleText, leftPadding,contentHeight-contentHeight*0.375f,titlePaint);	
	}

}
