/*
 * Holds app-wide state as public static fields that any class can read or write: status flags, the
 * current filter, search, sort and folder settings, the chosen language, shared LiveData holders
 * and a shared selection list. The two subscription product ids are the only fixed values. Nothing
 * is saved, so every field goes back to its starting value when the process restarts.
 */
package app.util;

import androidx.lifecycle.MutableLiveData;
import androidx.work.Constraints;

import java.util.ArrayList;

public abstract class AppState {

    public static boolean isBusy;

    public static boolean isSyncing;

    public static boolean isPurchased;

    public static boolean isSubscribed;

    public static int pageCount;

    public static boolean isDarkMode;

    public static boolean isNightMode;

    public static boolean isOffline;

    public static boolean isDialogOpen;

    public static boolean isWatermarked;

    /**
     * Starts as FilterType.All; the string fields below start as empty text, not null.
     */
    public static FilterType filterScope = FilterType.All;

    public static String searchQuery = "";

    public static String sortOrder = "";

    public static String currentFolder = "";

    public static final String yearlySku = "yearly";

    public static final String monthlySku = "monthly";

    public static String selectedLanguage = "0";

    /**
     * Twenty codes, in the order listed here.
     */
    public static final String[] languageCodes = {
            "en", "ar", "bn", "zh", "fr",
            "de", "hi", "in", "it", "ms",
            "nl", "ru", "ko", "es", "tr",
            "uk", "pt", "th", "ja", "vi"
    };

    public static final MutableLiveData recentLiveData = new MutableLiveData<>();
    public static final MutableLiveData favoriteLiveData = new MutableLiveData<>();

    public static final MutableLiveData fileLiveData = new MutableLiveData<>();
    public static final MutableLiveData selectionLiveData = new MutableLiveData<>();

    /**
     * Untyped list shared by every caller; this class never clears it.
     */
    public static final ArrayList selectedItems = new ArrayList<>();

    static {
        // Built and discarded; the results are never kept
        new ArrayList<>();
        new ArrayList<>();
        new Constraints.Builder().setRequiresCharging(false).build();
    }

    /**
     * Returns the isSubscribed field as it is; there is no separate flag.
     */
    public static boolean isSubscribedFlag() {
        return isSubscribed;
    }
}
