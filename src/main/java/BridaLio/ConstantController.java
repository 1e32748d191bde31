/*
 * A bordered panel that shows one of five stored constants (index 0 to 4, labelled a to e) with a
 * step value beneath it, and lets the user either edit either text or nudge the constant up or
 * down by the step. The constructor wires both Display children, the letter button and the plus
 * and minus buttons back to this object. Touching a display starts editing, and the key-style
 * methods (insertCharacter, backspace, the cursor moves) change whichever text mainDisplayActive
 * selects. commitValue and saveDelta parse that text and write it into CalculatorSettings and
 * Constants. The fields editing, mainDisplayActive and cursorPosition are shared by every editing
 * method, and a ConstantListener is told of each state change so it can show or hide the
 * surrounding pop-ups.
 */
package BridaLio;

import ZendaTix.CalculatorSettings;
import ZendaTix.Constants;
import ZendaTix.ExpressionChars;
import ZendaTix.FormulaParser;
import ZendaTix.SimpleButton;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.support.SoundFeedback;

import mathexpr2.Expression;
import mathexpr2.FloatNumber;

import zaltara.basicscientificcalculator.CalculatorActivity;
import zaltara.basicscientificcalculator.R;

public class ConstantController extends ViewGroup implements Display.CursorListener, View.OnClickListener {

    //Constants
    //======================
    float padding = CalculatorActivity.density * 2.5f;

    //Variables
    //======================
    CalculatorSettings settings;
    Paint strokePaint;

    //Constants data
    int letterIndex = 0;
    /**
     * constantValue is the numeric value of the selected letter. deltaValue is the step that plus
     * and minus apply; it is NaN when the step text did not parse.
     */
    Expression constantValue, deltaValue;
    /**
     * These are the editable texts of the two displays. resultText is constantValue.toString(),
     * the form kept in the settings slot for the letter.
     */
    String deltaExpression = "", expression = "", resultText;

    //Cursor data
    int cursorPosition;
    /**
     * cursorPosition always indexes the text of the active display. editing becomes true on the
     * first touch of a display and false again in deactivateEditing, on a letter-button press and
     * on a plus or minus touch.
     */
    boolean mainDisplayActive = true, editing = false;

    //OnTouch vars
    TimeAnimator repeatTimer = new TimeAnimator();
    /**
     * Measured on the TimeAnimator's total-time clock, which restarts from zero on each start().
     * It is reset to 0 on every press.
     */
    long lastRepeatTime = 0;
    /**
     * Both repeat buttons share one timer, and these flags tell the timer tick which of them to
     * repeat.
     */
    boolean plusHeld, minusHeld;

    //Listeners
    ConstantController.ConstantListener listener;

    //Views
    Display mainDisplay, deltaDisplay;
    SimpleButton letterButton, plusButton, minusButton;

    //Constructors+initializers
    //======================
    public ConstantController(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Inflate view
        inflate(getContext(), R.layout.constant_controller, this);

        //Get typeface
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        //Get views
        mainDisplay = findViewById(R.id.constant);
        deltaDisplay = findViewById(R.id.deltaConstant);
        letterButton = findViewById(R.id.constLetter);
        letterButton.setTextColor(0xFF000000);
        plusButton = findViewById(R.id.constPlus);
        minusButton = findViewById(R.id.constMinus);

        //Apply custom fonts
        mainDisplay.setFont(typeface);
        deltaDisplay.setFont(typeface);
        letterButton.setTypeface(typeface);
        plusButton.setTypeface(typeface);
        minusButton.setTypeface(typeface);

        //Prepare paint
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(0xFFFF0000);
        strokePaint.setStrokeWidth(padding * 2);
        strokePaint.setStyle(Paint.Style.STROKE);

        //Color texts black by default
        plusButton.setTextColor(0xFF000000);
        minusButton.setTextColor(0xFF000000);

        //Set listeners
        mainDisplay.setDisplayListener(this);
        deltaDisplay.setDisplayListener(this);
        letterButton.setOnClickListener(this);
        // Each button gets its own TouchRepeater, but both instances drive the same repeatTimer
        // and held flags.
        plusButton.setOnTouchListener(new TouchRepeater());
        minusButton.setOnTouchListener(new TouchRepeater());

        //Load settings
        settings = CalculatorSettings.getInstance();

        //Set colors for display
        mainDisplay.setCursorColor(0xFFFF0000);
        deltaDisplay.setCursorColor(0xFFFF0000);
        letterButton.setText("a:");

        //Set time listener (for touch-repeating)
        repeatTimer.setTimeListener
                (new TimeAnimator.TimeListener() {
                    @Override
                    public void onTimeUpdate(TimeAnimator timeAnimator, long totalTime, long deltaTime) {
                        // Auto-repeat gate: nothing repeats in the first 500 ms of a hold, then
                        // one step fires whenever more than 100 ms have passed since the last one.
                        // For example, ticks at 520 and 640 each fire, but a tick at 600 does not
                        // (600 - 520 = 80). ACTION_DOWN has already applied the first step.
                        if (totalTime - lastRepeatTime > 100 && totalTime > 500) {
                            if (plusHeld) {
                                onClick(plusButton);
                            }
                            if (minusHeld) {
                                onClick(minusButton);
                            }
                            lastRepeatTime = totalTime;
                        }
                    }
                });
    }

    //>Methods (public)
    //======================
    //>-Event handlers
    @Override
    public void onCursorChanged(int position, int id) {
        // The first touch on either display enters editing, marks that display active and tells
        // the listener so the number pad can appear. If the constant is infinite, its text is
        // cleared and the cursor is put at 0 so a fresh value is typed.
        if (!editing) {
            SoundFeedback.playKeyTick();
            editing = true;
            switch (id) {
                case R.id.deltaConstant:
                    deltaDisplay.setCursorBlinking(true);
                    mainDisplayActive = false;
                    break;
                case R.id.constant:
                    mainDisplay.setCursorBlinking(true);
                    mainDisplayActive = true;
                    if (constantValue.isInfinite()) {
                        expression = "";
                        position = 0;
                    }
                    break;
                default:
                    break;
            }
            if (listener != null) {
                listener.onEditingStarted();
            }
            cursorPosition = position;
            refreshDisplays();
        } else {
            // While editing, touching the other display moves focus to it, and touching the same
            // display only moves the cursor. Only a switch to the main display refreshes, because
            // the infinite case may have cleared its text.
            switch (id) {
                case R.id.deltaConstant:
                    if (mainDisplayActive) {
                        deltaDisplay.setCursorBlinking(true);
                        mainDisplay.setCursorBlinking(false);
                        mainDisplayActive = false;
                    }
                    break;
                case R.id.constant:
                    if (!mainDisplayActive) {
                        //Switching displays
                        mainDisplay.setCursorBlinking(true);
                        deltaDisplay.setCursorBlinking(false);
                        mainDisplayActive = true;
                        if (constantValue.isInfinite()) {
                            expression = "";
                            position = 0;
                        }
                        cursorPosition = position;
                        refreshDisplays();
                        return;
                    }
            }
            cursorPosition = position;
        }
    }

    //>-Key presses
    public void deactivateEditing() {
        // Ends editing without parsing anything, so any text that was typed is kept only if the
        // caller ran commitValue or saveDelta first. Resetting to the main display makes the next
        // refresh format it as an answer, not as input.
        mainDisplay.setCursorBlinking(false);
        deltaDisplay.setCursorBlinking(false);
        editing = false;
        mainDisplayActive = true;
        refreshDisplays();
    }

    public void moveCursorLeft() {
        // The cursor stops at 0 and never goes past the start.
        if (cursorPosition > 0) {
            cursorPosition--;
        }

        //Update display
        if (mainDisplayActive) {
            mainDisplay.setCursorPosition(cursorPosition);
        } else {
            deltaDisplay.setCursorPosition(cursorPosition);
        }
    }

    public void moveCursorRight() {
        if (mainDisplayActive) {
            // The cursor stops at the end of the active text.
            if (cursorPosition < expression.length()) {
                cursorPosition++;
            }
            mainDisplay.setCursorPosition(cursorPosition);
        } else {
            if (cursorPosition < deltaExpression.length()) {
                cursorPosition++;
            }
            deltaDisplay.setCursorPosition(cursorPosition);
        }
    }

    public void backspace() {
        // Nothing happens when the cursor is at the start. All edits go through startExpr, which
        // is written back to the active text at the end.
        if (cursorPosition > 0) {
            //Get expression
            String startExpr;
            if (mainDisplayActive) {
                startExpr = expression;
            } else {
                startExpr = deltaExpression;
            }
            //Remove appropriate string
            char c = startExpr.charAt(cursorPosition - 1);
            // Deleting a group opener ('^' or '{') unwraps the group. The opener is removed, then
            // the walk goes forward to its matching closing-group character (nested groups are
            // tracked by parenCount). On the way it deletes the '⌟' separators at depth zero, and
            // then it deletes the closer. The contents stay, and the cursor lands where the opener
            // was.
            if (c == '^' || c == '{') {
                String listStr = startExpr.substring(0, cursorPosition - 1) + startExpr.substring(cursorPosition);
                int offsetPos = cursorPosition - 1;
                cursorPosition = offsetPos;
                int parenCount = 0;
                while (!(ExpressionChars.isClosingGroup(listStr.charAt(offsetPos))) || parenCount != 0) {
                    if (ExpressionChars.isOpeningGroup(listStr.charAt(offsetPos))) {
                        parenCount++;
                    }
                    if (ExpressionChars.isClosingGroup(listStr.charAt(offsetPos))) {
                        parenCount--;
                    }
                    //Remove separator characters
                    if (listStr.charAt(offsetPos) == '⌟' && parenCount == 0) {
                        listStr = listStr.substring(0, offsetPos) + listStr.substring(offsetPos + 1);
                    } else {
                        offsetPos++;
                    }
                }
                //Final removal
                listStr = listStr.substring(0, offsetPos) + listStr.substring(offsetPos + 1);
                startExpr = listStr;
            } else if (c == '}' || c == '¿') {
                cursorPosition--;
            } else if (c == '⌟') {
                cursorPosition--;
            } else {
                //Remove a single character
                startExpr = startExpr.substring(0, cursorPosition - 1) + startExpr.substring(cursorPosition);
                cursorPosition--;
                //Possibly skip a space and remove a preceding symbol
                if (cursorPosition > 0) {
                    if (ExpressionChars.isSpaceChar(startExpr.charAt(cursorPosition - 1))) {
                        cursorPosition--;
                    }
                    if (ExpressionChars.isPrefixFunction(startExpr.charAt(cursorPosition - 1))) {
                        startExpr = startExpr.substring(0, cursorPosition - 1) + startExpr.substring(cursorPosition);
                        cursorPosition--;
                    }
                }
            }
            //Update expression
            if (mainDisplayActive) {
                expression = startExpr;
            } else {
                deltaExpression = startExpr;
            }
            refreshDisplays();
        }
    }

    //>-Other buttons
    @Override
    public void onClick(View v) {
        SoundFeedback.playKeyTick();
        // The letter button acts only when a listener is set. It opens the picker and ends editing
        // without committing the typed text.
        if (v.getId() == R.id.constLetter) {
            if (listener != null) {
                listener.onPickerRequested();
                listener.onEditingEnded();
                editing = false;
                mainDisplay.setCursorBlinking(false);
                deltaDisplay.setCursorBlinking(false);
                mainDisplayActive = true;
                refreshDisplays();
            }
        } else {
            // Any other clicked view is treated as plus or minus, and the picker is hidden first.
            if (listener != null) {
                listener.onPickerDismissed();
            }
            // A delta that is NaN (it did not parse) leaves the constant unchanged on plus or minus.
            if (!deltaValue.isNaN()) {
                switch (v.getId()) {
                    case R.id.constPlus:
                        constantValue = constantValue.add(deltaValue);
                        break;
                    case R.id.constMinus:
                        constantValue = constantValue.subtract(deltaValue);
                        break;
                    default:
                        break;
                }
                // When reached from TouchRepeater, editing has already been cleared, so
                // commitValue rewrites the text from the new value instead of re-parsing the old
                // text.
                commitValue();
            }
        }
    }

    //>-Methods
    public void loadConstants() {
        // Always reads slot a, which matches letterIndex's starting value of 0. The constant is
        // parsed from its stored toString() form, and the step is parsed from its stored typed
        // formula. Any exception from either parse gives NaN.
        resultText = settings.constAStr;
        deltaExpression = settings.deltaAStr;
        try {
            constantValue = Expression.parse(resultText);
        } catch (Exception e) {
            constantValue = FloatNumber.NAN;
        }
        try {
            deltaValue = FormulaParser.parseExact(deltaExpression).evaluateAtStoredX();
        } catch (Exception e) {
            deltaValue = FloatNumber.NAN;
        }
        commitValue();
    }

    public void refreshDisplays() {
        // Only the active display is reformatted. setTextSizes and the group's refreshDisplays
        // update both.
        if (mainDisplayActive) {
            updateMainText();
        } else {
            updateDeltaText();
        }
    }

    //>-Updaters
    public void commitValue() {
        // Works in one of two directions. While editing, the typed text is parsed into the value,
        // and a parse failure gives NaN. Otherwise the value is formatted back into text, using
        // format mode 1 for rational values and 0 for all others.
        if (editing) {
            try {
                constantValue = FormulaParser.parseExact(expression).evaluateAtStoredX();
            } catch (Exception e) {
                constantValue = FloatNumber.NAN;
            }
        } else {
            if (constantValue.isRational()) {
                expression = constantValue.format(settings, 1);
            } else {
                expression = constantValue.format(settings, 0);
            }
        }
        updateMainText();
        // The value is then published as a double to Constants and as a string to the settings
        // slot for the current letter. For an index outside 0 to 4 neither is stored, but the
        // listener is still notified.
        resultText = constantValue.toString();
        //Update variables
        switch (letterIndex) {
            case 0:
                Constants.variable1 = constantValue.toDouble();
                settings.constAStr = resultText;
                break;
            case 1:
                Constants.variable2 = constantValue.toDouble();
                settings.constBStr = resultText;
                break;
            case 2:
                Constants.variable3 = constantValue.toDouble();
                settings.constCStr = resultText;
                break;
            case 3:
                Constants.variable4 = constantValue.toDouble();
                settings.constDStr = resultText;
                break;
            case 4:
                Constants.variable5 = constantValue.toDouble();
                settings.constEStr = resultText;
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onLetterChanged(letterIndex);
        }
    }

    public void updateMainText() {
        // Input being edited gets digit grouping from formatNumber, which also shifts
        // cursorPosition. Any other text gets answer formatting. The cursor is set after the text
        // so that it indexes the new string.
        if (editing && mainDisplayActive) {
            expression = formatNumber(expression);
        } else {
            expression = CalculatorActivity.formatAnswer(expression, settings);
        }
        mainDisplay.setText(expression);

        //Update cursor if appropriate
        if (editing && mainDisplayActive) {
            mainDisplay.setCursorPosition(cursorPosition);
        }
    }

    public void saveDelta() {
        // Formats first, so the string that is parsed and stored is the one on screen. A step that
        // fails to parse becomes NaN, which makes plus and minus do nothing.
        updateDeltaText();
        //Calculate and store
        try {
            deltaValue = FormulaParser.parseExact(deltaExpression).evaluateAtStoredX();
        } catch (Exception e) {
            deltaValue = FloatNumber.NAN;
        }

        //Update var
        switch (letterIndex) {
            case 0:
                settings.deltaAStr = deltaExpression;
                break;
            case 1:
                settings.deltaBStr = deltaExpression;
                break;
            case 2:
                settings.deltaCStr = deltaExpression;
                break;
            case 3:
                settings.deltaDStr = deltaExpression;
                break;
            case 4:
                settings.deltaEStr = deltaExpression;
                break;
            default:
                break;
        }
    }

    public void updateDeltaText() {
        // Same rule as updateMainText, applied to the step display when it is the one being
        // edited.
        if (editing && !mainDisplayActive) {
            deltaExpression = formatNumber(deltaExpression);
        } else {
            deltaExpression = CalculatorActivity.formatAnswer(deltaExpression, settings);
        }
        deltaDisplay.setText(deltaExpression);

        //Update cursor if appropriate
        if (editing && !mainDisplayActive) {
            deltaDisplay.setCursorPosition(cursorPosition);
        }
    }

    //>Methods (protected)
    //======================
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Draw border
        canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //Update text size
        setTextSizes(getHeight() * 0.4f);

        //Lay out children inside the border
        for (int i = 0, count = getChildCount(); i < count; i++) {
            // Every child gets the same rectangle, the view inset by padding on each side.
            getChildAt(i).layout((int) padding, (int) padding, (int) (getWidth() - padding), (int) (getHeight() - padding));
        }

        //Update vertical offsets
        plusButton.setVerticalOffset(-plusButton.getHeight() * .2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            // Each child is measured to exactly the parent's size minus padding on both sides. For
            // example, a width of 400 with a padding of 5 gives 390.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() - padding * 2), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (getMeasuredHeight() - padding * 2), MeasureSpec.EXACTLY));
        }
    }

    //>Methods (setters)
    public void setBorderColor(int color) {
        strokePaint.setColor(color);
        // The display cursors follow the border color, replacing the red set in the constructor.
        mainDisplay.setCursorColor(color);
        deltaDisplay.setCursorColor(color);
        invalidate();
    }

    public void setConstantControllerListener(ConstantListener l) {
        listener = l;
    }

    /**
     * Switches to another letter slot. The stored value and step strings are loaded and re-parsed
     * (a parse failure gives NaN), the cursors are reset to 0, and commitValue re-renders and
     * republishes the value. An index outside 0 to 4 changes letterIndex but keeps the strings and
     * label already loaded.
     */
    public void setLetter(int index) {
        //Store new index
        letterIndex = index;

        //Load stored value and delta strings
        switch (index) {
            case 0:
                resultText = settings.constAStr;
                deltaExpression = settings.deltaAStr;
                break;
            case 1:
                resultText = settings.constBStr;
                deltaExpression = settings.deltaBStr;
                break;
            case 2:
                resultText = settings.constCStr;
                deltaExpression = settings.deltaCStr;
                break;
            case 3:
                resultText = settings.constDStr;
                deltaExpression = settings.deltaDStr;
                break;
            case 4:
                resultText = settings.constEStr;
                deltaExpression = settings.deltaEStr;
                break;
            default:
                break;
        }

        //Update text
        switch (index) {
            case 0:
                letterButton.setText("a:");
                break;
            case 1:
                letterButton.setText("b:");
                break;
            case 2:
                letterButton.setText("c:");
                break;
            case 3:
                letterButton.setText("d:");
                break;
            case 4:
                letterButton.setText("e:");
                break;
            default:
                break;
        }

        //Parse values
        try {
            constantValue = Expression.parse(resultText);
        } catch (Exception i) {
            constantValue = FloatNumber.NAN;
        }
        try {
            deltaValue = FormulaParser.parseExact(deltaExpression).evaluateAtStoredX();
        } catch (Exception i) {
            deltaValue = FloatNumber.NAN;
        }
        // The step display is refreshed here because commitValue only touches the main display.
        updateDeltaText();

        //Update cursors
        mainDisplay.setCursorPosition(0);
        deltaDisplay.setCursorPosition(0);
        cursorPosition = 0;

        //Perform updates
        commitValue();
    }

    public void setTextColor(int color) {
        letterButton.setTextColor(color);
        mainDisplay.setTextColor(color);
        plusButton.setTextColor(color);
        minusButton.setTextColor(color);
        deltaDisplay.setTextColor(color);
    }

    public void setTextSizes(float size) {
        letterButton.setTextSize(size);
        plusButton.setTextSize(size);
        minusButton.setTextSize(size);
        if (listener != null) {
            listener.onTextSizeChanged(size);
        }
        // Reformats the step text whether or not it is active. refreshDisplays below then
        // reformats the active one at the new height.
        updateDeltaText();

        //Both displays use 80% of the text size
        mainDisplay.setTextHeight(size * .8f);
        deltaDisplay.setTextHeight(size * .8f);
        refreshDisplays();
    }

    //>Methods (editing)
    //======================
    public void insertCharacter(char c) {
        String input;
        // '{' is inserted as a three-character unit: opener, separator, closer. The cursor still
        // advances by only one, so it lands just after the opener, inside the new group.
        if (c == '{') {
            input = '{' + "⌟}";
        } else {
            input = String.valueOf(c);
        }
        if (mainDisplayActive) {
            expression = expression.substring(0, cursorPosition) + input + expression.substring(cursorPosition);
        } else {
            deltaExpression = deltaExpression.substring(0, cursorPosition) + input + deltaExpression.substring(cursorPosition);
        }
        cursorPosition++;
        refreshDisplays();
    }

    public void clearExpression() {
        // Only the active text is cleared, and the cursor returns to 0.
        if (mainDisplayActive) {
            expression = "";
        } else {
            deltaExpression = "";
        }
        cursorPosition = 0;
        refreshDisplays();
    }

    /**
     * First pass: every decimal separator becomes '.' or ',' according to settings.decimalMarker,
     * and space characters are removed. cursorPosition moves left for each removed space that was
     * before it, and i-- rechecks the character that slid into place.
     */
    public String formatNumber(String inputStr) {
        //Starting at end of string, scan for digit characters. Each three, insert a separator.
        for (int i = 0; i < inputStr.length(); i++) {
            //Replace periods with commas when appropriate
            if (ExpressionChars.isDecimalSeparator(inputStr.charAt(i))) {
                if (settings.decimalMarker == 0) {
                    inputStr = inputStr.substring(0, i) + "." + inputStr.substring(i + 1);
                } else {
                    inputStr = inputStr.substring(0, i) + "," + inputStr.substring(i + 1);
                }
            }
            //Remove spaces
            if (ExpressionChars.isSpaceChar(inputStr.charAt(i))) {
                if (cursorPosition > i) {
                    cursorPosition--;
                }
                inputStr = inputStr.substring(0, i) + inputStr.substring(i + 1);
                i--;
            }
        }
        // Second pass, only when grouping is on. The separator character is chosen from
        // separatorType and decimalMarker. The scan goes right to left, counting consecutive
        // digits, and a separator is inserted before each third digit when another digit precedes
        // it. For example, "1234" becomes "1", separator, "234". The loop stops at index 1, so a
        // separator never goes before the first character.
        if (settings.isSeparator) {
            int separatorChar = 0;
            if (settings.separatorType == 0) {
                separatorChar = 8201;
            } else {
                if (settings.decimalMarker == 0) {
                    separatorChar = 59681;
                } else {
                    separatorChar = 59682;
                }
            }
            int digitCount = 0, offset;
            //Perform steps
            for (int i = inputStr.length() - 1; i > 0; i--) {
                if (ExpressionChars.isDigitChar(inputStr.charAt(i))) {
                    digitCount++;
                } else {
                    digitCount = 0;
                }
                //Check if this is valid for separator
                if (digitCount == 3) {
                    //Scan back for a decimal marker before the previous non-number character
                    boolean foundNonDigit = false, foundLastNumber = false;
                    // Scans left from the digit before the group. If a decimal mark is found
                    // before any other non-number character, these digits are a fraction, and no
                    // separator is inserted.
                    offset = i - 1;
                    int scanPos = offset;
                    while (scanPos >= 0 && !foundNonDigit && !foundLastNumber) {
                        if (ExpressionChars.isOtherChar(inputStr.charAt(scanPos))) {
                            foundNonDigit = true;
                        } else if (inputStr.charAt(scanPos) == '.' || inputStr.charAt(scanPos) == ','
                                || inputStr.charAt(scanPos) == '\ue86d') {
                            foundLastNumber = true;
                        }
                        scanPos--;
                    }
                    if (ExpressionChars.isDigitChar(inputStr.charAt(offset)) && !foundLastNumber) {
                        //Insert appropriate separator
                        digitCount = 0;
                        inputStr = inputStr.substring(0, i) + (char) separatorChar + inputStr.substring(i);
                        // A cursor to the right of the insertion point moves right by one so it
                        // stays on the same character.
                        if (cursorPosition > i) {
                            cursorPosition++;
                        }
                    }
                }
            }
        }
        return inputStr;
    }

    //>Inner classes
    public class TouchRepeater implements View.OnTouchListener {
        /**
         * Any touch on plus or minus first ends editing without committing the typed text.
         */
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            if (editing) {
                if (listener != null) {
                    listener.onEditingEnded();
                }
                editing = false;
                mainDisplay.setCursorBlinking(false);
                deltaDisplay.setCursorBlinking(false);
                mainDisplayActive = true;
            }

            //When the button is pressed, the counter must be running.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onClick(v);
                    if (v.getId() == R.id.constPlus) {
                        // Any view other than the plus button counts as minus.
                        plusHeld = true;
                    } else {
                        minusHeld = true;
                    }
                    lastRepeatTime = 0;
                    // The first step is applied at once by onClick. The timer then handles repeats
                    // until release or cancel.
                    repeatTimer.start();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //Stop repeating
                    repeatTimer.cancel();
                    plusHeld = false;
                    minusHeld = false;
                    break;
            }
            // Returns false, so the touch is not consumed and the button's own touch handling
            // still runs.
            return false;
        }
    }

    /**
     * Callbacks from the controller: editing started or ended, picker requested or dismissed, the
     * letter's value committed (onLetterChanged), and a new text size after layout.
     */
    public interface ConstantListener {
        void onLetterChanged(int index);

        void onEditingEnded();

        void onPickerRequested();

        void onPickerDismissed();

        void onTextSizeChanged(float size);

        void onEditingStarted();
    }
}
