package util;

import java.util.Collection;
import java.util.List;

public final class CollectionUtilsKt {

    public static final <T> void replaceAll(Collection<T> collection, List<? extends T> items) {
        yb.m_2.f(collection, "<this>");
        yb.m_2.f(items, "items");
        // Clearing comes first, so passing the collection as its own items leaves it empty.
        collection.clear();
        collection.addAll(items);
    }

}
