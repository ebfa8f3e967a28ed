/*
 * Wraps the inflated native_add_banner_view layout and holds typed references to its ad texts,
 * call-to-action button, icon, ad-choices container and inner constraint layout. The inflate
 * methods build the view tree and pass it to bind. bind looks up every required child through
 * PopupHelper.findChildById and stops at the first one missing, naming it in the exception.
 * getRoot returns the top ConstraintLayout so callers can place the banner in their own hierarchy.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.popup.PopupHelper;

import com.hm.admanagerx.R;

import binding.BindingBase;

public final class NativeAddBannerViewBinding implements BindingBase {
    /**
     * Kept private and reached only through getRoot, as BindingBase requires. Because bind casts
     * the passed view to ConstraintLayout, the layout's root must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView adAttribution;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final AppCompatButton adCallToAction;

    @NonNull
    public final LinearLayout adChoicesContainer;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final ImageView adIcon;

    @NonNull
    public final ConstraintLayout constraintLayout;

    private NativeAddBannerViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView adAttribution,
            @NonNull TextView adBody,
            @NonNull AppCompatButton adCallToAction,
            @NonNull LinearLayout adChoicesContainer,
            @NonNull TextView adHeadline,
            @NonNull ImageView adIcon,
            @NonNull ConstraintLayout constraintLayout) {
        this.rootView = rootView;
        this.adAttribution = adAttribution;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adChoicesContainer = adChoicesContainer;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.constraintLayout = constraintLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NativeAddBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAddBannerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and then adds the view by hand. With attach true,
        // LayoutInflater would return the parent instead, and bind would search the wrong view.
        // When attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.native_add_banner_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAddBannerViewBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a failure names the missing one.
        int id;
        // Each lookup breaks out of this labeled block on null and jumps to the error path below.
        // Reaching the return means all seven children were found.
        missingId: {
            id = R.id.ad_attribution;
            TextView adAttribution = PopupHelper.findChildById(id, rootView);
            if (adAttribution == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView adBody = PopupHelper.findChildById(id, rootView);
            if (adBody == null) {
                break missingId;
            }

            id = R.id.ad_call_to_action;
            AppCompatButton adCallToAction = PopupHelper.findChildById(id, rootView);
            if (adCallToAction == null) {
                break missingId;
            }

            id = R.id.ad_choices_container;
            LinearLayout adChoicesContainer = PopupHelper.findChildById(id, rootView);
            if (adChoicesContainer == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView adHeadline = PopupHelper.findChildById(id, rootView);
            if (adHeadline == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            ImageView adIcon = PopupHelper.findChildById(id, rootView);
            if (adIcon == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = PopupHelper.findChildById(id, rootView);
            if (constraintLayout == null) {
                break missingId;
            }

            // Throws ClassCastException if the given root view is not a ConstraintLayout.
            return new NativeAddBannerViewBinding((ConstraintLayout) rootView, adAttribution,
                    adBody, adCallToAction, adChoicesContainer, adHeadline, adIcon,
                    constraintLayout);
        }
        // For example, if ad_icon is absent, id still holds R.id.ad_icon here, and getResourceName
        // gives its full name in the form package:id/ad_icon for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
