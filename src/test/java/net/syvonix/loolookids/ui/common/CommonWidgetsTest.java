package net.syvonix.loolookids.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import net.syvonix.loolookids.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWidgetsTest {

    /** The player's unlock button takes a three-second press, not the platform's short one. */
    @Test
    public void unlockTextViewNeedsAThreeSecondPress() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        CustomLongPressTextView view = new CustomLongPressTextView(activity, null);
        AtomicBoolean longClicked = new AtomicBoolean();
        view.setOnLongClickListener(v -> {
            longClicked.set(true);
            return true;
        });
        root.addView(view, 200, 100);
        activity.setContentView(root);

        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(longClicked.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(longClicked.get());
    }

    /** In TV mode a button takes focus and shows its text only while focused. */
    @Test
    public void tvModeButtonShowsTextOnlyWhileFocused() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        LooLooButton button = new LooLooButton(activity);
        TextView other = new TextView(activity);
        other.setFocusableInTouchMode(true);
        root.addView(button);
        root.addView(other);
        activity.setContentView(root);
        button.setText("Search");
        button.setTvMode(true);
        TextView text = button.findViewById(R.id.tvText);

        assertTrue(button.requestFocus());
        assertEquals("Search", text.getText().toString());
        assertTrue(other.requestFocus());
        assertEquals("", text.getText().toString());
    }
}
