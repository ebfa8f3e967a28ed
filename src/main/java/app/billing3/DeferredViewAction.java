/*
 * One deferred action object whose kind picks which cast invoke applies to target and what it
 * does, so the kind and the type of target must match. Built here: kind 0 (gradient text, from
 * ViewExtensionsKt) and the padding kind.
 */
package app.billing3;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

/**
 * Deferred view action. The kind selects the behaviour:
 * 0 = horizontal gradient on a TextView, otherwise = vertical padding on a View.
 */
public final class DeferredViewAction
        implements kotlin.jvm.functions.Function0 {

    /** Behaviour selector: 0 = gradient text, other = vertical padding. */
    public final int kind;
    public final Object target;
    public final int startValue;
    public final int endValue;

    public DeferredViewAction(
            int startValue,
            int endValue,
            int kind,
            View target) {
        super();
        this.kind = kind;
        this.target = target;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:

                {
                    TextView target = (TextView) this.target;

                    // With no measured width the action returns without touching the paint and is
                    // not posted again, so the text stays plain until it is invoked again later.
                    if (target.getWidth() <= 0) {
                        return kotlin.Unit.INSTANCE;
                    }
                    Paint paint = target.getPaint();
                    float width = target.getWidth();
                    Shader.TileMode clamp = Shader.TileMode.CLAMP;

                    // The gradient runs across the measured width with startValue on the left and
                    // endValue on the right, and CLAMP holds the end colours beyond that span. For
                    // example, a width of 200 gives a shader from x 0 to x 200.
                    paint.setShader(
                            new LinearGradient(
                                    0f,
                                    0f,
                                    width,
                                    0f,
                                    startValue,
                                    endValue,
                                    clamp));
                    target.invalidate();
                    return kotlin.Unit.INSTANCE;
                }
            default:

                {
                    View target = (View) this.target;

                    int paddingLeft = target.getPaddingLeft();
                    int paddingRight = target.getPaddingRight();

                    // In this mode startValue becomes the top padding and endValue the bottom
                    // padding, while left and right are read back and kept.
                    target.setPadding(paddingLeft, startValue, paddingRight, endValue);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
