/*
 * Animation listener for the ActionBarContextView held in the untyped view field. The cancelled
 * flag lets only an uncancelled run apply the stored visibility.
 */
package app.billing2;

import androidx.appcompat.widget.ActionBarContextView;

import animation.ViewAnimatorListener;

public final class ActionBarAnimationListener implements ViewAnimatorListener {
    public boolean cancelled;
    public Object view;
    public int visibility;

    @Override
    public void onAnimationCancel() {
        this.cancelled = true;
    }

    @Override
    public void onAnimationStart() {
        ActionBarContextView actionBarContextView = (ActionBarContextView) this.view;
        ActionBarContextView.a(actionBarContextView);
        // Cleared on each start, so a listener reused for a new run does not keep a cancel from
        // the previous run.
        this.cancelled = false;
    }

    // Applies the final visibility only when the animation was not cancelled.
    @Override
    public void onAnimationEnd() {
        if (this.cancelled) {
            return;
        }
        ActionBarContextView view = (ActionBarContextView) this.view;
        view.f = null;
        int visibility = this.visibility;
        ActionBarContextView.b(view, visibility);
    }
}
