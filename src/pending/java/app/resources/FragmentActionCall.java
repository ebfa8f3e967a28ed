/*
 * Mode 0 and every other mode run the same steps: cast the argument to w1_2, call its e with the
 * stored fragment and int, and return UnitValue.instance. The mode therefore never changes the
 * effect or the result.
 */
package app.resources;

import androidx.fragment.app.w1_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import popup.DiscountFullScreenFragment;

// Passes the fragment and its tag to the fragment manager given as argument.
public final class FragmentActionCall
implements Function1 {
    public final int mode;
    public final DiscountFullScreenFragment action;
    public final int tag;

    /**
     * The constructor takes tag first and mode last, which is not the order the fields are
     * declared in; callers must pass the int arguments in this order.
     */
    public FragmentActionCall(int tag, DiscountFullScreenFragment discountFullScreenFragment, int mode) {
        this.mode = mode;
        this.tag = tag;
        this.action = discountFullScreenFragment;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            default: {
                w1_2 fragmentManager = (w1_2)object;
                DiscountFullScreenFragment discountFullScreenFragment = this.action;
                int tag = this.tag;
                // Calling getClass on the cast argument makes a null argument fail with
                // NullPointerException here, before e is reached.
                fragmentManager.getClass();
                fragmentManager.e(discountFullScreenFragment, tag);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        w1_2 fragmentManager = (w1_2)object;
        DiscountFullScreenFragment discountFullScreenFragment = this.action;
        int tag = this.tag;
        fragmentManager.getClass();
        fragmentManager.e(discountFullScreenFragment, tag);
        return Unit.INSTANCE;
    }
}
