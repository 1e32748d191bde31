/*
 * Lays out and draws a fixed grid of 38 calculator keys on an Android view and forwards their
 * input to one listener. The constructor reads one boolean style attribute to choose between two
 * key sets, fixes the row and column counts and row weights, and tells each key which keyboard
 * owns it. When the view gets a size, onSizeChanged turns the weights into rounded pixel offsets
 * and sizes for each key; onDraw and onTouchEvent then walk the same grid row by row. Keys report
 * back through tapKey, pressKey and longPressKey, and color indexes kept in keyColors by key id
 * are pushed to keys by the setters and by refreshKeys.
 */
package RalsaTro;

import ZendaTix.CalculatorSettings;
import ZendaTix.ThemeColors;

import RalsaTro.keys.KeyFace;
import RalsaTro.keys.AngleModeKey;
import RalsaTro.keys.RepeatKey;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zaltara.basicscientificcalculator.StyleableAttrs;

/* Class representing a standard calculator keyboard, including its layout and button positions. */
public class Keyboard extends View
{
	// Screen dimensions
	public float height, width;
	/**
	 * Inset passed to every key's layout. It is set in onSizeChanged to 35% of the height divided
	 * by the row count, so a 1000 px height with 7 rows gives 50.
	 */
	float padding;

	// Listener
    public KeyListener listener;

	// Popup shown on top of the other keys
	public KeyboardButton popup;

    /**
     * Pixel height of each row and width of each key in that row, filled in onSizeChanged. Both
     * have seven slots to match rowCount, so their indices line up with columnCounts and
     * rowWeights.
     */
    public float[] rowHeights = new float[7];
    public float[] keyWidths = new float[7];

    // Whether the popup is currently drawn
	public boolean popupVisible = false;

	/**
	 * Chooses which key set the constructor builds. The style attribute overrides this default,
	 * and the value is not read again after construction.
	 */
	boolean extendedLayout = true;

	// Default button
    public int hitAreaMode = CalculatorSettings.defaultHotSpot;

	// Key colors
	public ColorTheme keyColors;

	// Button arrays configuration
    public int rowCount;
	/**
	 * Number of keys in each row: six in the first three rows and five in the last four, 38 keys
	 * in all.
	 */
	public int[] columnCounts;

	// Row weights
	public float[] rowWeights;
	/**
	 * Sum of rowWeights; it divides the available extent among the rows.
	 */
	public float totalWeight;

	// Button objects
	public KeyFace[][] keys;

    // Builds the key layout from the view attributes
    public Keyboard(Context context, AttributeSet attrs)
    {
        super(context,attrs);

        // Get default values from set properties
        TypedArray a =  context.getTheme().obtainStyledAttributes(
                attrs,
                StyleableAttrs.Keyboard,
                0, 0);
        // Index 0 of the Keyboard styleable set supplies the layout choice. The TypedArray is
        // recycled in finally so it is released even if reading throws.
        try {
            extendedLayout = a.getBoolean(0, extendedLayout);
        } finally {
            a.recycle();
        }

        // Color indexes are read from and written to this object by key id in the getters, the
        // setters and refreshKeys.
        keyColors = ColorTheme.getInstance();

        // Setup number of rows and keys per row
        this.rowCount = 7;
        this.columnCounts = new int[rowCount];
        this.columnCounts[0] = 6;
        this.columnCounts[1] = 6;
        this.columnCounts[2] = 6;
        this.columnCounts[3] = 5;
        this.columnCounts[4] = 5;
        this.columnCounts[5] = 5;
        this.columnCounts[6] = 5;

        // Determine total row weight
        this.rowWeights = new float[rowCount];
        // The top three rows weigh 0.833 and the rest weigh 1, so totalWeight is 6.499. A top row
        // therefore gets about 12.8% of the height and each other row about 15.4%.
        this.rowWeights[0] = 0.833f;
        this.rowWeights[1] = 0.833f;
        this.rowWeights[2] = 0.833f;
        this.rowWeights[3] = 1;
        this.rowWeights[4] = 1;
        this.rowWeights[5] = 1;
        this.rowWeights[6] = 1;
        // Reset before summing so totalWeight holds exactly the seven weights.
        this.totalWeight = 0;
        for(float rowWeight : rowWeights)
            totalWeight += rowWeight;

        // Instantiate the arrays for each row
        this.keys = new KeyFace[rowCount][];
        // Each row array is sized from columnCounts, so both layouts below must fill exactly that
        // many slots per row. A slot left null would fail in the loop at the end that assigns each
        // key its keyboard.
        for(int i = 0; i < rowCount; ++i)
            this.keys[i] = new KeyFace[columnCounts[i]];

        // Extended layout
        if (extendedLayout) {
            // Row 1
            keys[0][0] = new KeyFace(21, String.valueOf((char) 0xe86f), String.valueOf('%'), null, context);
            // Each key gets an id and up to three label strings, with null where a label is
            // absent. In both layouts the ids 0 to 37 each belong to exactly one key, which
            // findKey and the id-indexed color arrays rely on.
            keys[0][1] = new KeyFace(28, String.valueOf((char) 0xe8e7) + "\u00B2", String.valueOf((char) 0xe8e7) + "\u00B3", null, context);
            keys[0][2] = new KeyFace(29, String.valueOf((char) 0xe925), String.valueOf((char) 0xe8e7) + "\uE8AA", "|\uE8E7|", context);
            keys[0][3] = new KeyFace(27, String.valueOf((char) 0xe93d), String.valueOf((char) 0xe933), String.valueOf((char) 0xe93e), context);
            keys[0][4] = new KeyFace(31, String.valueOf((char) 0xe880), String.valueOf((char) 0xe931), "e", context);
            keys[0][5] = new KeyFace(32, String.valueOf((char) 0xe881), String.valueOf((char) 0xe932), String.valueOf((char) 0xe93f), context);
            // Row 2
            keys[1][0] = new AngleModeKey(33, "DRG", null, null, context);
            keys[1][1] = new KeyFace(34, String.valueOf((char) 0xe910), String.valueOf((char) 0xe938), String.valueOf((char) 0xe939), context);
            keys[1][2] = new KeyFace(30, String.valueOf((char) 0x03c0), String.valueOf((char) 0xe936), null, context);
            keys[1][3] = new KeyFace(35, String.valueOf((char) 0xe874), String.valueOf((char) 0xe877), null, context);
            keys[1][4] = new KeyFace(36, String.valueOf((char) 0xe875), String.valueOf((char) 0xe878), null, context);
            keys[1][5] = new KeyFace(37, String.valueOf((char) 0xe876), String.valueOf((char) 0xe879), null, context);
            // Row 3
            keys[2][0] = new KeyFace(26, String.valueOf((char) 0xe9cc), "gcd", null, context);
            keys[2][1] = new KeyFace(22, String.valueOf('('), "lcm", null, context);
            keys[2][2] = new KeyFace(23, String.valueOf(')'), "conv", null, context);
            keys[2][3] = new KeyFace(24, "F\uE872D", String.valueOf((char) 0xe8bf), String.valueOf((char) 0xe8c2), context);
            // The two arrow keys and the erase key below are built as RepeatKey, and the DRG key
            // above is built as AngleModeKey; every other key is a plain KeyFace.
            keys[2][4] = new RepeatKey(19, "\u25C0", null, null, context);
            keys[2][5] = new RepeatKey(20, "\u25B6", null, null, context);
            // Row 4
            keys[3][0] = new KeyFace(7, "7", String.valueOf((char) 0xea02), String.valueOf((char) 0xea1d), context);
            keys[3][1] = new KeyFace(8, "8", String.valueOf((char) 0xea03), String.valueOf((char) 0xea1e), context);
            keys[3][2] = new KeyFace(9, "9", String.valueOf((char) 0xea04), String.valueOf((char) 0xea1f), context);
            keys[3][3] = new RepeatKey(10, "\u232B", null, null, context);
            keys[3][4] = new KeyFace(11, "AC", null, null, context);
            // Only the AC key in the extended layout opts out of the default hit area. In the
            // classic layout it keeps the KeyFace default.
            keys[3][4].useDefaultHitArea = false;
            // Row 5
            keys[4][0] = new KeyFace(4, "4", String.valueOf((char) 0xea1b), null, context);
            keys[4][1] = new KeyFace(5, "5", String.valueOf((char) 0xea22), null, context);
            keys[4][2] = new KeyFace(6, "6", String.valueOf((char) 0xe8e7), null, context);
            keys[4][3] = new KeyFace(16, String.valueOf('\u00D7'), "\uE8E7!", null, context);
            keys[4][4] = new KeyFace(17, String.valueOf('\u00F7'), String.valueOf('R'), null, context);
            // Row 6
            keys[5][0] = new KeyFace(1, "1", String.valueOf((char) 0xea2f), null, context);
            keys[5][1] = new KeyFace(2, "2", String.valueOf((char) 0xea30), null, context);
            keys[5][2] = new KeyFace(3, "3", String.valueOf((char) 0xe94d), null, context);
            keys[5][3] = new KeyFace(14, String.valueOf('+'), String.valueOf((char) 0xe934), null, context);
            keys[5][4] = new KeyFace(15, String.valueOf('\u2212'), String.valueOf((char) 0xe935), null, context);
            // Row 7
            keys[6][0] = new KeyFace(0, "0", "ran", null, context);
            keys[6][1] = new KeyFace(13, "\u00B7", String.valueOf((char) 0xe91c), null, context);
            keys[6][2] = new KeyFace(25, "\uE86E", String.valueOf('\u221E'), null, context);
            keys[6][3] = new KeyFace(18, String.valueOf((char) 0xe882), "mem", null, context);
            keys[6][4] = new KeyFace(12, "=", "solve", null, context);
        }
        // Classic layout
        else {
            // Row 1
            keys[0][0] = new KeyFace(21, String.valueOf((char) 0xe86f), String.valueOf('%'), null, context);
            // The classic set shares rows one and two and every key id with the extended set. From
            // row three on, several labels change or are dropped.
            keys[0][1] = new KeyFace(28, String.valueOf((char) 0xe8e7) + "\u00B2", String.valueOf((char) 0xe8e7) + "\u00B3", null, context);
            keys[0][2] = new KeyFace(29, String.valueOf((char) 0xe925), String.valueOf((char) 0xe8e7) + "\uE8AA", "|\uE8E7|", context);
            keys[0][3] = new KeyFace(27, String.valueOf((char) 0xe93d), String.valueOf((char) 0xe933), String.valueOf((char) 0xe93e), context);
            keys[0][4] = new KeyFace(31, String.valueOf((char) 0xe880), String.valueOf((char) 0xe931), "e", context);
            keys[0][5] = new KeyFace(32, String.valueOf((char) 0xe881), String.valueOf((char) 0xe932), String.valueOf((char) 0xe93f), context);
            // Row 2
            keys[1][0] = new AngleModeKey(33, "DRG", null, null, context);
            keys[1][1] = new KeyFace(34, String.valueOf((char) 0xe910), String.valueOf((char) 0xe938), String.valueOf((char) 0xe939), context);
            keys[1][2] = new KeyFace(30, String.valueOf((char) 0x03c0), String.valueOf((char) 0xe936), null, context);
            keys[1][3] = new KeyFace(35, String.valueOf((char) 0xe874), String.valueOf((char) 0xe877), null, context);
            keys[1][4] = new KeyFace(36, String.valueOf((char) 0xe875), String.valueOf((char) 0xe878), null, context);
            keys[1][5] = new KeyFace(37, String.valueOf((char) 0xe876), String.valueOf((char) 0xe879), null, context);
            // Row 3
            keys[2][0] = new KeyFace(26, String.valueOf((char) 0xe9cc), null, null, context);
            keys[2][1] = new KeyFace(22, String.valueOf('('), null, null, context);
            keys[2][2] = new KeyFace(23, String.valueOf(')'), "conv", null, context);
            keys[2][3] = new KeyFace(24, String.valueOf((char) 0xe8e7), String.valueOf((char) 0xe900), null, context);
            keys[2][4] = new RepeatKey(19, "\u25C0", null, null, context);
            keys[2][5] = new RepeatKey(20, "\u25B6", null, null, context);
            // Row 4
            keys[3][0] = new KeyFace(7, "7", String.valueOf((char) 0xea5f), null, context);
            keys[3][1] = new KeyFace(8, "8", String.valueOf((char) 0xea60), null, context);
            keys[3][2] = new KeyFace(9, "9", String.valueOf((char) 0xea61), null, context);
            keys[3][3] = new RepeatKey(10, "\u232B", null, null, context);
            keys[3][4] = new KeyFace(11, "AC", null, null, context);
            // Row 5
            keys[4][0] = new KeyFace(4, "4", String.valueOf((char) 0xea62), null, context);
            keys[4][1] = new KeyFace(5, "5", String.valueOf((char) 0xea63), null, context);
            keys[4][2] = new KeyFace(6, "6", null, null, context);
            keys[4][3] = new KeyFace(16, String.valueOf('\u00D7'), "\uE8E7!", null, context);
            keys[4][4] = new KeyFace(17, String.valueOf('\u00F7'), String.valueOf('R'), null, context);
            // Row 6
            keys[5][0] = new KeyFace(1, "1", String.valueOf((char) 0xea1b), null, context);
            keys[5][1] = new KeyFace(2, "2", String.valueOf((char) 0xea22), null, context);
            keys[5][2] = new KeyFace(3, "3", null, null, context);
            keys[5][3] = new KeyFace(14, String.valueOf('+'), String.valueOf((char) 0xe934), null, context);
            keys[5][4] = new KeyFace(15, String.valueOf('\u2212'), String.valueOf((char) 0xe935), null, context);
            // Row 7
            keys[6][0] = new KeyFace(0, "0", String.valueOf((char) 0xe911), null, context);
            keys[6][1] = new KeyFace(13, "\u00B7", String.valueOf((char) 0xe912), null, context);
            keys[6][2] = new KeyFace(25, "\uE86E", String.valueOf('='), null, context);
            keys[6][3] = new KeyFace(18, String.valueOf((char) 0xe882), "mem", null, context);
            keys[6][4] = new KeyFace(12, "\u21B5", null, null, context);
        }

        // Set all keys to know their owning keyboard
        for(KeyFace[] keyRow : keys)
            for(KeyFace key : keyRow)
                key.keyboard = this;
    }

    // Highlight a key
    public void tapKey(KeyboardButton button)
    {
        // With no listener set the tap is dropped. Otherwise it is reported as a key action with
        // style 1.
        if(listener != null)
            listener.onKeyAction(button, 1);
    }

    // Press a key
    public void pressKey(KeyboardButton button)
    {
        // Forwards the press to the listener, or does nothing if none is set.
        if(listener != null)
            listener.onKeyPress(button);
    }

    // Find the key with the specified id
    public KeyboardButton findKey(int id)
    {
        // Scans the rows in order and returns the first key with a matching id. It returns null
        // when no key has that id, and callers that use the result directly must avoid that case.
        for(KeyFace[] keyRow : keys)
            for(KeyboardButton key : keyRow)
                if(key.id == id)
                    return key;
        return null;
    }

    @Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);

        // Draw underlying buttons: face and labels, then the outline
        for(int i = 0; i < rowCount; ++i)
            for(int j = 0; j < keys[i].length; ++j) {
                // Each key draws its face and then its outline, row by row. The popup is drawn
                // after the whole grid so it stays on top, and popup must be set whenever
                // popupVisible is true because it is used without a null check.
                keys[i][j].drawFace(c);
                keys[i][j].drawOutline(c);
            }

        // Popup appears on top of all other buttons when it is visible:
        if(popupVisible)
            popup.drawPopup(c);
	}
	
    @Override
	protected void onSizeChanged(int w, int h, int oldW,int oldH)
	{
		super.onSizeChanged(w,h,oldW,oldH);

		// Get display width and height
		this.height = h;
		this.width = w;
		// Each row gets its share of the total weight. With h = 1000, a top row gets 0.833 * 1000
		// / 6.499 ≈ 128.2 px and each lower row gets ≈ 153.9 px.
		this.padding = this.height * 0.35f / this.rowCount;

        // Determine height of each row
        for (int i = 0; i < this.rowHeights.length; i++)
            this.rowHeights[i] = this.rowWeights[i] * this.height / this.totalWeight;

        // Determine width of each key in each row
		for (int i = 0; i < this.keyWidths.length; i++)
            this.keyWidths[i] = this.width / this.columnCounts[i];

        // Set button offsets
        float offsetY = 0;
        // Offsets accumulate unrounded heights and widths and round only at each position, so
        // rounding error does not build up across a row or down the grid.
        for(int i = 0; i < rowCount; i++)
        {
            float offsetX = 0f;
            int positionY = Math.round(offsetY);
            for(int j = 0; j < columnCounts[i]; j++)
            {
                int positionX = Math.round(offsetX);
                // The key receives its rounded left and top edge.
                keys[i][j].setOffset(positionX, positionY);
                offsetX += keyWidths[i];
            }
            offsetY += rowHeights[i];
        }

        // Set button sizes from the rounded cumulative positions
        float sumY = 0f;
        int lastY = 0;
        for(int i = 0; i < rowCount; i++)
        {
            // Sizes are differences between rounded cumulative edges, so each key ends where the
            // next begins and the sizes in a row add up to the full width. For w = 1000 and six
            // keys of 166.67, the edges round to 167, 333, 500, 667, 833 and 1000, giving sizes
            // 167, 166, 167, 167, 166 and 167. These edges match the offsets set above because
            // both loops round the same running sums.
            int currentY = Math.round(this.rowHeights[i] + sumY);
            float sumX = 0f;
            int lastX = 0;
            for (int j = 0; j < this.columnCounts[i]; j++)
            {
                int currentX = Math.round(this.keyWidths[i] + sumX);
                // Every key gets the same padding.
                this.keys[i][j].layout(currentX - lastX, currentY - lastY, this.padding);
                sumX += this.keyWidths[i];
                lastX = currentX;
            }
            sumY += this.rowHeights[i];
            // lastY now holds this row's rounded bottom edge, which equals the top offset the
            // first loop gave the next row.
            lastY = currentY;
        }
	}

    // Handle touches:
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A key gets the event if the touch falls inside it or if it has a long press pending, so
        // such a key still sees events that land outside it. Returning true consumes every touch,
        // so the view keeps receiving the rest of each gesture.
        for(KeyFace[] row : keys)
            for(KeyboardButton key : row)
                if(key.isTouchInside(event) || key.longPressPending)
                    key.onTouch(event);
        return true;
    }

    // Set listener
    public void setListener(KeyListener listener)
    {
        this.listener = listener;
    }

    // Get key properties methods
    public int getKeyTextColor(int keyId)
    {
        // Returns the stored color index for the id, so keyId must be a valid index into the text
        // color array.
        return keyColors.textColors[keyId];
    }

    public int getKeyBackgroundColor(int keyId)
    {
        return keyColors.backgroundColors[keyId];
    }

    public void setKeyTextColor(int keyId, int index)
    {
        // The value is stored first and then pushed to the key with that id, together with the
        // current secondary-function color. keyId must belong to a key, since the result of
        // findKey is used without a null check.
        keyColors.textColors[keyId] = index;
        KeyboardButton key = findKey(keyId);
        key.setColors(index, ThemeColors.getInstance().secFuncColor);
    }

    // Key listener events
    public interface KeyListener
    {
        /**
         * These callbacks are fired through pressKey, longPressKey and tapKey. A listener set
         * through setListener receives them, and tapKey passes style 1.
         */
        void onKeyPress(KeyboardButton key);
        void onKeyLongPress(KeyboardButton key);
        void onKeyAction(KeyboardButton key, int style);
    }

    // Release a key
    public void longPressKey(KeyboardButton key)
    {
        // Forwards a long press to the listener when one is set, and drops it otherwise.
        if(listener != null)
            listener.onKeyLongPress(key);
    }

    // Set key properties methods
    public void setKeyBackgroundColor(int keyId, int index)
    {
        // Stores the index and pushes it to the key as its highlight color. The same key-id
        // precondition as setKeyTextColor applies.
        keyColors.backgroundColors[keyId] = index;
        KeyboardButton key = findKey(keyId);
        key.setHighlightColor(index);
    }

    // Apply the stored colors to all keys
    public void refreshKeys()
    {
        // Each pass gives every key the text and background values stored under its own id, along
        // with the current secondary-function color from ThemeColors.
        for(int i = 0; i < keyColors.textColors.length; ++i)
            for(KeyFace[] row : keys)
                for(KeyboardButton key : row)
                {
                    key.setColors(keyColors.textColors[key.id], ThemeColors.getInstance().secFuncColor);
                    key.setHighlightColor(keyColors.backgroundColors[key.id]);
                }
    }

}
