/*
 * The bottom-sheet dialog under the name the exit-offer sheet builds: Material's BottomSheetDialog
 * with a theme.
 */
package sheet

import android.content.Context

open class BottomSheetDialog(context: Context, theme: Int) :
    com.google.android.material.bottomsheet.BottomSheetDialog(context, theme)
