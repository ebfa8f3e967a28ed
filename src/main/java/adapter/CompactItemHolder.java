/*
 * Holds the icon, title, subtitle and thumbnail views of one compact row; all four fields start
 * null, since only the item view is passed up.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CompactItemHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView thumbnailView;

    public CompactItemHolder(View view) {
        super(view);
    }
}
