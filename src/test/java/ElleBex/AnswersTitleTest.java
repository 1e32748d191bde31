/*
 * Builds an AnswersTitle under Robolectric from an attribute set and checks that its text and
 * colour attributes land in the title and textColor fields.
 */
package ElleBex;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zaltara.basicscientificcalculator.R;

@RunWith(RobolectricTestRunner.class)
public class AnswersTitleTest {

    @Test
    public void inflatesWithItsAttributes() {
        AnswersTitle title = new AnswersTitle(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.answersTitleText, "Recent").addAttribute(R.attr.answersTitleColor, "#ff101010").build());
        assertEquals("Recent", title.title);
        // The string #ff101010 is read as ARGB, so alpha ff gives the signed int 0xff101010.
        assertEquals(0xff101010, title.textColor);
    }
}
