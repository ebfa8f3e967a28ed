package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.settle;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.listing.AppState;
import app.ads.listing.FileUtilsKt;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity.MergeSplit_Succeess_Activity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity;

/** The Tools tab's merge, split and protect, and their result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ToolsTest {
    private Application app;
    private File storage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        storage = Starter.sharedStorage();
        Starter.allFilesAccess(android.app.AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.selectionLiveData.setValue(null);
        AppState.errorLiveData.setValue(null);
    }

    @Test
    public void mergeTwoPdfsKeepsAllPagesInOrder() throws Exception {
        File a = pdf("alpha", 2), b = pdf("beta", 3);
        FileActionsTest.storeRows(app, a, b);
        MergeSplitActivity tool = tool("Merge");
        TextView merge = tool.findViewById(R.id.merge_split_button);
        row(tool, "alpha.pdf").performClick();
        settle();
        // One file picked: the code's rule, a disabled button counting the pick.
        assertFalse(merge.isEnabled());
        assertEquals(tool.getString(R.string.merge) + " (1/10)", merge.getText().toString());
        row(tool, "beta.pdf").performClick();
        settle();
        assertTrue(merge.isEnabled());
        merge.performClick();
        Intent done = started(tool, MergeSplit_Succeess_Activity.class);
        assertEquals("Merge", done.getStringExtra("MergeSplitActions"));
        File out = new File(done.getStringExtra("Path"));
        assertEquals(new File(FileUtilsKt.getAppExternalFilesPath(app) + "Download/AllDocumentReder"), out.getParentFile());
        assertTrue(out.getName().matches("Merged_\\d+\\.pdf"));
        assertEquals(Arrays.asList("alpha 1", "alpha 2", "beta 1", "beta 2", "beta 3"), pages(out, null));
        // The picks were cleared; merging the other way round writes a new file beside the first.
        assertFalse(merge.isEnabled());
        row(tool, "beta.pdf").performClick();
        row(tool, "alpha.pdf").performClick();
        settle();
        merge.performClick();
        File second = new File(started(tool, MergeSplit_Succeess_Activity.class).getStringExtra("Path"));
        assertFalse(second.equals(out));
        assertEquals(5, pages(out, null).size());
        assertEquals(Arrays.asList("beta 1", "beta 2", "beta 3", "alpha 1", "alpha 2"), pages(second, null));
    }

    @Test
    public void mergeFailsOnACorruptedPickThenMergesTheNextPicks() throws Exception {
        File bad = new File(storage, "broken.pdf");
        Files.write(bad.toPath(), "not a pdf".getBytes());
        File a = pdf("alpha", 1), b = pdf("beta", 1);
        FileActionsTest.storeRows(app, bad, a, b);
        MergeSplitActivity tool = tool("Merge");
        row(tool, "broken.pdf").performClick();
        row(tool, "alpha.pdf").performClick();
        settle();
        tool.findViewById(R.id.merge_split_button).performClick();
        waitFor(() -> tool.getString(R.string.merge_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(tool.getString(R.string.merge_fail), ShadowToast.getTextOfLatestToast());
        // The broken file taken out and another put in, the next merge goes through.
        row(tool, "broken.pdf").performClick();
        row(tool, "beta.pdf").performClick();
        settle();
        tool.findViewById(R.id.merge_split_button).performClick();
        assertEquals(Arrays.asList("alpha 1", "beta 1"), pages(new File(started(tool, MergeSplit_Succeess_Activity.class).getStringExtra("Path")), null));
    }

    @Test
    public void splitPagesTwoAndThreeOfFour() throws Exception {
        File four = pdf("four", 4);
        FileActionsTest.storeRows(app, four);
        MergeSplitActivity tool = tool("Split");
        row(tool, "four.pdf").performClick();
        Intent open = started(tool, PDFSplitingActivity.class);
        PDFSplitingActivity split = Robolectric.buildActivity(PDFSplitingActivity.class, open).setup().get();
        RecyclerView grid = split.findViewById(R.id.split_pages);
        waitFor(() -> grid.getChildCount() == 4
                && !String.valueOf(((adapter.SplitPagesAdapter) grid.getAdapter()).getFiles().get(3).getPdf_Thumbnail()).matches("null|"));
        View button = split.findViewById(R.id.split_button);
        // No page picked: the button stays off and a click starts nothing.
        assertFalse(button.isEnabled());
        button.performClick();
        settle();
        assertNull(shadowOf(split).getNextStartedActivity());
        grid.getChildAt(2).performClick();
        grid.getChildAt(1).performClick();
        settle();
        assertTrue(button.isEnabled());
        button.performClick();
        Intent done = started(split, MergeSplit_Succeess_Activity.class);
        assertEquals("2-3", split.getPageSelection());
        assertEquals("Split", done.getStringExtra("MergeSplitActions"));
        assertEquals(Arrays.asList("four 2", "four 3"), pages(new File(done.getStringExtra("Path")), null));
    }

    @Test
    public void protectRefusesEmptyPasswordThenLocksFile() throws Exception {
        File doc = pdf("secret", 1);
        FileActionsTest.storeRows(app, doc);
        MergeSplitActivity tool = tool("Protect");
        row(tool, "secret.pdf").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        EditText password = popup.findViewById(R.id.PassOrname_ET);
        popup.findViewById(R.id.Ok_BTN).performClick();
        settle();
        assertEquals(tool.getString(R.string.required_), String.valueOf(password.getError()));
        assertTrue(popup.isShowing());
        password.setText("s3cret");
        popup.findViewById(R.id.Ok_BTN).performClick();
        waitFor(() -> tool.getString(R.string.file_protected_now).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(tool.getString(R.string.file_protected_now), ShadowToast.getTextOfLatestToast());
        assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(doc).close());
        assertEquals(Arrays.asList("secret 1"), pages(doc, "s3cret"));
    }

    @Test
    public void resultScreenViewsSharesAndCloses() throws Exception {
        File out = pdf("Merged_1", 1);
        Intent intent = new Intent(app, MergeSplit_Succeess_Activity.class)
                .putExtra("Path", out.getAbsolutePath()).putExtra("MergeSplitActions", "Merge");
        MergeSplit_Succeess_Activity result = Robolectric.buildActivity(MergeSplit_Succeess_Activity.class, intent).setup().get();
        assertEquals(out.getName(), ((TextView) result.findViewById(R.id.success_file_name)).getText().toString());
        assertEquals(result.getString(R.string.merged_successfully), ((TextView) result.findViewById(R.id.success_status)).getText().toString());
        result.findViewById(R.id.success_view).performClick();
        Intent view = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(app.getPackageName() + ".provider", view.getData().getAuthority());
        // The app's own viewer takes it (its splash's "open with" filter).
        assertEquals(app.getPackageName() + ".Views.Activities.SplashActivity.SplashActivity",
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        result.findViewById(R.id.success_share).performClick();
        Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(view.getData(), send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        result.findViewById(R.id.success_close).performClick();
        assertTrue(result.isFinishing());
    }

    /** The Tools tab's row for this tool opens the screen so (ShortcutClickListener). */
    private MergeSplitActivity tool(String action) throws Exception {
        Intent intent = new Intent(app, MergeSplitActivity.class).putExtra("MergeSplitActions", action);
        MergeSplitActivity tool = Robolectric.buildActivity(MergeSplitActivity.class, intent).setup().get();
        settle();
        return tool;
    }

    private static View row(Activity screen, String name) throws Exception {
        RecyclerView list = screen.findViewById(R.id.merge_split_list);
        for (int t = 0; t < 20; t++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.name_text)).getText().toString())) return row;
            }
            settle();
        }
        throw new AssertionError("no row " + name);
    }

    private static Intent started(Activity from, Class<?> screen) throws Exception {
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
            settle();
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** A PDF on the device's storage whose page n reads "name n". */
    private File pdf(String name, int count) throws Exception {
        File f = new File(storage, name + ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int n = 1; n <= count; n++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                    text.beginText();
                    text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    text.newLineAtOffset(72, 700);
                    text.showText(name + " " + n);
                    text.endText();
                }
            }
            doc.save(f);
        }
        return f;
    }

    private static List<String> pages(File f, String password) throws Exception {
        List<String> texts = new ArrayList<>();
        try (PDDocument doc = password == null ? Loader.loadPDF(f) : Loader.loadPDF(f, password)) {
            PDFTextStripper stripper = new PDFTextStripper();
            for (int n = 1; n <= doc.getNumberOfPages(); n++) {
                stripper.setStartPage(n);
                stripper.setEndPage(n);
                texts.add(stripper.getText(doc).trim());
            }
        }
        return texts;
    }
}
