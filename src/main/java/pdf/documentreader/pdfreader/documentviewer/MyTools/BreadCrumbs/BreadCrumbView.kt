/*
 * Shows a breadcrumb trail as a horizontal RecyclerView that fills a FrameLayout. The
 * BreadCrumbAdapter holds the items, separator drawable, title size and click listener. XML
 * attributes can override the separator and size when the view is inflated, and each setter
 * changes the adapter and then rebinds every row.
 */
package pdf.documentreader.pdfreader.documentviewer.MyTools.BreadCrumbs

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.breadcrumb2.BreadCrumbAdapter
import breadcrumbadapter.BreadCrumbListener
import app.breadcrumb.BreadCrumbDataModel
import app.pdf.annotation.CrashReportHelper
import pdf.documentreader.pdfreader.documentviewer.R
import app.styles.StyleableAttrs

class BreadCrumbView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    private val recyclerView: RecyclerView = RecyclerView(context)

    private val breadCrumbAdapter: BreadCrumbAdapter = BreadCrumbAdapter().apply {
        // CrashReportHelper(29) stays the listener until setListener replaces it.
        listener = CrashReportHelper(29)
        items = ArrayList()
        separatorResId = R.drawable.ic_next_arrow
        titleTextSize = 10
    }

    init {
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        with(recyclerView) {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = breadCrumbAdapter
        }
        addView(recyclerView, params)

        // Without attrs, as when the view is built in code, the defaults set on the adapter stay
        // in place.
        attrs?.let {
            val arr = context.obtainStyledAttributes(
                it,
                StyleableAttrs.primaryAttrIds,
                0,
                0
            )
            // A value of -1 marks an attribute that was not set, and only values other than -1 are
            // applied.
            val arrowDrawable = arr.getResourceId(0, -1)
            arr.getColor(1, -1)
            val textSize = arr.getColor(2, -1)
            arr.recycle()

            if (arrowDrawable != -1) {
                setArrowDrawable(arrowDrawable)
            }
            if (textSize != -1) {
                setTextSize(textSize)
            }
        }

        // Padding is in raw pixels, 40 on each side, so its size in dp differs across screen
        // densities.
        setPadding(40, 0, 40, 0)
    }

    fun setArrowDrawable(arrowDrawable: Int) {
        breadCrumbAdapter.apply {
            separatorResId = arrowDrawable
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the adapter's list, rebinds all rows, then scrolls to the last index; an empty
     * list passes -1.
     */
    fun setBreadCrumbItems(items: List<BreadCrumbDataModel>) {
        breadCrumbAdapter.apply {
            this.items = items
            notifyDataSetChanged()
        }
        recyclerView.scrollToPosition(breadCrumbAdapter.items.size - 1)
    }

    fun setListener(listener: BreadCrumbListener) {
        breadCrumbAdapter.listener = listener
    }

    fun setTextSize(textSize: Int) {
        breadCrumbAdapter.apply {
            titleTextSize = textSize
            notifyDataSetChanged()
        }
    }
}
