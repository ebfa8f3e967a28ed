/*
 * The bottom-sheet dialog under the package the exit-popup sheet imports it from (Material's
 * BottomSheetDialog with a theme).
 */
package sheets

import android.content.Context

open class BottomSheetDialog(context: Context, theme: Int) : sheet.BottomSheetDialog(context, theme)
