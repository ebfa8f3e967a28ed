package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.settle;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.waitFor;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.hm.admanagerx.utility.TinyDB;
import java.io.File;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity;

/** Ad slots answered with no ad while each flow goes on, and consent from settings (a region where consent applies). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsConsentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = PaywallTest.unpaidDevice();
    }

    /** Home opens a PDF; the viewer asks its native slot (no ad) and Back goes through the interstitial slot (no ad) and leaves. */
    @Test
    public void homeOpensTheViewerAndBackLeavesThroughTheInterstitialSlot() throws Exception {
        File pdf = new File(Starter.sharedStorage(), "report.pdf");
        try (PDDocument d = new PDDocument()) { d.addPage(new PDPage()); d.save(pdf); }
        FileActionsTest.storeRows(app, pdf);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = null;
        for (int i = 0; i < 20 && row == null; i++) { settle(); row = shown(home.getWindow().getDecorView(), R.id.content_layout); }
        row.performClick();
        settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, open).setup().get();
        waitFor(() -> viewer.getPageCount() == 1);
        assertEquals(View.GONE, viewer.findViewById(R.id.EmptyView).getVisibility()); // the native slot's failure callback
        viewer.onBackPressed();
        settle();
        assertTrue(viewer.isFinishing());
    }

    /** Settings shows the consent row; its tap runs the privacy options form, which closes without an error, back on settings. */
    @Test
    public void settingsConsentRowRunsThePrivacyOptionsForm() throws Exception {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settle();
        View row = settings.findViewById(R.id.updateConsent_LL);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        settle();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(settings.isFinishing());
    }

    /** Consent is an ads matter: with is_premium true (set here, by the test alone) settings hides the row. */
    @Test
    public void premiumHidesTheConsentRow() throws Exception {
        TinyDB.getInstance(app).putBoolean("is_premium", true);
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.updateConsent_LL).getVisibility());
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
