/*
 * Views of one intro slide (intro_viewpager_item), kind 8 of an R8-merged binding: the picture
 * (firstView), the description (secondView) and the title (thirdView). FileListAdapter kind 0
 * looks the views up itself and passes them in.
 */
package binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AfterResetBinding implements ViewBinding {
    public final int kind;
    private final View rootView;
    public final View firstView;
    public final View secondView;
    public final View thirdView;

    public AfterResetBinding(View rootView, View firstView, View secondView, View thirdView, int kind) {
        this.kind = kind;
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
