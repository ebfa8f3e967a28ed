/*
 * Three offer types: introductory, comparison or none. The entries list is built once from
 * values() and returned shared by getEntries.
 */
package com.calnotec.inapp.sdk.data.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum OfferType {
    INTRODUCTORY,
    COMPARISON,
    NONE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
