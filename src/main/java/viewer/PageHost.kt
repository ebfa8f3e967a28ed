/*
 * A holder of the page view that text-input tasks post to (the PDF page's host view).
 */
package viewer

import android.view.View

interface PageHost {
    val pageView: View
}
