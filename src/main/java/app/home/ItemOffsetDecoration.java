/*
 * RecyclerView decoration that puts a fixed gap to the left of and above every item, and none on
 * the right or bottom.
 */
package app.home;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

  private final int leftSpacing;
  private final int topSpacing;

  public ItemOffsetDecoration(int leftSpacing, int topSpacing) {
    this.leftSpacing = leftSpacing;
    this.topSpacing = topSpacing;
  }

  /**
   * Offsets are in pixels, as passed to the constructor. A view with no adapter position gets -1
   * here, not 0, so it still gets the left gap.
   */
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    Intrinsics.checkNotNullParameter(outRect, "outRect");
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(parent, "parent");
    Intrinsics.checkNotNullParameter(state, "state");
    // The first item gets no left spacing.
    outRect.set(parent.getChildAdapterPosition(view) == 0 ? 0 : this.leftSpacing, this.topSpacing, 0, 0);
  }
}
