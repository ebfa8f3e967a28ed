/*
 * The bottom-sheet fragment base under the package the exit-popup sheet imports it from (the same
 * Material BottomSheetDialogFragment base as sheet.BaseBottomSheetFragment).
 */
package sheets

open class BaseBottomSheetFragment : sheet.BaseBottomSheetFragment()
