/*
 * RecyclerView view holder for HeroSlideAdapter items; it uses the binding's root, cast to
 * ConstraintLayout, as the item view and keeps the binding and adapter for bind code.
 */
package app.paywall4;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import binding.AfterResetBinding;

public final class PlanItemViewHolder extends RecyclerView.ViewHolder {
    public final HeroSlideAdapter adapter;
    public final AfterResetBinding binding;

    public PlanItemViewHolder(HeroSlideAdapter adapter, AfterResetBinding binding) {
        super((ConstraintLayout) binding.getRoot());
        this.adapter = adapter;
        this.binding = binding;
    }
}
