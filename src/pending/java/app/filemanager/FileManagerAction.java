/*
 * Zero-argument action bound to a MainFileManagerActivity. Kind 0 calls runPrimaryAction and any
 * other kind calls runSecondaryAction, and both then return tm.a0_2.a. The kind is fixed per
 * instance, so one class serves both callbacks.
 */
package app.filemanager;

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity;

public final class FileManagerAction implements kotlin.jvm.functions.Function0 {

    public final int kind;

    public final MainFileManagerActivity activity;

    public FileManagerAction(MainFileManagerActivity activity, int kind) {
        this.kind = kind;

        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {

            case 0:
                MainFileManagerActivity.runPrimaryAction(activity);

                break;

            default:
                MainFileManagerActivity.runSecondaryAction(activity);

                break;
        }

        return kotlin.Unit.INSTANCE;
    }
}
