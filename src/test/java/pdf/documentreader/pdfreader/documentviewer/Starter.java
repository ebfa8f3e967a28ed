package pdf.documentreader.pdfreader.documentviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the program as a device would: the manifest's launcher activity (or a VIEW intent for
 * -Dopen=FILE), then follows each started activity and each tap given as -Dtaps=idName,back,...
 * A screenshot of every screen reached goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Starter {
    private int shot;
    private Activity current;

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        // The device's shared storage; -Dfiles=a.pdf,b.docx places copies of those files on it.
        File storage = ShadowEnvironment.addExternalDir("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        for (String name : System.getProperty("files", "").split(",")) {
            if (!name.isBlank()) Files.copy(Paths.get(name), storage.toPath().resolve(Paths.get(name).getFileName()));
        }
        android.content.Context app = RuntimeEnvironment.getApplication();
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
            if (tap.equals("back")) {
                current.onBackPressed();
            } else {
                int id = current.getResources().getIdentifier(tap, "id", app.getPackageName());
                View v = current.getWindow().getDecorView().findViewById(id);
                if (v == null) throw new AssertionError("no view " + tap + " on " + current.getLocalClassName());
                v.performClick();
            }
            settle("after-" + tap);
        }
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(cls, intent).setup().get();
        settle("start");
    }

    /** Lets the main looper and background work run for a while, saves a screenshot, follows a started activity. */
    private void settle(String step) throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screenshot(step);
                System.out.println("started " + next.getComponent().getShortClassName() + " " + next.getExtras());
                launch(next);
                return;
            }
        }
        screenshot(step);
    }

    private void screenshot(String step) throws Exception {
        View root = current.getWindow().getDecorView().getRootView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        File out = new File(dir, String.format("%02d-%s-%s.png", ++shot, current.getClass().getSimpleName(), step));
        try (FileOutputStream s = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
        }
        System.out.println("screen " + out);
    }
}
