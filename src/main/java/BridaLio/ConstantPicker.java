/*
 * A bordered column of five buttons, labelled a to e, that reports the index of the tapped button
 * to a PickerListener. The buttons are inflated in code, and each one stores its index through
 * setTextAndIndex, which onClick reads back. onLayout splits the inner height into five equal rows
 * inside the border.
 */
package BridaLio;

import ZendaTix.CalculatorSettings;
import ZendaTix.SimpleButton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.support.SoundFeedback;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.R;

public class ConstantPicker extends ViewGroup implements View.OnClickListener {

    //Constants
    //======================
    float padding = CalculatorActivity.density * 2.5f;

    //Variables
    //======================
    Paint strokePaint;
    PickerListener pickerListener;

    /**
     * Five buttons, one for each constant slot 0 to 4 used by ConstantController.
     */
    SimpleButton[] buttons = new SimpleButton[5];

    //Constructors+initializers
    //======================
    @SuppressLint("InflateParams")
    public ConstantPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Inflate views
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        for (int i = 0; i < buttons.length; i++) {
            // Inflated without a parent. onLayout places each button by hand, so no parent layout
            // parameters are needed.
            buttons[i] =  (SimpleButton)layoutInflater.inflate(R.layout.basic_keypad_button, null);
            addView(buttons[i]);
            buttons[i].setOnClickListener(this);
            buttons[i].setTypeface(typeface);
        }

        //Manually set text/index
        buttons[0].setTextAndIndex("a", 0);
        buttons[1].setTextAndIndex("b", 1);
        buttons[2].setTextAndIndex("c", 2);
        buttons[3].setTextAndIndex("d", 3);
        buttons[4].setTextAndIndex("e", 4);

        //Prepare paint
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(0xFFFF0000);
        strokePaint.setStrokeWidth(padding * 2);
        strokePaint.setStyle(Paint.Style.STROKE);

        //Load settings
        CalculatorSettings.getInstance();
    }

    //>Event handlers
    @Override
    public void onClick(View v) {
        SoundFeedback.playKeyTick();
        SimpleButton button = (SimpleButton)v;
        if (pickerListener != null) {
            // The index stored on the button, not its position in the array, is what is reported.
            pickerListener.onLetterChosen(button.index);
        }
    }

    //>Methods (protected)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw border
        canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //Lay out buttons to fill empty space
        int pickerRight = Math.round(getWidth() - padding);
        // Rows are computed as floats and each edge is rounded on its own, so rounding error does
        // not build up. For example, a height of 205 with a padding of 2.5 gives 40 per row, with
        // tops at 2.5 and 42.5, which round to 3 and 43.
        float deltaY = (getHeight() - padding * 2) / 5.f;
        float top = padding;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].layout(Math.round(padding), Math.round(top), pickerRight, Math.round(top + deltaY));
            top += deltaY;
        }
    }

    //>Methods (setters)
    public void setBorderColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setConstantPickerListener(PickerListener l) {
        pickerListener = l;
    }

    public void setTextColor(int color){
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTextColor(color);
        }
    }

    public void setTextSizes(float size) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTextSize(size);
        }
    }

    //>Interfaces
    public interface PickerListener {
        void onLetterChosen(int index);
    }
}
