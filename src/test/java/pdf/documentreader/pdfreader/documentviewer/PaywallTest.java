package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.settle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.billing3.CountdownManager;
import app.billing3.TimerFormat;
import app.resources.IapSdk;
import com.android.billingclient.api.BillingClient;
import java.time.Duration;
import com.calnotec.inapp.sdk.ui.paywall.SelveLinActivity;
import com.hm.admanagerx.utility.TinyDB;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashLauncherActivity;
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity;

/** Paywalls from each entry, buying and restoring against Play Billing and the stand-in Play Store (prices, nothing owned, no payment), ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaywallTest {
    private Application app;
    private Intent paywallIntent;

    /** A connected device with storage access and an unpaid user (is_premium false); AdsConsentTest shares it. */
    static Application unpaidDevice() throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(TinyDB.class, "instance", null);
        Starter.sharedStorage();
        Starter.allFilesAccess(android.app.AppOpsManager.MODE_ALLOWED);
        TinyDB.getInstance(app).putBoolean("is_premium", false);
        Starter.online();
        return app;
    }

    @Before
    public void setUp() throws Exception {
        app = unpaidDevice();
        FileActionsTest.storeRows(app);
        Starter.playStore();
    }

    /** The paywall activity the click on [from] started, built as the system would; it shows its plans. */
    private SelveLinActivity followToPaywall(Activity from) throws Exception {
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a paywall opens", next);
        assertEquals(SelveLinActivity.class.getName(), next.getComponent().getClassName());
        paywallIntent = next;
        SelveLinActivity paywall = Robolectric.buildActivity(SelveLinActivity.class, next).setup().get();
        settle();
        assertFalse(paywall.isFinishing());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.packagesSection).getVisibility());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.btnPrimaryCta).getVisibility());
        return paywall;
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the billing threads and the main looper run (up to 8 s of device time) until [done]. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void homeProButtonOpensPaywallBuyingEndsUnpaidCloseExits() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.findViewById(R.id.adLottie).performClick();
        SelveLinActivity paywall = followToPaywall(home);
        waitFor(() -> paywall.findViewById(R.id.tvPrice) != null); // the plan cards replace their skeletons
        assertEquals("$29.99/year", ((TextView) paywall.findViewById(R.id.tvPrice)).getText().toString()); // the store's yearly price
        paywall.findViewById(R.id.btnPrimaryCta).performClick(); // buy the highlighted plan
        settle(); // the store answers BILLING_UNAVAILABLE: the app's listener reports the failed purchase
        assertTrue(ShadowLog.getLogsForTag("IAP").stream().anyMatch(l -> l.msg.startsWith("billing error: PurchaseFailed(billingResponseCode=3")));
        assertFalse(TinyDB.getInstance(app).getBoolean("is_premium", false));
        assertFalse(IapSdk.Companion.isPremiumUser(app));
        assertFalse(paywall.isFinishing()); // still on the paywall, nothing bought
        paywall.findViewById(R.id.btnClose).performClick(); // no discount screen is configured: plain exit
        settle();
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void toolsTabAndSettingsGetProOpenPaywall() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.getBinding().bottomNavigationView.setSelectedItemId(R.id.navigation_tools);
        settle();
        View toolsPro = home.findViewById(R.id.ad_lottie);
        assertEquals(View.VISIBLE, toolsPro.getVisibility());
        toolsPro.performClick();
        followToPaywall(home);

        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settle();
        settings.findViewById(R.id.getPro_LL).performClick();
        followToPaywall(settings);
    }

    @Test
    public void firstRunSplashShowsOnboardingPaywall() throws Exception {
        TinyDB.getInstance(app).putBoolean("isFirsTimeLanguageSelected", false);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashLauncherActivity.class, launcher).setup().get();
        SelveLinActivity paywall = followToPaywall(splash);
        assertEquals("ONBOARDING", paywall.getIntent().getStringExtra("extra_paywall_surface"));
        paywall.findViewById(R.id.btnClose).performClick();
        settle();
        shadowOf(splash).receiveResult(paywallIntent, shadowOf(paywall).getResultCode(), shadowOf(paywall).getResultIntent());
        idle(10); // the splash goes on: consent, the interstitial slot (no ad), then the language screen
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Restore at start: the store owns nothing for this device, so the answer is "not premium" and the flag stays false. */
    @Test
    public void restoreWithNothingOwnedAnswersNotPremium() throws Exception {
        final Object[] got = new Object[2];
        IapSdk.Companion.verifyPurchases((premium, code) -> { got[0] = premium; got[1] = code; return null; });
        waitFor(() -> got[0] != null);
        assertEquals(Boolean.FALSE, got[0]);
        assertEquals(BillingClient.BillingResponseCode.OK, got[1]); // the store answered: nothing owned
        assertFalse(TinyDB.getInstance(app).getBoolean("is_premium", false));
    }

    /** The discount countdown restarted from its own finish callback (a popup opening the next one) runs to its finish too. */
    @Test
    public void countdownRestartedOnFinishRunsAgain() {
        CountdownManager timer = CountdownManager.INSTANCE;
        timer.resetSession();
        final int[] finished = new int[2];
        timer.start("first", TimerFormat.MIN_SEC, 2000L, tick -> kotlin.Unit.INSTANCE, () -> {
            finished[0]++;
            timer.start("second", TimerFormat.MIN_SEC, 2000L, tick -> kotlin.Unit.INSTANCE, () -> { finished[1]++; return kotlin.Unit.INSTANCE; });
            return kotlin.Unit.INSTANCE;
        });
        idle(3);
        assertEquals(1, finished[0]);
        idle(3);
        assertEquals(1, finished[1]);
        timer.resetSession();
    }

    /** is_premium false keeps the pro button and asks for the ad (none loads: the slot folds, home goes on); true (set here, by the test alone) drops both. */
    @Test
    public void premiumFlagGatesAds() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.adLottie).getVisibility());
        assertTrue(home.findViewById(R.id.vpPager).isShown());
        TinyDB.getInstance(app).putBoolean("is_premium", true);
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, paid.findViewById(R.id.adLottie).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.adFrameLayout).getVisibility());
    }
}
