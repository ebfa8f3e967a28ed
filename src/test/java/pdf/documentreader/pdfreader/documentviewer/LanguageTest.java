package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.hm.admanagerx.utility.TinyDB;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.IntroActivity.IntroActivity;
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity;

/** Picking a language row and done stores its code, applies the locale and goes on (intro, or back to settings). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanguageTest {

    private SelectLanguageActivity open(Intent intent) {
        TinyDB db = TinyDB.getInstance(RuntimeEnvironment.getApplication());
        db.putBoolean("is_intro_FirstTimme", false); // a first run's prefs
        db.putInt("dl_language_new", 0);
        db.putString("current_language", "");
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstRunPickFrenchStoresCodeAndOpensIntro() {
        // The splash starts the language screen with a plain intent on a first run.
        SelectLanguageActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SelectLanguageActivity.class));
        RecyclerView list = activity.findViewById(R.id.languageRV);
        list.getChildAt(2).performClick(); // "French (française)"
        activity.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TinyDB db = TinyDB.getInstance(activity);
        assertEquals(2, db.getInt("dl_language_new", -1));
        assertEquals("French (française)", db.getString("current_language", ""));
        assertEquals("fr", MyApplication.localeManager.getSavedLanguage());
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromSettingsDoneWithoutChangeGoesBack() {
        SelectLanguageActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SelectLanguageActivity.class)
                .putExtra("FROM_SETTINGS", true));
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
    }
}
