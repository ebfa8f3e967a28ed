/*
 * The obfuscated name of AppCompat's AlertDialog (the colour picker's dialog that
 * DialogClickListener kind 1 dismisses).
 */
package l

typealias h_2 = androidx.appcompat.app.AlertDialog
