package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.settle;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.waitFor;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import com.hm.admanagerx.utility.TinyDB;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity;

/** The PDF viewer as the home list opens it: pages drawn from the file, the page label, password, chrome. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Starter.PrintSpooler.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        dir = Starter.sharedStorage();
        Starter.allFilesAccess(AppOpsManager.MODE_ALLOWED);
        FileActionsTest.storeRows(app);
        ReflectionHelpers.setStaticField(TinyDB.class, "instance", null);
    }

    @Test
    public void pagesDrawAndScrollMovesThePageLabel() throws Exception {
        PDFViewerActivity viewer = open(pdf("report.pdf", 4, null));
        PDFView view = (PDFView) viewer.binding.pdfView;
        assertEquals(4, viewer.getPageCount());
        assertTrue("page 1's blue box drawn", blue(view) > 5000);
        for (int i = 0; i < 8 && view.getCurrentPage() == 0; i++) swipe(view, -1200);
        assertEquals(1, view.getCurrentPage());
        assertTrue(viewer.getTitle().toString().endsWith("2 / 4"));
        assertEquals("2 / 4", label(view, "/ 4"));
        // A tap on the page toggles full screen.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 300, at[1] + 300, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 300, at[1] + 300, 0));
        settle();
        assertFalse(viewer.getSupportActionBar().isShowing());
        // A double tap zooms in.
        for (int i = 0; i < 2; i++) {
            long d = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, 300, 300, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(d, d + 40, MotionEvent.ACTION_UP, 300, 300, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        settle();
        assertTrue(view.getZoom() > 1f);
    }

    @Test
    public void protectedPdfRefusesWrongPasswordAndOpensWithTheRightOne() throws Exception {
        PDFViewerActivity viewer = open(pdf("locked.pdf", 3, "secret"));
        assertEquals(0, viewer.getPageCount());
        answerPassword(app.getString(R.string.pdf_password_title), "guess");
        answerPassword(app.getString(R.string.pdf_password_wrong), "secret");
        waitFor(() -> viewer.getPageCount() == 3);
        assertEquals(3, viewer.getPageCount());
        assertTrue(blue((PDFView) viewer.binding.pdfView) > 5000);
    }

    @Test
    public void notAPdfToastsAndLeaves() throws Exception {
        File bad = new File(dir, "broken.pdf");
        Files.write(bad.toPath(), "not a pdf".getBytes());
        PDFViewerActivity viewer = open(bad);
        assertEquals(app.getString(R.string.file_Invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void chromeSharesRotatesAndTheSheetJumpsToTheLastPage() throws Exception {
        File file = pdf("report.pdf", 4, null);
        PDFViewerActivity viewer = open(file);
        PDFView view = (PDFView) viewer.binding.pdfView;
        ((View) viewer.binding.shareButton).performClick();
        settle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)).getScheme());
        ((View) viewer.binding.rotateButton).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
        // The options sheet's Jump to page: 0 and 5 are refused, 4 (the last page) goes there.
        sheetRow(viewer, R.id.GotoPage_LL);
        Dialog jump = ShadowDialog.getLatestDialog();
        EditText number = jump.findViewById(R.id.JumptoPage_ET);
        for (String n : new String[] {"0", "5"}) {
            number.setText(n);
            jump.findViewById(R.id.Ok_BTN).performClick();
            assertTrue(jump.isShowing());
        }
        number.setText("4");
        jump.findViewById(R.id.Ok_BTN).performClick();
        settle();
        assertFalse(jump.isShowing());
        assertEquals(3, view.getCurrentPage());
    }

    @Test
    public void sheetNightModePrintRenameAndDelete() throws Exception {
        PDFViewerActivity viewer = open(pdf("report.pdf", 4, null));
        PDFView view = (PDFView) viewer.binding.pdfView;
        shadowOf(viewer).clickMenuItem(R.id.moreOptions);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_dark_mode).performClick();
        settle();
        assertTrue(view.isDarkModeEnabled());
        assertEquals(0, blue(view)); // the page drawn inverted
        sheetRow(viewer, R.id.Print_LL);
        assertTrue(Arrays.equals(Files.readAllBytes(new File(dir, "report.pdf").toPath()), Files.readAllBytes(Starter.PrintSpooler.printed.toPath())));
        sheetRow(viewer, R.id.Rename_LL);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.PassOrname_ET)).setText("summary");
        rename.findViewById(R.id.Ok_BTN).performClick();
        TextView title = (TextView) viewer.binding.titleText;
        waitFor(() -> title.getText().toString().equals("summary.pdf"));
        assertTrue(new File(dir, "summary.pdf").exists());
        assertFalse(new File(dir, "report.pdf").exists());
        assertEquals("summary.pdf", title.getText().toString());
    }

    @Test
    public void sheetDeleteRemovesTheFile() throws Exception {
        File file = pdf("report.pdf", 2, null);
        PDFViewerActivity viewer = open(file);
        sheetRow(viewer, R.id.Delete_LL);
        ShadowDialog.getLatestDialog().findViewById(R.id.Delete_BTN).performClick();
        waitFor(() -> !file.exists());
        assertFalse(file.exists());
    }

    /** Starts the viewer as a home-list row does and waits for the document to open. */
    private PDFViewerActivity open(File file) throws Exception {
        Intent intent = new Intent(app, PDFViewerActivity.class).putExtra("Path", file.getAbsolutePath());
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().visible().get();
        waitFor(() -> viewer.getPageCount() > 0 || ShadowDialog.getLatestDialog() instanceof AlertDialog
                || viewer.isFinishing());
        settle();
        return viewer;
    }

    /** A PDF of pages with a blue box and a heading, protected by password when one is given. */
    private File pdf(String name, int pages, String password) throws Exception {
        File f = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.setNonStrokingColor(0f, 0f, 1f);
                    cs.addRect(60, 450, 470, 300);
                    cs.fill();
                }
            }
            if (password != null) doc.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            doc.save(f);
        }
        return f;
    }

    /** The blue pixels the view draws. */
    private static int blue(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int y = 0; y < b.getHeight(); y += 2)
            for (int x = 0; x < b.getWidth(); x += 2) {
                int c = b.getPixel(x, y);
                if (Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60) n++;
            }
        return n;
    }

    private static void swipe(View v, float dy) throws Exception {
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x, y + dy * i / 10, 0));
        }
        settle();
    }

    /** The shown text under v that contains part. */
    private static String label(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = label(((ViewGroup) v).getChildAt(i), part);
                if (s != null) return s;
            }
        return null;
    }

    /** The password prompt showing title takes text and OK. */
    private static void answerPassword(String title, String text) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(label(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title)));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, label(prompt.getWindow().getDecorView(), title));
        ((EditText) find(prompt.getWindow().getDecorView(), EditText.class)).setText(text);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** Opens the toolbar's options sheet and taps its row. */
    private static void sheetRow(PDFViewerActivity viewer, int row) throws Exception {
        shadowOf(viewer).clickMenuItem(R.id.moreOptions);
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(row).performClick();
        settle();
    }
}
