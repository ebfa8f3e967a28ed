package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;

/** Home: with storage access the tabs list the device's documents by type; without it the permission panel shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    /** Host gap: Robolectric has no media provider; this one answers MediaStore's files query from shared storage. */
    public static class StorageMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            try { Thread.sleep(500); } catch (InterruptedException e) { } // a device's media store takes a while
            MatrixCursor c = new MatrixCursor(projection);
            for (File f : Environment.getExternalStorageDirectory().listFiles()) {
                String ext = f.getName().substring(f.getName().lastIndexOf('.') + 1);
                if (!Arrays.asList(args).contains(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext))) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = projection[i].equals(MediaStore.Files.FileColumns.DATA) ? f.getAbsolutePath()
                            : projection[i].equals(MediaStore.Files.FileColumns.SIZE) ? f.length() : f.lastModified() / 1000;
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity startHome(int storageAccessMode) throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Robolectric.setupContentProvider(StorageMediaProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        File storage = ShadowEnvironment.addExternalDir("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        for (String name : new String[] {"report.pdf", "letter.docx", "budget.xlsx", "slides.pptx", "notes.txt"}) {
            Files.write(storage.toPath().resolve(name), ("content of " + name).getBytes());
        }
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), storageAccessMode);
        Intent intent = new Intent(app, MainActivity.class).putExtra("IsFromSpalsh", "1"); // as the splash starts it
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
        }
        return home;
    }

    @Test
    public void tabsListTheirDocuments() throws Exception {
        MainActivity home = startHome(AppOpsManager.MODE_ALLOWED);
        assertEquals(View.GONE, home.binding.noPermissionLL.getVisibility());
        assertEquals(Arrays.asList("budget.xlsx", "letter.docx", "notes.txt", "report.pdf", "slides.pptx"), rows(home, 0));
        assertEquals(Arrays.asList("report.pdf"), rows(home, 1));
    }

    @Test
    public void withoutAccessThePermissionPanelShows() throws Exception {
        MainActivity home = startHome(AppOpsManager.MODE_ERRORED);
        assertEquals(View.VISIBLE, home.binding.noPermissionLL.getVisibility());
    }

    /** File names shown by the list of tab {@code position}, sorted. */
    private static java.util.List<String> rows(MainActivity home, int position) {
        androidx.fragment.app.Fragment tab = ((androidx.fragment.app.FragmentPagerAdapter) home.binding.vpPager.getAdapter()).getItem(position);
        RecyclerView list = findList(tab.getView());
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((adapter.FileListAdapter2) list.getAdapter()).items.get(i).getFile_Name());
        }
        java.util.Collections.sort(names);
        return names;
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
