/*
 * Shows a rounded bottom sheet with a themed confirmation card and a message whose links can be
 * tapped. onCreateView inflates the layout, checks that each required view is present and holds
 * the views it uses in a binding. onViewCreated styles them, and onDestroyView clears the binding.
 * The dim behind the sheet is set each time the sheet starts.
 */
package popup

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.ClickActionHandler
import app.billing3.InsetsHelper as ViewPaddingInsets
import app.resources.PaywallLayoutIds
import app.resources.StyleIds
import app.resources.ViewIds
import layoutbinding.FileListingBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import theme.ThemeDrawables
import paywall.ViewLookup

class InfoBottomSheetDialog : BottomSheetDialogFragment() {
  /**
   * Holds a value only between onCreateView and onDestroyView, and onViewCreated relies on it
   * already being set there.
   */
  private var binding: FileListingBinding? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Builds the dialog with the rounded bottom sheet style rather than the default dialog style.
    return BottomSheetDialog(requireContext(), StyleIds.RoundedBottomSheetDialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val root = inflater.inflate(PaywallLayoutIds.bottom_sheet_layout, container, false)
    // Every view of the layout must be present; the first missing one is reported by name.
    var id = ViewIds.gotItCardView
    val gotItCardView = ViewLookup.findChildViewById(id, root) as MaterialCardView?
    if (gotItCardView != null) {
      id = ViewIds.gotItLabel
      val gotItLabel = ViewLookup.findChildViewById(id, root) as TextView?
      if (gotItLabel != null) {
        id = ViewIds.infoText
        val infoText = ViewLookup.findChildViewById(id, root) as TextView?
        if (infoText != null) {
          id = ViewIds.iv_sub_details
          // The image and sub-details views are only checked for presence, and the binding keeps
          // neither of them.
          if (ViewLookup.findChildViewById(id, root) as ImageView? != null) {
            id = ViewIds.sub_details
            if (ViewLookup.findChildViewById(id, root) as TextView? != null) {
              val layout = root as ConstraintLayout
              binding = FileListingBinding(layout, gotItCardView, gotItLabel, infoText, 13)
              return layout
            }
          }
        }
      }
    }
    // id still holds the last lookup tried, which is the one that came back null. If infoText is
    // absent, for example, the message names the infoText resource.
    val resourceName = root.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onStart() {
    super.onStart()
    // Dims the area behind the sheet to half strength each time the sheet starts.
    dialog?.window?.setDimAmount(0.5f)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val theme = ThemeDrawables.currentIapTheme()
    // onCreateView runs before this method and sets the binding, so the unwrap holds here.
    val binding = this.binding!!
    (binding.firstView as MaterialCardView).setStrokeWidth(0)
    (binding.firstView as MaterialCardView).setCardBackgroundColor(Color.TRANSPARENT)
    // The card's stroke is set to zero and its fill made transparent above, so this themed button
    // background is what the card shows.
    ThemeDrawables.applyButtonBackground(binding.firstView as MaterialCardView, resources, theme)
    (binding.secondView as TextView).setTextColor(theme.textColor)
    (binding.firstView as MaterialCardView).setOnClickListener(ClickActionHandler(this, 1))
    ViewPaddingInsets.applyNavigationBarInsetToPadding(binding.root as ConstraintLayout)
    (binding.thirdView as TextView).movementMethod = LinkMovementMethod.getInstance()
  }

  companion object {
    const val TAG = "InfoBottomSheetDialog"
  }
}
