/*
 * Function0 that routes to one of two MergeSplitActivity back-press bridges, chosen by mode.
 */
package app.adapters;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MergeSplitAction implements Function0 {

    public final MergeSplitActivity activity;
    public final int mode;
    public MergeSplitAction(MergeSplitActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Mode 0 calls backPressBridgeTwo, and every other value calls backPressBridgeOne. Both
        // return UnitValue.
        switch (mode) {
            case 0:
                MergeSplitActivity.backPressBridgeTwo(activity);
                break;
            default:
                MergeSplitActivity.backPressBridgeOne(activity);
                break;
        }
        return Unit.INSTANCE;
    }
}
