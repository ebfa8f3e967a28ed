/*
 * A pager adapter that shows one page per price string. Each page inflates a layout, fills its
 * text view from prices and its Lottie view from the animation at the same index, and is added to
 * the container. The page view itself is returned as the key object, so isViewFromObject compares
 * by identity and destroyItem removes that same view.
 */
package app.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity

class PriceAdapter(
    activity: PurchasingActivity,
    val prices: MutableList<String>,
    val animations: MutableList<String>
) :
    PagerAdapter() {
    val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(activity)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.prices_item_layout, container, false)
        val price = view.findViewById<TextView>(R.id.pricae_textView)
        val animation = view.findViewById<LottieAnimationView>(R.id.lottieprice)
        price.text = prices[position]
        animation.setAnimation(animations[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        container.removeView(`object`as View)

    }

    /**
     * The page count follows prices only, so animations must hold at least as many entries as
     * prices.
     */
    override fun getCount(): Int {
        return prices.size
    }

    override fun isViewFromObject(
        view: View,
        `object`: Any
    ): Boolean {
        return view == `object`

    }

}
