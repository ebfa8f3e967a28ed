/*
 * Holds the views of a language row as public mutable fields: container, icon, radio button and
 * title. The constructor never assigns them, so each stays null until set, which is why callers
 * null-check the radio button.
 */
package app.language;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout container;
    public ImageView iconView;
    public RadioButton radioButton;
    public TextView titleView;

    public LanguageViewHolder(View itemView) {
        super(itemView);
    }
}
