/*
 * Checks an EquationsElement's horizontal scrolling. drag sends a down event, four moves and an up
 * event. A slow drag shifts scrollOffset by the distance moved. A fast drag starts a fling, which
 * only moves once the main looper is run.
 */
package RennoRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EquationsElementTest {

    /** Drags a finger from fromX to toX over the given time. */
    static void drag(EquationsElement element, float fromX, float toX, long millis) {
        // The events carry no timestamps earlier than this start time, which is the down time of
        // every event.
        long t = 1000;
        element.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        // Each step covers a quarter of both the distance and the time. For 400 to 100 over 1000
        // ms, the moves are at x 325, 250, 175 and 100, at 250, 500, 750 and 1000 ms.
        for (int i = 1; i <= 4; i++)
            element.onTouchEvent(MotionEvent.obtain(t, t + millis * i / 4, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 20, 0));
        element.onTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    @Test
    public void longEquationScrollsAndFlingsBothWays() {
        EquationsElement element = new EquationsElement(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // The element is given an Equations parent before its text is set.
        element.setParent(new Equations(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build()));
        element.setText("=1+2+3+4+5+6+7+8+9+10+11+12+13+14+15");
        // The width is fixed at 500 and the height is left unspecified, so the long equation
        // overflows horizontally.
        element.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Dragging left by 300 px over a second scrolls the text left, which makes the offset
        // negative.
        drag(element, 400, 100, 1000);
        float scrolled = element.scrollOffset;
        assertTrue(scrolled < 0);
        drag(element, 100, 250, 1000);
        // A slow 150 px drag to the right adds about 150 to the offset, within 1 px, with no fling
        // on top.
        assertEquals(scrolled + 150, element.scrollOffset, 1f);

        // 200 px in 40 ms is fast enough to fling. The fling only moves once the main looper runs
        // its animation for 500 ms.
        drag(element, 100, 300, 40);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // After the fling the offset rests at exactly 0, with the text's start at the left edge.
        assertEquals(0f, element.scrollOffset, 0f);
    }
}
