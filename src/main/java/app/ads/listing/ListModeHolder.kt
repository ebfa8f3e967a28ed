/*
 * The list filter (All / Recent / Favourite / Tools) under the names the list-load bodies read: it
 * is AppState.filterScope, the one the bottom navigation writes.
 */
package app.ads.listing

typealias ListMode = app.util.FilterType

object ListModeHolder {
    val current: app.util.FilterType? get() = AppState.filterScope
}
