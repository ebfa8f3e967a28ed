/*
 * Turns an inflated card layout into typed view references. bind resolves each required child of
 * the root by id, in a fixed order, and builds the binding only when every child exists. At the
 * first missing view it throws, naming that view's resource. The fields then give direct access to
 * the card's texts, check icon and containers, and getRoot returns the root frame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import paywall.ViewLookup;
import app.resources.ViewIds;

import androidx.viewbinding.ViewBinding;

public final class PlanCardBinding implements ViewBinding {
   /**
    * The view passed to bind, which must be a FrameLayout.
    */
   public final FrameLayout rootLayout;
   public final LinearLayout badgeContainer;
   public final LinearLayout cardContent;
   public final ImageView checkIcon;
   public final TextView billingNoteText;
   public final TextView perMonthText;
   public final TextView periodText;
   public final TextView planTitle;
   public final TextView priceText;
   public final TextView saveBadge;

   public PlanCardBinding(
      FrameLayout rootLayout,
      LinearLayout badgeContainer,
      LinearLayout cardContent,
      ImageView checkIcon,
      TextView billingNoteText,
      TextView perMonthText,
      TextView periodText,
      TextView planTitle,
      TextView priceText,
      TextView saveBadge
   ) {
      this.rootLayout = rootLayout;
      this.badgeContainer = badgeContainer;
      this.cardContent = cardContent;
      this.checkIcon = checkIcon;
      this.billingNoteText = billingNoteText;
      this.perMonthText = perMonthText;
      this.periodText = periodText;
      this.planTitle = planTitle;
      this.priceText = priceText;
      this.saveBadge = saveBadge;
   }

   /**
    * Precondition: rootView is the card's root and contains all ten looked-up children; nothing is
    * cached, so each call repeats every lookup.
    */
   public static PlanCardBinding bind(View rootView) {
      // id is reassigned before each lookup, so a failed check falls through with id naming the
      // missing view; if tvPeriod is absent, for example, the message names that resource and the
      // later views are never searched.
      int id = ViewIds.badgeContainer;
      LinearLayout badgeContainer = (LinearLayout)ViewLookup.findChildById(id, rootView);
      if (badgeContainer != null) {
         id = ViewIds.cardContent;
         LinearLayout cardContent = (LinearLayout)ViewLookup.findChildById(id, rootView);
         if (cardContent != null) {
            id = ViewIds.ivCheck;
            ImageView checkIcon = (ImageView)ViewLookup.findChildById(id, rootView);
            if (checkIcon != null) {
               id = ViewIds.priceBlock;
               // The price block must exist even though the binding keeps no field for it.
               LinearLayout priceBlock = (LinearLayout)ViewLookup.findChildById(id, rootView);
               if (priceBlock != null) {
                  // The root is cast only after the first four lookups succeed; a root that is not
                  // a FrameLayout throws ClassCastException, not the missing-view error.
                  FrameLayout rootLayout = (FrameLayout)rootView;
                  id = ViewIds.tvBillingNote;
                  TextView billingNoteText = (TextView)ViewLookup.findChildById(id, rootView);
                  if (billingNoteText != null) {
                     id = ViewIds.tvPerMonth;
                     TextView perMonthText = (TextView)ViewLookup.findChildById(id, rootView);
                     if (perMonthText != null) {
                        id = ViewIds.tvPeriod;
                        TextView periodText = (TextView)ViewLookup.findChildById(id, rootView);
                        if (periodText != null) {
                           id = ViewIds.tvPlanTitle;
                           TextView planTitle = (TextView)ViewLookup.findChildById(id, rootView);
                           if (planTitle != null) {
                              id = ViewIds.tvPrice;
                              TextView priceText = (TextView)ViewLookup.findChildById(id, rootView);
                              if (priceText != null) {
                                 id = ViewIds.tvSaveBadge;
                                 TextView saveBadge = (TextView)ViewLookup.findChildById(id, rootView);
                                 if (saveBadge != null) {
                                    return new PlanCardBinding(
                                       rootLayout,
                                       badgeContainer,
                                       cardContent,
                                       checkIcon,
                                       billingNoteText,
                                       perMonthText,
                                       periodText,
                                       planTitle,
                                       priceText,
                                       saveBadge
                                    );
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; getResourceName turns the numeric id into a
      // readable resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public final View getRoot() {
      // The same view that was passed to bind.
      return this.rootLayout;
   }
}
