/*
 * Installs Compose content as an activity's root view. If the first child of the content frame is
 * already a ComposeView, only its content is replaced. Otherwise a new ComposeView is created, and
 * the decor view is given lifecycle, ViewModel-store and saved-state owners before setContentView.
 * ComposeView looks up those owners from the view tree when it attaches.
 */
package app.compose.support;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import app.popup.PopupHelper;

import components.ParentActivity;

import composable.ItemInfo;

public abstract class ComposeHost {

    public static final ViewGroup.LayoutParams wrapParams;
    static {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
        wrapParams = new ViewGroup.LayoutParams(-2, -2);
    }

    // Reuses an existing ComposeView as the content root, or installs a new one with the view-tree owners set.
    public static void setComposeContent(ParentActivity activity, ItemInfo content) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        final View existing = root.getChildAt(0);
        ComposeView composeView = existing instanceof ComposeView ? (ComposeView) existing : null;

        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
            return;
        }

        final ComposeView v = new ComposeView(activity, null, 6);
        v.setParentCompositionContext(null);
        v.setContent(content);

        final View decorView = activity.getWindow().getDecorView();
        // Each owner is set only when the decor view has none, so owners set earlier are kept.
        if (ViewTreeLifecycleOwner.get(decorView) == null)
            ViewTreeLifecycleOwner.set(decorView, activity);
        if (ViewTreeViewModelStoreOwner.get(decorView) == null)
            ViewTreeViewModelStoreOwner.set(decorView, activity);
        if (PopupHelper.findSavedStateOwner(decorView) == null)
            PopupHelper.setSavedStateOwner(decorView, activity);

        activity.setContentView(v, wrapParams);
    }
}
