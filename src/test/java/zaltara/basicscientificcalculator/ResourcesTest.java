package zaltara.basicscientificcalculator;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import ZendaTix.SimpleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void keypadButtonLayoutInflatesAsSimpleButton() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        assertTrue(inflater.inflate(R.layout.basic_keypad_button, null) instanceof SimpleButton);
    }
}
