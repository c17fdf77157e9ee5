/*
 * Four request states, exposed through an entries list built once from values() and reused on
 * every getEntries call.
 */
package net.syvonix.loolookids.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RequestState {
    LOADING,
    COMPLETED,
    ERROR,
    NEED_LANGUAGE_SELECTION;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RequestState> getEntries() {
        return entries;
    }
}
