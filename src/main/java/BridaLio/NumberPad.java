/*
 * Arranges twenty SimpleButtons inflated from one layout into a five-by-four keypad that is itself
 * a ViewGroup. Each button carries an index that onClick maps to an action. Some indexes send a
 * character through Listener.onCharacter, and the navigation and editing keys call their own
 * listener methods instead. onLayout divides the area inside buttonPadding into equal cells. The
 * decimal setting in CalculatorSettings chooses both the decimal key's label and the character it
 * types, so updateDecimalLabel should be called when that setting changes.
 */
package BridaLio;

import ZendaTix.CalculatorSettings;
import ZendaTix.SimpleButton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.support.DensityUtil;
import app.support.SoundFeedback;

import zaltara.basicscientificcalculator.R;

public class NumberPad extends ViewGroup implements View.OnClickListener {

    SimpleButton[][] buttons;
    float buttonPadding;
    int rowCount;
    int columnCount;
    Paint borderPaint;
    Listener listener;
    String dotLabel;
    CalculatorSettings preferences;

    /**
     * Relabels the key in the bottom row, second column, which is the one that onClick handles as
     * index 13, to match the current decimal marker.
     */
    public void updateDecimalLabel() {
        if (preferences.decimalMarker == 0) {
            buttons[rowCount - 1][1].setText(String.valueOf((char) (183)));
        } else {
            buttons[rowCount - 1][1].setText(String.valueOf((char) (6152)));
        }
    }

    @SuppressLint("InflateParams")
    public NumberPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density-scaled padding, for example 5 px at density 2. It is both the inset of the
        // button grid and half the border stroke width.
        buttonPadding = DensityUtil.density * 2.5f;
        buttons = new SimpleButton[5][4];
        dotLabel = String.valueOf((char) (183));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        rowCount = 5;
        columnCount = 4;
        for (int row = 0; row < rowCount; ++row) {
            for (int col = 0; col < columnCount; ++col) {
                buttons[row][col] = (SimpleButton) inflater.inflate(R.layout.basic_keypad_button, null);
                addView(buttons[row][col]);
                buttons[row][col].setOnClickListener(this);
                buttons[row][col].setTypeface(typeface);
            }
        }
        // Each setTextAndIndex pairs a label with the index onClick switches on. Indexes without a
        // case in onClick fall to the button's own getChar.
        buttons[0][0].setTextAndIndex("◀", 19);
        buttons[0][1].setTextAndIndex("▶", 20);
        buttons[0][2].setTextAndIndex(String.valueOf((char) (0xe86f)), 21);
        buttons[0][3].setTextAndIndex(String.valueOf((char) (960)), 30);

        buttons[1][0].setTextAndIndex("7", 7);
        buttons[1][1].setTextAndIndex("8", 8);
        buttons[1][2].setTextAndIndex("9", 9);
        buttons[1][3].setTextAndIndex("AC", 11);

        buttons[2][0].setTextAndIndex("4", 4);
        buttons[2][1].setTextAndIndex("5", 5);
        buttons[2][2].setTextAndIndex("6", 6);
        buttons[2][3].setTextAndIndex("⌫", 10);

        buttons[3][0].setTextAndIndex("1", 1);
        buttons[3][1].setTextAndIndex("2", 2);
        buttons[3][2].setTextAndIndex("3", 3);
        buttons[3][3].setTextAndIndex(String.valueOf((char) (8722)), 26);

        buttons[4][0].setTextAndIndex("0", 7);
        buttons[4][1].setTextAndIndex(dotLabel, 13);
        buttons[4][2].setTextAndIndex(String.valueOf((char) (0xe86e)), 25);
        buttons[4][3].setTextAndIndex(String.valueOf((char) (8629)), 12);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.RED);
        // The stroke is centred on the view edges, so half of it is drawn outside the view. The
        // visible border is then buttonPadding wide, which fills the gap left by onLayout.
        borderPaint.setStrokeWidth(buttonPadding * 2);
        borderPaint.setStyle(Paint.Style.STROKE);

        // Must be set before updateDecimalLabel, which reads the decimal marker.
        preferences = CalculatorSettings.getInstance();

        updateDecimalLabel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
    }

    @Override
    public void onClick(View v) {
        SoundFeedback.playKeyTick();
        char character;
        // Cases that only set a character fall through to onCharacter at the end. The navigation
        // and editing cases return right after their callback. With no listener set, a press only
        // plays the tick sound.
        switch (((SimpleButton) v).index) {
            // The minus button enters an ASCII hyphen
            case 26:
                character = '-';
                break;
            // Index 13 types '.' when decimalMarker is 0 and ',' for any other value.
            case 13: {
                if (preferences.decimalMarker == 0) {
                    character = '.';
                } else {
                    character = ',';
                }
            }
            break;
            case 21:
                character = '{';
                break;
            case 25:
                character = '\ue86d';
                break;
            // Navigation and editing keys notify the listener directly
            case 19:
                if (listener != null) {
                    listener.onLeft();
                }
                return;
            case 20:
                if (listener != null) {
                    listener.onRight();
                }
                return;
            case 11:
                if (listener != null) {
                    listener.onAllClear();
                }
                return;
            case 10:
                if (listener != null) {
                    listener.onBackspace();
                }
                return;
            case 12:
                if (listener != null) {
                    listener.onEnter();
                }
                return;
            default:
                character = ((SimpleButton) v).getChar();
        }
        if (listener != null) {
            listener.onCharacter(character);
        }
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int width, int height) {
        // For example, a 400 x 500 view with buttonPadding 5 gives cells of 97.5 x 98. Every edge
        // is rounded from the same running float position, so adjacent buttons share edges without
        // gaps or overlaps.
        float gridHeight = getHeight() - buttonPadding * 2;
        float gridWidth = getWidth() - buttonPadding * 2;
        float blockWidth = gridWidth / (float) columnCount;
        float blockHeight = gridHeight / (float) rowCount;
        float x = buttonPadding;
        float y = buttonPadding;
        for (int row = 0; row < rowCount; ++row) {
            for (int col = 0; col < columnCount; ++col) {
                buttons[row][col].layout(Math.round(x),
                        Math.round(y),
                        Math.round(x + blockWidth),
                        Math.round(y + blockHeight));
                x += blockWidth;
            }
            // Each row starts again at the left inset.
            x = buttonPadding;
            y += blockHeight;
        }
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public interface Listener {
        void onCharacter(char character);

        void onLeft();

        void onRight();

        void onAllClear();

        void onEnter();

        void onBackspace();
    }

    public void setNumberPadListener(Listener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        for (int row = 0; row < rowCount; ++row) {
            for (int col = 0; col < columnCount; ++col) {
                buttons[row][col].setTextColor(color);
            }
        }
    }

    public void setTextSizes(float textSize) {
        for (int row = 0; row < rowCount; ++row) {
            for (int col = 0; col < columnCount; ++col) {
                buttons[row][col].setTextSize(textSize);
            }
        }
    }
}
