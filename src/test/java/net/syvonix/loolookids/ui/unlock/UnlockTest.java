/*
 * Robolectric tests for the unlock gate, which shows a code as words and offers four digit
 * buttons. code turns the shown words back into digits by their index in the unlock_digits array.
 * tap then presses, for each digit, the button whose label is that digit. A wrong entry gets the
 * wrong-code message and a new code. The right entry finishes the gate with RESULT_OK or, when the
 * destination extra is 1, starts the settings screen.
 */
package net.syvonix.loolookids.ui.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syvonix.loolookids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * tap searches these four buttons in this order for one whose label matches the digit.
     */
    private static final int[] BUTTONS = {R.id.btCode1, R.id.btCode2, R.id.btCode3, R.id.btCode4};

    private static UnlockActivity launch(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), UnlockActivity.class);
        return Robolectric.buildActivity(UnlockActivity.class, intent).setup().get();
    }

    /** The digits the gate asks for, read from the words it shows. */
    private static List<Integer> code(Activity gate) {
        // A word's index in this array is the digit it stands for, so the word at index 3 means 3;
        // a word not in the array gives -1.
        List<String> words = Arrays.asList(gate.getResources().getStringArray(R.array.unlock_digits));
        List<Integer> digits = new ArrayList<>();
        // The code text is split on a comma and a space, so the words must be shown with that
        // separator to be read back.
        for (String word : ((TextView) gate.findViewById(R.id.tvCode)).getText().toString().split(", ")) {
            digits.add(words.indexOf(word));
        }
        return digits;
    }

    private static void tap(Activity gate, List<Integer> digits) {
        for (int digit : digits) {
            for (int id : BUTTONS) {
                Button button = gate.findViewById(id);
                // The button label is compared with the digit as text; if no button shows the
                // digit, it is skipped without a press.
                if (button.getText().toString().equals(String.valueOf(digit))) {
                    button.performClick();
                    break; // a wrong code redraws the buttons, so the loop must not go on to them
                }
            }
        }
    }

    @Test
    public void theGateOpensOnlyOnTheRightDigits() {
        UnlockActivity gate = launch(new Intent());
        // The code is copied and reversed to give the wrong entry, leaving the list from code
        // untouched.
        List<Integer> wrong = new ArrayList<>(code(gate));
        Collections.reverse(wrong);

        tap(gate, wrong);
        assertFalse(gate.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        assertEquals(gate.getString(R.string.unlock_wrong_code), ((TextView) gate.findViewById(R.id.tvMessage)).getText().toString());

        // A new code is drawn; the right digits return RESULT_OK to the caller.
        tap(gate, code(gate));
        // The code is read again after the wrong entry, since a wrong entry draws a new code.
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
    }

    @Test
    public void theRightDigitsPassToTheSettingsTheNavigatorAskedFor() {
        // A destination of 1 makes a right entry start the settings screen, as the assertion below
        // checks.
        UnlockActivity gate = launch(new Intent().putExtra("destination", 1));
        tap(gate, code(gate));

        assertEquals("net.syvonix.loolookids.ui.settings.SettingsActivity",
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
