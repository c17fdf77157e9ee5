/*
 * Kotlin-style extension that swaps a collection's whole contents for a list's.
 */
package util;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionUtilsKt {

    public static final <T> void replaceAll(Collection<T> collection, List<? extends T> items) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        Intrinsics.checkNotNullParameter(items, "items");
        // Clearing comes first, so passing the collection itself as items leaves it empty.
        collection.clear();
        collection.addAll(items);
    }

}
