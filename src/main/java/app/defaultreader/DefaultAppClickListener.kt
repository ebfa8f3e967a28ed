/*
 * Handles a tap on one document type's row in the default-reader bottom sheet. If this app is
 * already the default, it only shows a toast. Otherwise it asks AppUtils which package currently
 * handles uri for the packageName_ type, then either opens the viewer and DefaultReaderActivity or
 * passes the found package to the sheet's reset dialog. kind picks only the label in the toast,
 * and the lookup, the AppState.selectedFolder write and both outcomes are the same in all five
 * branches, so any change to the flow must be made in each of them. All work goes through
 * fragment, so the click has to arrive while that sheet is still attached to an activity.
 */
package app.defaultreader

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import app.ads.listing.AppState
import app.util.AppUtils
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.DefaultReaderActivity

// kind selects the file type named in the "already set" toast: 0 PDF, 1 DOCX, 2 DOC, 3 XLSX, else XLS
class DefaultAppClickListener(
    val alreadySet: Boolean,
    val fragment: DefaultReaderBottomSheet,
    val uri: Uri,
    val packageName_: String,
    val kind: Int
) : View.OnClickListener {

    /**
     * Called as a click callback; requireActivity() and requireContext() throw
     * IllegalStateException if the sheet has been detached by then, so a late tap fails here
     * instead of being ignored.
     */
    override fun onClick(view: View?) {
        // kind is matched exactly against 0 to 3, so a negative or larger value falls into the
        // last branch; for example kind 7 with alreadySet true shows already_set_as + " XLS " +
        // default_reader.
        when (kind) {
            0 -> {
                // alreadySet is a val fixed when the listener is built, so it reflects the state
                // at that moment, not a fresh check at tap time.
                if (!alreadySet) {
                    // uri and packageName_ go to the lookup unchanged, and the same two values are
                    // later passed to openWithViewer and the reset dialog, so all three see one
                    // type.
                    val otherApp = AppUtils.getDefaultHandlerPackage(
                        fragment.requireActivity(), uri, packageName_
                    )
                    // The result is logged through toString() before any branch, so a null lookup
                    // shows up as the text "null".
                    Log.e("otherAppPakckage", otherApp.toString())
                    // AppState.selectedFolder is given the MIME type here before either path runs,
                    // so it is set whether the viewer opens or the reset dialog is shown.
                    AppState.selectedFolder = packageName_

                    // A null result, "android", "com.huawei.android.internal.app" or a package whose
                    // app info cannot be read is treated as having no other app holding the
                    // default, so the viewer opens directly; any other package goes to the reset
                    // dialog first.
                    if (otherApp == null || otherApp == "android" || otherApp == "com.huawei.android.internal.app" ||
                        AppUtils.getAppInfo(fragment.requireActivity(), otherApp) == null
                    ) {
                        fragment.dismiss()
                        // openWithViewer gets the same uri and type used for the lookup;
                        // DefaultReaderActivity is started after it, from the sheet fragment
                        // rather than from the activity.
                        AppUtils.openWithViewer(fragment.requireActivity(), uri, packageName_)
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                    } else {
                        // Reached only when otherApp is non-null, is neither of the two excluded
                        // package strings and has readable app info, so the dialog always receives
                        // a package that resolved.
                        fragment.showResetOtherAppDialog(otherApp, packageName_)
                    }
                } else {
                    // Example for kind 0: the text is already_set_as + " PDF " + default_reader,
                    // the spaces coming only from the literal label.
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as) +
                                " PDF " +
                                fragment.requireActivity().resources.getString(R.string.default_reader),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // kind 1: same flow as kind 0; only the DOCX label in the toast differs.
            1 -> {
                if (!alreadySet) {
                    val otherApp = AppUtils.getDefaultHandlerPackage(
                        fragment.requireActivity(), uri, packageName_
                    )
                    Log.e("otherAppPakckage", otherApp.toString())
                    AppState.selectedFolder = packageName_

                    // The leading otherApp == null test smart-casts otherApp to String, and
                    // because of short-circuiting getAppInfo runs only when every string test
                    // fails; a lookup that returns "android" never reaches it.
                    if (otherApp == null || otherApp == "android" || otherApp == "com.huawei.android.internal.app" ||
                        AppUtils.getAppInfo(fragment.requireActivity(), otherApp) == null
                    ) {
                        fragment.dismiss()
                        AppUtils.openWithViewer(fragment.requireActivity(), uri, packageName_)
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                    } else {
                        fragment.showResetOtherAppDialog(otherApp, packageName_)
                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as) +
                                " DOCX " +
                                fragment.requireActivity().resources.getString(R.string.default_reader),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // kind 2: same flow as kind 0; only the DOC label in the toast differs.
            2 -> {
                if (!alreadySet) {
                    val otherApp = AppUtils.getDefaultHandlerPackage(
                        fragment.requireActivity(), uri, packageName_
                    )
                    Log.e("otherAppPakckage", otherApp.toString())
                    AppState.selectedFolder = packageName_

                    if (otherApp == null || otherApp == "android" || otherApp == "com.huawei.android.internal.app" ||
                        AppUtils.getAppInfo(fragment.requireActivity(), otherApp) == null
                    ) {
                        fragment.dismiss()
                        AppUtils.openWithViewer(fragment.requireActivity(), uri, packageName_)
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                    } else {
                        fragment.showResetOtherAppDialog(otherApp, packageName_)
                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as) +
                                " DOC " +
                                fragment.requireActivity().resources.getString(R.string.default_reader),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // kind 3: same flow as kind 0; only the XLSX label in the toast differs.
            3 -> {
                if (!alreadySet) {
                    val otherApp = AppUtils.getDefaultHandlerPackage(
                        fragment.requireActivity(), uri, packageName_
                    )
                    Log.e("otherAppPakckage", otherApp.toString())
                    AppState.selectedFolder = packageName_

                    if (otherApp == null || otherApp == "android" || otherApp == "com.huawei.android.internal.app" ||
                        AppUtils.getAppInfo(fragment.requireActivity(), otherApp) == null
                    ) {
                        fragment.dismiss()
                        AppUtils.openWithViewer(fragment.requireActivity(), uri, packageName_)
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                    } else {
                        fragment.showResetOtherAppDialog(otherApp, packageName_)
                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as) +
                                " XLSX " +
                                fragment.requireActivity().resources.getString(R.string.default_reader),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                // Any kind outside 0 to 3: same flow, labelled XLS in the toast.
                if (!alreadySet) {
                    val otherApp = AppUtils.getDefaultHandlerPackage(
                        fragment.requireActivity(), uri, packageName_
                    )
                    Log.e("otherAppPakckage", otherApp.toString())
                    AppState.selectedFolder = packageName_

                    if (otherApp == null || otherApp == "android" || otherApp == "com.huawei.android.internal.app" ||
                        AppUtils.getAppInfo(fragment.requireActivity(), otherApp) == null
                    ) {
                        fragment.dismiss()
                        AppUtils.openWithViewer(fragment.requireActivity(), uri, packageName_)
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                    } else {
                        fragment.showResetOtherAppDialog(otherApp, packageName_)
                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as) +
                                " XLS " +
                                fragment.requireActivity().resources.getString(R.string.default_reader),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
