package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.hm.admanagerx.utility.TinyDB;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cold start from the manifest's launcher intent: language screen on a first run, home afterwards. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunChoosesLanguageLaterRunGoesHome() throws Exception {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Starter.sharedStorage();
        Application app = RuntimeEnvironment.getApplication();
        TinyDB.getInstance(app).putBoolean("isFirsTimeLanguageSelected", false); // fresh prefs
        assertEquals("SelectLanguageActivity", launchAndFollow(app));
        // A finished first run leaves the language flag SelectLanguageActivity stores.
        TinyDB.getInstance(app).putBoolean("isFirsTimeLanguageSelected", true);
        assertEquals("MainActivity", launchAndFollow(app));
    }

    /** Starts the launcher activity and returns the simple name of the activity the splash starts. */
    private String launchAndFollow(Application app) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                String name = next.getComponent().getClassName();
                return name.substring(name.lastIndexOf('.') + 1);
            }
            Thread.sleep(20);
        }
        return null;
    }
}
