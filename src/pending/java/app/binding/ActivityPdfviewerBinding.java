/*
 * Holds references for three different layouts under one set of field names, one constructor per
 * layout. The first fills them from a screen with a PDFView, a Toolbar and image buttons; the
 * second from a screen with a Lottie animation, a RecyclerView and a PulsatorLayout; the third
 * from a layout of two RadioGroups, five RadioButtons and two Buttons. Except for root and
 * titleText every field is a plain View, so the caller must know which constructor built the
 * instance before casting a field to its concrete widget.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.barteksc.pdfviewer.PDFView;

import pdf.documentreader.pdfreader.documentviewer.language.PulsatorLayout;

public final class ActivityPdfviewerBinding {
    public final View groupBottom;
    public final View optionThree;
    public final View optionTwo;
    public final View actionButton;
    public final View optionOne;
    public final View confirmButton;
    public final View divider;
    public final View optionFive;
    public final View groupTop;
    public final View optionFour;
    public final TextView titleText;
    public final ConstraintLayout root;

    /**
     * PDF screen variant: groupBottom receives the PDFView and groupTop the Toolbar, so the
     * document view is reached through groupBottom, and optionOne is a FrameLayout.
     */
    public ActivityPdfviewerBinding(
            ConstraintLayout root,
            FrameLayout optionOne,
            View divider,
            ImageView confirmButton,
            View optionTwo,
            ImageView optionThree,
            ImageView optionFour,
            PDFView groupBottom,
            ImageView optionFive,
            ImageView actionButton,
            Toolbar groupTop,
            TextView titleText
    ) {
        this.root = root;
        this.optionOne = optionOne;
        this.divider = divider;
        this.confirmButton = confirmButton;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.optionFour = optionFour;
        this.groupBottom = groupBottom;
        this.optionFive = optionFive;
        this.actionButton = actionButton;
        this.groupTop = groupTop;
        this.titleText = titleText;
    }

    /**
     * Here optionFour holds the Lottie view, optionFive the RecyclerView, actionButton the
     * PulsatorLayout and groupBottom a second TextView besides titleText.
     */
    public ActivityPdfviewerBinding(
            ConstraintLayout root,
            TextView titleText,
            LottieAnimationView optionFour,
            ImageView confirmButton,
            View divider,
            ImageView optionThree,
            FrameLayout optionOne,
            RecyclerView optionFive,
            PulsatorLayout actionButton,
            View optionTwo,
            TextView groupBottom,
            View groupTop
    ) {
        this.root = root;
        this.titleText = titleText;
        this.optionFour = optionFour;
        this.confirmButton = confirmButton;
        this.divider = divider;
        this.optionThree = optionThree;
        this.optionOne = optionOne;
        this.optionFive = optionFive;
        this.actionButton = actionButton;
        this.optionTwo = optionTwo;
        this.groupBottom = groupBottom;
        this.groupTop = groupTop;
    }

    /**
     * Radio variant: groupTop and groupBottom are RadioGroups, optionOne to optionFive
     * RadioButtons, confirmButton and actionButton Buttons; checking a radio button means casting
     * its View field back to RadioButton.
     */
    public ActivityPdfviewerBinding(
            ConstraintLayout root,
            RadioButton optionOne,
            RadioButton optionTwo,
            Button confirmButton,
            RadioButton optionThree,
            RadioButton optionFour,
            RadioButton optionFive,
            Button actionButton,
            RadioGroup groupBottom,
            RadioGroup groupTop,
            TextView titleText,
            View divider
    ) {
        this.root = root;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.confirmButton = confirmButton;
        this.optionThree = optionThree;
        this.optionFour = optionFour;
        this.optionFive = optionFive;
        this.actionButton = actionButton;
        this.groupBottom = groupBottom;
        this.groupTop = groupTop;
        this.titleText = titleText;
        this.divider = divider;
    }
}
