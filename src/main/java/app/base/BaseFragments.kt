/*
 * The exit popups' bottom sheet base (sheet.BaseBottomSheetFragment) under the name DispatchingThunk
 * kind 16 casts to.
 */
package app.base

typealias BaseBottomSheetFragment = sheet.BaseBottomSheetFragment
