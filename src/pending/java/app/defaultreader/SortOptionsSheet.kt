/*
 * Shows a bottom sheet for choosing a file sort field (name, size or recent modification) and a
 * direction. It loads both from the "APP" shared preferences into two sets of radio buttons and
 * relabels and re-icons the direction buttons to suit the field. It writes the choices back under
 * "sortingBy_" ("1" to "3") and "sortingType_" ("1" ascending, "2" descending) only when done is
 * pressed. Cancel closes it without saving. It also publishes the preferences object through
 * AppPrefs.prefs, which the done handler writes through.
 */
package app.defaultreader

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.SortingOptionsBottomsheetviewBinding
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import prefs.AppPrefs
import sheets.BaseBottomSheetFragment
import sheets.ExpandableBottomSheetDialog

class SortOptionsSheet : BaseBottomSheetFragment() {
    private val sortingMode: Int = -1

    /**
     * Assigned in onCreateView, so the icon helpers and click handlers must not run before it or
     * the lateinit access throws.
     */
    lateinit var binding: SortingOptionsBottomsheetviewBinding
    private val homeViewModel: HomeVM by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SortingOptionsBottomsheetviewBinding.inflate(inflater, container, false)

        Log.e("Sortfor__",sortingMode.toString())

        // Storing the preferences in AppPrefs.prefs before reading matters because every read and
        // write below goes through that shared field.
        val pref = requireActivity().getSharedPreferences("APP", Context.MODE_PRIVATE)
        AppPrefs.prefs = pref
        // A missing key defaults to "3", which checks recent-modified. A stored value outside "1"
        // to "3" checks no field, so none of the label branches further down runs.
        when (AppPrefs.prefs?.getString("sortingBy_", "3")) {
            "1" -> binding.byNameRB.isChecked = true
            "2" -> binding.bySizeRB.isChecked = true
            "3" -> binding.byRecentModifiedRB.isChecked = true
        }
        // A missing key defaults to ascending. Any other unknown value leaves both direction
        // buttons unchecked.
        when (AppPrefs.prefs?.getString("sortingType_", "1")) {
            "1" -> binding.ascendingRB.isChecked = true
            "2" -> binding.descendingRB.isChecked = true
        }
        // setCompoundDrawables draws using the drawable's own bounds, so each icon gets its
        // intrinsic size first. The padding of 30 is in pixels.
        val name_drawable: Drawable =
            resources.getDrawable(R.drawable.selector_sort_name)
        name_drawable.setBounds(
            0,
            0,
            name_drawable.getIntrinsicWidth(),
            name_drawable.getIntrinsicHeight()
        )
        binding.byNameRB.setCompoundDrawables(name_drawable, null, null, null)
        binding.byNameRB.compoundDrawablePadding = 30
        val size_drawable: Drawable =
            resources.getDrawable(R.drawable.selector_sort_size)
        size_drawable.setBounds(
            0,
            0,
            size_drawable.getIntrinsicWidth(),
            size_drawable.getIntrinsicHeight()
        )
        binding.bySizeRB.setCompoundDrawables(size_drawable, null, null, null)
        binding.bySizeRB.compoundDrawablePadding = 30
        val mod_drawable: Drawable =
            resources.getDrawable(R.drawable.selector_sort_mod)
        mod_drawable.setBounds(
            0,
            0,
            mod_drawable.getIntrinsicWidth(),
            mod_drawable.getIntrinsicHeight()
        )
        binding.byRecentModifiedRB.setCompoundDrawables(mod_drawable, null, null, null)
        binding.byRecentModifiedRB.compoundDrawablePadding = 30
        // Matches the direction labels and icons to the loaded field without changing which
        // direction is checked. The ascending button always gets the first label of each pair.
        if(binding.byNameRB.isChecked){
            binding.ascendingRB.text = getText(R.string.FromAtoZ)
            binding.descendingRB.text = getText(R.string.FromZtoA)
            applyNameIcons()

        }
        else if(binding.bySizeRB.isChecked){
            binding.ascendingRB.text = getText(R.string.Fromsmalltolarge)
            binding.descendingRB.text = getText(R.string.Fromlargetosmall)
            applySizeIcons()
        }
        else if(binding.byRecentModifiedRB.isChecked){
            binding.ascendingRB.text = getText(R.string.Fromnewtoold)
            binding.descendingRB.text = getText(R.string.Fromoldtonew)
            applyDateIcons()
        }

        if (binding.ascendingRB.isChecked) {
        } else if (binding.descendingRB.isChecked) {
        }

        // Choosing a field resets the direction to descending. For example, name with ascending,
        // then tapping size, gives size with descending.
        binding.byNameRB.setOnClickListener {
            binding.ascendingRB.text = getText(R.string.FromAtoZ)
            binding.descendingRB.text = getText(R.string.FromZtoA)
            binding.descendingRB.isChecked = true

            applyNameIcons()

        }
        binding.bySizeRB.setOnClickListener {

            binding.ascendingRB.text = getText(R.string.Fromsmalltolarge)
            binding.descendingRB.text = getText(R.string.Fromlargetosmall)
            binding.descendingRB.isChecked = true

            applySizeIcons()

        }
        binding.byRecentModifiedRB.setOnClickListener {

            binding.ascendingRB.text = getText(R.string.Fromnewtoold)
            binding.descendingRB.text = getText(R.string.Fromoldtonew)
            binding.descendingRB.isChecked = true

            applyDateIcons()

        }


        binding.ascendingRB.setOnClickListener {}
        binding.descendingRB.setOnClickListener {}

        // Each checked button is saved with its own edit and apply. If no button in a group is
        // checked, that key keeps its old value.
        binding.doneBTN.setOnClickListener {

            if (binding.byNameRB.isChecked) {
                AppPrefs.prefs?.edit()?.putString("sortingBy_", "1")?.apply()
            }
            if (binding.bySizeRB.isChecked) {
                AppPrefs.prefs?.edit()?.putString("sortingBy_", "2")?.apply()

            }
            if (binding.byRecentModifiedRB.isChecked) {
                AppPrefs.prefs?.edit()?.putString("sortingBy_", "3")?.apply()
            }
            if (binding.ascendingRB.isChecked) {
                AppPrefs.prefs?.edit()?.putString("sortingType_", "1")?.apply()
            }
            if (binding.descendingRB.isChecked) {
                AppPrefs.prefs?.edit()?.putString("sortingType_", "2")?.apply()
            }

            // apply updates the in-memory preferences at once, so readers after the dismiss see
            // the new values.
            dismiss()
        }



        // Closes without writing, so any radio changes made in the sheet are discarded.
        binding.cancelBTN.setOnClickListener {
            dismiss()
        }
        // Only an ExpandableBottomSheetDialog is opened fully expanded, and a null behavior is
        // skipped.
        val dd = dialog
        if(dd is ExpandableBottomSheetDialog){
            dd.getBehavior()?.let {
                it.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // The window background theming runs only on API 27 and above, and only for the expandable
        // dialog type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val d = dialog
            if(d is ExpandableBottomSheetDialog){
                AppUtils.setWindowThemeBackground(requireActivity(), d)
            }
        }

        return binding.root
    }

    /**
     * Puts the A-to-Z icon on the ascending button and Z-to-A on the descending button. It needs
     * binding to be set already.
     */
    fun applyNameIcons() {
        val a_to_z: Drawable =
            resources.getDrawable(R.drawable.selector_a_to_z)
        a_to_z.setBounds(
            0,
            0,
            a_to_z.getIntrinsicWidth(),
            a_to_z.getIntrinsicHeight()
        )
        binding.ascendingRB.setCompoundDrawables(a_to_z, null, null, null)
        binding.ascendingRB.compoundDrawablePadding = 30

        val z_to_a: Drawable =
            resources.getDrawable(R.drawable.selector_z_to_a)
        z_to_a.setBounds(
            0,
            0,
            z_to_a.getIntrinsicWidth(),
            z_to_a.getIntrinsicHeight()
        )
        binding.descendingRB.setCompoundDrawables(z_to_a, null, null, null)
        binding.descendingRB.compoundDrawablePadding = 30
    }

    /**
     * Same pattern as applyNameIcons, with small-to-large on ascending and large-to-small on
     * descending.
     */
    fun applySizeIcons() {
        val smallTolarge: Drawable =
            resources.getDrawable(R.drawable.selector_small_to_large)
        smallTolarge.setBounds(
            0,
            0,
            smallTolarge.getIntrinsicWidth(),
            smallTolarge.getIntrinsicHeight()
        )
        binding.ascendingRB.setCompoundDrawables(smallTolarge, null, null, null)
        binding.ascendingRB.compoundDrawablePadding = 30
        val largeTosmall: Drawable =
            resources.getDrawable(R.drawable.selector_large_to_small)
        largeTosmall.setBounds(
            0,
            0,
            largeTosmall.getIntrinsicWidth(),
            largeTosmall.getIntrinsicHeight()
        )
        binding.descendingRB.setCompoundDrawables(largeTosmall, null, null, null)
        binding.descendingRB.compoundDrawablePadding = 30
    }

    /**
     * Same pattern, with the new-to-old icon on ascending and old-to-new on descending, matching
     * the date labels.
     */
    fun applyDateIcons() {
        val newTOold: Drawable =
            resources.getDrawable(R.drawable.selector_new_to_old)
        newTOold.setBounds(
            0,
            0,
            newTOold.getIntrinsicWidth(),
            newTOold.getIntrinsicHeight()
        )
        binding.ascendingRB.setCompoundDrawables(newTOold, null, null, null)
        binding.ascendingRB.compoundDrawablePadding = 30
        val oldTOnew: Drawable =
            resources.getDrawable(R.drawable.selector_old_to_new)
        oldTOnew.setBounds(
            0,
            0,
            oldTOnew.getIntrinsicWidth(),
            oldTOnew.getIntrinsicHeight()
        )
        binding.descendingRB.setCompoundDrawables(oldTOnew, null, null, null)
        binding.descendingRB.compoundDrawablePadding = 30
    }

    /**
     * The style is set in onCreate because DialogFragment applies it when it builds the dialog,
     * which happens after onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DEFAULT_STYLE,
            R.style.BottomSheetDialogTheme
        )
    }

    companion object {

        /**
         * The style value 0 passed to setStyle together with the bottom-sheet theme.
         */
        val DEFAULT_STYLE = 0
    }
}
