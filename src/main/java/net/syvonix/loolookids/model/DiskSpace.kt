/*
 * Compares available with needed space; equal amounts count as not enough.
 */
package net.syvonix.loolookids.model

data class DiskSpace(val availableSpace: Long, val neededSpace: Long) {
  val enoughSpace: Boolean = availableSpace > neededSpace
}
