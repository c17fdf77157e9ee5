/*
 * Horizontal grid layout manager that keeps left and right focus from leaving the list at its edge
 * items and uses the normal focus search otherwise.
 */
package net.syvonix.loolookids.ui.common;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public final class CustomGridLayoutManager extends GridLayoutManager {
    // Keeps focus inside the list at its left and right edges
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int position = this.getPosition(focused);
        int itemsCount = this.getItemCount();
        switch (direction) {
            case View.FOCUS_LEFT:
                // In a horizontal grid the first spanCount positions form the first column;
                // returning the focused view keeps focus there instead of moving left.
                if (position < this.getSpanCount()) {
                    return focused;
                }
                break;
            case View.FOCUS_RIGHT:
                // Example: 10 items with a span count of 2 give 10 - 2 = 8, so positions 8 and 9
                // keep focus when moving right.
                if (position >= itemsCount - this.getSpanCount()) {
                    return focused;
                }
        }

        return super.onInterceptFocusSearch(focused, direction);
    }

    protected CustomGridLayoutManager() {
        // No context, one span, horizontal, not reversed; setSpanCount can change the span count
        // later.
        super(null, 1, GridLayoutManager.HORIZONTAL, false);
    }
}
