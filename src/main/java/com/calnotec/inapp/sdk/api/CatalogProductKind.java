/*
 * Lists the two kinds of catalog product, subscription and in-app, and builds their entries list
 * once from values() so that getEntries always returns that same shared list.
 */
package com.calnotec.inapp.sdk.api;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/** Catalog product kind: subscription or in-app product. */
@Keep
public enum CatalogProductKind {
    SUBSCRIPTION,
    INAPP;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
