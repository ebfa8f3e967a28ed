/*
 * Handles a tap on the default-reader sheet for one file, acting on whether this app is already
 * the default reader and which app currently resolves the file. When this app is not the default,
 * it asks getResolvedPackageName which package opens the URI and stores the path in
 * AppState.selectedFolder. It then either dismisses the sheet, opens the file through
 * openFileWithIntent and starts DefaultReaderActivity, or passes the other package to the sheet's
 * showResetOtherAppSheet. When this app is already the default, it only shows a toast. All five
 * branches share this flow and differ only in the format word in the toast.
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
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.DefaultReaderActivity

/**
 * All five values are fixed when the sheet builds the listener, so isDefaultSet reflects the state
 * at that moment and is not re-read on later taps.
 */
class DefaultReaderClickListener2(
    val isDefaultSet: Boolean,
    val fragment: DefaultReaderSheet, val fileUri: Uri, val filePath: String, val fileType: Int
) :
    View.OnClickListener {

    /**
     * Every path calls requireActivity or requireContext on the sheet, and these throw
     * IllegalStateException if the sheet is no longer attached when the click arrives.
     */
    override fun onClick(v: View?) {


        // fileType selects the label: 0 is PDF, 1 is DOCX, 2 is DOC and 3 is XLSX. Every other
        // value, negatives included, falls to the XLS branch.
        when (fileType) { //pdf

            0 -> {

                // The resolving app is looked up only when this app is not the default yet, and
                // the result of that lookup chooses the next step.
                if (!isDefaultSet) {
                    val resolvedPackage = getResolvedPackageName(
                        fragment.requireActivity(), fileUri, filePath

                    )
                    // A null result is logged as the text null.
                    Log.e("otherAppPakckage", resolvedPackage.toString())
                    // The path is written to shared AppState before the branch below, so it is
                    // stored even when neither branch acts.
                    AppState.selectedFolder = filePath

                    // A null result or either of these two system package names counts as no other
                    // app holding the default, so this app takes the setup path. Any other name is
                    // treated as a competing app.
                    if (resolvedPackage == null || resolvedPackage.equals("android") || resolvedPackage.equals(
                            "com.huawei.android.internal.app"
                        )
                    ) {

                        // dismiss commits its fragment transaction asynchronously, so the
                        // requireActivity calls that follow still find the sheet attached.
                        fragment.dismiss()

                        // The file is opened first and DefaultReaderActivity is started
                        // immediately after it from the same host, so both launches come from this
                        // single tap.
                        openFileWithIntent(
                                fragment.requireActivity(),
                            fileUri, filePath )


                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))

                    } else if (getAppInfoForPackage(fragment.requireActivity(), resolvedPackage) == null) {
                        fragment.dismiss()
                        openFileWithIntent(fragment.requireActivity(), fileUri, filePath)
                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))
                    } else {

                        // This is reached only when the package also yields app info; without it
                        // the file opens as when no other app holds the default.
                        fragment.showResetOtherAppSheet(
                            resolvedPackage, filePath)
                    }
                } else {
                    // The text is already_set_as, then " PDF ", then default_reader. For example,
                    // "Already set as" and "default reader" give "Already set as PDF default
                    // reader", with the spaces supplied only by the label.
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as).plus(
                            " PDF "
                        )
                            .plus("${fragment.requireActivity().resources.getString(R.string.default_reader)}"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Same flow as the PDF branch, with DOCX in the toast.
            1 -> {  //DOCX

                if (!isDefaultSet) {

                    val resolvedPackage =
                        getResolvedPackageName(fragment.requireActivity(), fileUri, filePath)
                    Log.e("otherAppPakckage", resolvedPackage.toString())
                    AppState.selectedFolder = filePath


                    if (resolvedPackage == null || resolvedPackage.equals("android") || resolvedPackage.equals(
                            "com.huawei.android.internal.app"
                        )
                    ) {

                        fragment.dismiss()

                        openFileWithIntent(fragment.requireActivity(), fileUri, filePath)
                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))

                    } else if (getAppInfoForPackage(fragment.requireActivity(), resolvedPackage) == null) {
                        fragment.dismiss()
                        openFileWithIntent(fragment.requireActivity(), fileUri, filePath)
                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))
                    } else {

                        fragment.showResetOtherAppSheet(resolvedPackage, filePath)


                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as).plus(
                            " DOCX "
                        )
                            .plus("${fragment.requireActivity().resources.getString(R.string.default_reader)}"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Same flow as the PDF branch, with DOC in the toast.
            2 -> {//DOC


                if (!isDefaultSet) {

                    val resolvedPackage =
                        getResolvedPackageName(fragment.requireActivity(), fileUri, filePath)
                    Log.e("otherAppPakckage", resolvedPackage.toString())
                    AppState.selectedFolder = filePath


                    if (resolvedPackage == null || resolvedPackage.equals("android") || resolvedPackage.equals(
                            "com.huawei.android.internal.app"
                        )
                    ) {

                        fragment.dismiss()

                        openFileWithIntent( fragment.requireActivity(), fileUri, filePath)
                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))

                    } else if (getAppInfoForPackage(fragment.requireActivity(), resolvedPackage) == null) {
                        fragment.dismiss()
                        openFileWithIntent(fragment.requireActivity(), fileUri, filePath)
                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))
                    } else {

                        fragment.showResetOtherAppSheet(resolvedPackage, filePath)


                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as).plus(
                            " DOC "
                        )
                            .plus("${fragment.requireActivity().resources.getString(R.string.default_reader)}"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Same flow as the PDF branch, with XLSX in the toast.
            3 -> {//XLSX

                if (!isDefaultSet) {

                    val resolvedPackage =
                        getResolvedPackageName(fragment.requireActivity(), fileUri, filePath)
                    Log.e("otherAppPakckage", resolvedPackage.toString())
                    AppState.selectedFolder = filePath


                    if (resolvedPackage == null || resolvedPackage.equals("android") || resolvedPackage.equals(
                            "com.huawei.android.internal.app"
                        )
                    ) {

                        fragment.dismiss()

                        openFileWithIntent( fragment.requireActivity(), fileUri, filePath)
                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))

                    } else if (getAppInfoForPackage(fragment.requireActivity(), resolvedPackage) == null) {
                        fragment.dismiss()
                        openFileWithIntent(fragment.requireActivity(), fileUri, filePath)
                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))
                    } else {

                        fragment.showResetOtherAppSheet(resolvedPackage, filePath)


                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as).plus(
                            " XLSX "
                        )
                            .plus("${fragment.requireActivity().resources.getString(R.string.default_reader)}"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {//XLS

                // This branch is the fallback for every fileType not matched above. It runs the
                // same flow, with XLS in the toast.
                if (!isDefaultSet) {

                    val resolvedPackage =
                        getResolvedPackageName(fragment.requireActivity(), fileUri, filePath)
                    Log.e("otherAppPakckage", resolvedPackage.toString())
                    AppState.selectedFolder = filePath

                    if (resolvedPackage == null || resolvedPackage.equals("android") || resolvedPackage.equals(
                            "com.huawei.android.internal.app"
                        )
                    ) {

                        fragment.dismiss()

                        openFileWithIntent(fragment.requireActivity(), fileUri, filePath)
                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))

                    } else if (getAppInfoForPackage(fragment.requireActivity(), resolvedPackage) == null) {
                        fragment.dismiss()
                        openFileWithIntent(fragment.requireActivity(), fileUri, filePath)
                        fragment.startActivity(Intent(fragment.requireActivity(), DefaultReaderActivity::class.java))
                    } else {

                        fragment.showResetOtherAppSheet(resolvedPackage, filePath)


                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as).plus(
                            " XLS "
                        )
                            .plus("${fragment.requireActivity().resources.getString(R.string.default_reader)}"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        }

    }
}
