/*
 * Adapts two-argument callbacks into the owner's optional listeners. Kind 0 forwards an Integer
 * and a Boolean to onPageCountChanged; any other kind forwards two Integers to onPageChanged. A
 * null listener is skipped, and the result is always UnitValue.instance.
 */
package office.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ValueChangeListener implements Function2 {
    public final OfficeView owner;
    public final int kind;

    public ValueChangeListener(OfficeView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final Object invoke(Object arg1, Object arg2) {
        // The first argument is unboxed before the kind check, so a null or non-Integer argument
        // throws for both kinds.
        int first = ((Integer) arg1).intValue();
        Function2 callback;
        switch (kind) {
            case 0:
                boolean flag = (Boolean) arg2;
                callback = owner.onPageCountChanged;
                if (callback != null) {
                    callback.invoke(first, flag);
                }
                break;
            default:
                int second = ((Integer) arg2).intValue();
                callback = owner.onPageChanged;
                if (callback != null) {
                    callback.invoke(first, second);
                }
        }

        return Unit.INSTANCE;
    }
}
