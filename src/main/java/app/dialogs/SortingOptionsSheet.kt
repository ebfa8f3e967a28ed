/*
 * Bottom sheet where the user picks a sort field (name, size or modification date) and a
 * direction. onCreateView inflates the layout, checks that every required child exists and builds
 * SortDialogBinding from them. It then checks the buttons that match the saved choice in the "APP"
 * shared preferences and labels and icons the two direction buttons for the checked field. Clicks
 * on the field buttons pass codes 0, 1 and 2 to SortOptionClickListener, and cancel and done pass
 * 3 and 4. The direction buttons get NoOpClickListener. The icon helpers read binding, so they
 * work only after onCreateView has assigned it.
 */
package app.dialogs

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import app.dispatch2.SortDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import app.ads.listing.setThemeBackground
import paywall.ViewLookup

class SortingOptionsSheet : BottomSheetDialogFragment() {
    private val homeVM:HomeVM by viewModels<HomeVM>()
    /**
     * Assigned in onCreateView. Reading it earlier, for example by calling an icon helper first,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding : SortDialogBinding
    val selectedSort = -1
    /**
     * Puts the new-to-old selector on the ascending button and the old-to-new selector on the
     * descending button. This matches the labels set when the date field is checked.
     */
    fun setDateSortIcons() {
        val new_to_old_selector: Drawable = getResources().getDrawable(R.drawable.selector_new_to_old)
        // setCompoundDrawables draws with the bounds the drawable already has, so each selector is
        // first sized to its intrinsic width and height. Without this step the icon would have
        // empty bounds.
        new_to_old_selector.setBounds(0, 0, new_to_old_selector.getIntrinsicWidth(), new_to_old_selector.getIntrinsicHeight())
        (binding.ascendingRb as RadioButton).setCompoundDrawables(new_to_old_selector, null, null, null)
        (binding.ascendingRb as RadioButton).setCompoundDrawablePadding(30)

        val old_to_new_selector: Drawable = getResources().getDrawable(R.drawable.selector_old_to_new)
        old_to_new_selector.setBounds(0, 0, old_to_new_selector.getIntrinsicWidth(), old_to_new_selector.getIntrinsicHeight())
        (binding.descendingRb as RadioButton).setCompoundDrawables(old_to_new_selector, null, null, null)
        (binding.descendingRb as RadioButton).setCompoundDrawablePadding(30)
    }

    /**
     * Name variant of the date helper: A-to-Z goes on ascending and Z-to-A on descending. The
     * local names are reused from the date helper and do not describe these drawables.
     */
    fun setNameSortIcons() {
        val new_to_old_selector: Drawable = getResources().getDrawable(R.drawable.selector_a_to_z)
        new_to_old_selector.setBounds(0, 0, new_to_old_selector.getIntrinsicWidth(), new_to_old_selector.getIntrinsicHeight())
        (binding.ascendingRb as RadioButton).setCompoundDrawables(new_to_old_selector, null, null, null)
        (binding.ascendingRb as RadioButton).setCompoundDrawablePadding(30)

        val old_to_new_selector: Drawable = getResources().getDrawable(R.drawable.selector_z_to_a)
        old_to_new_selector.setBounds(0, 0, old_to_new_selector.getIntrinsicWidth(), old_to_new_selector.getIntrinsicHeight())
        (binding.descendingRb as RadioButton).setCompoundDrawables(old_to_new_selector, null, null, null)
        (binding.descendingRb as RadioButton).setCompoundDrawablePadding(30)
    }

    /**
     * Size variant: small-to-large goes on ascending and large-to-small on descending, with the
     * same bounds and 30-pixel padding.
     */
    fun setSizeSortIcons() {
        val new_to_old_selector: Drawable = getResources().getDrawable(R.drawable.selector_small_to_large)
        new_to_old_selector.setBounds(0, 0, new_to_old_selector.getIntrinsicWidth(), new_to_old_selector.getIntrinsicHeight())
        (binding.ascendingRb as RadioButton).setCompoundDrawables(new_to_old_selector, null, null, null)
        (binding.ascendingRb as RadioButton).setCompoundDrawablePadding(30)

        val old_to_new_selector: Drawable = getResources().getDrawable(R.drawable.selector_large_to_small)
        old_to_new_selector.setBounds(0, 0, old_to_new_selector.getIntrinsicWidth(), old_to_new_selector.getIntrinsicHeight())
        (binding.descendingRb as RadioButton).setCompoundDrawables(old_to_new_selector, null, null, null)
        (binding.descendingRb as RadioButton).setCompoundDrawablePadding(30)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, because the fragment applies
        // its theme when it builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because a dialog fragment adds the returned view to the dialog
        // itself.
        val f = inflater.inflate(R.layout.sorting_options_bottomsheetview,container,false)

        // Reports the first required child view that is absent from the layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + f.resources.getResourceName(id))

        // Each lookup either returns a view of the expected type or stops creation. A missing id
        // throws NullPointerException naming the resource, and a view of another type fails the
        // cast with ClassCastException.
        val ascendingRb = ViewLookup.findChildViewById(R.id.Ascending_RB, f) as RadioButton?
            ?: missingView(R.id.Ascending_RB)
        val descendingRb = ViewLookup.findChildViewById(R.id.Descending_RB, f) as RadioButton?
            ?: missingView(R.id.Descending_RB)
        val doneBtn = ViewLookup.findChildViewById(R.id.Done_BTN, f) as Button?
            ?: missingView(R.id.Done_BTN)
        // LL1, both radio groups and textView1 are only checked for presence and are not kept.
        ViewLookup.findChildViewById(R.id.LL1, f) as LinearLayout? ?: missingView(R.id.LL1)
        val byNameRb = ViewLookup.findChildViewById(R.id.byName_RB, f) as RadioButton?
            ?: missingView(R.id.byName_RB)
        val byRecentModifiedRb = ViewLookup.findChildViewById(R.id.by_recentModified_RB, f) as RadioButton?
            ?: missingView(R.id.by_recentModified_RB)
        val bySizeRb = ViewLookup.findChildViewById(R.id.bySize_RB, f) as RadioButton?
            ?: missingView(R.id.bySize_RB)
        val cancelBtn = ViewLookup.findChildViewById(R.id.cancel_BTN, f) as Button?
            ?: missingView(R.id.cancel_BTN)
        ViewLookup.findChildViewById(R.id.radioGroup, f) as RadioGroup? ?: missingView(R.id.radioGroup)
        ViewLookup.findChildViewById(R.id.radioGroup2, f) as RadioGroup? ?: missingView(R.id.radioGroup2)
        ViewLookup.findChildViewById(R.id.textView1, f) as TextView? ?: missingView(R.id.textView1)
        // The divider is accepted as any View, so only its presence is required.
        val divider = ViewLookup.findChildViewById(R.id.view, f) ?: missingView(R.id.view)

        // The root is cast to ConstraintLayout, so the layout's top element must be one.
        binding = SortDialogBinding(
            f as ConstraintLayout, ascendingRb, descendingRb, doneBtn,
            byNameRb, byRecentModifiedRb, bySizeRb, cancelBtn, divider, 4
        )
        Log.e("Sortfor__", selectedSort.toString())

        // The same preferences object is stored in AppPrefs.preferences, and the direction read
        // below goes through it.
        val sharedPrefSorting1 = requireActivity().getSharedPreferences(
            "APP",
            Context.MODE_PRIVATE
        )
        AppPrefs.preferences = sharedPrefSorting1
        // With no saved value the default "3" checks modification date. A value outside "1" to "3"
        // leaves no field checked.
        val sortingby = sharedPrefSorting1?.getString(
            "sortingBy_",
            "3"
        )
        // "1" = by name, "2" = by size, "3" = by modification date
        when (sortingby) {

            "1" -> (binding.byNameRb as RadioButton).isChecked = true
            "2" -> (binding.bySizeRb as RadioButton).isChecked = true
            "3" -> (binding.byRecentModifiedRb as RadioButton).isChecked = true
        }
        // Defaults to "1" (ascending). "2" checks descending, and any other value leaves both
        // unchecked.
        val order = AppPrefs.preferences?.getString(
            "sortingType_",
            "1"
        )
        if (order == "1") (binding.ascendingRb as RadioButton).isChecked = true else if (order == "2") (binding.descendingRb as RadioButton).isChecked =
            true
        // The field buttons always show the same icons. This one variable holds each of the three
        // drawables in turn.
        var new_to_old_selector: Drawable = getResources().getDrawable(R.drawable.selector_sort_name)
        new_to_old_selector.setBounds(
            0,
            0,
            new_to_old_selector.getIntrinsicWidth(),
            new_to_old_selector.getIntrinsicHeight()
        )
        (binding.byNameRb as RadioButton).setCompoundDrawables(
            new_to_old_selector,
            null,
            null,
            null
        )
        (binding.byNameRb as RadioButton).setCompoundDrawablePadding(30)

        new_to_old_selector = getResources().getDrawable(R.drawable.selector_sort_size)
        new_to_old_selector.setBounds(
            0,
            0,
            new_to_old_selector.getIntrinsicWidth(),
            new_to_old_selector.getIntrinsicHeight()
        )
        (binding.bySizeRb as RadioButton).setCompoundDrawables(
            new_to_old_selector,
            null,
            null,
            null
        )
        (binding.bySizeRb as RadioButton).setCompoundDrawablePadding(30)

        new_to_old_selector = getResources().getDrawable(R.drawable.selector_sort_mod)
        new_to_old_selector.setBounds(
            0,
            0,
            new_to_old_selector.getIntrinsicWidth(),
            new_to_old_selector.getIntrinsicHeight()
        )
        (binding.byRecentModifiedRb as RadioButton).setCompoundDrawables(
            new_to_old_selector,
            null,
            null,
            null
        )
        (binding.byRecentModifiedRb as RadioButton).setCompoundDrawablePadding(30)

        // The direction labels and icons follow the checked field. For example, a saved "2" checks
        // size, so the buttons read small-to-large and large-to-small and get the size icons. If
        // no field is checked, the labels from the layout stay.
        if ((binding.byNameRb as RadioButton).isChecked) {
            (binding.ascendingRb as RadioButton).text = getText(R.string.FromAtoZ)
            (binding.descendingRb as RadioButton).text = getText(R.string.FromZtoA)
            setNameSortIcons()
        } else if ((binding.bySizeRb as RadioButton).isChecked) {
            (binding.ascendingRb as RadioButton).text = getText(R.string.Fromsmalltolarge)
            (binding.descendingRb as RadioButton).text = getText(R.string.Fromlargetosmall)
            setSizeSortIcons()
        } else if ((binding.byRecentModifiedRb as RadioButton).isChecked) {
            (binding.ascendingRb as RadioButton).text = getText(R.string.Fromnewtoold)
            (binding.descendingRb as RadioButton).text = getText(R.string.Fromoldtonew)
            setDateSortIcons()
        }
        if ((binding.ascendingRb as RadioButton).isChecked) {
        } else if ((binding.descendingRb as RadioButton).isChecked) {
        }


        (binding.byNameRb as RadioButton).setOnClickListener(SortOptionClickListener(this, 0))
        (binding.bySizeRb as RadioButton).setOnClickListener(SortOptionClickListener(this, 1))
        (binding.byRecentModifiedRb as RadioButton).setOnClickListener(SortOptionClickListener(this, 2))
        (binding.ascendingRb as RadioButton).setOnClickListener(NoOpClickListener())
        (binding.descendingRb as RadioButton).setOnClickListener(NoOpClickListener())
        (binding.cancelBtn as Button).setOnClickListener(SortOptionClickListener(this, 3))
        (binding.doneBtn as Button).setOnClickListener(SortOptionClickListener(this, 4))

        // The safe cast yields null when the fragment is not shown as a BottomSheetDialog, and the
        // call is then skipped. Forcing the expanded state shows the whole sheet at once.
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.behavior?.setState(
            BottomSheetBehavior.STATE_EXPANDED
        )
        // The themed background is applied only on API 27 (O_MR1) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            (dialog as? BottomSheetDialog)?.let {

                setThemeBackground(requireActivity(),it)
            }
        }


        // This is the same view inflated above, now held by the binding.
        return binding.rootLayout as ConstraintLayout
    }

}
