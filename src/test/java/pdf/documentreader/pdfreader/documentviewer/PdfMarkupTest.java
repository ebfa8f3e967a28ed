package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import com.lorvivo.editor.PdfPageView;
import com.lorvivo.editor.data.AnnotationType;
import com.lorvivo.editor.sdk.PdfEditorView;
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity;

/**
 * Text selection and markup in the PDF viewer (long-press a word, the selection bar's copy and markups), the
 * annotations saved into the file and drawn when it opens again, and the engine answers other screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfMarkupTest {
    private static final String LINE = "Hello brave new world";
    private static final PDType1Font FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private File dir;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        dir = Starter.sharedStorage();
        Starter.allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void longPressSelectsAWordThenCopyHighlightUnderlineSavedOnLeaving() throws Exception {
        File pdf = write("marks.pdf");
        ActivityController<PDFViewerActivity> viewer = open(pdf);
        PDFViewerActivity a = viewer.get();
        longPressWord(a, "brave");
        View bar = a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_text_actions);
        assertNotNull("the selection bar shows", bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // In reading mode the box actions (edit, delete) of a selected block stay hidden.
        assertEquals(View.GONE, a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_box_actions).getVisibility());
        bar.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_btn_text_copy).performClick();
        ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("brave", clip.getPrimaryClip().getItemAt(0).getText().toString());
        bar.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_btn_text_highlight).performClick();
        FileActionsTest.settle();
        assertTrue("the highlight is drawn over the word", yellowOver(a, "brave"));
        longPressWord(a, "world");
        bar.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_btn_text_underline).performClick();
        FileActionsTest.settle();
        assertTrue(((PDFView) a.findViewById(R.id.pdfView)).editor.getHasUnsavedChanges());
        a.onBackPressed(); // Back first clears the selection, its bar and handles
        assertEquals(View.GONE, bar.getVisibility());
        viewer.pause().stop().destroy(); // leaving the viewer saves the marks into the file
        FileActionsTest.waitFor(() -> subtypes(pdf).equals(List.of("Highlight", "Underline")));
    }

    /** The bar's Comment and Link ask for the note text and the address in a dialog; both are in the file saved on leaving. */
    @Test
    public void commentAndLinkFromTheBarAskTheirTextAndAreSaved() throws Exception {
        File pdf = write("notes.pdf");
        ActivityController<PDFViewerActivity> viewer = open(pdf);
        PDFViewerActivity a = viewer.get();
        longPressWord(a, "brave");
        a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_btn_text_comment).performClick();
        answer("a comment");
        longPressWord(a, "world");
        a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_btn_text_link).performClick();
        answer("https://example.com/");
        a.onBackPressed();
        viewer.pause().stop().destroy();
        FileActionsTest.waitFor(() -> subtypes(pdf).equals(List.of("Highlight", "Link")));
        try (PDDocument d = Loader.loadPDF(pdf)) {
            List<PDAnnotation> list = d.getPage(0).getAnnotations();
            assertEquals("a comment", list.get(0).getContents());
            assertEquals("https://example.com/", ((org.apache.pdfbox.pdmodel.interactive.action.PDActionURI)
                    ((org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink) list.get(1)).getAction()).getURI());
        }
    }

    private static void answer(String text) throws Exception {
        FileActionsTest.settle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.PassOrname_ET)).setText(text);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        FileActionsTest.settle();
    }

    /** Each kind the selection offers, written through the editor and saved, is in the saved file and drawn when it opens again. */
    @Test
    public void eachKindRoundTripsThroughTheSavedFile() throws Exception {
        File pdf = write("kinds.pdf");
        PDFViewerActivity a = open(pdf).get();
        PdfEditorView editor = ((PDFView) a.findViewById(R.id.pdfView)).editor;
        float[] q = quads("brave");
        int color = editor.getMarkupColor();
        editor.addMarkupAnnotation(AnnotationType.HIGHLIGHT, 0, q, "brave", color, "");
        editor.addMarkupAnnotation(AnnotationType.UNDERLINE, 0, q, "brave", color, "");
        editor.addMarkupAnnotation(AnnotationType.STRIKE_THROUGH, 0, q, "brave", color, "");
        editor.addMarkupAnnotation(AnnotationType.SQUIGGLY, 0, q, "brave", color, "");
        editor.addMarkupAnnotation(AnnotationType.HIGHLIGHT, 0, q, "brave", color, "a comment");
        editor.addLinkAnnotation(0, q, "https://example.com/", color);
        FileActionsTest.settle();
        boolean[] saved = {false};
        editor.save(pdf.getAbsolutePath(), ok -> { saved[0] = ok; return kotlin.Unit.INSTANCE; });
        FileActionsTest.waitFor(() -> saved[0]);
        assertTrue(saved[0]);
        assertEquals(List.of("Highlight", "Underline", "StrikeOut", "Squiggly", "Highlight", "Link"), subtypes(pdf));
        try (PDDocument d = Loader.loadPDF(pdf)) {
            List<PDAnnotation> list = d.getPage(0).getAnnotations();
            assertEquals("a comment", list.get(4).getContents());
            assertEquals("https://example.com/", ((org.apache.pdfbox.pdmodel.interactive.action.PDActionURI)
                    ((org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink) list.get(5)).getAction()).getURI());
            assertTrue("the link covers the word", list.get(5).getRectangle().getHeight() > 10);
        }
        assertTrue("opened again, the saved highlight is drawn", yellowOver(open(pdf).get(), "brave"));
    }

    /** Renamed from the options sheet, then marked: leaving saves the marks into the renamed file, not under the old name. */
    @Test
    public void marksAfterARenameGoIntoTheRenamedFile() throws Exception {
        FileActionsTest.storeRows(RuntimeEnvironment.getApplication());
        File pdf = write("draft.pdf");
        ActivityController<PDFViewerActivity> viewer = open(pdf);
        PDFViewerActivity a = viewer.get();
        shadowOf(a).clickMenuItem(R.id.moreOptions);
        FileActionsTest.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.Rename_LL).performClick();
        FileActionsTest.settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.PassOrname_ET)).setText("final");
        ShadowDialog.getLatestDialog().findViewById(R.id.Ok_BTN).performClick();
        File renamed = new File(dir, "final.pdf");
        FileActionsTest.waitFor(renamed::exists);
        longPressWord(a, "brave");
        a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_btn_text_highlight).performClick();
        FileActionsTest.settle();
        a.onBackPressed();
        viewer.pause().stop().destroy();
        FileActionsTest.waitFor(() -> subtypes(renamed).equals(List.of("Highlight")));
        assertEquals(List.of("Highlight"), subtypes(renamed));
        assertFalse(pdf.exists());
    }

    /** A long press where there is no text selects nothing: no bar, nothing to save. */
    @Test
    public void emptySelectionDoesNothing() throws Exception {
        PDFViewerActivity a = open(write("blank.pdf")).get();
        PdfPageView page = a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_page_view);
        longPressAt(a, page.toViewX(300, 0), page.toViewY(300, 0));
        View bar = a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_text_actions);
        assertTrue(bar == null || bar.getVisibility() != View.VISIBLE);
        assertEquals(false, ((PDFView) a.findViewById(R.id.pdfView)).editor.getHasUnsavedChanges());
    }

    /** Whether the page view shows highlight yellow inside the word's box. */
    private static boolean yellowOver(PDFViewerActivity a, String word) throws Exception {
        PdfPageView page = a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_page_view);
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        page.draw(new android.graphics.Canvas(shot));
        float[] q = quads(word);
        for (int x = (int) page.toViewX(q[0], 0); x < (int) page.toViewX(q[2], 0); x++) {
            for (int y = (int) page.toViewY(q[1], 0); y < (int) page.toViewY(q[5], 0); y++) {
                int px = shot.getPixel(x, y);
                if (android.graphics.Color.red(px) > 230 && android.graphics.Color.green(px) > 200
                        && android.graphics.Color.blue(px) < 190) return true;
            }
        }
        return false;
    }

    /** Lists, merge and split ask the engine: locked or not (or broken), page count, the first page's thumbnail. */
    @Test
    public void engineAnswersLockStatusPageCountAndThumbnail() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        File plain = write("plain.pdf");
        File locked = write("locked.pdf");
        try (PDDocument d = Loader.loadPDF(locked)) {
            d.protect(new org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy("owner", "secret",
                    new org.apache.pdfbox.pdmodel.encryption.AccessPermission()));
            d.save(locked);
        }
        File broken = new File(dir, "broken.pdf");
        java.nio.file.Files.write(broken.toPath(), "%PDF-1.4 not really".getBytes());
        assertEquals(0, (int) suspend((s, c) -> app.ads.listing.FileUtilsKt.checkPdfLockStatus(ctx, plain.getPath(), c)));
        assertEquals(1, (int) suspend((s, c) -> app.ads.listing.FileUtilsKt.checkPdfLockStatus(ctx, locked.getPath(), c)));
        assertEquals(-1, (int) suspend((s, c) -> app.ads.listing.FileUtilsKt.checkPdfLockStatus(ctx, broken.getPath(), c)));
        android.net.Uri uri = android.net.Uri.fromFile(locked);
        assertEquals(1, (int) suspend((s, c) -> com.pelveno.pdf_editor_lib.core.pdf.PdfFileStatus.getPdfPageCount(ctx, uri, "secret", c)));
        List<android.graphics.Bitmap> thumbs = suspend((s, c) -> com.pelveno.pdf_editor_lib.core.pdf.PdfUriBitmaps.getPdfPageBitmaps(
                ctx, android.net.Uri.fromFile(plain), null, 110, 440, false, android.graphics.Bitmap.Config.ARGB_8888, 1, c));
        assertEquals(1, thumbs.size());
        android.graphics.Bitmap t = thumbs.get(0);
        boolean ink = false;
        for (int y = 0; y < t.getHeight() && !ink; y++) for (int x = 0; x < t.getWidth(); x++) if (android.graphics.Color.red(t.getPixel(x, y)) < 220) { ink = true; break; }
        assertTrue("the first page's text is drawn in the thumbnail " + t.getWidth() + "x" + t.getHeight(), ink);
    }

    @SuppressWarnings("unchecked")
    private static <T> T suspend(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws Exception {
        return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, block);
    }

    /** The word's quad on page 0 (PDF points): upper-left, upper-right, lower-left, lower-right. */
    private static float[] quads(String word) throws Exception {
        int at = LINE.indexOf(word);
        float x0 = 72 + FONT.getStringWidth(LINE.substring(0, at)) / 1000f * 24;
        float x1 = x0 + FONT.getStringWidth(word) / 1000f * 24;
        return new float[] {x0, 720, x1, 720, x0, 695, x1, 695};
    }

    private File write(String name) throws Exception {
        File f = new File(dir, name);
        try (PDDocument d = new PDDocument()) {
            PDPage p = new PDPage();
            d.addPage(p);
            try (PDPageContentStream cs = new PDPageContentStream(d, p)) {
                cs.beginText();
                cs.setFont(FONT, 24);
                cs.newLineAtOffset(72, 700);
                cs.showText(LINE);
                cs.endText();
            }
            d.save(f);
        }
        return f;
    }

    private static List<String> subtypes(File pdf) throws Exception {
        List<String> out = new ArrayList<>();
        try (PDDocument d = Loader.loadPDF(pdf)) {
            for (PDAnnotation a : d.getPage(0).getAnnotations()) out.add(a.getSubtype());
        }
        return out;
    }

    private ActivityController<PDFViewerActivity> open(File pdf) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class)
                .putExtra("Path", pdf.getAbsolutePath()).putExtra("FileOpenFrom", "1");
        ActivityController<PDFViewerActivity> c = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup();
        PdfPageView page = c.get().findViewById(com.britevan.pdf_editor_lib.R.id.pdf_page_view);
        FileActionsTest.waitFor(() -> page.getPageBitmaps().containsKey(0));
        FileActionsTest.settle();
        return c;
    }

    /** Centre of the word on page 0, in the page view's pixels. */
    private static float[] wordCentre(PdfPageView page, String word) throws Exception {
        int at = LINE.indexOf(word);
        float x0 = 72 + FONT.getStringWidth(LINE.substring(0, at)) / 1000f * 24;
        float x1 = x0 + FONT.getStringWidth(word) / 1000f * 24;
        return new float[] {page.toViewX((x0 + x1) / 2, 0), page.toViewY(707, 0)};
    }

    private static void longPressWord(PDFViewerActivity a, String word) throws Exception {
        PdfPageView page = a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_page_view);
        float[] at = wordCentre(page, word);
        longPressAt(a, at[0], at[1]);
    }

    /** A finger held at (vx, vy) of the page view past the long-press timeout, then lifted. */
    private static void longPressAt(PDFViewerActivity a, float vx, float vy) throws Exception {
        PdfPageView page = a.findViewById(com.britevan.pdf_editor_lib.R.id.pdf_page_view);
        int[] loc = new int[2];
        page.getLocationInWindow(loc);
        float x = loc[0] + vx, y = loc[1] + vy;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        FileActionsTest.settle();
        a.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        FileActionsTest.settle();
    }
}
