/*
 * Stacks three full-size children (the constant controller, a number pad and a letter picker) and
 * shows or hides the pad and picker in response to their callbacks. Pad keys are forwarded to the
 * controller's editing methods. Controller events toggle the pad and picker, and a picker choice
 * loads that letter into the controller and hides the picker. Each committed value is passed
 * outward as onConstantSelected, and colors, text sizes and refreshes set on the group are passed
 * on to the children.
 */
package BridaLio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import zaltara.basicscientificcalculator.R;
import zaltara.basicscientificcalculator.StyleableAttrs;

public class ConstantControllerGroup extends ViewGroup implements ConstantController.ConstantListener, NumberPad.Listener, ConstantPicker.PickerListener {

    //Variables
    //======================
    GroupListener groupListener;

    //Views
    ConstantPicker constantPicker;
    ConstantController constantController;
    NumberPad numberPad;

    //Constructors+initializers
    //======================
    public ConstantControllerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Load attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.ConstantControllerGroup, 0, 0);
        try {
            a.getBoolean(0, true);
        } finally {
            a.recycle();
        }

        //Inflate view
        inflate(getContext(), R.layout.constant_controller_group, this);

        //Get views
        numberPad = findViewById(R.id.numberPad);
        numberPad.setNumberPadListener(this);
        numberPad.setVisibility(INVISIBLE);
        constantPicker = findViewById(R.id.constantPicker);
        constantPicker.setConstantPickerListener(this);
        constantPicker.setVisibility(INVISIBLE);
        constantController = findViewById(R.id.constantController);
        constantController.setConstantControllerListener(this);
        // The listener is set before loadConstants so that the first commit's callbacks reach this
        // group. groupListener is still null at this point, so nothing is passed outward yet.
        constantController.loadConstants();
    }

    //>Event handlers
    //======================
    @Override
    public void onLetterChanged(int index) {
        if (groupListener != null) {
            groupListener.onConstantSelected(index);
        }
    }

    //>-Used by number pad/etc.
    @Override
    public void onAllClear() {
        constantController.clearExpression();
    }

    @Override
    public void onEditingStarted() {
        numberPad.setVisibility(VISIBLE);
        constantPicker.setVisibility(INVISIBLE);
    }

    @Override
    public void onEnter() {
        numberPad.setVisibility(INVISIBLE);
        // Enter keeps what was typed in the active display, then hides the pad and drops the cursor.
        if (constantController.mainDisplayActive) constantController.commitValue(); else constantController.saveDelta();
        constantController.deactivateEditing();
    }

    @Override
    public void onBackspace() {
        constantController.backspace();
    }

    @Override
    public void onRight() {
        constantController.moveCursorRight();
    }

    @Override
    public void onEditingEnded() {
        numberPad.setVisibility(INVISIBLE);
    }

    //>-Constant controller listener controls view visibility
    @Override
    public void onPickerRequested() {
        constantPicker.setVisibility(VISIBLE);
    }

    @Override
    public void onPickerDismissed() {
        constantPicker.setVisibility(INVISIBLE);
    }

    //>Methods (public)
    //======================
    public boolean dismissPopups() {
        // Returns true when neither pop-up was open. When the pad or picker was open, it hides
        // both, ends editing without committing the typed text and returns false.
        boolean suppressBackPress = true;
        if (getVisibility() == VISIBLE) {
            if (numberPad.getVisibility() == VISIBLE || constantPicker.getVisibility() == VISIBLE) {
                suppressBackPress = false;
                numberPad.setVisibility(INVISIBLE);
                constantPicker.setVisibility(INVISIBLE);
                constantController.deactivateEditing();
            }
        }
        return suppressBackPress;
    }

    public void updateDecimalLabel() {
        numberPad.updateDecimalLabel();
    }

    public void refreshDisplays() {
        // Each display applies its own editing-or-answer formatting, so this reformats both after
        // a settings change.
        constantController.updateDeltaText();
        constantController.updateMainText();
    }

    //>Methods (protected)
    //======================
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            // All children get the whole area, so the pad and picker overlay the controller when
            // visible.
            getChildAt(i).layout(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    //>Methods (setters)
    //======================
    @Override
    public void setBackgroundColor(int color) {
        // Only the children are recolored; super is not called, so the group's own background is
        // unchanged.
        constantController.setBackgroundColor(color);
        constantPicker.setBackgroundColor(color);
        numberPad.setBackgroundColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        constantController.setBorderColor(color);
        constantPicker.setBorderColor(color);
        numberPad.setBorderColor(color);
        invalidate();
    }

    public void setConstantControllerGroupListener(GroupListener l) {
        groupListener = l;
    }

    public void setTextColor(int color) {
        constantController.setTextColor(color);
        constantPicker.setTextColor(color);
        numberPad.setTextColor(color);
        invalidate();
    }

    //>-Constant picker listener
    @Override
    public void onLetterChosen(int index) {
        constantController.setLetter(index);
        constantPicker.setVisibility(INVISIBLE);
    }

    //>-Constant controller listener passes text size on
    @Override
    public void onTextSizeChanged(float size) {
        constantPicker.setTextSizes(size);
        // The pad's text is 90% of the controller's size. The picker uses the same size as the
        // controller.
        numberPad.setTextSizes(size * 0.9f);
    }

    //>-Used by number pad
    @Override
    public void onLeft() {
        constantController.moveCursorLeft();
    }

    @Override
    public void onCharacter(char c) {
        constantController.insertCharacter(c);
    }

    //>Interfaces
    public interface GroupListener {
        void onConstantSelected(int index);
    }
}
