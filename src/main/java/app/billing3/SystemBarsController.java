/*
 * Hides a window's system bars while recording what was visible, then puts them back from that
 * record. hide reads the activity window's insets and controller behaviour into a
 * SavedSystemBarsState, then drives the dialog window and the activity window through separate
 * controllers. restore takes that same state object and replays it on one window. Callers must
 * keep the state returned by hide and pass it to restore, because nothing here stores it.
 */
package app.billing3;

import android.view.View;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import timber.log.Timber;

/**
 * Hides the status and navigation bars and restores them later.
 *
 * Behaviour `2` lets a swipe from the screen edge reveal the bars temporarily.
 */
public final class SystemBarsController {

    public static final int $stable = 0;
    public static final SystemBarsController INSTANCE = new SystemBarsController();

    /**
     * Saves the current bar visibility and behaviour of [window], then hides the
     * bars on both the dialog window and the activity window.
     */
    public final SavedSystemBarsState hide(Window window, Window dialogWindow) {
        View decorView = window.getDecorView();
        // The insets may be null; the visibility flags below then default to true, so restore will
        // later show both bars.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        boolean statusBarVisible = insets == null || insets.isVisible(1);
        boolean navBarVisible = insets == null || insets.isVisible(2);
        // The snapshot is taken before anything is hidden, so it holds the pre-hide state; taking
        // it afterwards would record hidden bars, and restore would then show nothing.
        SavedSystemBarsState state = new SavedSystemBarsState(statusBarVisible, navBarVisible, controller.getSystemBarsBehavior());
        Timber.tag("ImmersiveSystemBars");
        Timber.d("hide: saving state statusBarVisible=%b navBarVisible=%b behavior=%d", state.getStatusBarVisible(), state.getNavBarVisible(), state.getSystemBarsBehavior());
        // The dialog window gets its own controller built from its own decor view, and it is
        // handled before the activity window.
        WindowInsetsControllerCompat dialogC = new WindowInsetsControllerCompat(dialogWindow, dialogWindow.getDecorView());
        // 519: all system bar types
        dialogC.hide(519);
        dialogC.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // The activity window gets a fresh controller instead of reusing the one that produced the
        // snapshot, and it receives the same types and behaviour as the dialog window.
        WindowInsetsControllerCompat activityC = new WindowInsetsControllerCompat(window, window.getDecorView());
        activityC.hide(519);
        activityC.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        Timber.tag("ImmersiveSystemBars");
        Timber.d("hide: system bars hidden on both dialog and activity windows");
        // The returned state reflects the activity window only; the dialog window's prior state is
        // never recorded.
        return state;
    }

    /**
     * Restores the system bars of [window] to the visibility recorded in [state].
     */
    public final void restore(Window window, SavedSystemBarsState state) {
        Timber.tag("ImmersiveSystemBars");
        Timber.d("restore: statusBarVisible=%b navBarVisible=%b behavior=%d", state.getStatusBarVisible(), state.getNavBarVisible(), state.getSystemBarsBehavior());
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Bars that were already hidden before hide stay hidden. Only bars recorded as visible are
        // shown again, using 1 for the status bar and 2 for the navigation bar, which are the same
        // values read when the snapshot was taken.
        if (state.getStatusBarVisible()) {
            controller.show(1);
            Timber.tag("ImmersiveSystemBars");
            Timber.d("restore: status bar shown");
        }
        if (state.getNavBarVisible()) {
            controller.show(2);
            Timber.tag("ImmersiveSystemBars");
            Timber.d("restore: navigation bar shown");
        }
        // The saved behaviour is always written back and replaces the one set by hide. Only the
        // given window is touched; a dialog window is not restored here.
        controller.setSystemBarsBehavior(state.getSystemBarsBehavior());
        Timber.tag("ImmersiveSystemBars");
        Timber.d("restore: system bars restored");
    }
}
