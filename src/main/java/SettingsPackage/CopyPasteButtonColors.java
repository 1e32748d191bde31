package SettingsPackage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.support.SoundFeedback;

import zaltara.basicscientificcalculator.R;

//This class is the button for a custom copy/paste color button in the settings.
//It shows two colors: the color of the copy/paste bar, and the color of the inner rectangle within the copy/paste icon.

public class CopyPasteButtonColors extends View implements View.OnClickListener{
	
	int width,height;			//the width and height of the view
	float textSize;				//the title text size
	Paint textPaint,			//the paint object used to draw the title text
			firstFillPaint, 	//the rectangle fill color
			secondFillPaint, 	//the rectangle fill color
			borderPaint;		//the rectangle border color paint
	float textX;				//the x-coordinate of the title text
	/**
	 * Field initializers run after the super constructor call, so getContext() is already
	 * available here.
	 */
	String titleText = getContext().getString(R.string.copy);	//the text shown on the left of the view
	int type = 0;						//type=0 for copy, type=1 for paste
	int firstColor, secondColor;		//the colors of the copy/paste bar and the inner rectangle
	float spacing, margin;				//dimensions of the various parts that make up this component
	int textColor = Color.BLACK;		//the text color
	ColorListener listener;				//the listener that is notified when the button is clicked
	
	//constructor
	public CopyPasteButtonColors(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//initialize paint objects
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		firstFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// firstColor and secondColor are still 0 (fully transparent) here, so both squares draw
		// empty until setColors is called.
		firstFillPaint.setColor(firstColor);
		firstFillPaint.setStyle(Paint.Style.FILL);
		secondFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		secondFillPaint.setColor(secondColor);
		secondFillPaint.setStyle(Paint.Style.FILL);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.GRAY);
		setOnClickListener(this);
	}
	
	//set the color listener
	public void setColorListener(ColorListener cl){
		listener = cl;
	}
	
	//when the button is clicked
	@Override
	public void onClick(View v) {
		// The tick plays even when no listener is set.
		SoundFeedback.playKeyTick();
		
		//send the type and colors to the listener
		if(listener!=null)
			listener.onColorsChanged(type,firstColor,secondColor);
	}
	
	//when the view is drawn
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The baseline sits at 62.5% of the height. With a text size of h/3, e.g. h=100 gives a
		// baseline at 62.5 and a text size near 33.
		canvas.drawText(titleText, textX, height-height*0.375f, textPaint);
		// The second square is spacing wide and ends margin from the right edge. Each fill is
		// drawn before its border so the border stays on top. For example, width 500 and height
		// 100 give margin 25 and spacing 80, so this square spans x 395..475 and y 25..75.
		canvas.drawRect(width-margin-spacing,height*0.25f, width-margin,height*0.75f, secondFillPaint);
		canvas.drawRect(width-margin-spacing,height*0.25f, width-margin,height*0.75f, borderPaint);
		// The first square sits one margin further left, e.g. x 290..370 for the same sizes.
		canvas.drawRect(width-margin-spacing-margin-spacing, height*0.25f, width-margin-spacing-margin, height*0.75f, firstFillPaint);
		canvas.drawRect(width-margin-spacing-margin-spacing, height*0.25f, width-margin-spacing-margin, height*0.75f, borderPaint);
	}
	
	//when the activity requests  a certain size
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The default height is a fifth of the width, e.g. 500 gives 100. An exact height replaces
		// it, and an at-most height caps it.
		height = (int)(widthSize/5f);
		// Width always takes the offered size, whatever the mode.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = widthSize;
		} else {
			width = widthSize;
		}		
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize); 
		}
		setMeasuredDimension(width, height);
	}
	
	//when the size changes, respond to it
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;	
		// onDraw uses only the values set here, so nothing is placed correctly before the first
		// size change.
		textSize = (float)h/3f;
		textPaint.setTextSize(textSize);
		textX = (float)width*0.05f;
		margin = 0.05f*(float)width;
		spacing=0.8f*(float)height;
		// The stroke is capped at 1 pixel. Below a height of 100 it gets thinner, e.g. 80 gives
		// 0.8.
		borderPaint.setStrokeWidth(Math.min(1, 0.01f*(float)height));
	}
	
	//set the font
	public void setFont(Typeface font) {
		textPaint.setTypeface(font);
		invalidate();
	}
	
	//set the text color
	public void setTextColor(int color){
		textColor = color;
		textPaint.setColor(textColor);
		invalidate();
	}
	
	//if the title text changes
	public void setTitleText(String title){
		titleText = title;
		invalidate();
	}
	
	//if the type changes,
	public void setType(int t){
		type = t;
		// Any type other than 0 shows the paste title. This also overwrites a title set through
		// setTitleText.
		if(type==0)
			titleText = getContext().getString(R.string.copy);
		else
			titleText = getContext().getString(R.string.paste);
		invalidate();
	}
	
	//if the colors change
	public void setColors(int first, int second){
		// The fields and paints are updated together so onClick reports the colors that are drawn.
		this.firstColor = first;
		firstFillPaint.setColor(firstColor);
		this.secondColor = second;
		secondFillPaint.setColor(secondColor);
		invalidate();
	}
	
	//an interface to get color change notifications
	public interface ColorListener{
		void onColorsChanged(int type, int color1, int color2);
	}
	
}
