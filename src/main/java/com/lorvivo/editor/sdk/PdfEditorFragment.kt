/*
 * Wraps PdfEditorView in a Fragment whose arguments carry an optional path and an edit-mode flag.
 * newInstance stores both in a Bundle, and onCreateView builds a fresh view on every call. The
 * path is opened each time the view is built, so a recreated fragment reopens it in its fresh view.
 * onDestroyView releases the view and drops the reference, so editor throws until the next
 * onCreateView.
 */
package com.lorvivo.editor.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Zero-boilerplate convenience wrapper around [PdfEditorView]: a [Fragment]
 * that hosts the view as its only content. Hosts that already manage their own
 * view/lifecycle should use [PdfEditorView] directly instead.
 */
class PdfEditorFragment : Fragment() {
    /**
     * Non-null only between view creation and destruction; backs editor.
     */
    private var editorView: PdfEditorView? = null

    /** The hosted editor; valid between [onCreateView] and [onDestroyView]. */
    val editor: PdfEditorView
        get() = checkNotNull(editorView) { "PdfEditorFragment.editor is only valid while the view exists" }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = PdfEditorView(requireContext())
        editorView = view
        val path = arguments?.getString(ARG_PATH)
        // getBoolean returns false for a missing key, so the elvis only covers null arguments.
        val editMode = arguments?.getBoolean(ARG_EDIT_MODE) ?: false
        if (path != null) {
            if (editMode) view.openPdfInEditMode(path) else view.openPdf(path)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is released before the reference is cleared; a later editor access fails
        // checkNotNull instead of returning a released view.
        editorView?.release()
        editorView = null
    }

    companion object {
        private const val ARG_PATH = "pdf:path"
        private const val ARG_EDIT_MODE = "pdf:editMode"

        /** A fragment with no document loaded yet — call [PdfEditorView.openPdf] later. */
        @JvmStatic
        fun newInstance(): PdfEditorFragment = newInstance(
            path = null,
        )

        /**
         * A fragment that opens [path] each time its view is created.
         */
        @JvmStatic
        fun newInstance(path: String?): PdfEditorFragment = newInstance(
            path = path,
            editMode = false,
        )

        /**
         * A fragment that opens [path] in edit mode when [editMode] is true,
         * otherwise as with [PdfEditorView.openPdf].
         */
        @JvmStatic
        fun newInstance(
            path: String?,
            editMode: Boolean,
        ): PdfEditorFragment = PdfEditorFragment().apply {
            // A null path is still stored; getString then returns null and onCreateView opens
            // nothing.
            arguments = Bundle().apply {
                putString(ARG_PATH, path)
                putBoolean(ARG_EDIT_MODE, editMode)
            }
        }
    }
}
