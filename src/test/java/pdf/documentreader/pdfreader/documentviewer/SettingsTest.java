package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.io;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.settle;
import static pdf.documentreader.pdfreader.documentviewer.FileActionsTest.waitFor;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.FileObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import app.ads.listing.RecursiveFileObserver;
import app.lifecycle.AppOpenManager;
import app.database.FileQueries;
import app.dialogs.RatingBottomSheet;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.hm.admanagerx.utility.TinyDB;
import com.willy.ratingbar.ScaleRatingBar;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import app.ads.listing.AppState;
import org.robolectric.util.ReflectionHelpers;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;
import prefs.AppPrefs;
import ratingview.HalfStarView;

/** Settings rows, the rating and exit sheets, the notifications and welcome back, each from its real start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    private Application app;
    private File storage, pdf, docx;
    private FileQueries db;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(TinyDB.class, "instance", null);
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "instance", null);
        File[] docs = FileActionsTest.reportAndLetter(app);
        pdf = docs[0];
        docx = docs[1];
        storage = pdf.getParentFile();
        db = FileActionsTest.storeRows(app, pdf, docx);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class); // online
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private MySettingActivity settings() throws Exception {
        MySettingActivity s = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settle();
        return s;
    }

    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    @Test
    public void themeRowSavesDarkAndTheNextScreenIsNight() throws Exception {
        MySettingActivity s = settings();
        s.findViewById(R.id.theme_LL).performClick();
        Dialog d = shownDialog();
        assertTrue(((android.widget.RadioButton) d.findViewById(R.id.systemTheme_RB)).isChecked()); // nothing saved: system
        d.findViewById(R.id.darkTheme_RB).performClick();
        d.findViewById(R.id.Ok_BTN).performClick();
        settle();
        assertEquals("2", AppPrefs.INSTANCE.currentTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        MySettingActivity again = settings();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, again.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void clearFavouritesAndClearRecentEachEmptyOnlyTheirList() throws Exception {
        io(() -> { db.addToFvr8(pdf.getPath(), true, 1L); db.addToFvr8(docx.getPath(), true, 2L);
            db.addToRecent(pdf.getPath(), true, 3L); return null; });
        MySettingActivity s = settings();
        s.findViewById(R.id.delAllFavorite_LL).performClick();
        shownDialog().findViewById(R.id.Ok_BTN).performClick();
        waitFor(() -> db.getNonLiveFvr8Files().isEmpty());
        assertEquals(0, io(() -> db.getNonLiveFvr8Files()).size());
        assertEquals(1, io(() -> db.getNonLiveRecentFiles()).size()); // recents stay
        assertEquals(2, io(() -> db.getNonLiveData()).size()); // the files stay listed

        io(() -> { db.addToFvr8(docx.getPath(), true, 4L); return null; });
        s.findViewById(R.id.delAllRecent_LL).performClick();
        shownDialog().findViewById(R.id.Ok_BTN).performClick();
        waitFor(() -> db.getNonLiveRecentFiles().isEmpty());
        assertEquals(0, io(() -> db.getNonLiveRecentFiles()).size());
        assertEquals(1, io(() -> db.getNonLiveFvr8Files()).size()); // favourites stay
    }

    /** The rating row's sheet: five stars open the store page, fewer a feedback mail; either way the row goes. */
    @Test
    public void ratingSheetSendsHighToStoreAndLowToMail() throws Exception {
        MySettingActivity s = settings();
        RatingBottomSheet sheet = openRating(s);
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.rating_options_LL).getVisibility());
        tapStar(sheet, 5);
        sheet.requireView().findViewById(R.id.NotNow_LL).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("1", AppPrefs.getPrefs().getString("rateUs", null));

        sheet = openRating(s);
        tapStar(sheet, 2);
        sheet.requireView().findViewById(R.id.NotNow_LL).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        assertEquals(View.GONE, settings().findViewById(R.id.rating_IMG).getVisibility()); // rated: the row is hidden from now on
    }

    private RatingBottomSheet openRating(MySettingActivity s) throws Exception {
        s.findViewById(R.id.rating_IMG).performClick();
        settle();
        settle(); // the sheet's star animation (1.2 s)
        return (RatingBottomSheet) s.getSupportFragmentManager().findFragmentByTag("Rating_BTSV");
    }

    /** Two stars picked: a star past them shows its empty image, which looks unlike a picked one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ratingSheetShowsTheStarsPastThePickEmpty() throws Exception {
        RatingBottomSheet sheet = openRating(settings());
        tapStar(sheet, 2);
        ScaleRatingBar bar = sheet.requireView().findViewById(R.id.dialog_rating_rating_bar);
        HalfStarView picked = (HalfStarView) bar.getChildAt(1), past = (HalfStarView) bar.getChildAt(4);
        assertEquals(10000, picked.leftHalf.getDrawable().getLevel()); // the filled image shown whole
        assertEquals(10000, past.rightHalf.getDrawable().getLevel()); // the empty image shown whole
        assertNotEquals(middleColour(picked.leftHalf), middleColour(past.rightHalf));
    }

    private static int middleColour(ImageView half) {
        Drawable image = half.getDrawable();
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        image.setBounds(0, 0, 48, 48);
        image.draw(new Canvas(b));
        return b.getPixel(24, 24);
    }

    /** A finger down and up on the n-th star of the sheet's bar. */
    private static void tapStar(RatingBottomSheet sheet, int n) throws Exception {
        ScaleRatingBar bar = sheet.requireView().findViewById(R.id.dialog_rating_rating_bar);
        float x = bar.getChildAt(n - 1).getLeft() + 1;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        settle();
        assertEquals(n, sheet.getRatingValue());
    }

    /** Default reader: the sheet lists the types; this app, the device's only PDF viewer here, has the PDF tick and a pick says so. */
    @Test
    public void defaultReaderRowShowsTheTypesAndTheirState() throws Exception {
        MySettingActivity s = settings();
        s.findViewById(R.id.defaultOpener_LL).performClick();
        settle();
        View rows = ((DialogFragment) s.getSupportFragmentManager().findFragmentByTag("DefaultReader_BTSV")).requireView();
        assertEquals(View.VISIBLE, rows.findViewById(R.id.pdf_extention_tick_imgview).getVisibility());
        assertEquals(View.GONE, rows.findViewById(R.id.pdf_extention_set_textview).getVisibility());
        rows.findViewById(R.id.Pdf_Extension_RL).performClick();
        assertEquals("Already set as PDF Default reader", ShadowToast.getTextOfLatestToast());
    }

    /** Back from clearing another app's default, with this app now the PDF default: a toast says so. */
    @Test
    public void backFromResettingTheOtherAppSaysSelectedAsDefault() throws Exception {
        AppState.selectedFolder = "application/pdf";
        AppState.isDarkMode = true; // as the reset sheet's button leaves it
        try {
            settings();
            assertEquals("Selected as default", ShadowToast.getTextOfLatestToast());
        } finally {
            AppState.isDarkMode = false;
        }
    }

    /** Back from clearing another app's DOCX default, no default left (the system's chooser answers): the sheet's OK views the DOCX sample file. */
    @Test
    public void backFromResettingTheOtherAppOkViewsTheSampleFile() throws Exception {
        String docxType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ResolverActivity");
        IntentFilter docx = new IntentFilter(Intent.ACTION_VIEW, docxType);
        docx.addCategory(Intent.CATEGORY_DEFAULT);
        docx.setPriority(1000);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, docx);
        Uri docxSample = FileProvider.getUriForFile(app, app.getPackageName(), new File(app.getFilesDir(), "temp_sample.docx"));
        AppState.selectedFolder = docxType;
        AppState.isDarkMode = true; // as the reset sheet's button leaves it
        try {
            MySettingActivity s = settings();
            DialogFragment sheet = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("DefaultReader_AfterResetOtherApp_BTSV");
            sheet.requireView().findViewById(R.id.Ok_BTN).performClick();
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(docxSample, view.getData());
            assertEquals(docxType, view.getType());
        } finally {
            AppState.isDarkMode = false;
        }
    }

    @Test
    public void sharePrivacyLanguageAndProRowsStartTheirScreens() throws Exception {
        MySettingActivity s = settings();
        s.findViewById(R.id.share_TV).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        s.findViewById(R.id.privacyPolicy_TV).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://publisher.example/privacy.html", privacy.getDataString());
        s.findViewById(R.id.language_LL).performClick();
        settle();
        Intent language = shadowOf(app).getNextStartedActivity();
        assertTrue(language.getComponent().getClassName().endsWith("SelectLanguageActivity"));
        assertTrue(language.getBooleanExtra("FROM_SETTINGS", false));
        s.findViewById(R.id.getPro_LL).performClick();
        settle();
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("SelveLinActivity")); // the paywall
    }

    @Test
    public void backOnHomeShowsTheExitSheetAndExitCloses() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        home.onBackPressed(); // what the system calls on Back
        settle();
        RatingBottomSheet sheet = (RatingBottomSheet) home.getSupportFragmentManager().findFragmentByTag("Rating_BTSV");
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(R.id.exit_option_LL).getVisibility());
        sheet.requireView().findViewById(R.id.NotNow2_LL).performClick(); // no stars: not now, home stays
        settle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Rating_BTSV"));
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        settle();
        sheet = (RatingBottomSheet) home.getSupportFragmentManager().findFragmentByTag("Rating_BTSV");
        sheet.requireView().findViewById(R.id.Exit_LL).performClick();
        settle();
        assertTrue(home.isFinishing());
    }

    /** Home schedules the 6-hourly reminder and the daily "last read"; each alarm, when it fires, posts its text. */
    @Test
    public void alarmsPostTheReminderAndTheLastReadFile() throws Exception {
        io(() -> { db.addToRecent(docx.getPath(), true, 5L); return null; });
        long now = System.currentTimeMillis();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(home.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        List<Long> intervals = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
            intervals.add(a.getIntervalMs());
            assertTrue(a.getTriggerAtMs() >= now + a.getIntervalMs()); // first firing one interval on
            a.operation.send();
        }
        Collections.sort(intervals);
        assertEquals(Arrays.asList(6 * 3600_000L, 24 * 3600_000L), intervals);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(nm).getNotification(5002) != null);
        Notification reminder = shadowOf(nm).getNotification(5001);
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
        assertTrue(shadowOf(reminder.contentIntent).getSavedIntent().getBooleanExtra("FromNotification", false));
        Notification lastRead = shadowOf(nm).getNotification(5002);
        assertEquals("letter.docx", lastRead.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.have_you_finish_reading), lastRead.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(docx.getPath(), shadowOf(lastRead.contentIntent).getSavedIntent().getStringExtra("isFromisFromNotiPath"));
    }

    @Test
    public void aNewDocumentOnStoragePostsTheNewFileNotification() throws Exception {
        RecursiveFileObserver watcher = new RecursiveFileObserver(storage.getPath(), new HomeVM(app), null, (MyApplication) app);
        watcher.startWatching();
        File fresh = new File(storage, "minutes.pdf");
        Files.write(fresh.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        watcher.onEvent(FileObserver.CREATE, fresh.getPath()); // as the system's file observer reports it
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.new_file_found) + " minutes.pdf", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(fresh.getPath(), shadowOf(n.contentIntent).getSavedIntent().getStringExtra("isFromisFromNotiPath"));
        watcher.stopWatching();
    }

    /** A messenger's shared documents: a second one posts once, however many writes it takes. */
    @Test
    public void aSecondSharedDocumentWrittenManyTimesPostsOnce() throws Exception {
        RecursiveFileObserver watcher = new RecursiveFileObserver(storage.getPath(), new HomeVM(app), null, (MyApplication) app);
        watcher.setNotifier(new notification.NewFileNotifier((MyApplication) app));
        File shared = new File(storage, "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents");
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (String name : new String[] {"first.pdf", "second.pdf", "second.pdf", "second.pdf"}) {
            watcher.onEvent(FileObserver.MODIFY, new File(shared, name).getPath()); // one write each
            Thread.sleep(5); // each notification is numbered by the clock
        }
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }

    /** Back in the foreground: with the remote switch on (online) the welcome-back screen opens; by default it does not. */
    @Test
    public void returningToTheAppOpensWelcomeBackOnlyWhenSwitchedOn() throws Exception {
        assertNull(leaveAndReturn());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                Collections.singletonMap("app_open_config", "{\"app_open_welcome_back\": true}"));
        Intent started = leaveAndReturn();
        assertTrue(started.getComponent().getClassName().endsWith("WelcomeBackActivity"));
    }

    /** The app goes to the background and comes back (the process lifecycle's stop and start, as ProcessLifecycleOwner sends them). */
    private Intent leaveAndReturn() throws Exception {
        ActivityController<MySettingActivity> c = Robolectric.buildActivity(MySettingActivity.class).setup();
        settle();
        shadowOf(app).clearNextStartedActivities();
        c.pause().stop();
        AppOpenManager.INSTANCE.onStop(ProcessLifecycleOwner.get());
        c.restart().start();
        AppOpenManager.INSTANCE.onStart(ProcessLifecycleOwner.get());
        c.resume();
        settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        c.pause().stop().destroy();
        return next;
    }
}
