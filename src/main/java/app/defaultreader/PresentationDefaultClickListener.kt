/*
 * Handles a tap on the PPTX or PPT row of the default-reader bottom sheet, making the same
 * decision as the document listener. If this app is already the default it shows a toast.
 * Otherwise it looks up the current handler, stores the type string in AppState.selectedFolder,
 * and either opens the viewer and DefaultReaderActivity or shows the sheet's reset dialog. The two
 * constructors fix kind by argument order, and the Uri and the type string swap places between
 * packageName_ and the Ref holder. The holder's element is read only inside onClick, so its
 * content at tap time is used, not its content at construction.
 */
package app.defaultreader

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import app.ads.listing.AppState
import app.util.AppUtils
import kotlin.jvm.internal.Ref
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.DefaultReaderActivity

// kind 0 (PPTX): packageName_ is the type string and uri_ holds the Uri.
// kind 1 (PPT): packageName_ is the Uri and uri_ holds the type string.
class PresentationDefaultClickListener : View.OnClickListener {

    /**
     * Either 0 or 1, set only by which constructor runs; onClick treats any value other than 0 as
     * the PPT case.
     */
    val kind: Int
    val alreadySet: Boolean
    val fragment: DefaultReaderBottomSheet
    /**
     * Declared as Comparable<*> so it can hold either a String or a Uri; onClick casts it back
     * according to kind.
     */
    val packageName_: Comparable<*>
    /**
     * A mutable holder; when the click happens its element must be a Uri for kind 0 and a String
     * for kind 1, because onClick casts it with as and a null or other type throws.
     */
    val uri_: Ref.ObjectRef<*>

    /**
     * Kotlin selects this overload when a Uri comes third and a Ref fourth, so the argument order
     * alone decides that kind is 1.
     */
    constructor(
        alreadySet: Boolean,
        fragment: DefaultReaderBottomSheet,
        uri: Uri,
        typeRef: Ref.ObjectRef<*>
    ) {
        kind = 1
        this.alreadySet = alreadySet
        this.fragment = fragment
        packageName_ = uri
        uri_ = typeRef
    }

    /**
     * Selected when the Ref comes third and a String fourth, which gives kind 0.
     */
    constructor(
        alreadySet: Boolean,
        fragment: DefaultReaderBottomSheet,
        uriRef: Ref.ObjectRef<*>,
        packageName_: String
    ) {
        kind = 0
        this.alreadySet = alreadySet
        this.fragment = fragment
        uri_ = uriRef
        this.packageName_ = packageName_
    }

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val mimeType = packageName_ as String
                if (!alreadySet) {

                    val otherApp =
                        AppUtils.getDefaultHandlerPackage(
                            fragment.requireActivity(),
                            uri_.element as Uri,
                            mimeType
                        )
                    Log.e("otherAppPakckage", otherApp.toString())

                    // For kind 0 selectedFolder receives the type string, not a package name.
                    AppState.selectedFolder = mimeType

                    // Same package test as the document listener; a null lookup, or a package
                    // whose app info is missing, counts as having no competing default.
                    if (otherApp == null || otherApp == "android" || otherApp == "com.huawei.android.internal.app" ||
                        AppUtils.getAppInfo(fragment.requireActivity(), otherApp) == null
                    ) {
                        fragment.dismiss()
                        // The holder is cast again here rather than reusing the earlier value, so
                        // the viewer receives whatever the element holds at this point.
                        AppUtils.openWithViewer(
                            fragment.requireActivity(),
                            uri_.element as Uri,
                            mimeType
                        )
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                    } else {
                        // The type string, not a package name, goes as the second argument,
                        // matching what the document listener passes.
                        fragment.showResetOtherAppDialog(otherApp, mimeType)
                    }
                } else {
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as) +
                                " PPTX" +
                                " " + fragment.requireActivity().resources.getString(R.string.default_reader),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {
                // PPT case, reached for any kind other than 0; uri_.element supplies the type
                // string for the lookup, selectedFolder, the dialog and the viewer alike.
                val uri = packageName_ as Uri
                if (!alreadySet) {

                    val otherApp =
                        AppUtils.getDefaultHandlerPackage(
                            fragment.requireActivity(),
                            uri,
                            uri_.element as String
                        )
                    Log.e("otherAppPakckage", otherApp.toString())

                    AppState.selectedFolder = uri_.element as String

                    // The test is inverted compared with kind 0 but picks the same packages, and
                    // the missing-app-info case is handled the same way.
                    if (otherApp != null && otherApp != "android" && otherApp != "com.huawei.android.internal.app") {
                        // Reached only for a non-null package outside the two excluded strings; a
                        // null app info sends control to the direct-open path instead of the
                        // dialog.
                        val appInfo = AppUtils.getAppInfo(fragment.requireActivity(), otherApp)
                        if (appInfo != null) {
                            fragment.showResetOtherAppDialog(otherApp, uri_.element as String)
                        } else {
                            fragment.dismiss()
                            AppUtils.openWithViewer(
                                fragment.requireActivity(),
                                uri,
                                uri_.element as String
                            )
                            fragment.startActivity(
                                Intent(
                                    fragment.requireActivity(),
                                    DefaultReaderActivity::class.java
                                )
                            )
                        }
                    } else {
                        // A null lookup or one of the two excluded package strings: open directly,
                        // as in kind 0.
                        fragment.dismiss()
                        AppUtils.openWithViewer(
                            fragment.requireActivity(),
                            uri,
                            uri_.element as String
                        )
                        fragment.startActivity(
                            Intent(
                                fragment.requireActivity(),
                                DefaultReaderActivity::class.java
                            )
                        )
                    }
                } else {
                    // " PPT" followed by " " gives the same spacing as the document listener's "
                    // PPT ".
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.requireActivity().resources.getString(R.string.already_set_as) +
                                " PPT" +
                                " " + fragment.requireActivity().resources.getString(R.string.default_reader),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
