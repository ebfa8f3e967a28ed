/*
 * Views of the third purchase screen (activity_purchasing3), under the names PurchasingActivity3
 * and its billing listeners read; subscriptionsSection is the included plan-steps block.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class FileManagerBinding implements ViewBinding {
    private final View rootView;
    public final View rootLayout, progressLayout;
    /** The root CoordinatorLayout: the offline snackbar host. */
    public final View mainLayout;
    public final ImageView closeIMGV;
    public final TextView startTrialTV, purchaseButton, priceDescription, privacyPolicyTV, TermServiceTV;
    public final SubscriptionsSection subscriptionsSection;

    /** The plan-steps block: trial, conversion and subscription lines with their icons and spacers. */
    public static final class SubscriptionsSection {
        public final TextView trialText, conversionText, subscriptionText;
        public final View firstIcon, secondIcon, firstSpacer, secondSpacer;

        SubscriptionsSection(View root) {
            trialText = root.findViewById(R.id.trial_TV);
            conversionText = root.findViewById(R.id.conversion_TV);
            subscriptionText = root.findViewById(R.id.subscription_TV);
            firstIcon = root.findViewById(R.id.first_icon);
            secondIcon = root.findViewById(R.id.second_icon);
            firstSpacer = root.findViewById(R.id.first_spacer);
            secondSpacer = root.findViewById(R.id.second_spacer);
        }
    }

    private FileManagerBinding(View root) {
        rootView = rootLayout = mainLayout = root;
        progressLayout = root.findViewById(R.id.progress_layout);
        closeIMGV = root.findViewById(R.id.close_IMGV);
        startTrialTV = purchaseButton = root.findViewById(R.id.startTrial_TV);
        priceDescription = root.findViewById(R.id.trial_price_decrip_TV);
        privacyPolicyTV = root.findViewById(R.id.privacy_policy_TV);
        TermServiceTV = root.findViewById(R.id.Term_Service_TV);
        subscriptionsSection = new SubscriptionsSection(root.findViewById(R.id.subscriptions_section));
    }

    public static FileManagerBinding inflate(LayoutInflater inflater) {
        return new FileManagerBinding(inflater.inflate(R.layout.activity_purchasing3, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
