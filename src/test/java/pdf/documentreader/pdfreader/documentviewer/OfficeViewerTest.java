package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.defaultreader.ViewerOptionsSheet;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideLayout;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity;

/** The office viewer (office.AppActivity) as the home list starts it, on documents made here with POI. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OfficeViewerTest {
    private File dir;
    private AppActivity viewer;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        dir = Starter.sharedStorage();
    }

    @Test
    public void docxPagesJumpToLastPage() throws Exception {
        File docx = new File(dir, "letter.docx");
        try (XWPFDocument d = new XWPFDocument(); OutputStream o = new FileOutputStream(docx)) {
            for (String text : new String[] {"Page one", "Page two", "Page three"}) {
                XWPFParagraph p = d.createParagraph();
                p.setPageBreak(!text.equals("Page one"));
                p.createRun().setText(text);
            }
            d.write(o);
        }
        FileActionsTest.storeRows(RuntimeEnvironment.getApplication(), docx); // the home list's row (the options sheet reads it)
        open(docx);
        assertTrue(shown("Page one") && shown("1 / 3"));
        shadowOf(viewer).clickMenuItem(R.id.moreOptions);
        settle();
        ViewerOptionsSheet sheet = (ViewerOptionsSheet) viewer.getSupportFragmentManager().findFragmentByTag("Viewer_Options_BTSV");
        sheet.binding.goToPageLayout.performClick();
        settle();
        Dialog jump = ShadowDialog.getLatestDialog();
        // Past the last page is refused; the last page is taken.
        ((EditText) jump.findViewById(R.id.JumptoPage_ET)).setText("4");
        jump.findViewById(R.id.Ok_BTN).performClick();
        assertEquals(View.VISIBLE, jump.findViewById(R.id.textView_Error).getVisibility());
        ((EditText) jump.findViewById(R.id.JumptoPage_ET)).setText("3");
        jump.findViewById(R.id.Ok_BTN).performClick();
        settle();
        assertTrue(shown("3 / 3"));
        // The sheet's reading mode row, tapped twice, lays the pages side by side.
        for (int i = 0; i < 2; i++) {
            idle(1000); // the toolbar's buttons take one tap a second
            shadowOf(viewer).clickMenuItem(R.id.moreOptions);
            settle();
            viewer.getSupportFragmentManager().findFragmentByTag("Viewer_Options_BTSV").requireView().findViewById(R.id.readingMode_LL).performClick();
            settle();
        }
        View root = viewer.getWindow().getDecorView();
        assertEquals(find(root, "Page one").getTop(), find(root, "Page two").getTop());
    }

    @Test
    public void renameRetitlesAndDeleteClosesViewer() throws Exception {
        File txt = new File(dir, "notes.txt");
        Files.write(txt.toPath(), "Shopping notes".getBytes());
        FileActionsTest.storeRows(RuntimeEnvironment.getApplication(), txt);
        open(txt);
        shadowOf(viewer).clickMenuItem(R.id.moreOptions);
        settle();
        ((ViewerOptionsSheet) viewer.getSupportFragmentManager().findFragmentByTag("Viewer_Options_BTSV")).binding.renameLayout.performClick();
        settle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.PassOrname_ET)).setText("list");
        rename.findViewById(R.id.Ok_BTN).performClick();
        for (int i = 0; i < 40 && !shown("list.txt"); i++) idle(100);
        assertTrue(new File(dir, "list.txt").exists() && shown("list.txt"));
        // Delete from the sheet removes the file and closes the viewer.
        shadowOf(viewer).clickMenuItem(R.id.moreOptions);
        settle();
        ((ViewerOptionsSheet) viewer.getSupportFragmentManager().findFragmentByTag("Viewer_Options_BTSV")).binding.deleteLayout.performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.Delete_BTN).performClick();
        for (int i = 0; i < 40 && !viewer.isFinishing(); i++) idle(100);
        assertTrue(!new File(dir, "list.txt").exists() && viewer.isFinishing());
    }

    @Test
    public void openedWithItSharesRotatesAndGoesFullScreen() throws Exception {
        File txt = new File(dir, "notes.txt");
        Files.write(txt.toPath(), "Shopping notes".getBytes());
        viewer = Robolectric.buildActivity(AppActivity.class, intent(txt).putExtra("FileOpenFrom", "2")).setup().visible().get();
        open(null);
        viewer.findViewById(R.id.sharee_IMG).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A device starts the viewer in the manifest's portrait; the host leaves it unspecified.
        int declared = viewer.getPackageManager().getActivityInfo(viewer.getComponentName(), 0).screenOrientation;
        viewer.setRequestedOrientation(declared);
        idle(1000); // the toolbar's buttons take one tap a second
        viewer.findViewById(R.id.iv_screenRotation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
        swipe(0); // a tap on the page
        assertEquals(View.GONE, viewer.findViewById(R.id.AppActivity_toolbar).getVisibility());
    }

    @Test
    public void xlsxSheetBarSwitchesSheets() throws Exception {
        File xlsx = new File(dir, "budget.xlsx");
        try (XSSFWorkbook w = new XSSFWorkbook(); OutputStream o = new FileOutputStream(xlsx)) {
            XSSFSheet costs = w.createSheet("Costs");
            costs.createRow(0).createCell(0).setCellValue("Item");
            costs.createRow(1).createCell(0).setCellValue("Paper");
            XSSFSheet income = w.createSheet("Income");
            income.createRow(0).createCell(0).setCellValue("Source");
            income.createRow(1).createCell(0).setCellValue("Grants");
            w.write(o);
        }
        open(xlsx);
        assertEquals("Paper", tapCellA2());
        clickText("Income");
        assertEquals("Grants", tapCellA2());
    }

    @Test
    public void pptxSwipesToNextAndPreviousSlide() throws Exception {
        File pptx = new File(dir, "slides.pptx");
        try (XMLSlideShow p = new XMLSlideShow(); OutputStream o = new FileOutputStream(pptx)) {
            XSLFSlideLayout layout = p.getSlideMasters().get(0).getLayout(SlideLayout.TITLE_AND_CONTENT);
            for (String title : new String[] {"Welcome", "Roadmap"}) {
                XSLFSlide s = p.createSlide(layout);
                s.getPlaceholder(0).setText(title);
            }
            p.write(o);
        }
        open(pptx);
        assertTrue(shown("Welcome") && shown("1 / 2"));
        swipe(-300);
        assertTrue(shown("Roadmap") && shown("2 / 2"));
        swipe(-300); // the last slide stays
        assertTrue(shown("Roadmap") && shown("2 / 2"));
        swipe(300);
        assertTrue(shown("Welcome") && shown("1 / 2"));
    }

    @Test
    public void txtFindsWordAndReportsMissingOne() throws Exception {
        File txt = new File(dir, "notes.txt");
        Files.write(txt.toPath(), "Shopping notes\napples\nbread\n".getBytes());
        open(txt);
        assertTrue(shown("bread"));
        viewer.findViewById(R.id.searchMode_IMG).performClick();
        EditText query = viewer.findViewById(R.id.Search_ET);
        viewer.findViewById(R.id.down_IMGVV).performClick(); // empty: nothing is searched
        assertNull(ShadowToast.getLatestToast());
        query.setText("Bread");
        viewer.findViewById(R.id.down_IMGVV).performClick();
        settle();
        Spanned page = (Spanned) find(viewer.getWindow().getDecorView(), "bread").getText();
        assertEquals(1, page.getSpans(0, page.length(), BackgroundColorSpan.class).length);
        assertNull(ShadowToast.getLatestToast());
        query.setText("zebra");
        viewer.findViewById(R.id.down_IMGVV).performClick();
        assertEquals(viewer.getString(R.string.no_result_Found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenFileSaysItCannotBeOpened() throws Exception {
        File xlsx = new File(dir, "broken.xlsx");
        Files.write(xlsx.toPath(), "not a workbook".getBytes());
        viewer = Robolectric.buildActivity(AppActivity.class, intent(xlsx)).setup().get();
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) idle(100);
        assertEquals("This file could not be opened.", ShadowToast.getTextOfLatestToast());
    }

    private static Intent intent(File f) {
        // As the home list starts the viewer (MainUiCallback): the path as both path and name.
        return new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra("KEY_SELECTED_FILE_PATH", f.getAbsolutePath())
                .putExtra("KEY_SELECTED_FILE_NAME", f.getAbsolutePath())
                .putExtra("FileOpenFrom", "1");
    }

    private void open(File f) throws Exception {
        if (f != null) viewer = Robolectric.buildActivity(AppActivity.class, intent(f)).setup().visible().get();
        ViewGroup frame = viewer.findViewById(R.id.Office_View_LL);
        for (int i = 0; i < 50 && frame.getChildCount() == 0; i++) idle(100);
        settle();
    }

    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) idle(150);
    }

    private boolean shown(String text) {
        return find(viewer.getWindow().getDecorView(), text) != null;
    }

    /** The shown TextView whose text is, or has a line that is, the given text. */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown()) {
            for (String line : ((TextView) v).getText().toString().split("\n")) if (line.equals(text)) return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void clickText(String text) throws InterruptedException {
        View tab = find(viewer.getWindow().getDecorView(), text);
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        settle();
    }

    /** Taps the cell A2 of the sheet in view and returns what the selected-cell bar shows. */
    private String tapCellA2() throws InterruptedException {
        ViewGroup frame = viewer.findViewById(R.id.Office_View_LL);
        View grid = findGrid(frame);
        int[] at = new int[2], origin = new int[2];
        grid.getLocationInWindow(at);
        frame.getLocationInWindow(origin);
        float density = viewer.getResources().getDisplayMetrics().density;
        // Below the column letters (24dp) and row 1 (28dp), right of the row numbers.
        float x = at[0] - origin[0] + 40 * density, y = at[1] - origin[1] + (24 + 28 + 14) * density;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return ((TextView) viewer.findViewById(R.id.excel_selected_TV)).getText().toString();
    }

    private static View findGrid(View v) {
        if (v.getClass().getSimpleName().equals("SheetGrid") && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findGrid(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void swipe(float dx) throws InterruptedException {
        View frame = viewer.findViewById(R.id.Office_View_LL);
        float x = frame.getWidth() / 2f, y = frame.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x + dx * i / 10, y, 0));
        }
        settle();
    }
}
