/*
 * Binding of the Tools tab (fragment_tools), built by ToolsFragment from the views it has already
 * found: the ad slot and premium animation, the optional divider, the six tool rows and the v1
 * spacer.
 */
package app.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

class ActivityBinding(
    private val root: ConstraintLayout,
    val adFrameLayout: FrameLayout,
    val fileDirectoriesRl: RelativeLayout,
    val fileXplorerRl: RelativeLayout,
    val adLottie: LottieAnimationView,
    val dividerView: View?,
    val mergeFilesRl: RelativeLayout,
    val pellaToRl: RelativeLayout,
    val printPdfRl: RelativeLayout,
    val splitFilesRl: RelativeLayout,
    val v1: View,
) : ViewBinding {
    override fun getRoot(): View = root

    // The names the ad-failure callback (DispatchLambda case 0) hides: the ad slot and the divider
    // beside it.
    val frameLayout: FrameLayout get() = adFrameLayout
    val adContainer: View? get() = dividerView
    // The same two views as ActionDispatch 2 and DeferredTask 10 (the premium state) hide them.
    val frameView: View? get() = adFrameLayout
    val footerView: View? get() = dividerView
    val containerFrame: View? get() = adFrameLayout
    val placeholderView: View? get() = dividerView
}
