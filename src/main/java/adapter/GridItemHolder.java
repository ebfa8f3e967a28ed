/*
 * Keeps the icon, title, subtitle and thumbnail views of one grid cell; the constructor sets none
 * of these fields, so they start null.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GridItemHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView thumbnailView;

    public GridItemHolder(View view) {
        super(view);
    }
}
