/*
 * Process-wide mutable state held in static fields: UI flags, the chosen filter, the selection and
 * search strings, plan identifiers, supported language codes, four MutableLiveData holders and a
 * shared item list. Any code in the process reads and writes these fields directly, and the values
 * last until the process ends or something resets them.
 */
package app.ads.listing;

import androidx.lifecycle.MutableLiveData;

import app.breadcrumb.BreadCrumbDataModel;
import app.util.FilterType;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class AppState {
    public static boolean isBusy;
    public static boolean isRefreshing;
    public static boolean isOnboarding;
    public static boolean isSubscribed;
    public static int selectedIndex;
    public static boolean isLocked;
    public static boolean isDarkMode;
    // Cleared when the dialog is cancelled or dismissed.
    public static boolean isDialogShown;
    public static boolean isPremium;
    public static boolean isNightMode;
    public static boolean isBackFromImageViewer;
    public static FilterType filterScope = FilterType.All;
    /**
     * The selection and search strings start empty rather than null, so readers can call string
     * methods on them before anything is chosen.
     */
    public static String selectedFolder = "";
    public static String sortOrder = "";
    public static String searchQuery = "";
    public static final String YEARLY_PLAN;
    public static final String MONTHLY_PLAN;
    /**
     * Kept as text, starting at "0" in the static block, and not final, so callers may overwrite
     * it.
     */
    public static String languageCode;
    public static final String[] SUPPORTED_LANGUAGES;
    public static final MutableLiveData<ArrayList<String>> fileListLiveData;
    public static final MutableLiveData<Integer> folderLiveData;
    public static final MutableLiveData<ArrayList<String>> selectionLiveData;
    public static final MutableLiveData<ArrayList<String>> errorLiveData;
    public static final ArrayList<BreadCrumbDataModel> pendingItems;

    static {
        YEARLY_PLAN = "yearly";
        MONTHLY_PLAN = "monthly";
        languageCode = "0";
        SUPPORTED_LANGUAGES = new String[]{"en", "ar", "bn", "zh", "fr", "de", "hi", "in", "it", "ms", "nl", "ru", "ko", "es", "tr", "uk",
                "pt", "th", "ja", "vi"};
        // The four holders and pendingItems are final and created once, so every observer attaches to
        // the same instances for the life of the process.
        fileListLiveData = new MutableLiveData<>();
        folderLiveData = new MutableLiveData<>();
        selectionLiveData = new MutableLiveData<>();
        errorLiveData = new MutableLiveData<>();
        pendingItems = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new HashSet<>();
        Object workField = androidx.work.Constraints.NONE;
        new HashSet<>();
    }
}
