/*
 * Click listener that loads either the recent list or the Fvr8 list from a HomeVM and passes the
 * result to a RecentListCallback. The mode fixed at construction picks which one.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity;
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM;

public final class RecentFvrClickListener implements android.view.View.OnClickListener {

    public final int mode;
    public final HomeVM viewModel;
    public final Dialog dialog;
    public final Activity activity;

    /**
     * Takes a MySettingActivity but keeps it only as a plain Activity for the callback.
     */
    public RecentFvrClickListener(int mode, MySettingActivity mySettingActivity, Dialog dialog, HomeVM homeVM) {
        this.mode = mode;
        this.viewModel = homeVM;
        this.dialog = dialog;
        this.activity = mySettingActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // Mode 0 asks for the recent list and tags its callback with 0.
            case 0:
                viewModel.getRecentWithoutLiveData(new RecentListCallback(0, activity, dialog, viewModel));
                return;
            // Any other mode, for example 1 or 7, asks for the Fvr8 list and tags its callback
            // with 1.
            default:
                viewModel.getFvr8WithoutLiveData(new RecentListCallback(1, activity, dialog, viewModel));
                return;
        }
    }
}
