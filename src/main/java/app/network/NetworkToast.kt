/*
 * Tells the user that the action needs a connection.
 */
package app.network

import android.content.Context
import android.widget.Toast
import pdf.documentreader.pdfreader.documentviewer.R

fun Context.showNoInternetToast() {
    Toast.makeText(this, R.string.iap_no_internet, Toast.LENGTH_SHORT).show()
}
