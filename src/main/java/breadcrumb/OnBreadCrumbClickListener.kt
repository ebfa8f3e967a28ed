/*
 * A tap on one crumb of a breadcrumb trail (the folder browser's path): the crumb's position and
 * its view. The trail's adapter reports it as onItemClicked.
 */
package breadcrumb

import android.view.View

interface OnBreadCrumbClickListener {
    fun onBreadCrumbClick(position: Int, breadCrumbItem: View)

    fun onItemClicked(position: Int, view: View) = onBreadCrumbClick(position, view)
}
