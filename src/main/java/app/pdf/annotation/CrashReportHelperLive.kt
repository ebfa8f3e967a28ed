/*
 * The default listener of the folder browser's breadcrumb trail (mode 29): a crumb tap does nothing
 * until the screen sets its own listener. (The R8-merged first-commit class also adapted crash
 * reporting, analytics, window-inset and cipher interfaces of libraries nothing here builds; that
 * class stands whole in app.pdf.annotation.merged, pending.)
 */
package app.pdf.annotation

import android.view.View
import breadcrumb.OnBreadCrumbClickListener

class CrashReportHelper(
    @JvmField val mode: Int,
) : OnBreadCrumbClickListener {

    override fun onBreadCrumbClick(position: Int, breadCrumbItem: View) {
        // no-op
    }
}
