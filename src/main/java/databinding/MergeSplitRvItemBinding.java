/*
 * One binding class shared by four screens (an R8-merged binding), each building it from views it
 * looked up itself, through its own constructor: the intro screen (activity_intro: the pager of
 * slides, its dots, the skip and next controls and the native ad frame), the file details sheet
 * (detail_popup), the reset-other-default-app sheet (reset_other_package_btsv) and the search
 * screen (activity_search). Each keeps the names and types its callers read; the other screens'
 * fields stay null. A row of the merge/split and search file lists (merge_split_rv_item_design) is
 * inflated by inflate/u: root b, icon c, date d, name e, size f, check box g, also read by name.
 * On the search screen c is its no-result layout (the filter listeners show or hide it).
 * The split screen (activity_pdf_spliting) is inflated by inflate(inflater): toolbarActivity, its
 * title toolbarNameTV (also tvSelected, the picked-pages caption), the page grid splitPagesRV and
 * the split button splitBTN (also btnOk).
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import pdf.documentreader.pdfreader.documentviewer.R;

public final class MergeSplitRvItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    // intro
    public final FrameLayout adLayout;
    public final DotsIndicator dotsIndicator;
    public final Button nextButton;
    public final TextView skipTv;
    public final ViewPager2 viewPager;
    // file details sheet
    public final Button okButton;
    public final TextView fileName, fileSize, lastModified, path;
    // reset-other-default-app sheet
    public final Button laterBTN, resetBTN;
    public final ImageView otherAPPImgview;
    public final TextView otherAPPTextview, textView1;
    // search screen (the callers cast)
    public final Object noResult, adContainer, recyclerView, toolbarBinding, divider;
    // merge/split file row (set by inflate)
    public ConstraintLayout b;
    public View c;
    public ImageView ivFileIcon;
    public TextView d, tvFileDate, e, tvFileName, f, tvFileSize;
    public CheckBox g, checkBox;
    // split screen (set by inflate(inflater))
    public Toolbar toolbarActivity;
    public TextView toolbarNameTV, tvSelected;
    public RecyclerView splitPagesRV;
    public Button splitBTN, btnOk;

    public MergeSplitRvItemBinding(ConstraintLayout rootView, FrameLayout adLayout, DotsIndicator dotsIndicator,
                                   Button nextButton, TextView skipTv, ViewPager2 viewPager) {
        this(rootView, adLayout, dotsIndicator, nextButton, skipTv, viewPager, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null);
    }

    public MergeSplitRvItemBinding(ConstraintLayout rootView, Button okButton, TextView fileName, TextView fileSize,
                                   TextView lastModified, TextView path) {
        this(rootView, null, null, null, null, null, okButton, fileName, fileSize, lastModified, path,
                null, null, null, null, null, null, null, null, null, null);
    }

    public MergeSplitRvItemBinding(ConstraintLayout rootView, Button laterBTN, ImageView otherAPPImgview,
                                   TextView otherAPPTextview, Button resetBTN, TextView textView1) {
        this(rootView, null, null, null, null, null, null, null, null, null, null,
                laterBTN, resetBTN, otherAPPImgview, otherAPPTextview, textView1, null, null, null, null, null);
    }

    public MergeSplitRvItemBinding(ConstraintLayout rootView, Object noResult, Object adContainer, Object recyclerView,
                                   Object toolbarBinding, Object divider) {
        this(rootView, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, noResult, adContainer, recyclerView, toolbarBinding, divider);
    }

    private MergeSplitRvItemBinding(ConstraintLayout rootView, FrameLayout adLayout, DotsIndicator dotsIndicator,
                                    Button nextButton, TextView skipTv, ViewPager2 viewPager, Button okButton,
                                    TextView fileName, TextView fileSize, TextView lastModified, TextView path,
                                    Button laterBTN, Button resetBTN, ImageView otherAPPImgview,
                                    TextView otherAPPTextview, TextView textView1, Object noResult, Object adContainer,
                                    Object recyclerView, Object toolbarBinding, Object divider) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.dotsIndicator = dotsIndicator;
        this.nextButton = nextButton;
        this.skipTv = skipTv;
        this.viewPager = viewPager;
        this.okButton = okButton;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
        this.path = path;
        this.laterBTN = laterBTN;
        this.resetBTN = resetBTN;
        this.otherAPPImgview = otherAPPImgview;
        this.otherAPPTextview = otherAPPTextview;
        this.textView1 = textView1;
        this.noResult = noResult;
        this.adContainer = adContainer;
        this.recyclerView = recyclerView;
        this.toolbarBinding = toolbarBinding;
        this.divider = divider;
        this.c = noResult instanceof View ? (View) noResult : null;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MergeSplitRvItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        ConstraintLayout row = (ConstraintLayout) inflater.inflate(R.layout.merge_split_rv_item_design, parent, false);
        MergeSplitRvItemBinding binding = new MergeSplitRvItemBinding(row, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null);
        binding.b = row;
        binding.c = binding.ivFileIcon = row.findViewById(R.id.icon_image);
        binding.d = binding.tvFileDate = row.findViewById(R.id.date_text);
        binding.e = binding.tvFileName = row.findViewById(R.id.name_text);
        binding.f = binding.tvFileSize = row.findViewById(R.id.path_text);
        binding.g = binding.checkBox = row.findViewById(R.id.check_box);
        return binding;
    }

    public static MergeSplitRvItemBinding inflate(LayoutInflater inflater) {
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_pdf_spliting, null, false);
        MergeSplitRvItemBinding binding = new MergeSplitRvItemBinding(root, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null);
        binding.toolbarActivity = root.findViewById(R.id.split_toolbar);
        binding.toolbarNameTV = binding.tvSelected = root.findViewById(R.id.split_title);
        binding.splitPagesRV = root.findViewById(R.id.split_pages);
        binding.splitBTN = binding.btnOk = root.findViewById(R.id.split_button);
        return binding;
    }

    public static MergeSplitRvItemBinding u(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent);
    }
}
