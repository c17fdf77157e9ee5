/*
 * Swaps a collection's contents in place.
 */
package net.syvonix.loolookids.utils

/**
 * Clears first and then adds, so passing the receiver itself as items leaves it empty.
 */
fun <T> MutableCollection<T>.replace(items: List<T>) {
    this.clear()
    this.addAll(items)
}
