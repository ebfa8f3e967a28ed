/*
 * Handles clicks on a sort options sheet, and the integer option given at construction picks what
 * each click does. Options 0 to 2 relabel the two direction radio buttons for name, size or date
 * and hand back to the sheet, option 3 only dismisses it, and any other value commits the choice.
 * A commit reads the checked type and direction buttons, stores them as string codes in AppPrefs,
 * then passes the same numbers to each non-null callback in SortCallbacks and dismisses. The
 * sheet's binding is the shared state, so the radio buttons must already show the user's choice
 * before the commit click arrives.
 */
package app.defaultreader

import android.view.View
import android.widget.RadioButton
import callbacks.SortCallbacks
import prefs.AppPrefs
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * The same class serves the mode, cancel and apply controls, with option as the only difference.
 * Each binding view is cast to RadioButton, so the layout must supply RadioButtons under these ids
 * or the cast throws.
 */
class SortOptionClickListener(val dialog: SortOptionsSheet, val option: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every value outside 0..3 falls through to the commit branch, so an apply control built
        // with option 4 saves and notifies.
        when (option) {
            0 -> {
                (dialog.binding.tvDirection1 as RadioButton).text = dialog.getString(R.string.FromAtoZ)
                (dialog.binding.tvDirection2 as RadioButton).text = dialog.getString(R.string.FromZtoA)
                // The labels are set before the sheet's name-mode call, and the same order holds
                // in the size and date branches below.
                dialog.applyNameIcons()
            }
            1 -> {
                (dialog.binding.tvDirection1 as RadioButton).text = dialog.getString(R.string.Fromsmalltolarge)
                (dialog.binding.tvDirection2 as RadioButton).text = dialog.getString(R.string.Fromlargetosmall)
                dialog.applySizeIcons()
            }
            2 -> {
                (dialog.binding.tvDirection1 as RadioButton).text = dialog.getString(R.string.Fromnewtoold)
                (dialog.binding.tvDirection2 as RadioButton).text = dialog.getString(R.string.Fromoldtonew)
                dialog.applyDateIcons()
            }
            3 -> {
                SortOptionsSheet.DEFAULT_STYLE
                // Closes without writing AppPrefs or invoking callbacks, so the earlier sort stays
                // in effect.
                dialog.dismiss()
            }
            else -> {
                // Save the chosen sort type and direction, then notify every registered sort callback
                if ((dialog.binding.rbSortName as RadioButton).isChecked) {
                    // Type codes are name "1", size "2" and date "3", and direction is "1" for
                    // tvDirection1 and "2" for tvDirection2. For example, size with tvDirection2
                    // checked stores "2" and "2" and invokes each callback with (2, 2).
                    AppPrefs.sortType = "1"
                    if ((dialog.binding.tvDirection1 as RadioButton).isChecked) {
                        AppPrefs.sortDirection =
                            "1"
                        // The ?. call skips any callback that is null, while the prefs above are
                        // written either way.
                        SortCallbacks.allFilesSortCallback?.invoke(1, 1)
                        SortCallbacks.pdfSortCallback?.invoke(1,1)
                        SortCallbacks.wordSortCallback?.invoke(1,1)
                        SortCallbacks.excelSortCallback?.invoke(1,1)
                        SortCallbacks.pptSortCallback?.invoke(1,1)
                        SortCallbacks.txtSortCallback?.invoke(1,1)
                    } else if ((dialog.binding.tvDirection2 as RadioButton).isChecked) {
                        AppPrefs.sortDirection =
                            "2"
                        SortCallbacks.allFilesSortCallback?.invoke(1, 2)
                        SortCallbacks.pdfSortCallback?.invoke(1,2)
                        SortCallbacks.wordSortCallback?.invoke(1,2)
                        SortCallbacks.excelSortCallback?.invoke(1,2)
                        SortCallbacks.pptSortCallback?.invoke(1,2)
                        SortCallbacks.txtSortCallback?.invoke(1,2)
                    }
                } else if ((dialog.binding.rbSortSize as RadioButton).isChecked){
                    AppPrefs.sortType = "2"
                    // Direction "1" always means tvDirection1 whatever its label, which options 0
                    // to 2 set to A to Z, small to large, or new to old.
                    if ((dialog.binding.tvDirection1 as RadioButton).isChecked) {
                        AppPrefs.sortDirection =
                            "1"
                        SortCallbacks.allFilesSortCallback?.invoke(2, 1)
                        SortCallbacks.pdfSortCallback?.invoke(2,1)
                        SortCallbacks.wordSortCallback?.invoke(2,1)
                        SortCallbacks.excelSortCallback?.invoke(2,1)
                        SortCallbacks.pptSortCallback?.invoke(2,1)
                        SortCallbacks.txtSortCallback?.invoke(2,1)
                    } else if ((dialog.binding.tvDirection2 as RadioButton).isChecked) {
                        AppPrefs.sortDirection =
                            "2"
                        SortCallbacks.allFilesSortCallback?.invoke(2, 2)
                        SortCallbacks.pdfSortCallback?.invoke(2,2)
                        SortCallbacks.wordSortCallback?.invoke(2,2)
                        SortCallbacks.excelSortCallback?.invoke(2,2)
                        SortCallbacks.pptSortCallback?.invoke(2,2)
                        SortCallbacks.txtSortCallback?.invoke(2,2)
                    }
                } else if ((dialog.binding.rbSortDate as RadioButton).isChecked){
                    AppPrefs.sortType = "3"
                    if ((dialog.binding.tvDirection1 as RadioButton).isChecked) {
                        AppPrefs.sortDirection =
                            "1"
                        SortCallbacks.allFilesSortCallback?.invoke(3, 1)
                        SortCallbacks.pdfSortCallback?.invoke(3,1)
                        SortCallbacks.wordSortCallback?.invoke(3,1)
                        SortCallbacks.excelSortCallback?.invoke(3,1)
                        SortCallbacks.pptSortCallback?.invoke(3,1)
                        SortCallbacks.txtSortCallback?.invoke(3,1)
                    } else if ((dialog.binding.tvDirection2 as RadioButton).isChecked) {
                        AppPrefs.sortDirection =
                            "2"
                        SortCallbacks.allFilesSortCallback?.invoke(3, 2)
                        SortCallbacks.pdfSortCallback?.invoke(3,2)
                        SortCallbacks.wordSortCallback?.invoke(3,2)
                        SortCallbacks.excelSortCallback?.invoke(3,2)
                        SortCallbacks.pptSortCallback?.invoke(3,2)
                        SortCallbacks.txtSortCallback?.invoke(3,2)
                    }
                }
                // This runs even when no type button is checked, in which case the sheet closes
                // with nothing saved.
                dialog.dismiss()
            }
        }
    }

}
