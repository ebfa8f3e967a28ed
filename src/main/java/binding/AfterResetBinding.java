/*
 * Views of one intro slide (intro_viewpager_item), kind 8 of an R8-merged binding: the picture
 * (firstView), the description (secondView) and the title (thirdView). FileListAdapter kind 0
 * looks the views up itself and passes them in.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class AfterResetBinding implements ViewBinding {
    public final int kind;
    private final View rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    // The search toolbar's names (kind 10): the search field, its clear icon, the toolbar.
    public final View searchEditText, clearTextImage, toolbar;
    // The default-reader sheet's views (DefaultReaderSheet2): set button, title, message.
    public final View setBTN;
    public final TextView textView1, textView2;
    // A paywall hero slide's views (HeroSlideAdapter, kind 16): animation, image, pill.
    public final View heroLottie, heroImage, heroPill;

    public AfterResetBinding(View rootView, View setBTN, TextView textView1, TextView textView2) {
        this(rootView, setBTN, textView1, textView2, 9);
    }

    public AfterResetBinding(View rootView, View firstView, View secondView, View thirdView, int kind) {
        this.searchEditText = this.setBTN = firstView;
        this.clearTextImage = secondView;
        this.toolbar = thirdView;
        this.textView1 = secondView instanceof TextView ? (TextView) secondView : null;
        this.textView2 = thirdView instanceof TextView ? (TextView) thirdView : null;
        this.kind = kind;
        this.rootView = rootView;
        this.heroLottie = firstView;
        this.heroImage = secondView;
        this.heroPill = thirdView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
