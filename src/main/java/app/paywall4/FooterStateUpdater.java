/*
 * Styles one plan card on a paywall screen: a Function4 called with a PlanCardBinding, a PlanItem
 * and two Booleans, which applies the variant picked by the kind given at construction and returns
 * Unit. Kinds 0 to 4 and the default may fill the billing note text. Kinds 0 to 3 then clear the
 * card background to transparent, the default uses the freetrial_surface color, and kind 4 leaves
 * the background alone. Kind 5 only marks the card root as selected from the fourth argument. One
 * instance can serve every card, since kind is its only state.
 */
package app.paywall4;

import android.view.View;
import android.widget.TextView;

import app.binding.PlanCardBinding;
import app.paywall5.VariantFreeTrialFragment;
import app.resources.ColorRes;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import billing.PlanItem;

public final class FooterStateUpdater implements Function4 {
    public final int kind;

    public FooterStateUpdater(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object binding, Object planItem, Object animate, Object position) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        PlanCardBinding cardBinding = (PlanCardBinding) binding;
        PlanItem planItemValue = (PlanItem) planItem;
        ((Boolean) animate).booleanValue();
        // Despite its parameter name, the fourth argument is read as the card's selected flag.
        boolean selected = ((Boolean) position).booleanValue();

        switch (kind) {
            case 0: {
                int defaultIndex = PaywallFragment.defaultIndex;

                // getClass here has no effect beyond throwing NullPointerException at once if the
                // binding or plan item is null.
                cardBinding.getClass();
                TextView billingNoteView = cardBinding.billingNoteText;
                planItemValue.getClass();
                String billingNote = kotlin.text.StringsKt.trim((CharSequence) "").toString();
                // When the note is empty the view keeps whatever text and visibility it had
                // before, so a recycled card is not reset here.
                CharSequence billingNoteText = billingNote;
                // The note is shown only when it is not blank
                if (billingNote.length() > 0) {
                    billingNoteView.setText(billingNoteText);
                    billingNoteView.setVisibility(View.VISIBLE);
                }

                cardBinding.rootLayout.setBackgroundResource(android.R.color.transparent);
                break;
            }
            case 1: {
                // Kinds 1 to 3 repeat kind 0 step for step; only the fragment class whose constant
                // is read differs.
                int zeroIndex = PaywallFragment2.ZERO_INDEX;

                cardBinding.getClass();
                TextView billingNoteView = cardBinding.billingNoteText;
                planItemValue.getClass();
                String billingNote = kotlin.text.StringsKt.trim((CharSequence) "").toString();
                CharSequence billingNoteText = billingNote;
                if (billingNote.length() > 0) {
                    billingNoteView.setText(billingNoteText);
                    billingNoteView.setVisibility(View.VISIBLE);
                }

                cardBinding.rootLayout.setBackgroundResource(android.R.color.transparent);
                break;
            }
            case 2: {
                int defaultState = PaywallFragment3.DEFAULT_STATE;

                cardBinding.getClass();
                TextView billingNoteView = cardBinding.billingNoteText;
                planItemValue.getClass();
                String billingNote = kotlin.text.StringsKt.trim((CharSequence) "").toString();
                CharSequence billingNoteText = billingNote;
                if (billingNote.length() > 0) {
                    billingNoteView.setText(billingNoteText);
                    billingNoteView.setVisibility(View.VISIBLE);
                }

                cardBinding.rootLayout.setBackgroundResource(android.R.color.transparent);
                break;
            }
            case 3: {
                int defaultIndex = TrialValuePropFragment.DEFAULT_INDEX;

                cardBinding.getClass();
                TextView billingNoteView = cardBinding.billingNoteText;
                planItemValue.getClass();
                String billingNote = kotlin.text.StringsKt.trim((CharSequence) "").toString();
                CharSequence billingNoteText = billingNote;
                if (billingNote.length() > 0) {
                    billingNoteView.setText(billingNoteText);
                    billingNoteView.setVisibility(View.VISIBLE);
                }

                cardBinding.rootLayout.setBackgroundResource(android.R.color.transparent);
                break;
            }
            case 4: {
                int defaultIndex = 0;

                cardBinding.getClass();
                TextView billingNoteView = cardBinding.billingNoteText;
                planItemValue.getClass();
                String billingNote = kotlin.text.StringsKt.trim((CharSequence) "").toString();
                CharSequence billingNoteText = billingNote;
                if (billingNote.length() > 0) {
                    billingNoteView.setText(billingNoteText);
                    billingNoteView.setVisibility(View.VISIBLE);
                }
                // Kind 4 sets the note but leaves the card's background unchanged, unlike kinds 0
                // to 3.
                break;
            }
            case 5: {
                int zero = app.paywall5.PaywallFragment.ZERO;

                cardBinding.getClass();
                planItemValue.getClass();
                // Kind 5 shows no billing note and only sets the root's selected state from the
                // fourth argument.
                cardBinding.rootLayout.setSelected(selected);
                break;
            }
            default: {
                int defaultOrder = VariantFreeTrialFragment.DEFAULT_ORDER;

                cardBinding.getClass();
                TextView billingNoteView = cardBinding.billingNoteText;
                planItemValue.getClass();
                String billingNote = kotlin.text.StringsKt.trim((CharSequence) "").toString();
                CharSequence billingNoteText = billingNote;
                if (billingNote.length() > 0) {
                    billingNoteView.setText(billingNoteText);
                    billingNoteView.setVisibility(View.VISIBLE);
                }

                // The default kind uses the app's freetrial_surface color resource as the
                // background instead of transparent.
                cardBinding.rootLayout.setBackgroundResource(ColorRes.freetrial_surface);
            }
        }

        // Always returns Unit; the card binding is changed in place.
        return unit;
    }
}
