/*
 * Checks three custom widgets inside plain activities that Robolectric builds.
 * CustomLongPressTextView is pressed to see how long a touch must last before its long-click
 * listener fires. LooLooButton is watched in TV mode as focus moves away from it, and
 * CustomGridLayoutManager is asked where focus goes at the ends of a row. Time moves only through
 * idleFor on the main looper's shadow, so the press test sets exactly how long the touch has
 * lasted.
 */
package net.syvonix.loolookids.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        // The null attribute set creates the view from code, with no XML attributes.
        CustomLongPressTextView view = new CustomLongPressTextView(activity, null);
        AtomicBoolean longClicked = new AtomicBoolean();
        view.setOnLongClickListener(v -> {
            longClicked.set(true);
            return true;
        });
        // Sized 200 by 100 pixels, so the touch at (10, 10) lands inside the view.
        root.addView(view, 200, 100);
        activity.setContentView(root);

        long now = SystemClock.uptimeMillis();
        // Only a DOWN event is sent and no UP, so the press is still held while time moves on.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        // 2900 ms is just short of three seconds, so no long click yet. The next 300 ms brings the
        // total to 3200 ms, past the threshold, and the listener has then fired.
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
        // A second view that can take focus in touch mode gives focus somewhere to go, so the
        // button can lose it.
        TextView other = new TextView(activity);
        other.setFocusableInTouchMode(true);
        root.addView(button);
        root.addView(other);
        activity.setContentView(root);
        button.setText("Search");
        button.setTvMode(true);
        // tvText is the label inside the button. It reads "Search" while the button holds focus
        // and is empty once focus has moved to the other view.
        TextView text = button.findViewById(R.id.tvText);

        assertTrue(button.requestFocus());
        assertEquals("Search", text.getText().toString());
        assertTrue(other.requestFocus());
        assertEquals("", text.getText().toString());
    }

    /** The grid keeps focus on its first item when moving left and on its last when moving right. */
    @Test
    public void gridHoldsFocusAtItsEnds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        CustomGridLayoutManager grid = new CustomGridLayoutManager();
        list.setLayoutManager(grid);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Each item is a fixed 100 by 100, so all three lay out and give the test a first
                // and a last child.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // Idling runs the pending layout, so the three children exist before getChildAt reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();

        View first = list.getChildAt(0);
        View last = list.getChildAt(2);
        // Getting the focused view itself back from onInterceptFocusSearch means focus stays where
        // it is. Moving left from the first item or right from the last goes nowhere.
        assertSame(first, grid.onInterceptFocusSearch(first, View.FOCUS_LEFT));
        assertSame(last, grid.onInterceptFocusSearch(last, View.FOCUS_RIGHT));
    }
}
