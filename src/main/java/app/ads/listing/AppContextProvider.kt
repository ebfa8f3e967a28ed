/*
 * The custom dialog the merge view model builds from a context (createCustomDialog) and shows
 * (showCustomDialog): the shared progress popup.
 */
package app.ads.listing

import android.app.Dialog
import android.content.Context
import pdf.documentreader.pdfreader.documentviewer.R

class AppContextProvider(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.progress_popup)
        setCancelable(false)
    }
}
