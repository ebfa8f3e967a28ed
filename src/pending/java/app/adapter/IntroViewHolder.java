/*
 * Wraps the root view of a FileItemBinding as a list item holder and keeps no reference to the
 * binding itself.
 */
package app.adapter;

import androidx.recyclerview.widget.g1_2;

import views.FileItemBinding;

public final class IntroViewHolder extends g1_2 {

    public IntroViewHolder(FileItemBinding binding) {
        super(binding.getRoot());
    }
}
