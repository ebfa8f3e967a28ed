/*
 * Holds the views of a language row as public mutable fields: container, icon, radio button and
 * title (parentLayout, iv_flag, radioButton, textView). The constructor never assigns them, so each stays null until set, which is why callers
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
    public ConstraintLayout parentLayout;
    public ImageView iv_flag;
    public RadioButton radioButton;
    public TextView textView;

    public LanguageViewHolder(View itemView) {
        super(itemView);
    }
}
