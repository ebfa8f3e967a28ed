/*
 * One binding class for two screens (an R8-merged binding), both built through
 * inflate(layoutInflater): the folder browser (activity_file_manager: toolbar, breadcrumb trail,
 * list, empty and no-permission panels) and the mega offer (activity_mega_offer: close, the offer's
 * countdown and prices, get-it-now). The layout follows the screen that inflates it; each keeps
 * its callers' names, and the other screen's fields stay null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pdf.documentreader.pdfreader.documentviewer.MyTools.BreadCrumbs.BreadCrumbView;
import pdf.documentreader.pdfreader.documentviewer.R;

public final class FileManagerBinding implements ViewBinding {
    private final View rootView;
    // folder browser
    public final Toolbar toolbarActivity;
    public final TextView toolbarNameTV, continuePermissionTV;
    public final ImageView searchIMG;
    public final BreadCrumbView breadCrumbView;
    public final RecyclerView fileManagerRV, recyclerView;
    public final LinearLayout directoryEmptyLL, emptyLayout, noPermissionLL;
    // mega offer
    public final ImageView closeIMGV;
    public final TextView getitnowTV, textView11, hoursText, minutesText, secondsText, doubledPriceText,
            monthlyPriceText, subscriptionText;

    private FileManagerBinding(View root) {
        rootView = root;
        toolbarActivity = root.findViewById(R.id.toolbar_Activity);
        toolbarNameTV = root.findViewById(R.id.toolbar_name_TV);
        continuePermissionTV = root.findViewById(R.id.continuePermission_TV);
        searchIMG = root.findViewById(R.id.search_IMG);
        breadCrumbView = root.findViewById(R.id.breadCrumbView);
        fileManagerRV = recyclerView = root.findViewById(R.id.fileManager_RV);
        directoryEmptyLL = emptyLayout = root.findViewById(R.id.directoryEmpty_LL);
        noPermissionLL = root.findViewById(R.id.no_permission_LL);
        closeIMGV = root.findViewById(R.id.close_IMGV);
        getitnowTV = root.findViewById(R.id.getitnow_TV);
        textView11 = root.findViewById(R.id.textView11);
        hoursText = root.findViewById(R.id.hours_TV);
        minutesText = root.findViewById(R.id.minutes_TV);
        secondsText = root.findViewById(R.id.seconds_TV);
        doubledPriceText = root.findViewById(R.id.doubledPrice_TV);
        monthlyPriceText = root.findViewById(R.id.monthlyPrice_TV);
        subscriptionText = root.findViewById(R.id.subscription_TV);
    }

    public static FileManagerBinding inflate(LayoutInflater inflater) {
        // by name: nothing starts the mega-offer screen
        int layout = inflater.getContext().getClass().getSimpleName().equals("Mega_offerActivity")
                ? R.layout.activity_mega_offer : R.layout.activity_file_manager;
        return new FileManagerBinding(inflater.inflate(layout, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
