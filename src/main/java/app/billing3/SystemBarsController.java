/*
 * Hides a window's system bars while recording what was visible, then puts them back from that
 * record. hide reads the activity window's insets and controller behaviour into a
 * SavedSystemBarsState, then drives the dialog window and the activity window through separate
 * controllers. restore takes that same state object and replays it on one window. Callers must
 * keep the state returned by hide and pass it to restore, because nothing here stores it.
 */
package app.billing3;

import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.WeakHashMap;

import q4.v1_2;
import q4.w1_2;
import q4.x1_2;
import q4.y1_2;
import q4.z1_2;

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
        // not used further
        WeakHashMap viewCompatMap = q4.q0_2.a;
        // The insets may be null; the visibility flags below then default to true, so restore will
        // later show both bars.
        v1_2 insets = q4.i0_2.a(decorView);
        mp.g_2 keyboardController = new mp.g_2(window.getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        // The implementation is picked by SDK_INT against 35, 30 and 26, with w1_2 for anything
        // older; for example, SDK 33 selects y1_2. The same ladder is repeated for each window
        // below.
        q7.y_2 controller = sdk >= 35 ? new z1_2(window, keyboardController)
                : sdk >= 30 ? new y1_2(window, keyboardController)
                : sdk >= 26 ? new x1_2(window, keyboardController) : new w1_2(window, keyboardController);
        boolean statusBarVisible = insets == null || insets.a.q(1);
        boolean navBarVisible = insets == null || insets.a.q(2);
        // The snapshot is taken before anything is hidden, so it holds the pre-hide state; taking
        // it afterwards would record hidden bars, and restore would then show nothing.
        SavedSystemBarsState state = new SavedSystemBarsState(statusBarVisible, navBarVisible, controller.d0());
        qs.b_2 logger = qs.d_2.a;
        logger.k("ImmersiveSystemBars");
        logger.a("hide: saving state statusBarVisible=%b navBarVisible=%b behavior=%d", state.getStatusBarVisible(), state.getNavBarVisible(), state.getSystemBarsBehavior());
        // The dialog window gets its own controller built from its own decor view, and it is
        // handled before the activity window.
        mp.g_2 dialogKeyboardController = new mp.g_2(dialogWindow.getDecorView());
        int dialogSdk = Build.VERSION.SDK_INT;
        q7.y_2 dialogC;
        if (dialogSdk >= 35) {
            dialogC = new z1_2(dialogWindow, dialogKeyboardController);
        } else if (dialogSdk >= 30) {
            dialogC = new y1_2(dialogWindow, dialogKeyboardController);
        } else if (dialogSdk >= 26) {
            dialogC = new x1_2(dialogWindow, dialogKeyboardController);
        } else {
            dialogC = new w1_2(dialogWindow, dialogKeyboardController);
        }
        // 519: all system bar types; 2: bars reappear temporarily on swipe
        dialogC.h0(519);
        dialogC.x0(2);
        // The activity window gets a fresh controller instead of reusing the one that produced the
        // snapshot, and it receives the same 519 and 2 values as the dialog window.
        mp.g_2 activityKeyboardController = new mp.g_2(window.getDecorView());
        int activitySdk = Build.VERSION.SDK_INT;
        q7.y_2 activityC;
        if (activitySdk >= 35) {
            activityC = new z1_2(window, activityKeyboardController);
        } else if (activitySdk >= 30) {
            activityC = new y1_2(window, activityKeyboardController);
        } else if (activitySdk >= 26) {
            activityC = new x1_2(window, activityKeyboardController);
        } else {
            activityC = new w1_2(window, activityKeyboardController);
        }
        activityC.h0(519);
        activityC.x0(2);
        logger.k("ImmersiveSystemBars");
        logger.a("hide: system bars hidden on both dialog and activity windows");
        // The returned state reflects the activity window only; the dialog window's prior state is
        // never recorded.
        return state;
    }

    /**
     * Restores the system bars of [window] to the visibility recorded in [state].
     */
    public final void restore(Window window, SavedSystemBarsState state) {
        qs.b_2 logger = qs.d_2.a;
        logger.k("ImmersiveSystemBars");
        logger.a("restore: statusBarVisible=%b navBarVisible=%b behavior=%d", state.getStatusBarVisible(), state.getNavBarVisible(), state.getSystemBarsBehavior());
        mp.g_2 keyboardController = new mp.g_2(window.getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        q7.y_2 controller;
        if (sdk >= 35) {
            controller = new z1_2(window, keyboardController);
        } else if (sdk >= 30) {
            controller = new y1_2(window, keyboardController);
        } else if (sdk >= 26) {
            controller = new x1_2(window, keyboardController);
        } else {
            controller = new w1_2(window, keyboardController);
        }
        // Bars that were already hidden before hide stay hidden. Only bars recorded as visible are
        // shown again, using 1 for the status bar and 2 for the navigation bar, which are the same
        // values read when the snapshot was taken.
        if (state.getStatusBarVisible()) {
            controller.y0(1);
            logger.k("ImmersiveSystemBars");
            logger.a("restore: status bar shown");
        }
        if (state.getNavBarVisible()) {
            controller.y0(2);
            logger.k("ImmersiveSystemBars");
            logger.a("restore: navigation bar shown");
        }
        // The saved behaviour is always written back and replaces the 2 set by hide. Only the
        // given window is touched; a dialog window is not restored here.
        controller.x0(state.getSystemBarsBehavior());
        logger.k("ImmersiveSystemBars");
        logger.a("restore: system bars restored");
    }
}
