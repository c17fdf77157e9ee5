/*
 * Adds a fixed gap to the left of every list item except the first, so the gap falls only between
 * items.
 */
package app.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION is -1, so a view with no adapter position also gets no gap.
        int position = parent.getChildAdapterPosition(view);
        // No leading space before the first item.
        int left = position < 1 ? 0 : this.spacing;
        outRect.set(left, 0, 0, 0);
    }
}
