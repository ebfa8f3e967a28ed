/*
 * The bottom-sheet fragment base under the name the exit-offer sheet extends: Material's
 * BottomSheetDialogFragment.
 */
package sheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetFragment : BottomSheetDialogFragment()
