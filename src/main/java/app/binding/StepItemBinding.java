/*
 * Turns an inflated step-item layout into typed references to its icon, connector line, title and
 * description. bind and bindAlternate run identical lookups in the same order and differ only in
 * the variant they record. A missing view throws with its resource name, and getRoot returns the
 * root LinearLayout for either variant.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import paywall.ViewLookup;
import app.resources.ViewIds;

import androidx.viewbinding.ViewBinding;

public final class StepItemBinding implements ViewBinding {
   // Which of the two layouts sharing these view ids was bound (0 or 1).
   public final int variant;
   public final LinearLayout rootLayout;
   public final ImageView stepIcon;
   public final View lineConnector;
   public final TextView stepDesc;
   public final TextView stepTitle;

   public StepItemBinding(LinearLayout rootLayout, ImageView stepIcon, View lineConnector, TextView stepDesc, TextView stepTitle, int variant) {
      this.variant = variant;
      this.rootLayout = rootLayout;
      this.stepIcon = stepIcon;
      this.lineConnector = lineConnector;
      this.stepDesc = stepDesc;
      this.stepTitle = stepTitle;
   }

   /**
    * Requires a LinearLayout root holding all four views; the cast comes only after every lookup
    * succeeds, so a root of another type throws ClassCastException at that point.
    */
   public static StepItemBinding bind(View rootView) {
      // id is reassigned before each lookup, so the throw below reports the first view found
      // missing; a missing tvStepDesc, for example, stops the chain before tvStepTitle is
      // searched.
      int id = ViewIds.ivStepIcon;
      ImageView stepIcon = (ImageView)ViewLookup.findChildById(id, rootView);
      if (stepIcon != null) {
         id = ViewIds.lineConnector;
         // Looked up as a plain View, so the connector may be any view type.
         View lineConnector = ViewLookup.findChildById(id, rootView);
         if (lineConnector != null) {
            id = ViewIds.tvStepDesc;
            TextView stepDesc = (TextView)ViewLookup.findChildById(id, rootView);
            if (stepDesc != null) {
               id = ViewIds.tvStepTitle;
               TextView stepTitle = (TextView)ViewLookup.findChildById(id, rootView);
               if (stepTitle != null) {
                  return new StepItemBinding((LinearLayout)rootView, stepIcon, lineConnector, stepDesc, stepTitle, 0);
               }
            }
         }
      }

      // Reached only when a lookup returned null; the message carries that view's resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Runs the same checks as bind but marks the binding as variant 1.
    */
   public static StepItemBinding bindAlternate(View rootView) {
      int id = ViewIds.ivStepIcon;
      ImageView stepIcon = (ImageView)ViewLookup.findChildById(id, rootView);
      if (stepIcon != null) {
         id = ViewIds.lineConnector;
         View lineConnector = ViewLookup.findChildById(id, rootView);
         if (lineConnector != null) {
            id = ViewIds.tvStepDesc;
            TextView stepDesc = (TextView)ViewLookup.findChildById(id, rootView);
            if (stepDesc != null) {
               id = ViewIds.tvStepTitle;
               TextView stepTitle = (TextView)ViewLookup.findChildById(id, rootView);
               if (stepTitle != null) {
                  return new StepItemBinding((LinearLayout)rootView, stepIcon, lineConnector, stepDesc, stepTitle, 1);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   // The names the paywall screens bind their middle (variant 0) and last (variant 1) rows with.
   public static StepItemBinding bindStep(View rootView) { return bind(rootView); }
   public static StepItemBinding bindChargeStep(View rootView) { return bind(rootView); }
   public static StepItemBinding bindFinalStep(View rootView) { return bindAlternate(rootView); }
   public static StepItemBinding bindVariant(View rootView) { return bindAlternate(rootView); }
   public static StepItemBinding bindReminderStep(View rootView) { return bindAlternate(rootView); }

   // The names the free-trial timeline screen reads the row's views by.
   public final TextView getTitle() { return stepTitle; }
   public final TextView getDescription() { return stepDesc; }
   public final ImageView getIcon() { return stepIcon; }
   public final View getLine() { return lineConnector; }

   @Override
   public final View getRoot() {
      // Both variants return the same root view.
      switch(this.variant) {
         case 0:
            return this.rootLayout;
         default:
            return this.rootLayout;
      }
   }
}
