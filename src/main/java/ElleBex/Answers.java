/*
 * Keeps the text of recent and saved calculations in two parallel string arrays. Each entry is
 * mirrored into an AnswersElement view at the same index: the first recentCount indices are recent
 * entries and the rest are saved ones. bindViews must run before loadPreferences or
 * addCalculation, because those write into the elements that bindViews collects. Taps forward the
 * chosen calculation to the listener. Long presses open a save or confirm dialog and store the
 * target index in a pending field, which onSlotSelected or onConfirmResult reads when the dialog
 * answers. Elements lock this view's vertical scrolling while they scroll their own content.
 */
package ElleBex;

import dialogs.ConfirmDialog;
import dialogs.SaveDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import app.support.SoundFeedback;

import GarteTro.FormulaNode;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.R;

/*
This class manages two lists of AnswersElements,
one for recent calculations and another for saved calculations.
 */


public class Answers extends ScrollView
                     implements View.OnLongClickListener,
                                View.OnClickListener,
                                SaveDialog.SaveListener,
                                ConfirmDialog.ConfirmListener {

    public AnswersTitle answersTitle;
    public AnswersTitle savedAnswersTitle;
    /**
     * Both counts size the arrays below when the object is built, so changing them later leaves
     * the arrays at their original length.
     */
    public int recentCount = 10;
    public int savedCount = 5;
    public AnswersElement[] answerElements = new AnswersElement[recentCount + savedCount];

    // Store previous calculation text and result text.
    String[] calculations = new String[recentCount + savedCount];
    /**
     * Each index ties calculations[i] and results[i] to answerElements[i]. Methods that move an
     * entry move the two strings and the element's draw lines together.
     */
    String[] results = new String[recentCount + savedCount];

    // User is not able to interact with answers when
    // they are locked.
    boolean locked = false;

    /**
     * Index of the recent entry being saved. onLongClick sets it, and onSlotSelected reads it when
     * the save dialog answers.
     */
    int pendingIndex;
    /**
     * Index of the entry to delete. It is set before a confirm dialog opens and read by
     * onConfirmResult.
     */
    int pendingDeleteIndex;

    public interface AnswersListener {
        void onScrollLockChanged(boolean locked);
        void onCalculationSelected(String calculation);
    }

    AnswersListener listener;

    public Answers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Retrieve calculations and results from shared preferences.
    public void loadPreferences(SharedPreferences prefs) {
        // Keys are "previousCalculation" or "previousResult" followed by the index, the same keys
        // savePreferences writes. A missing key yields an empty string, so that slot shows
        // nothing.
        for(int i=0; i < recentCount + savedCount; i++) {
            try {
                calculations[i] = prefs.getString("previousCalculation" + Integer.toString(i), "");
                results[i] = prefs.getString("previousResult" + Integer.toString(i), "");
                answerElements[i].setContent(calculations[i], results[i]);
            }
            catch(Exception e) {
                // A stored value of another type makes getString throw. The slot is then reset to
                // empty and the loop goes on with the next index.
                calculations[i] = "";
                results[i] = "";
                answerElements[i].setContent(calculations[i], results[i]);
            }
        }
    }

    public void bindViews() {
        Typeface bodyFont = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");
        int originalTextColor = CalculatorActivity.originalTextColor;

        LinearLayout answersElementHolder = findViewById(R.id.answersElementHolder);
        LinearLayout savedAnswersElementHolder = findViewById(R.id.savedAnswersElementHolder);
        answersTitle = findViewById(R.id.answersTitle);
        answersTitle.setFont(bodyFont);
        savedAnswersTitle = findViewById(R.id.savedAnswersTitle);
        savedAnswersTitle.setFont(bodyFont);
        int index;
        // Indices 0 to recentCount-1 take the recent holder's children in layout order, and the
        // saved holder's children continue from recentCount. Both holders must therefore contain
        // at least that many AnswersElement children.
        for(index=0; index<recentCount; index++) {
            answerElements[index] = (AnswersElement) answersElementHolder.getChildAt(index);
            answerElements[index].setFont(bodyFont);
            answerElements[index].setTextColor(originalTextColor);
            answerElements[index].setIndex(index);
            answerElements[index].setOnClickListener(this);
            answerElements[index].setOnLongClickListener(this);
            // setIndex lets a click map back into the arrays, and setOwner lets the element lock
            // scrolling and report its scroll state here.
            answerElements[index].setOwner(this);
        }
        for(; index<recentCount + savedCount; index++) {
            answerElements[index] = (AnswersElement) savedAnswersElementHolder.getChildAt(index-recentCount);
            answerElements[index].setFont(bodyFont);
            answerElements[index].setTextColor(originalTextColor);
            answerElements[index].setIndex(index);
            answerElements[index].setOnClickListener(this);
            answerElements[index].setOnLongClickListener(this);
            answerElements[index].setOwner(this);
        }
    }

    @Override
    public void onClick(View v) {
        SoundFeedback.playKeyTick();
        if(listener != null) {
            // Only the calculation text is passed on. It is looked up through the index the
            // element was given in bindViews.
            listener.onCalculationSelected(calculations[((AnswersElement) v).getIndex()]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While an element holds the lock, returning false keeps the ScrollView from stealing the
        // gesture, so the element can scroll its own content vertically.
        if(locked) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    // Long pressing a recent calculation opens the save dialog;
    // long pressing a saved calculation asks whether to delete it.
    @Override
    public boolean onLongClick(View v) {
        AnswersElement view = (AnswersElement) v;
        int elementIndex = view.getIndex();
        boolean isRecentElement = elementIndex < recentCount;
        if(isRecentElement) {
            // The save dialog answers later, so the source index is kept for onSlotSelected.
            pendingIndex = elementIndex;
            SaveDialog sd = new SaveDialog();
            sd.setListener(this);
            // Launch dialog.
            sd.show((((AppCompatActivity) getContext()).getSupportFragmentManager()), "tageqsavefrag");
        }
        else {
            // Create a dialog asking whether the user wants
            // to delete the saved calculation.
            pendingDeleteIndex = view.getIndex();
            ConfirmDialog cd = new ConfirmDialog();
            Bundle b = new Bundle();
            b.putInt("textInt", R.string.delete_saved_calculation);
            // onConfirmResult checks this code to blank the saved slot in place. The recent-list
            // delete sends a different code.
            b.putInt("yesNoCode", 23532);
            cd.setArguments(b);
            cd.setListener(this);
            cd.show((((AppCompatActivity) getContext()).getSupportFragmentManager()), "tagdelsavfrag");
        }
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignoring touches while locked also keeps this view from scrolling when an event reaches
        // it directly.
        if(locked) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setAnswersListener(AnswersListener listener) {
        this.listener = listener;
    }

    public void savePreferences(SharedPreferences.Editor prefsEditor) {
        // All recentCount + savedCount slots are written, empty ones included, so a later load
        // restores every index.
        for(int i=0; i < recentCount + savedCount; i++) {
            prefsEditor.putString("previousCalculation" + Integer.toString(i), calculations[i]);
            prefsEditor.putString("previousResult" + Integer.toString(i), results[i]);
        }
    }

    public void addCalculation(String calculation, String result) {

        // Only shift the list if the calculation differs from the most recent calculation.
        if(!calculation.equals(calculations[0])) {
            // Bring down the calculations that are already calculated.
            FormulaNode[] toPromote;
            // Shifting runs from the bottom up so each entry is copied before it is overwritten.
            // The entry at recentCount-1 is dropped, saved slots are untouched, and the parsed
            // draw lines are handed over rather than rebuilt. Example with 10 recent slots: entry
            // 8 moves to 9, 7 to 8, and so on down to 0 moving to 1.
            for(int i=recentCount-1; i>0; i--) {
                calculations[i] = calculations[i-1];
                results[i] = results[i-1];
                toPromote = answerElements[i-1].getDrawLines();
                answerElements[i].setDrawLines(toPromote);
            }
        }

        // Put the new calculation at top.
        calculations[0] = calculation;
        // When the calculation repeats the top entry, nothing shifts and only the top result is
        // replaced. Slot 0 is then parsed again from the strings through setContent.
        results[0] = result;
        answerElements[0].setContent(calculations[0], results[0]);
    }

    // Forwards the horizontal scroll state of an element to the listener.
    public void notifyScrollState(Boolean scrollable) {
        // Receives true when a touched section is wider than its element, and false when the touch
        // ends.
        if(listener != null)
            listener.onScrollLockChanged(scrollable);
    }

    @Override
    public void onSlotSelected(int index) {
        // User has selected a save slot by long pressing
        // a recent calculation and then tapping a save slot.
        if(index != 15) {
            // Any index other than 15 is a target slot. The pending recent entry's strings and
            // draw lines are copied there, and the recent entry itself stays in place.
            calculations[index] = calculations[pendingIndex];
            results[index] = results[pendingIndex];
            FormulaNode[] toPromote = answerElements[pendingIndex].getDrawLines();
            answerElements[index].setDrawLines(toPromote);
        }

        // User intends to delete the recent calculation.
        else {
            // The value 15 instead leads, after confirmation, to deleting the pending recent
            // entry. It uses the code that onConfirmResult handles by shifting the recent list.
            pendingDeleteIndex = pendingIndex;
            ConfirmDialog cd = new ConfirmDialog();
            Bundle b = new Bundle();
            b.putInt("textInt", R.string.delete_saved_calculation);
            b.putInt("yesNoCode", 35832);
            cd.setArguments(b);
            cd.setListener(this);
            cd.show((((AppCompatActivity) getContext()).getSupportFragmentManager()), "tagdelsavfrag");
        }
    }

    public void setLocked(Boolean lock) {
        locked = lock;
    }

    @Override
    public void onConfirmResult(boolean yes, int yesNoCode) {
        // Blanks one saved slot without moving any other entry.
        if(yes && yesNoCode == 23532) {
            calculations[pendingDeleteIndex] = "";
            results[pendingDeleteIndex] = "";
            answerElements[pendingDeleteIndex].setContent("", "");
        }
        if(yes && yesNoCode == 35832) {
            // Deleting a recent entry closes the gap by moving later recent entries up one place
            // and blanking the last recent slot. Example: deleting index 3 moves 4 to 3 through 9
            // to 8, then empties 9. Saved slots are not touched.
            for(int i=pendingDeleteIndex; i<recentCount-1; i++) {
                calculations[i] = calculations[i+1];
                results[i] = results[i+1];
                FormulaNode[] toPromote = answerElements[i+1].getDrawLines();
                answerElements[i].setDrawLines(toPromote);
            }
            calculations[recentCount-1] = "";
            results[recentCount-1] = "";
            answerElements[recentCount-1].setContent(calculations[recentCount-1], results[recentCount-1]);
        }
    }

    public void clear() {
        // Only scroll positions are reset, each element's offsets and this view's own. The stored
        // calculations and results stay.
        for(int i=0; i<recentCount + savedCount; i++) answerElements[i].reset();
        scrollTo(0, 0);
    }
}
