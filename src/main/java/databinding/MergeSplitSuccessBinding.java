/*
 * View binding of the merge/split result screen (activity_merge_split_success), written by hand
 * with the names MergeSplit_Succeess_Activity and DispatchLambda (kind 18: frameLayout,
 * adContainer) read. frameLayout is the ad container itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class MergeSplitSuccessBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView close;
    public final TextView statusText, fileName, fileDate, fileSize, filePath;
    public final View viewButton, shareButton, divider;
    public final FrameLayout adContainer, frameLayout;

    private MergeSplitSuccessBinding(LinearLayout root) {
        rootView = root;
        close = root.findViewById(R.id.success_close);
        statusText = root.findViewById(R.id.success_status);
        fileName = root.findViewById(R.id.success_file_name);
        fileDate = root.findViewById(R.id.success_file_date);
        fileSize = root.findViewById(R.id.success_file_size);
        filePath = root.findViewById(R.id.success_file_path);
        viewButton = root.findViewById(R.id.success_view);
        shareButton = root.findViewById(R.id.success_share);
        divider = root.findViewById(R.id.success_divider);
        adContainer = root.findViewById(R.id.success_ad_container);
        frameLayout = adContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MergeSplitSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MergeSplitSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.activity_merge_split_success, parent, attach);
        return new MergeSplitSuccessBinding((LinearLayout) root);
    }
}
