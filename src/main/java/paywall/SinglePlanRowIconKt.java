/*
 * Loads one row icon of the single-plan paywall. A null or blank URL shows a local drawable at
 * once; otherwise a remote request is built with that drawable passed in as placeholder, plus a
 * listener that restores it on failure. A rowItemDrawable of 0 counts as absent, and
 * fallbackDrawableRes then stands in everywhere.
 */
package paywall;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import kotlin.text.StringsKt;

/**
 * Single-plan paywall row icon: loads the URL, falling back to the row drawable (or the given
 * fallback) when there is no URL or the load fails. The tint is applied in every case.
 */
public abstract class SinglePlanRowIconKt {

    public static final void loadSinglePlanRowIcon(
            ImageView iconView,
            Fragment fragment,
            String resolvedUrl,
            int rowItemDrawable,
            int fallbackDrawableRes,
            ColorStateList white) {
        // Only the view and fragment are null-checked; resolvedUrl may be null.
        iconView.getClass();
        fragment.getClass();

        // Zero is treated as no resource. For example, rowItemDrawable 0 with fallbackDrawableRes
        // F makes every image choice below use F.
        Integer rowItemDrawableOrNull = rowItemDrawable != 0 ? rowItemDrawable : null;

        if (resolvedUrl == null || StringsKt.isBlank(resolvedUrl)) {
            iconView.setImageResource(rowItemDrawableOrNull != null ? rowItemDrawableOrNull : fallbackDrawableRes);
            iconView.setImageTintList(white);
            return;
        }

        // The tint is set before the request starts, so whatever drawable the view shows meanwhile
        // already carries it.
        iconView.setImageTintList(white);

        int placeholder = rowItemDrawableOrNull != null ? rowItemDrawableOrNull : fallbackDrawableRes;

        int fallback = fallbackDrawableRes;

        RequestBuilder request = Glide
                .with(fragment)
                .load(resolvedUrl)
                .placeholder(placeholder)
                .listener((RequestListener)(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                        // On failure the view shows the same local drawable the blank-URL path
                        // would, the tint is re-applied, and true is returned after the image has
                        // been set directly.
                        iconView.setImageResource(rowItemDrawableOrNull != null ? rowItemDrawableOrNull : fallback);
                        iconView.setImageTintList(white);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Generic entry point that casts to Drawable, so a non-Drawable resource
                        // would throw ClassCastException.
                        return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        resource.getClass();
                        model.getClass();
                        target.getClass();
                        dataSource.getClass();
                        // Only the tint is re-applied on success; false is returned, unlike the
                        // failure path, which sets its own image.
                        iconView.setImageTintList(white);
                        return false;
                    }
                }));

        RequestBuilder remoteRequest = request;

        remoteRequest.into(iconView);
    }
}
