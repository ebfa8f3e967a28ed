/*
 * Lists the two kinds of catalog product, subscription and in-app, and builds their entries list
 * once from values() so that getEntries always returns that same shared list.
 */
package com.calnotec.inapp.sdk.api;

import androidx.annotation.Keep;

import app.util2.MiscUtils;

import kotlin.enums.EnumEntries;

/** Catalog product kind: subscription or in-app product. */
@Keep
public enum CatalogProductKind {
    SUBSCRIPTION,
    INAPP;

    private static final EnumEntries ENTRIES = MiscUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
