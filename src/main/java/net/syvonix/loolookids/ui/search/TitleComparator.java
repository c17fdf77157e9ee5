/*
 * Orders videos by title through compareValues, which puts a null title before any non-null one;
 * both arguments are cast to Video.
 */
package net.syvonix.loolookids.ui.search;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import net.syvonix.loolookids.model.Video;

public final class TitleComparator<T> implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            return ComparisonsKt.compareValues(((Video) first).getTitle(), ((Video) second).getTitle());
        }
    }
