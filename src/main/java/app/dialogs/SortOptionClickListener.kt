/*
 * Handles clicks in the sorting options sheet, with one listener instance per button and the
 * behavior picked by mode. The sort-key buttons only relabel the ascending and descending radio
 * buttons and refresh their icons. The apply path reads the checked buttons, logs an analytics
 * event, saves the choice in AppPrefs and pushes it to six nullable callbacks, then closes the
 * sheet. Key and order use the same numbers in both places: strings in prefs and Ints in the
 * callbacks.
 */
package app.dialogs

import android.view.View
import android.widget.RadioButton
import app.ads.listing.logFirebaseEvent
import app.ads.listing.toolbarState
import app.ads.listing.tabState
import app.ads.listing.snackState
import app.ads.listing.sheetState
import app.ads.listing.pickerState
import app.ads.listing.permissionState
import prefs.AppPrefs
import pdf.documentreader.pdfreader.documentviewer.R

// Modes 0-2 relabel the order buttons for the chosen sort key, 3 closes the sheet,
// any other mode stores the selection and notifies the listeners.
class SortOptionClickListener(
    val dialog: SortingOptionsSheet,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Only the labels change here; the checked state of ascending and descending stays
                // as it was, so the earlier order carries over to the newly chosen key.
                dialog.binding.apply {
                    (ascending as RadioButton).text = dialog.getString(R.string.FromAtoZ)
                    (descending as RadioButton).text = dialog.getString(R.string.FromZtoA)
                }
                dialog.setNameSortIcons()
                return
            }

            1 -> {
                dialog.binding.apply {
                    (ascending as RadioButton).text = dialog.getString(R.string.Fromsmalltolarge)
                    (descending as RadioButton).text = dialog.getString(R.string.Fromlargetosmall)
                }
                dialog.setSizeSortIcons()
                return
            }

            2 -> {
                dialog.binding.apply {
                    (ascending as RadioButton).text = dialog.getString(R.string.Fromnewtoold)
                    (descending as RadioButton).text = dialog.getString(R.string.Fromoldtonew)
                }
                dialog.setDateSortIcons()
                return
            }

            3 -> {
                dialog.dismiss()
                return
            }

            else -> {
                val binding = dialog.binding
                // Falls back to modified when neither name nor size is checked.
                val logType = if (binding.byName.isChecked) {
                    "name"
                } else if (binding.bySize.isChecked) {
                    "size"
                } else "modified"
                // For example, size with descending checked logs sort_applied_size with the value
                // descending.
                logFirebaseEvent(
                    dialog.requireActivity(), "sort_applied_$logType", "sort option applied",
                    if (binding.ascending.isChecked) "ascending" else "descending"
                )
                // Codes are key 1 name, 2 size, 3 modified, and order 1 ascending, 2 descending.
                // For example, name ascending stores "1" and "1" and invokes each callback with
                // (1, 1).
                if (binding.byName.isChecked) {
                    AppPrefs.setSortBy("1")
                    if (binding.ascending.isChecked) {
                        AppPrefs.setSortOrder("1")
                        // Each callback is nullable and skipped through ?. when it is not set, so
                        // only the registered listeners receive the new pair.
                        toolbarState?.invoke(1, 1)
                        tabState?.invoke(1, 1)
                        snackState?.invoke(1, 1)
                        sheetState?.invoke(1, 1)
                        pickerState?.invoke(1, 1)
                        permissionState?.invoke(1, 1)
                    } else if (binding.descending.isChecked) {
                        AppPrefs.setSortOrder("2")
                        toolbarState?.invoke(1, 2)
                        tabState?.invoke(1, 2)
                        snackState?.invoke(1, 2)
                        sheetState?.invoke(1, 2)
                        pickerState?.invoke(1, 2)
                        permissionState?.invoke(1, 2)
                    }
                } else if (binding.bySize.isChecked) {
                    AppPrefs.setSortBy("2")
                    if (binding.ascending.isChecked) {
                        AppPrefs.setSortOrder("1")
                        toolbarState?.invoke(2, 1)
                        tabState?.invoke(2, 1)
                        snackState?.invoke(2, 1)
                        sheetState?.invoke(2, 1)
                        pickerState?.invoke(2, 1)
                        permissionState?.invoke(2, 1)
                    } else if (binding.descending.isChecked) {
                        AppPrefs.setSortOrder("2")
                        toolbarState?.invoke(2, 2)
                        tabState?.invoke(2, 2)
                        snackState?.invoke(2, 2)
                        sheetState?.invoke(2, 2)
                        pickerState?.invoke(2, 2)
                        permissionState?.invoke(2, 2)
                    }
                } else if (binding.byModified.isChecked) {
                    // If no key button is checked, nothing is stored or invoked, but the sheet
                    // still closes below.
                    AppPrefs.setSortBy("3")
                    if (binding.ascending.isChecked) {
                        AppPrefs.setSortOrder("1")
                        toolbarState?.invoke(3, 1)
                        tabState?.invoke(3, 1)
                        snackState?.invoke(3, 1)
                        sheetState?.invoke(3, 1)
                        pickerState?.invoke(3, 1)
                        permissionState?.invoke(3, 1)
                    } else if (binding.descending.isChecked) {
                        AppPrefs.setSortOrder("2")
                        toolbarState?.invoke(3, 2)
                        tabState?.invoke(3, 2)
                        snackState?.invoke(3, 2)
                        sheetState?.invoke(3, 2)
                        pickerState?.invoke(3, 2)
                        permissionState?.invoke(3, 2)
                    }
                }
                // Runs after any of the branches above, so apply always closes the sheet.
                dialog.dismiss()
            }
        }
    }
}
