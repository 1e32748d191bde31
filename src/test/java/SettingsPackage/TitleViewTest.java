/*
 * Checks that a TitleView reads its title text and tints its bitmap with the title colour, both
 * when it is built from attributes and after setColors.
 */
package SettingsPackage;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zaltara.basicscientificcalculator.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleViewTest {

    @Test
    public void inflatesAndTintsItsBitmapWithTheTitleColour() {
        TitleView title = new TitleView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tvTitle, "Settings").addAttribute(R.attr.tvTitleColor, "#ff123456")
                .addAttribute(R.attr.tvBackgroundColor, "#ff000000").addAttribute(R.attr.tvBitmap, "@drawable/colour_wheel").build());
        assertEquals("Settings", title.titleText);
        // The pixel at (32, 32) takes the title colour 0xff123456, not the bitmap's own colour and
        // not the black background.
        assertEquals(0xff123456, title.bitmap.getPixel(32, 32));
        // The second argument is the new title colour: the same pixel now reads 0xffabcdef.
        title.setColors(0xff000000, 0xffabcdef);
        assertEquals(0xffabcdef, title.bitmap.getPixel(32, 32));
    }
}
