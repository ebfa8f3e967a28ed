/*
 * The live role of the merged hub app.versioning.merged.ComponentHolder (kept whole, pending):
 * kind 23, the PDF viewer's error listener built by PDFViewerActivity. Other kinds stay in the
 * whole until a live caller builds them.
 */
package app.versioning;

import android.util.Log;
import android.widget.Toast;

import kotlin.collections.CollectionsKt;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnErrorListener;

import pdf.documentreader.pdfreader.documentviewer.R;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity;

import kotlin.text.StringsKt;

public final class ComponentHolder implements OnErrorListener {
    public final int type;
    public Object target;

    public ComponentHolder(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    // Closes the viewer when the error message starts with a known load failure prefix.
    @Override
    public void onError(Throwable throwable) {
        PDFViewerActivity pDFViewerActivity = (PDFViewerActivity) this.target;
        // A null throwable or message becomes empty text, which matches no prefix, so the viewer
        // stays open.
        String message = throwable != null ? throwable.getMessage() : null;
        if (message == null) {
            message = "";
        }
        Log.e("PDFFILLE", message);
        for (String str : (Iterable<String>) CollectionsKt.listOf(new String[]{"read-failed", "open-failed", "unsupported-abi"})) {
            // A match needs the prefix followed by a colon, e.g. "open-failed: bad header" closes
            // the viewer while "open-failed" alone does not.
            if (StringsKt.startsWith(message, str + ":", false)) {
                // A short toast, then back navigation; the return ends the loop so back happens
                // only once.
                Toast.makeText(pDFViewerActivity, R.string.file_Invalid, Toast.LENGTH_SHORT).show();
                pDFViewerActivity.onBackPressed();
                return;
            }
        }
    }
}
