package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import pdf.documentreader.pdfreader.documentviewer.R;

/**
 * Binding of a file-list row (all_files_rv_item_design): the adapters of the home tabs, recent,
 * favourites and search name its views in two ways (nameText / tvFileName, ...), both are here.
 */
public final class ActivityBinding implements ViewBinding {
    public final ConstraintLayout g;
    public final FrameLayout adFrame;
    public final ConstraintLayout contentLayout;
    public final ImageView iconImage, ivFileIcon, ivFileImage, favoriteButton, favoriteIcon, moreButton;
    public final TextView nameText, tvFileName, dateText, tvFileDate, pathText, tvFileSize;
    public final CheckBox checkBox;
    public final LottieAnimationView lottieView, favoriteAnimation;

    private ActivityBinding(ConstraintLayout root) {
        g = root;
        adFrame = root.findViewById(R.id.ad_frame);
        contentLayout = root.findViewById(R.id.content_layout);
        iconImage = ivFileIcon = root.findViewById(R.id.icon_image);
        ivFileImage = root.findViewById(R.id.file_image);
        favoriteButton = favoriteIcon = root.findViewById(R.id.favorite_button);
        moreButton = root.findViewById(R.id.more_button);
        nameText = tvFileName = root.findViewById(R.id.name_text);
        dateText = tvFileDate = root.findViewById(R.id.date_text);
        pathText = tvFileSize = root.findViewById(R.id.path_text);
        checkBox = root.findViewById(R.id.check_box);
        lottieView = favoriteAnimation = root.findViewById(R.id.lottie_view);
    }

    public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ActivityBinding((ConstraintLayout) inflater.inflate(R.layout.all_files_rv_item_design, parent, false));
    }

    @Override
    public View getRoot() {
        return g;
    }
}
