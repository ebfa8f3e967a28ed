/*
 * Reads the file path at a fixed position in the owner adapter's allFiles and forwards it to a
 * callback field of AppUtils. With mode 0 the target is textSettingA. With any other mode it is
 * orientationSettingB, always called with true as the second argument. A missing list or entry
 * produces a null path, but a missing callback means no call at all.
 */
package app.filelist;

import java.util.ArrayList;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel;

public final class FilePathRunnableC implements Runnable {
    public final int mode;
    public final AllFilesAdapter2 owner;
    public final int position;

    public FilePathRunnableC(AllFilesAdapter2 adapter, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public void run() {
        // Mode 0 is the only distinct case; for example modes 1 and 5 run identical code.
        switch (mode) {
            case 0: {
                Function1<? super String, Unit> textA = AppUtils.textSettingA;
                if (textA == null) break;
                ArrayList<AllFiles_RealmDataModel> list = owner.allFiles;
                AllFiles_RealmDataModel model = null;
                if (list != null) {
                    // An invalid position throws here and is not caught, in contrast to the
                    // default branch.
                    model = list.get(position);
                }
                String path = null;
                if (model != null) {
                    path = model.getFile_path();
                }
                textA.invoke(path);
                break;
            }
            default:
                // Every exception raised in this branch, including an invalid position, is
                // silently dropped.
                try {
                    Function2<? super String, ? super Boolean, Unit> orientB = AppUtils.orientationSettingB;
                    if (orientB == null) break;
                    ArrayList<AllFiles_RealmDataModel> list = owner.allFiles;
                    AllFiles_RealmDataModel model = null;
                    if (list != null) {
                        model = list.get(position);
                    }
                    String path = null;
                    if (model != null) {
                        path = model.getFile_path();
                    }
                    orientB.invoke(path, true);
                } catch (Exception ignored) {
                }
        }
    }
}
