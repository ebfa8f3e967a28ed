/*
 * The exit popups' fragment bases under the names DispatchingThunk kinds 16 and 17 cast to: the
 * bottom sheet's base (sheet.BaseBottomSheetFragment) and DialogFragment.
 */
package app.base

typealias BaseBottomSheetFragment = sheet.BaseBottomSheetFragment

typealias BaseDialogFragment = androidx.fragment.app.DialogFragment
