/*
 * Creates its scroll host and a DocumentCallback, then passes itself to the given function before
 * the constructor returns. y returns that same callback.
 */
package layout;

import callbacks.DocumentCallback;
import kotlin.jvm.functions.Function1;

public final class LayoutHolder extends android.support.v4.media.session.a_2 implements HolderBase {
    public final androidx.recyclerview.widget.d_2 scrollHost = new androidx.recyclerview.widget.d_2(this);
    public final DocumentCallback touchHelper = new DocumentCallback();

    public LayoutHolder(Function1 function1) {
        // Field initializers run before this line, so the function already sees both fields set.
        function1.invoke(this);
    }

    @Override
    public final DocumentCallback y() {
        return this.touchHelper;
    }
}
