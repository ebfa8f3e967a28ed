/*
 * One deferred action object whose kind picks which cast invoke applies to target and what it
 * does, so the kind and the type of target must match.
 */
package app.billing3.merged;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import sheetmodel.GridEditorView;

/**
 * Deferred view action. The kind selects the behaviour:
 * 0 = horizontal gradient on a TextView, 1 = image decode from bytes,
 * otherwise = vertical padding on a View.
 */
public final class DeferredViewAction
        implements in.a_2 {

    /** Behaviour selector: 0 = gradient text, 1 = image decode, other = vertical padding. */
    public final int kind;
    public final Object target;
    public final int startValue;
    public final int endValue;

    /**
     * The kind given here must not be 1, because kind 1 casts target to byte[] and a View target
     * would throw ClassCastException.
     */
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

    /** 1 = image decode from the given bytes. */
    public DeferredViewAction(
            GridEditorView unused,
            byte[] imageData,
            int startValue,
            int endValue) {
        super();
        // Fixing kind to 1 guarantees that the byte[] target meets the cast in invoke.
        this.kind = 1;
        this.target = imageData;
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
                        return tm.a0_2.a;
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
                    return tm.a0_2.a;
                }
            case 1:

                {
                    byte[] imageData = (byte[]) this.target;

                    // This is the only branch that returns something other than tm.a0_2.a: the
                    // result of decodeImage for the stored bytes and the two int values.
                    return GridEditorView.decodeImage(startValue, endValue, imageData);
                }
            default:

                {
                    View target = (View) this.target;

                    int paddingLeft = target.getPaddingLeft();
                    int paddingRight = target.getPaddingRight();

                    // In this mode startValue becomes the top padding and endValue the bottom
                    // padding, while left and right are read back and kept.
                    target.setPadding(paddingLeft, startValue, paddingRight, endValue);
                    return tm.a0_2.a;
                }
        }
    }
}
