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
        // 17 and 66 are View.FOCUS_LEFT and View.FOCUS_RIGHT; other directions use the normal
        // search.
        switch (direction) {
            case 17:
                if (position == 0) {
                    return focused;
                }
                break;
            case 66:
                // ">=" also covers an out-of-range position, so focus never leaves past the last
                // item.
                if (position >= lastPosition) {
                    return focused;
                }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
