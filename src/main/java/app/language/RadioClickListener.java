/*
 * Handles a click on a language row. It records the row's position as the adapter's selection,
 * checks that row's radio button, and reports the chosen value and position through the adapter's
 * viewModelHolder callback. It then refreshes the whole list.
 */
package app.language;

import android.view.View;
import android.widget.CompoundButton;

public final class RadioClickListener implements View.OnClickListener {
    public final LanguageViewHolder holder;
    public final String value;
    public final LanguageListAdapter adapter;
    public final int position;

    public RadioClickListener(LanguageListAdapter languageListAdapter, int i, LanguageViewHolder languageViewHolder, String str) {
        this.adapter = languageListAdapter;
        this.position = i;
        this.holder = languageViewHolder;
        this.value = str;
    }

    @Override
    public final void onClick(View view) {
        LanguageListAdapter languageListAdapter = this.adapter;
        // The position captured when the listener was built is stored as the selection before the
        // callback and the refresh run.
        int i = languageListAdapter.selectedPosition = this.position;
        CompoundButton radioButton = this.holder.radioButton;
        // The holder's radio button may be unset, so it is checked only when it is present.
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
        languageListAdapter.viewModelHolder.invoke(this.value, Integer.valueOf(i));
        languageListAdapter.notifyDataSetChanged();
    }
}
