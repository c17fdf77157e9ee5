/*
 * Extension that diffs two lists with ListDiffCallback and applies the resulting updates to a
 * RecyclerView adapter.
 */
package util;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DiffUtilsKt {

    public static final <T extends RecyclerView.ViewHolder> void applyDiff(RecyclerView.Adapter<T> $this$applyDiff, List<?> oldList, List<?> newList) {
        Intrinsics.checkNotNullParameter($this$applyDiff, "<this>");
        Intrinsics.checkNotNullParameter(oldList, "oldList");
        Intrinsics.checkNotNullParameter(newList, "newList");
        // The diff runs on the calling thread, and the adapter should already return newList's
        // items when the notifications arrive.
        DiffUtil.calculateDiff(new ListDiffCallback(oldList, newList)).dispatchUpdatesTo($this$applyDiff);
    }

}
