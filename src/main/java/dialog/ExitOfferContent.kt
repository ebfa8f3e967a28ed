/*
 * The exit offer's content (ExitOfferBottomSheet, ExitOfferDialog and the lifetime pair): the
 * offer's price when it resolved, a button that takes the offer and one that closes it; both end
 * in onClose.
 */
package dialog

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.iap.ExitIntentDispatcher
import app.iap.PriceResolution
import app.iap.ResolvedPrice
import app.paywall6.ProductType2
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate
import pdf.documentreader.pdfreader.documentviewer.R

object ExitOfferContent {
    @JvmStatic
    fun create(inflater: LayoutInflater, container: ViewGroup?, activity: FragmentActivity, plate: ExitOfferPlate,
               price: PriceResolution?, asSheet: Boolean, onClose: () -> Any?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(48, 48, 48, 48)
        root.addView(TextView(context).apply { setText(R.string.exit_title) })
        if (price is ResolvedPrice) root.addView(TextView(context).apply { text = price.price.summaryText })
        root.addView(Button(context).apply {
            setText(R.string.continue_cta)
            setOnClickListener { ExitIntentDispatcher.dispatchCtaTapped(ProductType2.SUBSCRIPTION); onClose() }
        })
        root.addView(Button(context).apply {
            setText(R.string.close)
            setOnClickListener { ExitIntentDispatcher.dispatchGoBackTapped(); onClose() }
        })
        return root
    }
}
