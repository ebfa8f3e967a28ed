/*
 * Views of one paywall benefit slide (PaywallLayoutIds.item_trial_image_text_benefit_slide), kind 15
 * of an R8-merged binding: the icon (firstView), the description (secondView) and the title
 * (thirdView). FileListAdapter kind 1 looks the views up itself and passes them in.
 */
package layoutbinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FileListingBinding implements ViewBinding {
    public final int kind;
    private final View rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    // The split-pages adapter names the same three views firstChild, secondChild, thirdChild.
    public final View firstChild, secondChild, thirdChild;

    public FileListingBinding(View rootView, View firstView, View secondView, View thirdView, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.firstChild = firstView;
        this.secondChild = secondView;
        this.thirdChild = thirdView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
