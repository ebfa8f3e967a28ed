/*
 * Hides the slideshow controls in two steps. Kind 1 fades them to alpha 0 over 400 ms, and when
 * the animation ends it runs kind 0, which sets their visibility to 4.
 */
package office.viewer;

public final class FadeOutRunnable implements Runnable {
    public final int kind;
    public final OfficeView view;

    public FadeOutRunnable(OfficeView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    public final void run() {
        OfficeView officeView = view;
        switch (kind) {
            case 0:
                // Each step checks slideshowActive again when it runs, so nothing changes if the
                // slideshow ended in the meantime.
                if (officeView.slideshowActive) {
                    officeView.slideshowControls.setVisibility(4);
                }
                return;
            default:
                if (officeView.slideshowActive) {
                    officeView.slideshowControls.animate().alpha(0.0F).setDuration(400L).withEndAction(new FadeOutRunnable(officeView, 0)).start();
                }
                return;
        }
    }
}
