/*
 * Text view with a longer long-press delay. View schedules its long-press check through
 * postDelayed, and this override substitutes LooLooButton.LONG_PRESS_TIMEOUT whenever the posted
 * runnable's class is named CheckForLongPress.
 */
package net.syvonix.loolookids.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class CustomLongPressTextView extends AppCompatTextView {
    public static final Companion companion = new Companion(null);

    // Long presses only fire after three seconds
    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        // The match is by simple class name only, so every other posted runnable keeps the delay
        // it asked for.
        return super.postDelayed(action, Intrinsics.areEqual(action.getClass().getSimpleName(), "CheckForLongPress") ? LooLooButton.LONG_PRESS_TIMEOUT : delayMillis);
    }

    public CustomLongPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomLongPressTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CustomLongPressTextView(Context context, AttributeSet attrs) {
        // Mask 4 gives a default style attribute of 0.
        this(context, attrs, 0, 4, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
