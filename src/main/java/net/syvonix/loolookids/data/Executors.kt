/*
 * Shared pool where at most two background tasks run at once and the rest wait.
 */
package net.syvonix.loolookids.data

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

val BACKGROUND: ExecutorService = Executors.newFixedThreadPool(2)
