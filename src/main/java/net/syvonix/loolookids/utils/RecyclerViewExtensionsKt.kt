/*
 * Applies list changes to an adapter through a DiffUtil diff.
 */
package net.syvonix.loolookids.utils

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

fun <T : RecyclerView.ViewHolder> RecyclerView.Adapter<T>.update(oldList: List<Any>,
                                                                 newList: List<Any>) {
    // The diff is computed on the calling thread. The adapter's data must already hold newList
    // before the updates are dispatched.
    DiffUtil.calculateDiff(SimpleDiffUtilCallback(oldList,
        newList)).dispatchUpdatesTo(this)
}
