/*
 * Holds direct references to the views of a layout with a root ConstraintLayout, one Button and
 * two TextViews, so callers reach them without lookups by id.
 */
package app.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonLayoutBinding {
    public final TextView textOne;
    public final TextView textTwo;
    public final Button button;
    public final ConstraintLayout root;

    /**
     * Stores each argument as given with no checks, so a null view stays null in its field.
     */
    public ButtonLayoutBinding(
            ConstraintLayout root,
            Button button,
            TextView textOne,
            TextView textTwo
    ) {
        this.root = root;
        this.button = button;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }
}
