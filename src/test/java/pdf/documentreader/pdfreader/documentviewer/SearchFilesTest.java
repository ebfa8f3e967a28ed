package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.settle;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.waitFor;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import app.ads.listing.AppState;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity;

/** Search by part of a name from home, and the file manager (Tools: Directories, Other files) walking storage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchFilesTest {
    private Application app;
    private File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Robolectric.setupContentProvider(Starter.MediaStoreOfStorage.class, MediaStore.AUTHORITY);
        storage = Starter.sharedStorage();
        Starter.allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void searchListsMatchesOpensOneAndShowsEmptyView() throws Exception {
        File pdf = write(storage, "report.pdf"), docx = write(storage, "letter.docx");
        FileActionsTest.storeRows(app, pdf, docx);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.getBinding().searchRL.performClick();
        SearchActivity search = (SearchActivity) start(shadowOf(home).getNextStartedActivity()).get();
        RecyclerView list = search.findViewById(R.id.search_reults_RV);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ((EditText) search.findViewById(R.id.Search_ET)).setText("EPO");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        settle();
        View row = list.getChildAt(0);
        assertEquals("report.pdf", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
        // the row's more button draws, dark on the light row
        assertTrue(darkPixels(((ImageView) row.findViewById(R.id.more_button)).getDrawable()) > 20);
        row.performClick();
        Intent viewer = shadowOf(search).getNextStartedActivity();
        assertEquals(pdf.getAbsolutePath(), viewer.getStringExtra("Path"));
        ((EditText) search.findViewById(R.id.Search_ET)).setText("zzz");
        waitFor(() -> search.findViewById(R.id.NoResult_LL).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.NoResult_LL).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        search.findViewById(R.id.clear_text_IMGV).performClick(); // clear: every document again
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void directoriesWalkAFolderWithBreadcrumbsAndOpenAnImage() throws Exception {
        File docs = new File(storage, "Docs");
        new File(docs, "inner").mkdirs();
        File photo = write(docs, "photo.png");
        File pdf = write(storage, "report.pdf");
        // Tools > Directories (ShortcutClickListener 1)
        ActivityController<? extends Activity> managerController = start(
                new Intent(app, MainFileManagerActivity.class).putExtra("IS_FROM_OTHER_FILES", false));
        Activity manager = managerController.get();
        tapRow(manager.findViewById(R.id.storage_RV), "Docs");
        ActivityController<? extends Activity> opened = start(shadowOf(manager).getNextStartedActivity());
        managerController.pause().stop();
        FileMangerActivity browser = (FileMangerActivity) opened.get();
        View crumbs = browser.findViewById(R.id.breadCrumbView);
        assertTrue(shows(crumbs, "Docs"));
        tapRow(browser.findViewById(R.id.fileManager_RV), "inner");
        assertEquals(2, AppState.pendingItems.size());
        assertTrue(shows(crumbs, "inner"));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.directoryEmpty_LL).getVisibility());
        tapRow(crumbs, "Docs"); // the first crumb lists Docs again
        assertEquals(1, AppState.pendingItems.size());
        tapRow(browser.findViewById(R.id.fileManager_RV), "inner");
        browser.onBackPressed(); // up one folder
        settle();
        assertEquals(1, AppState.pendingItems.size());
        tapRow(browser.findViewById(R.id.fileManager_RV), "photo.png");
        Intent image = shadowOf(browser).getNextStartedActivity();
        assertEquals(photo.getAbsolutePath(), image.getStringExtra("Image_Path"));
        ImageViewerActivity viewer = (ImageViewerActivity) start(image).get();
        assertEquals("photo.png", ((TextView) viewer.findViewById(R.id.toolbar_name_TV)).getText().toString());
        assertEquals(0, find(viewer.findViewById(R.id.toolbar_Activity), viewer.getString(R.string.app_name)).getWidth());
        shadowOf(viewer).clickMenuItem(R.id.moreOptions); // the image's options sheet
        settle();
        assertTrue(shows(viewer.getSupportFragmentManager().findFragmentByTag("Image_Options").requireView(), "photo.png"));
        // back at the root and out to the manager: its All Document tab opens a document
        browser.onBackPressed(); // as a device orders it: the manager resumes, then the folder screen goes
        opened.pause();
        managerController.restart().resume();
        opened.stop().destroy();
        ((TabLayout) manager.findViewById(R.id.tabLayout)).getTabAt(1).select();
        tapRow(manager.findViewById(R.id.allDOcumentFiles_RV), "report.pdf");
        assertEquals(pdf.getAbsolutePath(), shadowOf(manager).getNextStartedActivity().getStringExtra("Path"));
    }

    @Test
    public void otherFilesOpenAnImageAndFileExplorerOpensThePicker() throws Exception {
        File photo = write(storage, "photo.png");
        write(storage, "report.pdf");
        // Tools > Other files (ShortcutClickListener 0)
        Activity others = start(new Intent(app, MainFileManagerActivity.class)
                .putExtra("IS_FROM_OTHER_FILES", true).putExtra("OpenOthers", true)).get();
        RecyclerView list = others.findViewById(R.id.Others_Files_RV);
        tapRow(list, "photo.png");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(photo.getAbsolutePath(), shadowOf(others).getNextStartedActivity().getStringExtra("Image_Path"));
        // Tools > File explorer: the system's document picker
        FileActionsTest.storeRows(app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        tapRow(home.getWindow().getDecorView(), "Tools");
        home.findViewById(R.id.FileXplorer_RL).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertTrue(java.util.Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/pdf"));
    }

    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        ActivityController<? extends Activity> a = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        settle();
        return a;
    }

    /** Taps what shows {@code name} in {@code root} (a list's row, a tab), as a user does. */
    private static void tapRow(View root, String name) throws Exception {
        waitFor(() -> find(root, name) != null);
        View v = find(root, name);
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Pixels of {@code d} drawn on white that come out dark. */
    private static int darkPixels(Drawable d) {
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        d.setBounds(0, 0, 48, 48);
        d.draw(c);
        int n = 0;
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) if (Color.red(b.getPixel(x, y)) < 128) n++;
        return n;
    }

    private static File write(File dir, String name) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), ("content of " + name).getBytes());
        return f;
    }
}
