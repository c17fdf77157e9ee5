package util;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class DiffUtilsKt {

    public static final <T extends RecyclerView.f0_2> void applyDiff(RecyclerView.h_2<T> $this$applyDiff, List<?> oldList, List<?> newList) {
        yb.m_2.f($this$applyDiff, "<this>");
        yb.m_2.f(oldList, "oldList");
        yb.m_2.f(newList, "newList");
        // Items are compared through ListDiffCallback, where both checks use the same comparison.
        androidx.recyclerview.widget.f_2.b(new ListDiffCallback(oldList, newList)).c($this$applyDiff);
    }

}
