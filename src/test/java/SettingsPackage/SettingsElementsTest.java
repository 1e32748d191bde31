/*
 * Builds each settings element under Robolectric from an attribute set and checks that every
 * attribute given reaches its field. All of them go through titled, which supplies the shared
 * title and text colour. String values are parsed into the field types: floats, ints, booleans and
 * ARGB colours. A drawable reference is resolved into a non-null icon.
 */
package SettingsPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zaltara.basicscientificcalculator.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsElementsTest {

    /**
     * Returns the builder unbuilt, so each caller can add its own attributes before build().
     */
    static Robolectric.AttributeSetBuilder titled(String title) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.elementTitle, title)
                .addAttribute(R.attr.elementTextColor, "#ff112233");
    }

    @Test
    public void elementsInflateWithTheirAttributes() {
        Context c = RuntimeEnvironment.getApplication();
        SettingsToggle toggle = new SettingsToggle(c, titled("Toggle").addAttribute(R.attr.toggleOn, "true")
                .addAttribute(R.attr.toggleColor, "#ff00ff00").build());
        assertEquals("Toggle", toggle.titleText);
        assertEquals(0xff112233, toggle.textColor);
        assertTrue(toggle.on);
        assertEquals(0xff00ff00, toggle.toggleColor);

        // The string "0.25" is read as a float position.
        SettingsSlider slider = new SettingsSlider(c, titled("Slider").addAttribute(R.attr.sliderPosition, "0.25")
                .addAttribute(R.attr.sliderColor, "#ff0000ff").build());
        assertEquals(0.25f, slider.position, 0f);
        assertEquals(0xff0000ff, slider.sliderColor);

        // currentIndex is given as the string "2" and read as the int 2.
        SettingsSwitcher switcher = new SettingsSwitcher(c, titled("Switcher").addAttribute(R.attr.currentValue, "Red")
                .addAttribute(R.attr.currentIndex, "2").addAttribute(R.attr.switcherSmallTextColor, "#ff444444").build());
        assertEquals("Red", switcher.currentValue);
        assertEquals(2, switcher.selectedIndex);
        assertEquals(0xff444444, switcher.smallTextColor);

        // The bounds are 1 to 20, with 7 between them. wrapAround and savesToGlobalOne are set
        // true.
        SettingsNumber number = new SettingsNumber(c, titled("Number").addAttribute(R.attr.numberValue, "7")
                .addAttribute(R.attr.maxValue, "20").addAttribute(R.attr.minValue, "1").addAttribute(R.attr.wrapAround, "true")
                .addAttribute(R.attr.savesToGlobalOne, "true").addAttribute(R.attr.numberSmallTextColor, "#ff555555").build());
        assertEquals(7, number.value);
        assertEquals(20, number.maxValue);
        assertEquals(1, number.minValue);
        // savesToGlobalTwo is not in the attribute set, so it stays false.
        assertTrue(number.wrapAround && number.savesToGlobalOne && !number.savesToGlobalTwo);
        assertEquals(0xff555555, number.smallTextColor);

        // The alignments are read as plain ints, 1 and 2.
        SettingsLabel label = new SettingsLabel(c, titled("Label").addAttribute(R.attr.labelAlignment, "1")
                .addAttribute(R.attr.secondAlignment, "2").addAttribute(R.attr.secondLabel, "v1").build());
        assertEquals(1, label.alignment);
        assertEquals(2, label.secondAlignment);
        assertEquals("v1", label.secondLabel);

        // The @drawable/colour_wheel reference is resolved to a drawable, which is why icon is
        // non-null.
        SettingsGoogleLink link = new SettingsGoogleLink(c, titled("Link").addAttribute(R.attr.developerText, "By us")
                .addAttribute(R.attr.developerTextColor, "#ff666666").addAttribute(R.attr.linkIcon, "@drawable/colour_wheel").build());
        assertEquals("By us", link.developerText);
        assertEquals(0xff666666, link.developerTextColor);
        assertNotNull(link.icon);

        SettingsDoubleLineButton doubleLine = new SettingsDoubleLineButton(c, titled("Watch").addAttribute(R.attr.smallText, "an ad")
                .addAttribute(R.attr.dlSmallTextColor, "#ff777777").build());
        assertEquals("an ad", doubleLine.smallText);
        assertEquals(0xff777777, doubleLine.smallTextColor);

        assertEquals(0xff888888, new SettingsColor(c, titled("Colour").addAttribute(R.attr.colorValue, "#ff888888").build()).color);
        // SettingsButton and SettingsButtonColor are given only the shared attributes from titled.
        assertEquals("Button", new SettingsButton(c, titled("Button").build()).titleText);
        assertEquals("Keys", new SettingsButtonColor(c, titled("Keys").build()).titleText);
    }
}
