/*
 * Process-wide mutable state held in static fields: UI flags, the chosen filter, the selection and
 * search strings, plan identifiers, supported language codes, four MutableLiveData holders and a
 * shared item list. Any code in the process reads and writes these fields directly, and the values
 * last until the process ends or something resets them.
 */
package app.ads.listing;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class AppState {
    public static boolean readyFlag;
    public static boolean refreshFlag;
    public static boolean selectionFlag;
    public static boolean searchFlag;
    public static int selectedIndex;
    public static boolean sortFlag;
    public static boolean filterFlag;
    // Cleared when the dialog is cancelled or dismissed.
    public static boolean isDialogShowing;
    public static boolean restartFlag;
    public static FileFilter fileFilter = FileFilter.All;
    /**
     * The selection and search strings start empty rather than null, so readers can call string
     * methods on them before anything is chosen.
     */
    public static String selectedPath = "";
    public static String selectedName = "";
    public static String searchText = "";
    public static final String yearlyPlan;
    public static final String monthlyPlan;
    /**
     * Kept as text, starting at "0" in the static block, and not final, so callers may overwrite
     * it.
     */
    public static String selectedCount;
    public static final String[] languageCodes;
    public static final MutableLiveData eventLiveData;
    public static final MutableLiveData statusLiveData;
    public static final MutableLiveData resultLiveData;
    public static final MutableLiveData progressLiveData;
    public static final ArrayList itemList;

    static {
        yearlyPlan = "yearly";
        monthlyPlan = "monthly";
        selectedCount = "0";
        languageCodes = new String[]{"en", "ar", "bn", "zh", "fr", "de", "hi", "in", "it", "ms", "nl", "ru", "ko", "es", "tr", "uk",
                "pt", "th", "ja", "vi"};
        // The four holders and itemList are final and created once, so every observer attaches to
        // the same instances for the life of the process.
        eventLiveData = new MutableLiveData<>();
        statusLiveData = new MutableLiveData<>();
        resultLiveData = new MutableLiveData<>();
        progressLiveData = new MutableLiveData<>();
        itemList = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new HashSet<>();
        Object workField = androidx.work.c_2.i;
        new HashSet<>();
    }
}
