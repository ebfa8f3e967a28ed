/*
 * Holds the icon, title, subtitle and thumbnail views of one list row; the fields start null and
 * only the row view reaches the superclass.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView thumbnailView;

    public ListItemHolder(View view) {
        super(view);
    }
}
