package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import java.io.FileInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        dir = Starter.sharedStorage();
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
    public void pdfContentUriOpensLocalCopyInPdfViewer() throws Exception {
        File pdf = write("shared.pdf");
        // Another app's provider (a mail or file app): its uri names the file, gives no path.
        Robolectric.setupContentProvider(OtherAppProvider.class, "com.example.files");
        Uri uri = Uri.parse("content://com.example.files/shared.pdf");
        // The host's ParcelFileDescriptor can't open the stream, so the provider's bytes come this way.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try { return new FileInputStream(pdf); } catch (Exception e) { throw new RuntimeException(e); }
        });
        Intent next = openWith(uri, "application/pdf");
        assertEquals(PKG + ".Views.Activities.PDFviewerAct.PDFViewerActivity", next.getComponent().getClassName());
        File copy = new File(next.getStringExtra("Path"));
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared.pdf"), copy);
        assertTrue(Arrays.equals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(copy.toPath())));
        assertEquals(uri.toString(), next.getStringExtra("TempURI"));
        assertEquals("2", next.getStringExtra("FileOpenFrom"));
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
    public void shortcutOpensOfficeViewerWithName() throws Exception {
        File xlsx = write("budget.xlsx");
        androidx.fragment.app.FragmentActivity home =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        app.ads.listing.FileUtilsKt.createShortcut(home, xlsx);
        Intent shortcut = home.getSystemService(android.content.pm.ShortcutManager.class)
                .getPinnedShortcuts().get(0).getIntent();
        Intent next = start(shortcut);
        assertEquals(PKG + ".office.AppActivity", next.getComponent().getClassName());
        assertEquals("budget.xlsx", next.getStringExtra("KEY_SELECTED_FILE_NAME"));
    }

    @Test
    public void newFileNotificationOpensOfficeViewerWithName() throws Exception {
        File xlsx = write("budget.xlsx");
        new notification.NewFileNotifier((pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication)
                RuntimeEnvironment.getApplication()).showNotification("budget.xlsx", xlsx.getAbsolutePath());
        android.app.Notification n = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        Intent next = start(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(PKG + ".office.AppActivity", next.getComponent().getClassName());
        assertEquals("budget.xlsx", next.getStringExtra("KEY_SELECTED_FILE_NAME"));
    }

    @Test
    public void missingFileToastsAndGoesHome() throws Exception {
        Intent next = openWith(Uri.fromFile(new File(dir, "gone.pdf")), "application/pdf");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_notExist),
                ShadowToast.getTextOfLatestToast());
        assertEquals(PKG + ".Views.Activities.MianActivity.MainActivity", next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("IsFromSpalsh"));
    }

    @Test
    public void unreadableContentUriToasts() throws Exception {
        // Another app's file that can't be read any more: no path and no copy.
        Robolectric.setupContentProvider(OtherAppProvider.class, "com.example.files");
        openWith(Uri.parse("content://com.example.files/gone.pdf"), "application/pdf");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.file_notExist),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPdfWithUpperCaseExtensionOpensPdfViewer() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        FileActionsTest.storeRows(app, FileActionsTest.reportAndLetter(app));
        File pdf = write("SCAN.PDF");
        Activity home = Robolectric.buildActivity(
                pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity.class).setup().get();
        // The main screen's file picker (request 1122) hands back the picked file.
        shadowOf(home).callOnActivityResult(1122, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("PDFViewerActivity")) {
                assertTrue(next.getStringExtra("Path"), next.getStringExtra("Path").endsWith("SCAN.PDF"));
                return;
            }
        }
        throw new AssertionError("no PDF viewer; latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    private File write(String name) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), "%PDF-1.4 test".getBytes());
        return f;
    }

    /** Launches the splash with a device's "open with" intent and returns the activity it starts. */
    private Intent openWith(Uri data, String type) throws Exception {
        return start(new Intent(Intent.ACTION_VIEW).setDataAndType(data, type)
                .setClassName(PKG, SplashActivity.class.getName()));
    }

    private Intent start(Intent view) throws Exception {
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

    /** Another app's document provider (the host has no other apps): like FileProvider, a name but no "_data". */
    public static class OtherAppProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            boolean named = cols == null || Arrays.asList(cols).contains(OpenableColumns.DISPLAY_NAME);
            MatrixCursor c = new MatrixCursor(named ? new String[] {OpenableColumns.DISPLAY_NAME} : new String[0]);
            c.addRow(named ? new Object[] {uri.getLastPathSegment()} : new Object[0]);
            return c;
        }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
