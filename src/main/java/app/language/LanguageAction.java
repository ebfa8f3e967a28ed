package app.language;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity;
import kotlin.Unit;

/**
 * Wraps one of several language-screen actions as a zero-argument function. Action 0 shows the
 * frame container and the overlay, and every other action opens the intro. Each action returns the
 * shared unit value.
 */
public final class LanguageAction implements Function0 {
    /**
     * The action is fixed at construction. Values 1, 2, 3 and anything outside 0 to 3 all behave
     * the same way.
     */
    public final int action;
    public final SelectLanguageActivity activity;

    public LanguageAction(SelectLanguageActivity selectLanguageActivity, int i) {
        this.action = i;
        this.activity = selectLanguageActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.action;
        // Every case returns this single instance, so the caller learns only that the action
        // completed.
        Unit unitValue = Unit.INSTANCE;
        SelectLanguageActivity selectLanguageActivity = this.activity;
        switch (i) {
            // The visibility value 0 is View.VISIBLE, so both the container and the overlay become
            // shown.
            case 0:
                int i2 = SelectLanguageActivity.defaultIndex;
                ((FrameLayout) selectLanguageActivity.getBinding().frameContainer).setVisibility(View.VISIBLE);
                ((View) selectLanguageActivity.getBinding().overlayView).setVisibility(View.VISIBLE);
                return unitValue;
            case 1:
                int i3 = SelectLanguageActivity.defaultIndex;
                selectLanguageActivity.openIntro();
                return unitValue;
            case 2:
                int i4 = SelectLanguageActivity.defaultIndex;
                selectLanguageActivity.openIntro();
                return unitValue;
            case 3:
                int i5 = SelectLanguageActivity.defaultIndex;
                selectLanguageActivity.openIntro();
                return unitValue;
            default:
                int i6 = SelectLanguageActivity.defaultIndex;
                selectLanguageActivity.openIntro();
                return unitValue;
        }
    }
}
