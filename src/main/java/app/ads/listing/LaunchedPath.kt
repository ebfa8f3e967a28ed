/*
 * A file path the app opened (from the lists, a notification or a widget), as the file watcher's
 * path lists hold them.
 */
package app.ads.listing

data class LaunchedPath(val path: String)
