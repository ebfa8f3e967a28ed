package pdf.documentreader.pdfreader.documentviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.viewpager2.widget.ViewPager2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.IntroActivity.IntroActivity;
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity;

/** The intro's slides: a swipe or Next turns them, the last Next opens home; Skip opens home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IntroTest {

    private IntroActivity open() {
        // The language screen starts the intro with a plain intent.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    @Test
    public void swipeNextAndSkipOpenMain() {
        IntroActivity intro = open();
        ViewPager2 pager = intro.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getItemCount());
        pager.beginFakeDrag(); // a swipe to the left
        pager.fakeDragBy(-0.6f * pager.getWidth());
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.skip_tv).getVisibility()); // last slide
        intro.findViewById(R.id.nextButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        IntroActivity again = open();
        again.findViewById(R.id.nextButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager2) again.findViewById(R.id.viewPager)).getCurrentItem());
        again.findViewById(R.id.skip_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
