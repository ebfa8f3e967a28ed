/*
 * Views of the settings screen (activity_setting), under the names MySettingActivity reads.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class SettingBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbarActivity;
    public final TextView toolbarNameText, currentLanguageText, aboutText, shareText, privacyPolicyText;
    public final LottieAnimationView adLottie;
    public final LinearLayout premiumLayout, getProLayout, defaultOpenerLayout, languageLayout, themeLayout,
            delAllFavoriteLayout, delAllRecentLayout, ratingImage, updateConsentLayout;

    private SettingBinding(LinearLayout root) {
        rootView = root;
        toolbarActivity = root.findViewById(R.id.toolbar_Activity);
        toolbarNameText = root.findViewById(R.id.toolbar_name_TV);
        adLottie = root.findViewById(R.id.adLottie);
        premiumLayout = root.findViewById(R.id.premium_LL);
        getProLayout = root.findViewById(R.id.getPro_LL);
        defaultOpenerLayout = root.findViewById(R.id.defaultOpener_LL);
        languageLayout = root.findViewById(R.id.language_LL);
        currentLanguageText = root.findViewById(R.id.currentLanguage_TV);
        themeLayout = root.findViewById(R.id.theme_LL);
        delAllFavoriteLayout = root.findViewById(R.id.delAllFavorite_LL);
        delAllRecentLayout = root.findViewById(R.id.delAllRecent_LL);
        ratingImage = root.findViewById(R.id.rating_IMG);
        updateConsentLayout = root.findViewById(R.id.updateConsent_LL);
        shareText = root.findViewById(R.id.share_TV);
        privacyPolicyText = root.findViewById(R.id.privacyPolicy_TV);
        aboutText = root.findViewById(R.id.about_TV);
    }

    public static SettingBinding inflate(LayoutInflater inflater) {
        return new SettingBinding((LinearLayout) inflater.inflate(R.layout.activity_setting, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
