/*
 * Click handler that runs one of two HomeVM queries without LiveData and gives each one a
 * BillingResult built from the activity, the dialog and the view model.
 */
package app.ads.listing;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;

public final class DialogClickListener2 implements View.OnClickListener {
    public final Activity activity;
    public final HomeVM homeVm;
    public final int action;
    public final Dialog dialog;

    public DialogClickListener2(int action, Activity activity, Dialog dialog, HomeVM homeVm) {
        this.action = action;
        this.homeVm = homeVm;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The mapping is inverted: a nonzero action runs getFvr8WithoutLiveData with BillingResult
        // first argument 0, and action 0 runs getRecentWithoutLiveData with 1.
        if (action != 0) {
            Activity activity = this.activity;
            Dialog dialog = this.dialog;
            HomeVM viewModel = homeVm;
            viewModel.getFvr8WithoutLiveData(new BillingResult(0, activity, dialog, viewModel));
        } else {
            Activity activity2 = this.activity;
            Dialog dialog2 = this.dialog;
            HomeVM viewModel2 = homeVm;
            viewModel2.getRecentWithoutLiveData(new BillingResult(1, activity2, dialog2, viewModel2));
        }
    }
}
