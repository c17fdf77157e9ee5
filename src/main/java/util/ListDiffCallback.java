package util;

import java.util.List;

/**
 * Holds both lists by reference, so changing them before the diff runs changes its result.
 */
public final class ListDiffCallback extends androidx.recyclerview.widget.f_2.b_2 {
    private final List<?> oldList;
    private final List<?> newList;

    public ListDiffCallback(List<?> oldList, List<?> newList) {
        super();
        yb.m_2.f(oldList, "oldList");
        yb.m_2.f(newList, "newList");
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int e() {
        return this.oldList.size();
    }

    @Override
    public int d() {
        return this.newList.size();
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        // Delegates to b, so both checks give the same answer for any pair of positions.
        return this.b(oldItemPosition, newItemPosition);
    }

    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        // Positions must lie within each list's size as returned by e and d.
        return yb.m_2.a(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
    }
}
