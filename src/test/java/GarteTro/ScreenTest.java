/*
 * Checks that a tap on a Screen moves the cursor to the tapped character. The test sets the text
 * height, measures and lays the view out at 1000 x 400, sets the text, draws once into a bitmap,
 * then reads one character's bounds from questionLayout and sends a down and an up event inside
 * them.
 */
package GarteTro;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest {

    @Test
    public void tapPlacesTheCursorAtTheTappedCharacter() {
        Screen screen = new Screen(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        screen.setTextHeight(60);
        screen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1000, 400);
        screen.setText("1+2");
        // This replaces the earlier "1+2", so index 3 below is the 3 of 12×34.
        screen.setText("12\u00d734");
        // Draws once into a bitmap the size of the view before any character bounds are read.
        screen.draw(new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888)));

        // The left edge of the fourth character, the 3, puts the cursor before it.
        RectF three = screen.questionLayout.children[3].bounds;
        long now = SystemClock.uptimeMillis();
        // Down and up land on one point, 50 ms apart and one pixel inside the 3's left edge, so
        // they form a tap and not a drag.
        screen.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, three.left + 1, three.centerY(), 0));
        screen.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, three.left + 1, three.centerY(), 0));
        // Three characters, 1, 2 and ×, come before the cursor.
        assertEquals(3, screen.cursorPosition);
    }
}
