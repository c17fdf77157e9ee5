/*
 * Holds one process-wide pool of 16 fixed threads. It is created when the class is first
 * initialized and exposed through getExecutor. This class never shuts the pool down.
 */
package app.repository;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class BackgroundExecutor {
    @NotNull
    private static final ExecutorService executor;

    @NotNull
    public static final ExecutorService getExecutor() {
        return executor;
    }

    static {
        // Once 16 tasks are running, further tasks wait in the pool's unbounded queue.
        ExecutorService service = Executors.newFixedThreadPool(16);
        Intrinsics.checkNotNullExpressionValue(service, "newFixedThreadPool(...)");
        executor = service;
    }
}
