/*
 * One binding class shared by four screens (an R8-merged binding): the language screen (kind 2),
 * the PDF viewer (kind 1), the image options sheet (kind 3) and the sorting options sheet (kind 4).
 * The callers find the views themselves and pass the root plus eight views in a fixed slot order;
 * each slot is kept under the names its callers read (the sorting sheet's click listener: ascending, descending, byName, byModified, bySize), typed Object because the callers cast.
 */
package app.dispatch2;

import android.view.View;
import android.widget.CompoundButton;

import androidx.viewbinding.ViewBinding;

public final class SortDialogBinding implements ViewBinding {
    public final int kind;

    // slot 0: the root view
    public final Object rootLayout;
    // slot 1
    public final Object backImgLanguage, adFrame, deleteLayout, ascendingRb;
    // slot 2
    public final Object detailLayout, descendingRb, loadingView;
    // slot 3
    public final Object done, dividerView, dateText, doneBtn;
    // slot 4 (the language screen's ad frame is also read as frameContainer)
    public final Object exAdViewBoosting, frameContainer, rotateButton, nameText, byNameRb;
    // slot 5
    public final Object languageRV, pdfView, sizeText, byRecentModifiedRb;
    // slot 6
    public final Object pulseview, shareButton, fileImage, bySizeRb;
    // slot 7 (the language screen's shadow view is also read as overlayView)
    public final Object overlayView, toolbar, renameLayout, cancelBtn;
    // slot 8
    public final Object titleText, fileNameView;
    // The language screen's ad frame (slot 4) and overlay (slot 7), as its ad-failure callback hides them.
    public final View frameLayout, adContainer;
    // The sorting sheet's radio buttons as its click listener reads them.
    public final CompoundButton ascending, descending, byName, byModified, bySize;

    public SortDialogBinding(View root, Object v1, Object v2, Object v3, Object v4, Object v5,
                             Object v6, Object v7, Object v8, int kind) {
        this.kind = kind;
        this.rootLayout = root;
        this.backImgLanguage = this.adFrame = this.deleteLayout = this.ascendingRb = v1;
        this.detailLayout = this.descendingRb = this.loadingView = v2;
        this.done = this.dividerView = this.dateText = this.doneBtn = v3;
        this.exAdViewBoosting = this.frameContainer = this.rotateButton = this.nameText = this.byNameRb = v4;
        this.languageRV = this.pdfView = this.sizeText = this.byRecentModifiedRb = v5;
        this.pulseview = this.shareButton = this.fileImage = this.bySizeRb = v6;
        this.overlayView = this.toolbar = this.renameLayout = this.cancelBtn = v7;
        this.titleText = this.fileNameView = v8;
        this.frameLayout = v4 instanceof View ? (View) v4 : null;
        this.adContainer = v7 instanceof View ? (View) v7 : null;
        this.ascending = v1 instanceof CompoundButton ? (CompoundButton) v1 : null;
        this.descending = v2 instanceof CompoundButton ? (CompoundButton) v2 : null;
        this.byName = v4 instanceof CompoundButton ? (CompoundButton) v4 : null;
        this.byModified = v5 instanceof CompoundButton ? (CompoundButton) v5 : null;
        this.bySize = v6 instanceof CompoundButton ? (CompoundButton) v6 : null;
    }

    @Override
    public View getRoot() {
        return (View) rootLayout;
    }
}
