/*
 * The message bar the purchase screens show when offline: Material's Snackbar.
 */
package notice

typealias MessageBar = com.google.android.material.snackbar.Snackbar
