/*
 * Receives a pager's scroll progress (page index and fraction towards the next page), as
 * PageChangeListener kind 0 forwards it.
 */
package indicator

interface PageScrollListener {
    fun onPageScrolled(position: Int, positionOffset: Float)
}
