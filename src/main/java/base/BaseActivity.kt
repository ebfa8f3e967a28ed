/*
 * The activity type the overlay-permission listener (app.util.PermissionOpListener) holds under
 * this name: any Activity; each tag casts it to the screen it serves.
 */
package base

typealias BaseActivity = android.app.Activity
