package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity;

/** "Open with" from another app: a VIEW intent to the splash starts the viewer for the file. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {
    private static final String PKG = "pdf.documentreader.pdfreader.documentviewer";
    private File dir;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        // The device's shared storage (Environment.isExternalStorageManager reads it).
        dir = ShadowEnvironment.addExternalDir("storage");
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
    }

    @Test
    public void pdfFileUriOpensPdfViewer() throws Exception {
        File pdf = write("report.pdf");
        Intent next = openWith(Uri.fromFile(pdf), "application/pdf");
        assertEquals(PKG + ".Views.Activities.PDFviewerAct.PDFViewerActivity", next.getComponent().getClassName());
        assertEquals(pdf.getAbsolutePath(), next.getStringExtra("Path"));
        assertEquals("2", next.getStringExtra("FileOpenFrom"));
        assertEquals(Uri.fromFile(pdf).toString(), next.getStringExtra("TempURI"));
        assertEquals(false, next.getBooleanExtra("CustomExtensionAdded", true));
    }

    @Test
    public void docxOpensOfficeViewer() throws Exception {
        File docx = write("letter.docx");
        Intent next = openWith(Uri.fromFile(docx),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        assertEquals(PKG + ".office.AppActivity", next.getComponent().getClassName());
        assertEquals(docx.getAbsolutePath(), next.getStringExtra("KEY_SELECTED_FILE_PATH"));
        assertEquals("letter.docx", next.getStringExtra("KEY_SELECTED_FILE_NAME"));
        assertEquals("2", next.getStringExtra("FileOpenFrom"));
    }

    @Test
    public void missingFileToastsAndGoesHome() throws Exception {
        Intent next = openWith(Uri.fromFile(new File(dir, "gone.pdf")), "application/pdf");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_notExist),
                ShadowToast.getTextOfLatestToast());
        assertEquals(PKG + ".Views.Activities.MianActivity.MainActivity", next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("IsFromSpalsh"));
    }

    private File write(String name) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), "%PDF-1.4 test".getBytes());
        return f;
    }

    /** Launches the splash with a device's "open with" intent and returns the activity it starts. */
    private Intent openWith(Uri data, String type) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(data, type)
                .setClassName(PKG, SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        for (int i = 0; i < 200; i++) {
            // The uri is resolved on a background thread: let the clock run at a device's pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
        }
        throw new AssertionError("splash started nothing");
    }
}
