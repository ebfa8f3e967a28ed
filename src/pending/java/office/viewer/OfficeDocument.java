/*
 * Declares the operations the viewer performs on an open document: page counting and rendering,
 * text extraction, search, hit testing, selection and caret queries, and switching between editing
 * and read-only sessions. It extends Closeable, so a session is released by closing it. ViewerTask
 * closes an editing session from withEditing when that session cannot be used.
 */
package office.viewer;

import android.graphics.Bitmap;
import kotlin.Pair;
import app.office.DisplayList;
import app.office.OfficeComment;
import app.office.OfficeHyperlink;
import app.office.OfficeTextPosition;
import app.office.OfficeTextSelection;
import app.office.PageDetails;
import app.render.RenderedPage;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/** An open document session used by the viewer. */
public interface OfficeDocument extends Closeable {

    /** Renders a page with no extra options. */
    static RenderedPage renderPage(OfficeDocument document, int index, int width, int height) {
        // Passes null for all three extra options, so callers get the default rendering of the
        // page at index, sized width by height.
        return document.renderPageWithOptions(index, width, height, null, null, null);
    }

    DocumentOutline getOutline();

    String getPageText(int index);

    int getPageCount(int p0, int p1);

    List getMatches(OfficeTextSelection selection);

    OfficeDocument reflow(int p0, int p1);

    DisplayList getPageAt(int index);

    byte[] toByteArray();

    RenderedPage renderPageWithOptions(int index, int width, int height, String p3, int[] p4, String p5);

    boolean isSelectionSupported();

    Integer getPageIndex(String name);

    Pair getPageRange(int p0, int p1);

    int findCaretOffset(int index, float x, float y);

    boolean isSearchable();

    Bitmap renderPageBitmap(int index);

    boolean isReflowable();

    OfficeHyperlink hitTest(int index, float x, float y);

    String getSelectedText(SelectionRange range);

    OfficeComment hitTestAnnotation(int index, float x, float y);

    float[] getSelectionRects(long from, long to);

    int getPageCount();

    /**
     * ViewerTask treats a null return as a document that is not open. It then checks isEditable on
     * the returned session before using it.
     */
    OfficeDocument withEditing();

    SelectionRange getSelectionAt(long position);

    int[] getCaretBox(int index);

    DisplayList getPageLayout(int index);

    boolean isEditable();

    DisplayList getPageContent(int index);

    PageDetails getPageDetails(int index);

    /**
     * A null return is allowed; ViewerTask substitutes an empty string.
     */
    String getTextBefore(int index);

    ArrayList search(String needle, boolean matchCase);

    boolean isPaginated();

    OfficeTextPosition hitTestWord(int index, float x, float y);

    int getCurrentPage();

    OfficeDocument withReadOnly();
}
