/*
 * Builds a PageSplitAdapter over selectedPages and keeps it in extraHelper so later thumbnail
 * updates can reach it. It then attaches the adapter to the RecyclerView, redraws every row and
 * dismisses the progress popup.
 */
package app.splitter

import app.filelist.PageSplitAdapter
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

fun setupAdapterCoroutine(activity: PDFSplitingActivity) {
        val splitAdapter = PageSplitAdapter(activity, activity.selectedPages)
        activity.extraHelper = splitAdapter
        activity.binding.recyclerView.adapter = splitAdapter
        splitAdapter.files = activity.selectedPages
        splitAdapter.extraPaths = activity.selectedPages
        splitAdapter.notifyDataSetChanged()
        activity.progress_popup_Dia.dismiss()
    }
