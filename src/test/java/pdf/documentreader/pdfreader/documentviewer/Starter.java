package pdf.documentreader.pdfreader.documentviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the program as a device would: the manifest's launcher activity (or a VIEW intent for
 * -Dopen=FILE), then follows each started activity and each tap given as -Dtaps=idName,text:Label,back,...
 * (a shown dialog's views first). The system's all-files-access screen, when the app opens it, is
 * answered as a user who turns access on and goes back; an intent for another app (a share, "Open with", a store
 * link) and a toast are printed, the app staying where it is. A print job goes through the print spooler below;
 * an activity that asks for landscape or portrait turns the device. A screenshot of every step goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Starter.PrintSpooler.class)
public class Starter {
    private int shot;
    private int toasts; // toasts printed so far
    private Activity current;
    private ActivityController<? extends Activity> controller;
    private final java.util.Deque<ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>(); // activities below

    /** The device's shared storage folder, where Environment and the media store look. */
    static File sharedStorage() {
        File storage = ShadowEnvironment.addExternalDir("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        return storage;
    }

    /** The app's all-files access (the MANAGE_EXTERNAL_STORAGE app-op), as the user sets it in the system's settings. */
    static void allFilesAccess(int mode) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /** A device with a working connection (validated Wi-Fi): the paywall and ads check it. */
    static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The device's Play Store: its billing service is the stand-in shadow.billing.PlayStoreBilling (prices, nothing owned, buying unpaid). */
    static void playStore() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        android.content.ComponentName service = new android.content.ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new android.content.IntentFilter(bind.getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setComponent(service), service, new shadow.billing.PlayStoreBilling());
    }

    /** The device's print spooler (Robolectric has no print service): it runs the job's document adapter into a file. */
    @Implements(PrintManager.class)
    public static class PrintSpooler {
        static File printed; // the last job's output

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) throws Exception {
            printed = File.createTempFile("print", ".pdf");
            adapter.onStart();
            adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {}, new Bundle());
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_READ_WRITE),
                    null, new PrintDocumentAdapter.WriteResultCallback() {});
            adapter.onFinish();
            System.out.println("print " + name + ": " + printed.length() + " bytes written");
            return ReflectionHelpers.callConstructor(PrintJob.class,
                    ReflectionHelpers.ClassParameter.from(PrintJobInfo.class, ReflectionHelpers.callConstructor(PrintJobInfo.class)),
                    ReflectionHelpers.ClassParameter.from(PrintManager.class, null));
        }
    }

    /** The device's media store (Robolectric has none): answers the files query from shared storage by MIME type. */
    public static class MediaStoreOfStorage extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            try { Thread.sleep(500); } catch (InterruptedException e) { } // a device's media store takes a while
            MatrixCursor c = new MatrixCursor(projection);
            for (File f : Environment.getExternalStorageDirectory().listFiles()) {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(f.getName()));
                if (args != null && !Arrays.asList(args).contains(mime)) continue;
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

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Robolectric.setupContentProvider(MediaStoreOfStorage.class, MediaStore.AUTHORITY);
        // The device's shared storage; -Dfiles=a.pdf,b.docx places copies of those files on it.
        File storage = sharedStorage();
        for (String name : System.getProperty("files", "").split(",")) {
            if (!name.isBlank()) Files.copy(Paths.get(name), storage.toPath().resolve(Paths.get(name).getFileName()));
        }
        android.content.Context app = RuntimeEnvironment.getApplication();
        // As installed: all files access not granted yet (Robolectric's app ops would answer "allowed").
        allFilesAccess(AppOpsManager.MODE_DEFAULT);
        online();
        playStore();
        String open = System.getProperty("open", "");
        Intent intent;
        if (open.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            File file = new File(open).getAbsoluteFile();
            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
            intent.setClassName(app, app.getPackageName() + ".Views.Activities.SplashActivity.SplashActivity");
        }
        launch(intent);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isBlank()) continue;
            Dialog d = ShadowDialog.getLatestDialog();
            if (tap.equals("back") && d != null && d.isShowing()) {
                d.onBackPressed(); // as on a device, Back first closes the shown dialog or sheet
            } else if (tap.equals("back")) {
                current.onBackPressed();
            } else if (tap.startsWith("long:")) {
                target(tap.substring(5), false).performLongClick();
            } else if (tap.startsWith("type:")) { // type:idName=text puts text into that field
                ((TextView) target(tap.substring(5, tap.indexOf('=')), false)).setText(tap.substring(tap.indexOf('=') + 1));
            } else if (tap.startsWith("swipe:")) { // swipe:idName=dx/dy drags a finger across that view by dx, dy pixels
                View v = target(tap.substring(6, tap.indexOf('=')), false);
                String[] by = tap.substring(tap.indexOf('=') + 1).split("/");
                float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dx = Float.parseFloat(by[0]), dy = Float.parseFloat(by[1]);
                long t = android.os.SystemClock.uptimeMillis();
                for (int i = 0; i <= 10; i++) {
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x + dx * i / 10, y + dy * i / 10, 0));
                }
            } else if (tap.startsWith("press:")) { // press:idName=x/y holds a finger at x, y pixels of that view
                View v = target(tap.substring(6, tap.indexOf('=')), false);
                String[] at = tap.substring(tap.indexOf('=') + 1).split("/");
                int[] loc = new int[2];
                v.getLocationInWindow(loc);
                float x = loc[0] + Float.parseFloat(at[0]), y = loc[1] + Float.parseFloat(at[1]);
                long t = android.os.SystemClock.uptimeMillis();
                current.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
                current.dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            } else {
                View v = target(tap, true);
                if (v.isEnabled()) v.performClick(); else System.out.println(tap + " is disabled: the tap does nothing");
            }
            settle("after-" + tap);
        }
    }

    /** The view a step names, {@code idName} or {@code text:Label}; for a click, the label's clickable holder. */
    private View target(String tap, boolean click) {
        int id = current.getResources().getIdentifier(tap, "id", current.getPackageName());
        Predicate<View> test = tap.startsWith("text:") ? w -> tap.substring(5).equalsIgnoreCase(label(w)) : w -> w.getId() == id;
        View v = find(test, true);
        if (v == null) v = find(test, false); // e.g. a tab scrolled out of the strip
        if (v == null) throw new AssertionError("no view " + tap + " on " + current.getLocalClassName());
        while (click && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent(); // a tab's or item's label: its clickable holder
        return v;
    }

    /** The first view on screen (in the shown dialog, else the activity) that {@code test} accepts. */
    private View find(Predicate<View> test, boolean onScreen) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), test, onScreen) : null;
        return v != null ? v : find(current.getWindow().getDecorView(), test, onScreen);
    }

    private static View find(View v, Predicate<View> test, boolean onScreen) {
        if (!v.isShown() || onScreen && !v.getGlobalVisibleRect(new Rect())) return null;
        if (test.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), test, onScreen);
            if (f != null) return f;
        }
        return null;
    }

    private static String label(View v) {
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v.getContentDescription());
    }

    /** Starts an activity over the current one, which pauses and stops (or, when it finished, is destroyed). */
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = controller;
        if (below != null) below.pause();
        controller = Robolectric.buildActivity(cls, intent).setup();
        if (below != null && below.get().isFinishing()) below.stop().destroy();
        else if (below != null) stack.push(below.stop());
        current = controller.get();
        settle("start");
    }

    /** The system's all-files-access screen: the user turns access on for this app and goes back to it. */
    private void allFilesAccess(Intent settings) {
        System.out.println("settings " + settings.getAction() + " " + settings.getData() + ": the user allows all files access and goes back");
        controller.pause().stop();
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        controller.restart();
        shadowOf(current).receiveResult(settings, Activity.RESULT_CANCELED, null);
        controller.resume();
    }

    /** Lets the main looper and background work run for a while, saves a screenshot, follows a started activity. */
    private void settle(String step) throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            int asked = current.getRequestedOrientation(), now = current.getApplicationContext().getResources().getConfiguration().orientation;
            String turn = ActivityInfo.isFixedOrientationLandscape(asked) && now != Configuration.ORIENTATION_LANDSCAPE ? "+land"
                    : ActivityInfo.isFixedOrientationPortrait(asked) && now != Configuration.ORIENTATION_PORTRAIT ? "+port" : null;
            if (turn != null) { // the device turns; the activity takes the change itself or is recreated, as its manifest says
                RuntimeEnvironment.setQualifiers(turn);
                if (!current.isFinishing()) current = controller.configurationChange().get();
                System.out.println("turned to " + turn.substring(1));
            }
            if (current.isFinishing() && !stack.isEmpty()) { // back to the activity below, as on a device
                controller.pause().stop().destroy();
                controller = stack.pop().restart().resume();
                current = controller.get();
                System.out.println("back to " + current.getLocalClassName());
            }
            java.util.List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) System.out.println("toast " + quoted(ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text")));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Arrays.asList(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION).contains(next.getAction())) {
                screenshot(step);
                allFilesAccess(next);
                step = "back-from-settings";
                continue;
            }
            if (next != null && next.getComponent() != null) {
                screenshot(step);
                System.out.println("started " + next.getComponent().getShortClassName() + " " + next.getExtras());
                launch(next);
                return;
            }
            if (next != null) System.out.println("intent " + describe(next) + ": for another app, not followed");
        }
        screenshot(step);
    }

    /** An intent on one line: action, data, type, extra text and stream; a chooser's title and, after {@code ->}, its inner intent. */
    private static String describe(Intent i) {
        Bundle x = i.getExtras() != null ? i.getExtras() : new Bundle();
        Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
        return i.getAction() + (i.getData() != null ? " " + i.getData() : "") + (i.getType() != null ? " " + i.getType() : "")
                + (x.get(Intent.EXTRA_TITLE) != null ? " " + quoted(x.get(Intent.EXTRA_TITLE)) : "")
                + (x.get(Intent.EXTRA_TEXT) != null ? " text " + quoted(x.get(Intent.EXTRA_TEXT)) : "")
                + (x.get(Intent.EXTRA_STREAM) != null ? " stream " + x.get(Intent.EXTRA_STREAM) : "")
                + (inner != null ? " -> " + describe(inner) : "");
    }

    private static String quoted(Object text) {
        return "\"" + String.valueOf(text).replace("\n", "\\n") + "\"";
    }

    private void screenshot(String step) throws Exception {
        View root = current.getWindow().getDecorView().getRootView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) { // a dialog's own window, dimmed behind as on a device
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            boolean bottom = (d.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            canvas.translate((w - dv.getWidth()) / 2f, bottom ? h - dv.getHeight() : (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File out = new File(dir, String.format("%02d-%s-%s.png", ++shot, current.getClass().getSimpleName(), step.replaceAll("[^\\w.-]", "_")));
        try (FileOutputStream s = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
        System.out.println("screen " + out);
    }
}
