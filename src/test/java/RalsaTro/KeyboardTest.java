/*
 * Checks what a Keyboard draws and how its layout attribute picks its keys. drawnTexts measures
 * and lays the keyboard out, then draws it onto a Canvas whose drawText is overridden to record
 * each string with its paint's alpha. The first test sets the static Expression.angleMode before
 * drawing and puts it back to 0 afterwards. The second test reads one key's label directly.
 */
package RalsaTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mathexpr2.Expression;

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
public class KeyboardTest {

    /** Lays the keyboard out at 1000 x 1300 and returns the texts it draws, each with its paint's alpha. */
    static List<String> drawnTexts(Keyboard keyboard) {
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1300, View.MeasureSpec.EXACTLY));
        keyboard.layout(0, 0, 1000, 1300);
        final List<String> texts = new ArrayList<>();
        // The overridden drawText records "text@alpha" in place of drawing, so a label drawn at
        // full strength shows as, for example, "7@255".
        keyboard.draw(new Canvas(Bitmap.createBitmap(1000, 1300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text + "@" + paint.getAlpha());
            }
        });
        return texts;
    }

    @Test
    public void drawsEveryKeyLabelAndTheAngleMode() {
        Keyboard keyboard = new Keyboard(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.extendedLayout, "true").build());
        Expression.angleMode = 1;
        List<String> texts = drawnTexts(keyboard);
        // Ordinary key labels are drawn at the full alpha of 255.
        assertTrue(texts.toString(), texts.containsAll(List.of("7@255", "AC@255", "solve@255", "=@255")));
        // The DRG key shows the angle mode the math uses: only R at full strength.
        assertTrue(texts.toString(), texts.containsAll(List.of("D@100", "R@255", "G@100")));
        Expression.angleMode = 0;
    }

    @Test
    public void classicLayoutFromItsAttribute() {
        Keyboard keyboard = new Keyboard(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.extendedLayout, "false").build());
        // With extendedLayout false, the key found by id 12 carries this label.
        assertEquals("\u21B5", keyboard.findKey(12).getLabel());
    }
}
