package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.io;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.settle;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.listing.AppState;
import app.database.FileQueries;
import app.files.loader.AllFilesFragment;
import app.ui.main.ItemActionHandler;
import app.util.FilterType;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;

/** Home's bottom navigation: favourites (row star, options sheet), the Favourites, Recent and Tools tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecentFavouritesTest {
    private Application app;
    private File pdf, docx, txt;
    private FileQueries db;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File storage = Starter.sharedStorage();
        Starter.allFilesAccess(android.app.AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
        pdf = new File(storage, "report.pdf");
        docx = new File(storage, "letter.docx");
        txt = new File(storage, "notes.txt");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        Files.write(docx.toPath(), new byte[]{'P', 'K'});
        Files.write(txt.toPath(), "notes".getBytes());
        for (File f : new File[]{pdf, docx, txt}) f.setLastModified(1_700_000_000_000L);
        db = FileActionsTest.storeRows(app, pdf, docx, txt);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rows().size() == 3);
    }

    @Test
    public void starAddsAndRemovesFavouriteAndFavouritesTabListsIt() throws Exception {
        row(pdf).findViewById(R.id.favorite_button).performClick();
        waitFor(() -> paths(db.getNonLiveFvr8Files()).contains(pdf.getAbsolutePath()));
        assertEquals(Arrays.asList(pdf.getAbsolutePath()), io(() -> paths(db.getNonLiveFvr8Files())));
        // the star's animation has its art to show in place of the star
        assertTrue(((com.airbnb.lottie.LottieAnimationView) row(pdf).findViewById(R.id.lottie_view)).getComposition() != null);

        new ItemActionHandler(home, 0).invoke(docx, 0); // a row's more button opens the options sheet so
        settle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Options_BTSV")).requireView()
                .findViewById(R.id.AddToFav_LL).performClick();
        waitFor(() -> db.getNonLiveFvr8Files().size() == 2);
        assertEquals(2, io(() -> db.getNonLiveFvr8Files()).size());

        home.getBinding().bottomNavigationView.setSelectedItemId(R.id.navigation_favorite);
        waitFor(() -> rows().size() == 2);
        assertEquals(R.id.navigation_favorite, home.getBinding().bottomNavigationView.getSelectedItemId());
        assertEquals(FilterType.Favorite, AppState.filterScope);
        assertEquals(new HashSet<>(Arrays.asList("report.pdf", "letter.docx")), new HashSet<>(rows()));

        settle(); // the star's click gate
        row(pdf).findViewById(R.id.favorite_button).performClick();
        waitFor(() -> rows().size() == 1);
        assertEquals(Arrays.asList(docx.getAbsolutePath()), io(() -> paths(db.getNonLiveFvr8Files())));
        assertEquals(Arrays.asList("letter.docx"), rows());

        home.getBinding().bottomNavigationView.setSelectedItemId(R.id.navigation_tools);
        settle();
        assertEquals(R.id.navigation_tools, home.getBinding().bottomNavigationView.getSelectedItemId());
        assertEquals(View.VISIBLE, home.getBinding().toolsContainer.getVisibility());
    }

    @Test
    public void openedFileShowsInRecentNewestFirst() throws Exception {
        row(pdf).findViewById(R.id.content_layout).performClick();
        settle();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertTrue(viewer.getComponent().getClassName().endsWith("PDFViewerActivity"));
        row(docx).findViewById(R.id.content_layout).performClick();
        settle();
        assertEquals(docx.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getStringExtra("KEY_SELECTED_FILE_PATH"));
        waitFor(() -> db.getNonLiveRecentFiles().size() == 2);
        assertEquals(Arrays.asList(docx.getAbsolutePath(), pdf.getAbsolutePath()), io(() -> paths(db.getNonLiveRecentFiles())));

        home.getBinding().bottomNavigationView.setSelectedItemId(R.id.navigation_recent);
        waitFor(() -> rows().size() == 2);
        assertEquals(R.id.navigation_recent, home.getBinding().bottomNavigationView.getSelectedItemId());
        assertEquals(FilterType.Recent, AppState.filterScope);
        // The files share one modification time, so the list's date sort keeps the query's order.
        assertEquals(Arrays.asList("letter.docx", "report.pdf"), rows());
        // With Word in view, Recent reloads the Text tab beside it too: notes.txt was never opened.
        home.getBinding().bottomNavigationView.setSelectedItemId(R.id.navigation_home);
        home.getBinding().viewPager.setCurrentItem(4);
        settle();
        home.getBinding().bottomNavigationView.setSelectedItemId(R.id.navigation_recent);
        settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof app.textfiles.TextFilesFragment)
                assertEquals(View.VISIBLE, f.requireView().findViewById(R.id.NoFiles_LL).getVisibility());
    }

    /** Names on the All-files page's shown rows, top to bottom. */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        if (list == null || !list.isShown()) return names;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE)
                names.add(((TextView) row.findViewById(R.id.name_text)).getText().toString());
        }
        return names;
    }

    private View row(File file) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (file.getName().equals(((TextView) row.findViewById(R.id.name_text)).getText().toString())) return row;
        }
        throw new AssertionError("no row for " + file.getName() + " in " + rows());
    }

    private RecyclerView list() {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof AllFilesFragment) return ((AllFilesFragment) f).binding.recyclerView;
        return null;
    }

    private static List<String> paths(List<AllFiles_RealmDataModel> rows) {
        List<String> paths = new ArrayList<>();
        for (AllFiles_RealmDataModel r : rows) paths.add(r.getFile_path());
        return paths;
    }
}
