/*
 * Builds the small custom controls under Robolectric from attribute sets and checks the fields
 * they fill. It then checks that a SimpleButton given new text after layout draws that text
 * centred horizontally. A Canvas subclass records the x that drawText receives.
 */
package ZendaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import zaltara.basicscientificcalculator.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

    @Test
    public void controlsInflateWithTheirAttributes() {
        Context c = RuntimeEnvironment.getApplication();
        SimpleButton button = new SimpleButton(c, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonText, "7").addAttribute(R.attr.buttonTextSize, "40").build());
        assertEquals("7", button.getText());
        // The size string "40" becomes the paint's text size of 40.
        assertEquals(40f, button.getPaint().getTextSize(), 0f);

        SimpleTextView textView = new SimpleTextView(c, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textGravity, "1").addAttribute(R.attr.textPaddingStart, "12px")
                .addAttribute(R.attr.viewText, "Graph").addAttribute(R.attr.viewTextSize, "30").build());
        assertEquals(1, textView.gravity);
        assertEquals(12f, textView.paddingStart, 0f);
        assertEquals("Graph", textView.text);
        assertEquals(30f, textView.textSize, 0f);

        assertEquals(3, new CursorMoveButton(c, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cursorType, "3").build()).type);
        // Both icon attributes point at a drawable that exists, so each resolves to a non-null
        // icon.
        assertNotNull(new FloatingActionButton(c, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fabIcon, "@drawable/colour_wheel").build()).icon);
        assertNotNull(new AreaSelectorButton(c, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.areaIcon, "@drawable/colour_wheel").build()).icon);
    }

    @Test
    public void simpleButtonCentresANewText() {
        SimpleButton button = new SimpleButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonText, "7").addAttribute(R.attr.buttonTextSize, "40").build());
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 200, 100);
        // The text changes after the 200 x 100 layout, so centring must use the new width of
        // "1234".
        button.setText("1234");
        final float[] x = new float[1];
        // The override keeps only the x passed to drawText and draws nothing.
        button.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float textX, float y, Paint paint) {
                x[0] = textX;
            }
        });
        // Centring puts the left edge at half the leftover width. If "1234" measured 80 px, x
        // would be (200 − 80) × 0.5 = 60.
        assertEquals((200 - button.getPaint().measureText("1234")) * 0.5f, x[0], 0.01f);
    }
}
