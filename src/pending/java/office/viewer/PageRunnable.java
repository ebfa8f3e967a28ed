/*
 * For either kind, this Runnable casts the delegate from the viewer's environment to
 * DelegateHolder and reads the request's index. Both branches run the same steps.
 */
package office.viewer;

import app.delegate.DelegateHolder;
import app.holder.ButtonItem;

public final class PageRunnable implements Runnable {
    public final int kind;
    public final DocumentView viewer;
    public final ButtonItem request;

    public PageRunnable(DocumentView viewer, ButtonItem request, int kind) {
        this.kind = kind;
        this.viewer = viewer;
        this.request = request;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                DelegateHolder delegate = (DelegateHolder) this.viewer.env.delegate;
                int requestIndex = this.request.index;
                // The getClass call only forces a NullPointerException when the delegate is null.
                // A delegate of another type has already failed at the cast.
                delegate.getClass();
                return;
            }
            default: {
                DelegateHolder delegate = (DelegateHolder) this.viewer.env.delegate;
                int requestIndex = this.request.index;
                delegate.getClass();
                return;
            }
        }
    }
}
