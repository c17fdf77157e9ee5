/*
 * Linear layout manager that stops left and right focus moves at the list ends by returning the
 * focused view itself instead of searching further.
 */
package net.syvonix.loolookids.ui.common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class CustomLinearLayoutManager extends LinearLayoutManager {
    // Keeps focus inside the list at its first and last item
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int position = this.getPosition(focused);
        int lastPosition = this.getItemCount() - 1;
        // Other directions use the normal search.
        switch (direction) {
            case View.FOCUS_LEFT:
                if (position == 0) {
                    return focused;
                }
                break;
            case View.FOCUS_RIGHT:
                // Example: with 6 items lastPosition is 5, so focus stays on position 5 when
                // moving right, while position 4 moves on normally.
                if (position >= lastPosition) {
                    return focused;
                }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * The edge checks react only to LEFT and RIGHT, whatever orientation the caller passes.
     */
    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
