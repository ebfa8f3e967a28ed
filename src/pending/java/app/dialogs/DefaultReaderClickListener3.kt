/*
 * Handles a tap on one file-type row of the default reader sheet, and the constructor used picks
 * which row. If the type is not already set, it looks up which package resolves the file, stores
 * the string in AppState.selectedFolder, and then takes one of two paths. On the first path it
 * opens the file through an intent and starts DefaultReaderActivity. On the second it hands the
 * package to the sheet's showResetOtherAppSheet. If the type is already set, it only shows a
 * toast. The two constructors store the Uri and the string in swapped fields, so onClick casts
 * each field according to mode.
 */
package app.dialogs

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import app.ads.listing.AppState
import app.ads.listing.getAppInfoForPackage
import app.ads.listing.getResolvedPackageName
import app.ads.listing.openFileWithIntent
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.DefaultReaderActivity

// Mode 0 handles the PPTX entry, mode 1 the PPT entry.
class DefaultReaderClickListener3 : View.OnClickListener {

    /**
     * When true, the click only shows the already-set toast and no package lookup runs.
     */
    val alreadySet: Boolean
    val fragment: DefaultReaderSheet
    val mode: Int
    /**
     * Holds the String in mode 0 and the Uri in mode 1, and onClick casts it to match the mode.
     */
    val valueRef: Comparable<*>
    /**
     * Its a field is read as a Uri in mode 0 and as a String in mode 1.
     */
    val uriRef: b0_2<*>

    /**
     * Sets mode 0, so onClick later casts value back to String and reads the Uri from uriRef.
     */
    constructor(
        alreadySet: Boolean,
        fragment: DefaultReaderSheet,
        uriRef: b0_2<*>,
        value: String
    ) {
        mode = 0
        this.alreadySet = alreadySet
        this.fragment = fragment
        this.uriRef = uriRef
        valueRef = value
    }

    /**
     * Sets mode 1, with the Uri kept directly in valueRef and the string taken from uriRef.
     */
    constructor(
        alreadySet: Boolean,
        fragment: DefaultReaderSheet,
        uri: Uri,
        uriRef: b0_2<*>
    ) {
        mode = 1
        this.alreadySet = alreadySet
        this.fragment = fragment
        this.valueRef = uri
        this.uriRef = uriRef
    }

    override fun onClick(v: View?) {
        when (this.mode) {
            0 -> {
                val fragment = this.fragment
                val uriRef = this.uriRef
                val file = this.valueRef as String
                if (!alreadySet) {
                    val resolvedActivity = fragment.requireActivity()
                    val packageName: String? =
                        getResolvedPackageName(resolvedActivity, uriRef.element as Uri?, file)
                    val logMessage = packageName

                    // Logs at error level under this tag whatever the result, including the text
                    // null when nothing resolved.
                    Log.e("otherAppPakckage", logMessage.toString())
                    // Set before branching, so the value is stored on both the open path and the
                    // reset-sheet path.
                    AppState.selectedFolder = file
                    // A null result, or either of these two system package names, is taken to mean
                    // no other app claims the file, so this app opens it itself.
                    if (packageName == null || packageName == "android" || packageName == "com.huawei.android.internal.app") {
                        // Dismissing before the launches keeps the sheet from staying over
                        // DefaultReaderActivity.
                        fragment.dismiss()

                        openFileWithIntent(
                            resolvedActivity,
                            uriRef.element as Uri?,
                            file
                        )

                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                        return
                    }
                    // A non-null result means app info for that package was found, so the user is
                    // sent to the sheet for resetting that app's default.
                    val appInfo = getAppInfoForPackage(resolvedActivity, packageName)
                    if (appInfo != null) {
                        fragment.showResetOtherAppSheet(packageName, file)
                        return
                    }
                    fragment.dismiss()
                    openFileWithIntent(resolvedActivity, uriRef.element as Uri?, file)
                    fragment.startActivity(
                        Intent(
                            fragment.requireActivity(),
                            DefaultReaderActivity::class.java
                        )
                    )
                } else {
                    // The message is built as already_set_as, then PPTX, then default_reader,
                    // joined by spaces.
                    Toast.makeText(
                        fragment.requireContext(),
                        "${fragment.requireActivity().resources.getString(R.string.already_set_as)} PPTX ${
                            fragment.requireActivity().resources.getString(R.string.default_reader)
                        }",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                return
            }

            else -> {
                val fragment = this.fragment
                val uriRef = this.valueRef as Uri
                val file = this.uriRef.element as String
                if (!alreadySet) {
                    val resolvedActivity = fragment.requireActivity()
                    val packageName: String? =
                        getResolvedPackageName(resolvedActivity, uriRef, file)
                    val logMessage = packageName

                    Log.e("otherAppPakckage", logMessage.toString())
                    // Stores the string before branching, the same as the PPTX case.
                    val value = AppState.isBusy
                    AppState.selectedFolder = file
                    // Same test as the PPTX case: null or a system package means this app opens
                    // the file itself.
                    if (packageName == null || packageName == "android" || packageName == "com.huawei.android.internal.app") {
                        fragment.dismiss()
                        openFileWithIntent(resolvedActivity, uriRef, file)
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                        return
                    }
                    val appInfo = getAppInfoForPackage(resolvedActivity, packageName)
                    if (appInfo != null) {
                        fragment.showResetOtherAppSheet(packageName, file)
                    } else {
                        fragment.dismiss()
                        openFileWithIntent(resolvedActivity, uriRef, file)
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                    }
                } else {
                    // Same toast as the PPTX case, with PPT in the middle.
                    Toast.makeText(
                        fragment.requireContext(),
                        "${fragment.requireActivity().resources.getString(R.string.already_set_as)} PPT ${
                            fragment.requireActivity().resources.getString(R.string.default_reader)
                        }",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }
        }
    }

}
