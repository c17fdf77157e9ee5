/*
 * A DiffUtil callback for plain lists that treats equal elements as the same item.
 */
package net.syvonix.loolookids.utils

import androidx.recyclerview.widget.DiffUtil

class SimpleDiffUtilCallback(private val oldList: List<Any>,
                       private val newList: List<Any>) : DiffUtil.Callback() {
    /**
     * Identity is equals, so an element whose fields change counts as a different item. For [a, b]
     * to [a, c], b is removed and c is inserted rather than changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Contents are compared by the same equals check, so no item is ever reported as changed in
     * place.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition)
}
