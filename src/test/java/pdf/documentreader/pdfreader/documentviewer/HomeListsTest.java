package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.hm.admanagerx.utility.TinyDB;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;

/** Home: with storage access the tabs list the device's documents by type (sort, pull to refresh); without it the permission panel shows until access is granted. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    private static final String[] ALL = {"budget.xlsx", "letter.docx", "notes.txt", "report.pdf", "slides.pptx"};

    /** Starts home with {@code names} on shared storage, sized 100 bytes less name by name (so size order is the reverse of name order). */
    private ActivityController<MainActivity> startHome(int storageAccessMode, String... names) throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Robolectric.setupContentProvider(Starter.MediaStoreOfStorage.class, MediaStore.AUTHORITY); // host gap: no media store
        Application app = RuntimeEnvironment.getApplication();
        File storage = Starter.sharedStorage();
        // Host gap: these tests share one JVM (shared folder, statics) where a device gives each run a fresh process
        for (File f : storage.listFiles()) f.delete();
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "_instance", null); // else view models get the first test's app and database
        ReflectionHelpers.setStaticField(TinyDB.class, "instance", null);
        for (int i = 0; i < names.length; i++) {
            Files.write(storage.toPath().resolve(names[i]), String.format("%-" + (names.length - i) * 100 + "s", "content of " + names[i]).getBytes());
        }
        Starter.allFilesAccess(storageAccessMode);
        Intent intent = new Intent(app, MainActivity.class).putExtra("IsFromSpalsh", "1"); // as the splash starts it
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return home;
    }

    /** Lets the scan's IO work, Room and the main thread finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
        }
    }

    @Test
    public void tabsListTheirDocuments() throws Exception {
        MainActivity home = startHome(AppOpsManager.MODE_ALLOWED, ALL).get();
        assertEquals(View.GONE, home.binding.noPermissionLL.getVisibility());
        assertEquals(Arrays.asList(ALL), rows(home, 0));
        assertEquals(Arrays.asList("report.pdf"), rows(home, 1));
        // each row shows its name, date and size
        View row = findList(tab(home, 1).getView()).getChildAt(0);
        assertEquals("report.pdf", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.date_text)).getText().toString().isEmpty());
        assertEquals("200.0B", ((TextView) row.findViewById(R.id.path_text)).getText().toString());
    }

    @Test
    public void withoutAccessThePermissionPanelShowsUntilGranted() throws Exception {
        ActivityController<MainActivity> controller = startHome(AppOpsManager.MODE_ERRORED, "notes.txt");
        MainActivity home = controller.get();
        assertEquals(View.VISIBLE, home.binding.noPermissionLL.getVisibility());
        // Allow: the system's all-files access screen opens; the user grants it and comes back
        home.binding.allowPermBTN.performClick();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        controller.pause().stop();
        Starter.allFilesAccess(AppOpsManager.MODE_ALLOWED);
        controller.restart();
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.resume();
        settle();
        assertEquals(View.GONE, home.binding.noPermissionLL.getVisibility());
        assertEquals(Arrays.asList("notes.txt"), rows(home, 0));
        assertEquals(Arrays.asList("notes.txt"), rows(home, 5));
        // a tab without documents of its type shows its empty view
        assertEquals(View.VISIBLE, tab(home, 4).getView().findViewById(R.id.NoFiles_LL).getVisibility());
        assertEquals(View.VISIBLE, tab(home, 1).getView().findViewById(R.id.NoFiles_LL).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp") // every row on screen
    public void sortSheetReordersTheList() throws Exception {
        MainActivity home = startHome(AppOpsManager.MODE_ALLOWED, "budget.xlsx", "letter.docx", "notes.txt", "report.pdf", "zeta.pdf").get();
        sortBy(home, R.id.bySize_RB);
        assertEquals(Arrays.asList("zeta.pdf", "report.pdf", "notes.txt", "letter.docx", "budget.xlsx"), shownNames(home, 0));
        assertEquals(Arrays.asList("zeta.pdf", "report.pdf"), shownNames(home, 1));
        sortBy(home, R.id.byName_RB);
        assertEquals(Arrays.asList("budget.xlsx", "letter.docx", "notes.txt", "report.pdf", "zeta.pdf"), shownNames(home, 0));
        assertEquals(Arrays.asList("report.pdf", "zeta.pdf"), shownNames(home, 1));
    }

    @Test
    public void pullToRefreshShowsAFileAddedLater() throws Exception {
        MainActivity home = startHome(AppOpsManager.MODE_ALLOWED, "letter.docx", "report.pdf").get();
        Files.write(Environment.getExternalStorageDirectory().toPath().resolve("summary.pdf"), "new".getBytes());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.binding.mainSwipetoRefresh, "mListener")).onRefresh();
        settle();
        assertEquals(Arrays.asList("letter.docx", "report.pdf", "summary.pdf"), rows(home, 0));
        assertEquals(Arrays.asList("report.pdf", "summary.pdf"), rows(home, 1));
    }

    @Test
    public void aReusedRowShowsItsOwnFilesDateAndIcon() throws Exception {
        MainActivity home = startHome(AppOpsManager.MODE_ALLOWED, "budget.xlsx", "REPORT.PDF").get();
        File old = Environment.getExternalStorageDirectory().toPath().resolve("old.pdf").toFile();
        Files.write(old.toPath(), "old".getBytes());
        old.setLastModified(928195200000L); // 1999: its media-store date has 9 digits
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home.binding.mainSwipetoRefresh, "mListener")).onRefresh();
        settle();
        RecyclerView list = findList(tab(home, 0).getView());
        adapter.FileListAdapter2 files = (adapter.FileListAdapter2) list.getAdapter();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(0));
        // the row's holder is reused for other files, as scrolling does
        files.onBindViewHolder(holder, position(files, "budget.xlsx"));
        files.onBindViewHolder(holder, position(files, "REPORT.PDF"));
        assertEquals(R.drawable.ic_pdf,
                shadowOf(((android.widget.ImageView) holder.itemView.findViewById(R.id.icon_image)).getDrawable()).getCreatedFromResId());
        String reportDate = ((TextView) holder.itemView.findViewById(R.id.date_text)).getText().toString();
        files.onBindViewHolder(holder, position(files, "old.pdf"));
        assertNotEquals(reportDate, ((TextView) holder.itemView.findViewById(R.id.date_text)).getText().toString());
    }

    private static int position(adapter.FileListAdapter2 files, String name) {
        for (int i = 0; i < files.items.size(); i++) if (name.equals(files.items.get(i).getFile_Name())) return i;
        throw new AssertionError(name + " is not listed");
    }

    /** Sort icon, then the sheet's field button and Done, as a user taps them. */
    private static void sortBy(MainActivity home, int fieldButton) throws InterruptedException {
        home.binding.shortbyIMGV.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = home.getSupportFragmentManager().findFragmentByTag("SortingOptions_BTSV").getView();
        sheet.findViewById(fieldButton).performClick();
        sheet.findViewById(R.id.Done_BTN).performClick();
        settle();
    }

    /** Names in the rows tab {@code position}'s list shows, top to bottom. */
    private static java.util.List<String> shownNames(MainActivity home, int position) {
        RecyclerView list = findList(tab(home, position).getView());
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name_text)).getText().toString());
        }
        return names;
    }

    private static androidx.fragment.app.Fragment tab(MainActivity home, int position) {
        return ((androidx.fragment.app.FragmentPagerAdapter) home.binding.vpPager.getAdapter()).getItem(position);
    }

    /** File names shown by the list of tab {@code position}, sorted. */
    private static java.util.List<String> rows(MainActivity home, int position) {
        RecyclerView list = findList(tab(home, position).getView());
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
