package RennoRa;

import ElleBex.AnswersTitle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.support.SoundFeedback;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.R;

//This class is the screen that scrolls upwards to view existing equations.
//It communicates with a row of EquationsElements to display all visible equations at once.
public class Equations extends ScrollView implements EquationsElement.TapListener {

    public int elementCount = 5;
    public EquationsElement[] elements = new EquationsElement[elementCount];
    public String[] texts = new String[elementCount];
    boolean locked = false;

    public Equations(Context context, AttributeSet attr) { super(context,attr); }

    //Loads the equations from persistent storage
    public void loadTexts(SharedPreferences sp){
        for(int i=0;i<elementCount;i++){
            try {
                texts[i] = sp.getString("equationText" + i, "=");
                elements[i].setText(texts[i]);
            }
            catch(Exception e){
                texts[i]="=";
                elements[i].setText(texts[i]);
            }
        }
    }

    public void bindViews(){
        //Get display mode colour
        Typeface nativeFont = Typeface.createFromAsset(getContext().getAssets(),"Roboto-Regular.ttf");
        int textCol = CalculatorActivity.originalTextColor;
        LinearLayout core = findViewById(R.id.answersElementHolder);

        title = findViewById(R.id.equationsTitle);
        title.setFont(nativeFont);
        //Talk to all child elements
        for(int i=0;i<elementCount;i++){
            elements[i] = (EquationsElement)core.getChildAt(i);
            elements[i].setFont(nativeFont);
            elements[i].setTextColor(textCol);
            elements[i].setIndex(i);
            elements[i].setTapListener(this);
            elements[i].setParent(this);
        }
    }

    //This overrides the scroll view and lets the element finish its scrolling
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    public AnswersTitle title;
    //This listener allows another object to find out when a user has selected an equation to edit
    EquationSelectListener listener;
    public void setEquationsListener(EquationSelectListener listener){
        this.listener = listener;
    }
    public interface EquationSelectListener{
        void onEquationSelected(int index, boolean tickBoxTapped);
    }

    public void setEquationText(String newText, int where){
        try{
            texts[where] = newText;
            elements[where].setText(texts[where]);}
        catch(Exception e){
            texts[where]="=";
            elements[where].setText(texts[where]);
        }
    }

    //Write the equations to storage
    public void saveTexts(SharedPreferences.Editor spe){
        for(int i=0;i<elementCount;i++){
            spe.putString("equationText" + i,texts[i]);
        }
    }



    //Stop this view from taking touches while an element scrolls
    public void setLocked(Boolean locked){ this.locked = locked; }

    //Listens for taps on the EquationsElements
    @Override
    public void onTapped(float tapX, int index, float toRight) {
        SoundFeedback.playKeyTick();
        if(tapX>toRight){
            if(listener!=null){ listener.onEquationSelected(index,true);}
        }
        else {
            if (listener != null) {
                listener.onEquationSelected(index, false);
            }
        }
    }

    //Reset the scroll of every equation and return to the top
    public void resetAll() {
        for(int i=0;i<elementCount;i++){
            elements[i].reset();
        }
        scrollTo(0,0);
    }
}
