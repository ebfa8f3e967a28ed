/*
 * Supplies a ViewPager with one page per entry of productItems. Each page shows that string in a
 * TextView and plays the Lottie animation named at the same index of lottieItems. instantiateItem
 * inflates each page on demand, adds it to the container and returns the view itself as the page
 * key. isViewFromObject then matches by equality, and destroyItem removes that same view.
 */
package app.purchase.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import pdf.documentreader.pdfreader.documentviewer.R

class PricesPagerAdapter(private val context: Context, private val productItems: MutableList<String>, private val lottieItems: MutableList<String>) : PagerAdapter() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = productItems.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.prices_item_layout, container, false)

        val text: TextView = view.findViewById(R.id.pricae_textView)
        val lottieAnimationView: LottieAnimationView = view.findViewById(R.id.lottieprice)

        text.setText(productItems[position])
        // lottieItems must hold at least getCount() entries, or a position past its end throws
        // here.
        lottieAnimationView.setAnimation(lottieItems[position])

        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int,`object`: Any) {
        container.removeView(`object` as View)
    }
}
