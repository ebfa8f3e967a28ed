package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.listing.AppState;
import app.database.FileQueries;
import app.ui.main.ItemActionHandler;
import app.util.FilterType;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;

/** Acts on listed files from the home screen: favourites and tabs, selection, the options sheet, open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileActionsTest {
    private Application app;
    private File pdf, docx;
    private FileQueries db;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File[] docs = reportAndLetter(app);
        pdf = docs[0];
        docx = docs[1];
        db = storeRows(app, pdf, docx);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    @Test
    public void longPressSelectsThenShareSendsAndBackLeaves() throws Exception {
        assertTrue(firstRow().performLongClick());
        settle();
        assertTrue(home.getBinding().selectedCount.getText().toString().startsWith("1 "));
        assertEquals(View.VISIBLE, home.getBinding().selectionModeRL.getVisibility());
        home.getBinding().shareIMG.performClick();
        settle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        if (send == null) send = chooser;
        assertTrue(send.getAction(), send.getAction().startsWith(Intent.ACTION_SEND));
        home.onBackPressed();
        settle();
        assertFalse(AppState.isOnboarding);
        assertEquals(View.INVISIBLE, home.getBinding().selectionModeRL.getVisibility());
        ViewGroup items = (ViewGroup) home.getBinding().bottomNavigationView.getChildAt(0);
        assertTrue("the bottom navigation takes taps again", items.getChildAt(1).isEnabled());
    }

    @Test
    public void deleteSelectedAfterConfirm() throws Exception {
        View row = firstRow();
        RecyclerView list = (RecyclerView) findParent(row);
        row.performLongClick();
        settle();
        File chosen = new File(AppState.fileListLiveData.getValue().get(0));
        home.getBinding().deleteIMG.performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.Delete_BTN).performClick();
        waitFor(() -> io(() -> db.getNonLiveData()).size() == 1 && list.getAdapter().getItemCount() == 1);
        assertFalse(chosen.exists());
        assertTrue(pdf.exists() != docx.exists());
        assertEquals(1, io(() -> db.getNonLiveData()).size());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void renameFromOptionsRefusesEmptyThenRenames() throws Exception {
        optionsSheet(pdf).findViewById(R.id.Rename_LL).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.PassOrname_ET);
        name.setText("");
        dialog.findViewById(R.id.Ok_BTN).performClick();
        settle();
        assertTrue(pdf.exists());
        Files.write(new File(pdf.getParentFile(), "taken.pdf").toPath(), new byte[]{'%'});
        name.setText("taken");
        dialog.findViewById(R.id.Ok_BTN).performClick();
        settle();
        assertTrue(pdf.exists());
        assertEquals(home.getString(R.string.file_name_alread_exist), ShadowToast.getTextOfLatestToast());
        optionsSheet(pdf).findViewById(R.id.Rename_LL).performClick(); // the refused dialog closed: open it again
        settle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.PassOrname_ET)).setText("renamed");
        dialog.findViewById(R.id.Ok_BTN).performClick();
        settle();
        assertFalse(pdf.exists());
        assertTrue(new File(pdf.getParentFile(), "renamed.pdf").exists());
    }

    @Test
    public void deleteFromOptionsAfterConfirm() throws Exception {
        optionsSheet(docx).findViewById(R.id.Delete_LL).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.Delete_BTN).performClick();
        waitFor(() -> io(() -> db.getNonLiveData()).size() == 1);
        assertFalse(docx.exists());
        assertTrue(pdf.exists());
        List<AllFiles_RealmDataModel> left = io(() -> db.getNonLiveData());
        assertEquals(1, left.size());
        assertEquals(pdf.getAbsolutePath(), left.get(0).getFile_path());
    }

    @Test
    public void detailsFromOptionsShowNamePathSize() throws Exception {
        optionsSheet(pdf).findViewById(R.id.Detail_LL).performClick();
        settle();
        View details = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Detail_BTSV")).requireView();
        assertEquals(pdf.getName(), ((TextView) details.findViewById(R.id.fileName_TV)).getText().toString());
        assertEquals(pdf.getAbsolutePath(), ((TextView) details.findViewById(R.id.path_TV)).getText().toString());
        assertEquals(pdf.length() + ".0B", ((TextView) details.findViewById(R.id.fileSize_TV)).getText().toString());
    }

    @Test
    public void shareFromOptionsSendsProviderUri() throws Exception {
        optionsSheet(docx).findViewById(R.id.Share_LL).performClick();
        settle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        if (send == null) send = chooser;
        assertTrue(send.getAction().startsWith(Intent.ACTION_SEND));
        Uri uri = Intent.ACTION_SEND.equals(send.getAction()) ? send.getParcelableExtra(Intent.EXTRA_STREAM)
                : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
    }

    @Test
    public void rowTapOpensPdfViewerWithPath() throws Exception {
        View row = firstRow();
        row.performClick();
        settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        String path = open.getStringExtra("Path");
        if (path == null) path = open.getStringExtra("KEY_SELECTED_FILE_PATH");
        assertTrue(path, path.equals(pdf.getAbsolutePath()) || path.equals(docx.getAbsolutePath()));
        assertTrue(open.getComponent().getClassName(), open.getComponent().getClassName()
                .endsWith(path.endsWith(".pdf") ? "PDFViewerActivity" : "office.AppActivity"));
    }

    @Test
    public void duplicateFromOptionsCopiesAPdfWithUpperCaseExtension() throws Exception {
        File upper = new File(pdf.getParentFile(), "SCAN.PDF");
        try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
            doc.addPage(new org.apache.pdfbox.pdmodel.PDPage());
            doc.save(upper);
        }
        optionsSheet(upper).findViewById(R.id.Duplicate_LL).performClick();
        File copy = new File(upper.getParentFile(), "SCAN(1).pdf");
        waitFor(copy::exists);
        assertTrue(copy.exists());
        assertEquals(upper.length(), copy.length());
    }

    /** The options sheet as a row's more button opens it (MainActivity's ItemActionHandler 0). */
    private View optionsSheet(File file) throws Exception {
        new ItemActionHandler(home, 0).invoke(file, 0);
        settle();
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Options_BTSV");
        return sheet.requireView();
    }

    private View firstRow() throws Exception {
        for (int i = 0; i < 20; i++) {
            View row = find(home.getWindow().getDecorView(), R.id.content_layout);
            if (row != null) return row;
            settle();
        }
        throw new AssertionError("no row listed");
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findParent(View v) {
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Room holds just these files' rows, as the scan stores them. The app's statics outlive a test here (a device
     * gives each run a fresh process): the last test's rows go, and androidx's shared view-model factory, which
     * keeps the first test's Application (and with it that test's database), is dropped.
     */
    static FileQueries storeRows(Application app, File... files) throws Exception {
        Field cached = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        cached.setAccessible(true);
        cached.set(null, null);
        FileQueries db = new HomeVM(app).database;
        List<AllFiles_RealmDataModel> rows = new ArrayList<>();
        for (File f : files) {
            String ext = f.getName().substring(f.getName().lastIndexOf('.') + 1);
            rows.add(new AllFiles_RealmDataModel(f.getName(), f.getAbsolutePath(), f.lastModified(), 0L, 0L,
                    f.length(), false, false, ext, ""));
        }
        io(() -> { List<String> old = new ArrayList<>(); for (AllFiles_RealmDataModel r : db.getNonLiveData()) old.add(r.getFile_path());
            db.deleteDocByPath(old); return db.insertAllFiles(rows); });
        AppState.fileListLiveData.setValue(new ArrayList<>());
        return db;
    }

    /** report.pdf and letter.docx on shared storage, with all files access and the storage and notification permissions granted. */
    static File[] reportAndLetter(Application app) throws Exception {
        File storage = Starter.sharedStorage();
        Starter.allFilesAccess(android.app.AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        File pdf = new File(storage, "report.pdf"), docx = new File(storage, "letter.docx");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        Files.write(docx.toPath(), new byte[]{'P', 'K'});
        return new File[]{pdf, docx};
    }

    /** Idles the main looper until the background work the app started has done what cond checks (at most ~10 s). */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 50 && !io(cond); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
    }

    static <T> T io(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    static void settle() throws Exception {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(60);
        }
    }
}
