/*
 * A Runnable that makes a TextSelectionController reposition its action bar when run. Both kind 0
 * and every other value call positionActionBar, so kind makes no difference.
 */
package pdf.annotation;

public final class DeferredRefresh implements Runnable {

    public final int kind;

    public final TextSelectionController owner;

    public DeferredRefresh(TextSelectionController textSelectionController, int kind) {
        this.kind = kind;
        this.owner = textSelectionController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.positionActionBar();
                return;
            default:
                this.owner.positionActionBar();
                return;
        }
    }
}
