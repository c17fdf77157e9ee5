/*
 * Sorts Video objects by ascending order value, with null first; arguments that are not Video
 * throw ClassCastException.
 */
package app.remote;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import net.syvonix.loolookids.model.Video;

public final class VideoOrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object o, Object o2) {
        return ComparisonsKt.compareValues(((Video) o).getOrder(),
                ((Video) o2).getOrder());
    }
}
