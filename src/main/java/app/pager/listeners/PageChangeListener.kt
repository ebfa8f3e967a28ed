/*
 * Reacts to ViewPager paging events for three different hosts, chosen by the integer type given at
 * construction. Type 0 forwards scroll progress to a PageScrollListener. Type 1 drives a
 * MainActivity: its pager is locked while a drag is in progress, and page selection runs one of
 * six global callbacks. Any other type restyles a FileListingActivity's toolbar, tab strip and
 * status bar for the selected page, and records the page index in mode2. Because target is cast
 * inside every callback, it must really be the class that matches type, or the first event throws
 * ClassCastException.
 */
package app.pager.listeners

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.util.Log
import androidx.viewpager.widget.ViewPager
import app.color.ColorUtils
import androidx.core.content.ContextCompat
import app.ads.listing.adManager
import app.ads.listing.appDatabase
import app.ads.listing.billingClient
import app.ads.listing.eventBus
import app.ads.listing.navController
import app.ads.listing.notifyPrefs
import app.ads.listing.router
import indicator.PageScrollListener
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import prefs.AppPrefs

/**
 * One listener class serves three screens, and type picks which of them. With type 0, target must
 * be a PageScrollListener. With type 1, it must be a MainActivity. Any other value treats target
 * as a FileListingActivity. Both fields are fixed at construction, so each listener instance
 * always follows the same branch.
 */
class PageChangeListener(val target: Any, val type: Int) : ViewPager.OnPageChangeListener {

    /**
     * Only type 0 does real work here: the page index and fractional offset go to the target, and
     * the pixel offset is dropped. Type 1 ignores scroll progress entirely. Any other type writes
     * the position to the error log on every scroll frame, which produces many log lines during a
     * single swipe.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (type) {
            // positionOffset runs from 0 up to but not including 1 between pages. For example,
            // halfway from page 2 to page 3 this forwards position 2 with offset 0.5.
            0 -> (target as PageScrollListener).onPageScrolled(position, positionOffset)
            // MainActivity does not follow scroll progress, so frames are ignored here.
            1 -> {
            }

            else -> Log.e("onPageScrolled-SELLECed", position.toString())
        }
    }
    /**
     * For type 1, the main pager is disabled as soon as a drag starts and enabled again once
     * scrolling comes to rest. SCROLL_STATE_SETTLING matches neither case, so the pager stays
     * disabled from the drag until the idle state arrives. Type 0 ignores state changes, and any
     * other type only logs the state value.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (type) {
            0 -> {
            }
            1 -> {
                val act = target as MainActivity
                when (state) {
                    // Set before the finger lifts, so while this drag runs, isEnabled reads false
                    // for the pager's own view.
                    ViewPager.SCROLL_STATE_DRAGGING -> act.binding.viewPager.isEnabled = false
                    // Idle is the only state that re-enables the pager. If SCROLL_STATE_IDLE never
                    // arrived after a drag, the pager would stay disabled.
                    ViewPager.SCROLL_STATE_IDLE -> act.binding.viewPager.isEnabled = true
                }
            }
            else -> Log.e("StateChanged:", state.toString())
        }
    }
    /**
     * Handles the selected page, and each type does something different. Type 0 ignores it. Type 1
     * runs a callback chosen by the bottom navigation item and the page position. Any other type
     * records the position and then repaints the whole file-listing chrome, with a colour scheme
     * set by the page and, for page 0, by the theme preference.
     */
    override fun onPageSelected(position: Int) {
        when (type) {


            // Page selection needs no action for a PageScrollListener target, since type 0 only
            // tracks scroll offsets.
            0 -> {

            }

            1 -> {
                // Logs the new position and the current bottom-nav item together, which makes it
                // possible to trace which branch below ran.
                Log.e("pagerSelected-> ", position.toString())
                val act = target as MainActivity
                Log.e(
                    "SelectedBottomNav-> ",
                    act.binding.bottomNav.selectedItemId.toString()
                )

                // The three tab branches below run the same steps. When the selected item is any
                // other id, nothing runs at all, and nativeAdShown keeps its earlier value.
                when (act.binding.bottomNav.selectedItemId) {
                    R.id.navigation_home -> {

                        // Cleared on every page change under this tab before the position callback
                        // runs, so any code that reads the flag sees false after a switch.
                        act.nativeAdShown = false

                        // Each target is a nullable global and is invoked only when it is
                        // non-null. Positions 0 to 5 map in order to navController, router,
                        // eventBus, appDatabase, adManager and billingClient. A position outside
                        // that range runs nothing, but the flag above is still cleared.
                        when (position) {
                            0 -> navController?.invoke()
                            1 -> router?.invoke()
                            2 -> eventBus?.invoke()
                            3 -> appDatabase?.invoke()
                            4 -> adManager?.invoke()
                            5 -> billingClient?.invoke()

                        }

                    }

                    // Same steps as the home tab: clear the flag, then dispatch by position to the
                    // same six globals in the same order.
                    R.id.navigation_recent -> {

                        act.nativeAdShown = false

                        // For example, page 4 under this tab runs adManager if it is set, just as
                        // it would under the home tab.
                        when (position) {
                            0 -> navController?.invoke()
                            1 -> router?.invoke()
                            2 -> eventBus?.invoke()
                            3 -> appDatabase?.invoke()
                            4 -> adManager?.invoke()
                            5 -> billingClient?.invoke()
                        }
                    }

                    // Third copy of the same dispatch, so the tab id decides only whether any
                    // callback runs, not which one.
                    R.id.navigation_favorite -> {

                        act.nativeAdShown = false
                        // No reset happens between the flag write and this dispatch, so a callback
                        // that sets nativeAdShown keeps its value until the next page change.
                        when (position) {
                            0 -> navController?.invoke()
                            1 -> router?.invoke()
                            2 -> eventBus?.invoke()
                            3 -> appDatabase?.invoke()
                            4 -> adManager?.invoke()
                            5 -> billingClient?.invoke()
                        }
                    }
                }

            }

            else -> {
                // Reached for every type other than 0 and 1, so a value like 2 or -1 sends the
                // listener down this file-listing path.
                val act = target as FileListingActivity
                // Stored before any styling, so mode2 follows every selected page, including
                // positions above 5 that change no colours.
                act.mode2 = position
                // Every page below repaints the same set of views: title, subtitle, share, delete,
                // search and sort icons, navigation icon, select-all checkbox, toolbar and tab
                // backgrounds, tab colours and status bar. A later page therefore fully overwrites
                // the look of an earlier one, and no leftover tint is kept.
                when (position) {
                    0 -> {


                        // If AppPrefs.prefs is null, darkMode is null, so it matches neither "3"
                        // here nor "2" below, and page 0 falls through to the light scheme. A
                        // missing key gives the default "3", which means follow the system.
                        val darkMode = AppPrefs.prefs?.getString("CurrentTheme", "3")

                        // Theme "3" follows the system night mode
                        if (darkMode == "3") {

                            when {
                                // Keeps only the night bits of uiMode. When they equal
                                // UI_MODE_NIGHT_YES, the grey-on-dark_MainBG scheme is used.
                                // UI_MODE_NIGHT_NO, UI_MODE_NIGHT_UNDEFINED or any other value
                                // takes the light branch.
                                act.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES -> {
                                    // Night scheme under system theme: color_Grey2 for the title,
                                    // and the grey variants of the share and delete icons.
                                    act.binding.toolbarLayout.titleText.setTextColor(ContextCompat.getColor(act, R.color.color_Grey2))
                                    act.binding.toolbarLayout.shareButton.setImageResource(R.drawable.ic_share_grey)
                                    act.binding.toolbarLayout.deleteButton.setImageResource(R.drawable.ic_delete_grey)

                                    // The grey tint goes on the select-all checkbox, and the box
                                    // is unchecked below. Every page in this method leaves the
                                    // checkbox unchecked after a switch.
                                    val checkBoxState: ColorStateList =
                                        ColorUtils.getColorStateList(R.color.grey, act)
                                    act.binding.toolbarLayout.selectAllCheckBox.buttonTintList = checkBoxState
                                    // Runs on every branch, so the select-all box never stays
                                    // checked when moving between pages.
                                    act.binding.toolbarLayout.selectAllCheckBox.isChecked = false
                                    // The subtitle receives color_Grey2 here and again a few lines
                                    // below. Both calls pass the same values, so the end result is
                                    // the same either way.
                                    act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.color_Grey2))
                                    // The navigation icon is replaced with the grey back arrow,
                                    // matching the other grey toolbar icons.
                                    act.binding.toolbarLayout.toolbar.navigationIcon =
                                        act.resources.getDrawable(R.drawable.ic_back_grey, null)
                                    act.binding.toolbarLayout.searchButton.setImageResource(R.drawable.ic_search_grey)
                                    act.binding.toolbarLayout.sortButton.setImageResource(R.drawable.ic_sort_by_grey)
                                    // A colour resource passed to getDrawable comes back as a
                                    // solid ColorDrawable, so the toolbar is filled with
                                    // dark_MainBG.
                                    act.binding.toolbarLayout.toolbar.background =
                                        act.resources.getDrawable(R.color.dark_MainBG, null)
                                    act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.color_Grey2))
                                    // The tab strip gets the same dark_MainBG fill as the toolbar,
                                    // so the two read as one continuous bar.
                                    act.binding.tabLayout.background =
                                        act.resources.getDrawable(R.color.dark_MainBG)
                                    // This state list is replaced by the two-argument
                                    // setTabTextColors call below. The later call sets the final
                                    // normal and selected text colours.
                                    act.binding.tabLayout.setTabTextColors(
                                        act.resources.getColorStateList(
                                            R.color.dark_MainBG
                                        )
                                    )
                                    // The selected-tab indicator uses colorSkyBlue in both the
                                    // night and light schemes of page 0.
                                    act.binding.tabLayout.setSelectedTabIndicatorColor(
                                        act.resources.getColor(
                                            R.color.colorSkyBlue
                                        )
                                    )
                                    // Final tab text colours: color_Grey2 for unselected tabs and
                                    // colorSkyBlue for the selected one.
                                    act.binding.tabLayout.setTabTextColors(
                                        act.resources.getColor(R.color.color_Grey2),
                                        act.resources.getColor(
                                            R.color.colorSkyBlue
                                        )
                                    )
                                    notifyPrefs
                                    // The status bar gets dark_MainBG, the same colour as the
                                    // toolbar.
                                    act.window.statusBarColor = act.resources.getColor(R.color.dark_MainBG)

                                }

                                else -> {
                                    // Light scheme under system theme, which also runs whenever
                                    // the night bits are not UI_MODE_NIGHT_YES: black title with
                                    // the black share and delete icons.
                                    act.binding.toolbarLayout.titleText.setTextColor(ContextCompat.getColor(act, R.color.black))
                                    act.binding.toolbarLayout.shareButton.setImageResource(R.drawable.ic_share_black)
                                    act.binding.toolbarLayout.deleteButton.setImageResource(R.drawable.ic_delete_black)
                                    // A black tint goes on the select-all checkbox, which is then
                                    // unchecked.
                                    val checkBoxState: ColorStateList =
                                        ColorUtils.getColorStateList(R.color.black, act)

                                    act.binding.toolbarLayout.selectAllCheckBox.buttonTintList = checkBoxState
                                    act.binding.toolbarLayout.selectAllCheckBox.isChecked = false

                                    // The navigation icon is replaced with the black back arrow
                                    // for the light toolbar.
                                    act.binding.toolbarLayout.toolbar.navigationIcon =
                                        act.resources.getDrawable(R.drawable.ic_back_black, null)

                                    // The toolbar fill is white. The tab strip fill just below
                                    // uses colorWhite, a separate resource.
                                    act.binding.toolbarLayout.toolbar.background =
                                        act.resources.getDrawable(R.color.white, null)
                                    act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.black))


                                    act.binding.tabLayout.background =
                                        act.resources.getDrawable(R.color.colorWhite)
                                    // Replaced by the two-argument call a few lines down, so black
                                    // is not the final tab text colour.
                                    act.binding.tabLayout.setTabTextColors(
                                        act.resources.getColorStateList(
                                            R.color.black
                                        )
                                    )

                                    act.binding.tabLayout.setSelectedTabIndicatorColor(
                                        act.resources.getColor(
                                            R.color.colorSkyBlue
                                        )
                                    )
                                    // Final tab text colours for the light scheme: light_grey for
                                    // unselected tabs and colorSkyBlue for the selected one.
                                    act.binding.tabLayout.setTabTextColors(
                                        act.resources.getColor(R.color.light_grey),
                                        act.resources.getColor(
                                            R.color.colorSkyBlue
                                        )
                                    )
                                    // Search and sort use the icons with no colour suffix in the
                                    // light scheme, while every other branch uses a grey or white
                                    // variant.
                                    act.binding.toolbarLayout.searchButton.setImageResource(R.drawable.ic_search)
                                    act.binding.toolbarLayout.sortButton.setImageResource(R.drawable.ic_sort_by)
                                    notifyPrefs
                                    // The status bar gets colorWhite to match the light toolbar.
                                    act.window.statusBarColor = act.resources.getColor(R.color.colorWhite)

                                }
                            }


                        } else {
                            // This reads the same key with the same default as above, so in this
                            // branch the value is never "3". For example, it could be "2", "1" or
                            // null.
                            val darkMode = AppPrefs.prefs?.getString("CurrentTheme", "3")

                            // "2" forces the dark scheme whatever the system night mode is. Any
                            // other value, including null from missing prefs, gives the light
                            // scheme.
                            if (darkMode == "2") {
                                // The forced-dark path applies the same settings as the
                                // system-night branch, in nearly the same order, so the two must
                                // be changed together to look alike.
                                act.binding.toolbarLayout.titleText.setTextColor(ContextCompat.getColor(act, R.color.color_Grey2))
                                act.binding.toolbarLayout.shareButton.setImageResource(R.drawable.ic_share_grey)
                                act.binding.toolbarLayout.deleteButton.setImageResource(R.drawable.ic_delete_grey)
                                val checkBoxState: ColorStateList =
                                    ColorUtils.getColorStateList(R.color.grey, act)

                                // The select-all checkbox gets the grey tint and is unchecked, as
                                // in the system-night branch.
                                act.binding.toolbarLayout.selectAllCheckBox.buttonTintList = checkBoxState
                                act.binding.toolbarLayout.selectAllCheckBox.isChecked = false

                                act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.color_Grey2))
                                // The grey back arrow and the grey search and sort icons follow,
                                // matching the system-night branch.
                                act.binding.toolbarLayout.toolbar.navigationIcon =
                                    act.resources.getDrawable(R.drawable.ic_back_grey, null)
                                act.binding.toolbarLayout.searchButton.setImageResource(R.drawable.ic_search_grey)

                                act.binding.toolbarLayout.sortButton.setImageResource(R.drawable.ic_sort_by_grey)
                                // Toolbar and tab strip are both filled with dark_MainBG.
                                act.binding.toolbarLayout.toolbar.background =
                                    act.resources.getDrawable(R.color.dark_MainBG, null)

                                act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.color_Grey2))

                                act.binding.tabLayout.background =
                                    act.resources.getDrawable(R.color.dark_MainBG)
                                // This state list is replaced by the two-argument setTabTextColors
                                // call further down, as in the other page-0 branches.
                                act.binding.tabLayout.setTabTextColors(
                                    act.resources.getColorStateList(
                                        R.color.dark_MainBG
                                    )
                                )

                                act.binding.tabLayout.setSelectedTabIndicatorColor(
                                    act.resources.getColor(
                                        R.color.colorSkyBlue
                                    )
                                )
                                // Final tab text colours: color_Grey2 for unselected tabs and
                                // colorSkyBlue for the selected one, the same as the system-night
                                // branch.
                                act.binding.tabLayout.setTabTextColors(
                                    act.resources.getColor(R.color.color_Grey2),
                                    act.resources.getColor(
                                        R.color.colorSkyBlue
                                    )
                                )
                                notifyPrefs
                                // The status bar gets dark_MainBG to match the toolbar.
                                act.window.statusBarColor = act.resources.getColor(R.color.dark_MainBG)


                            } else {
                                // Fallback light scheme for stored values other than "2" and "3",
                                // and for null. It mirrors the system-light branch.
                                act.binding.toolbarLayout.titleText.setTextColor(ContextCompat.getColor(act, R.color.black))
                                act.binding.toolbarLayout.shareButton.setImageResource(R.drawable.ic_share_black)
                                act.binding.toolbarLayout.deleteButton.setImageResource(R.drawable.ic_delete_black)
                                val checkBoxState: ColorStateList =
                                    ColorUtils.getColorStateList(R.color.black, act)

                                // Black checkbox tint, then the box is unchecked.
                                act.binding.toolbarLayout.selectAllCheckBox.buttonTintList = checkBoxState
                                act.binding.toolbarLayout.selectAllCheckBox.isChecked = false
                                act.binding.toolbarLayout.toolbar.navigationIcon =
                                    act.resources.getDrawable(R.drawable.ic_back_black, null)

                                // White toolbar fill and black subtitle. The tab strip uses
                                // colorWhite just below.
                                act.binding.toolbarLayout.toolbar.background =
                                    act.resources.getDrawable(R.color.white, null)
                                act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.black))
                                act.binding.tabLayout.background =
                                    act.resources.getDrawable(R.color.colorWhite)
                                // Replaced by the two-argument call that follows the indicator
                                // colour.
                                act.binding.tabLayout.setTabTextColors(
                                    act.resources.getColorStateList(
                                        R.color.black
                                    )
                                )

                                act.binding.tabLayout.setSelectedTabIndicatorColor(
                                    act.resources.getColor(
                                        R.color.colorSkyBlue
                                    )
                                )
                                // Final tab text colours: light_grey for unselected tabs and
                                // colorSkyBlue for the selected one.
                                act.binding.tabLayout.setTabTextColors(
                                    act.resources.getColor(R.color.light_grey),
                                    act.resources.getColor(
                                        R.color.colorSkyBlue
                                    )
                                )
                                // Search and sort use the icons with no colour suffix, the same as
                                // the system-light branch.
                                act.binding.toolbarLayout.searchButton.setImageResource(R.drawable.ic_search)
                                act.binding.toolbarLayout.sortButton.setImageResource(R.drawable.ic_sort_by)
                                notifyPrefs
                                // The status bar gets colorWhite, so page 0 in the light scheme
                                // has a white bar from top to tab strip.
                                act.window.statusBarColor = act.resources.getColor(R.color.colorWhite)

                            }

                        }


                    }


                    // Pages 1 to 5 ignore the theme preference and night mode. Each one puts white
                    // text and icons on a single fill colour: color_Red, color_Orange,
                    // color_Green, color_Blue and color_Grey in that order. The fill is applied to
                    // the toolbar, the tab strip and the status bar.
                    1 -> {
                        act.binding.toolbarLayout.titleText.setTextColor(ContextCompat.getColor(act, R.color.white))
                        act.binding.toolbarLayout.shareButton.setImageResource(R.drawable.ic_share_white)
                        act.binding.toolbarLayout.deleteButton.setImageResource(R.drawable.ic_delete_white)
                        // The white tint for the select-all checkbox, then the box is unchecked,
                        // as on page 0.
                        val checkBoxState: ColorStateList =
                            ColorUtils.getColorStateList(R.color.white, act)

                        act.binding.toolbarLayout.selectAllCheckBox.buttonTintList = checkBoxState
                        act.binding.toolbarLayout.selectAllCheckBox.isChecked = false

                        // The toolbar, tab strip and status bar on this page all use color_Red.
                        act.binding.toolbarLayout.toolbar.background =
                            act.resources.getDrawable(R.color.color_Red, null)
                        act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.white))
                        act.binding.tabLayout.background =
                            act.resources.getDrawable(R.color.color_Red)
                        // This state list is replaced by the two-argument call at the end of this
                        // branch.
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColorStateList(
                                R.color.white
                            )
                        )

                        // Only pages 1 to 5 draw the selected-tab indicator in white, since page 0
                        // always uses colorSkyBlue.
                        act.binding.tabLayout.setSelectedTabIndicatorColor(
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        // The white back arrow, search and sort icons are set after the tab
                        // colours here. The order does not matter, because each call targets a
                        // different view.
                        act.binding.toolbarLayout.toolbar.navigationIcon =
                            act.resources.getDrawable(R.drawable.ic_back_white, null)
                        act.binding.toolbarLayout.searchButton.setImageResource(R.drawable.ic_search_white)
                        act.binding.toolbarLayout.sortButton.setImageResource(R.drawable.ic_sort_by_white)
                        // Final tab text colours: highlight_color for unselected tabs and white
                        // for the selected one. All five coloured pages use this same pair.
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColor(R.color.highlight_color),
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        notifyPrefs
                        // The status bar gets color_Red, the same fill as the toolbar.
                        act.window.statusBarColor = act.resources.getColor(R.color.color_Red)
                    }

                    // Same steps as page 1 with color_Orange as the fill. The subtitle colour is
                    // set before the toolbar background here, which makes no difference to the
                    // result.
                    2 -> {
                        act.binding.toolbarLayout.titleText.setTextColor(ContextCompat.getColor(act, R.color.white))
                        act.binding.toolbarLayout.shareButton.setImageResource(R.drawable.ic_share_white)
                        act.binding.toolbarLayout.deleteButton.setImageResource(R.drawable.ic_delete_white)
                        val checkBoxState: ColorStateList =
                            ColorUtils.getColorStateList(R.color.white, act)

                        act.binding.toolbarLayout.selectAllCheckBox.buttonTintList = checkBoxState
                        act.binding.toolbarLayout.selectAllCheckBox.isChecked = false
                        act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.white))
                        act.binding.toolbarLayout.toolbar.background =
                            act.resources.getDrawable(R.color.color_Orange, null)

                        act.binding.tabLayout.background =
                            act.resources.getDrawable(R.color.color_Orange)
                        // Replaced by the highlight_color and white pair set at the end of this
                        // branch.
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColorStateList(
                                R.color.white
                            )
                        )

                        act.binding.tabLayout.setSelectedTabIndicatorColor(
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        act.binding.toolbarLayout.toolbar.navigationIcon =
                            act.resources.getDrawable(R.drawable.ic_back_white, null)
                        act.binding.toolbarLayout.searchButton.setImageResource(R.drawable.ic_search_white)
                        act.binding.toolbarLayout.sortButton.setImageResource(R.drawable.ic_sort_by_white)
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColor(R.color.highlight_color),
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        notifyPrefs
                        // The status bar gets color_Orange to match the toolbar and tab strip.
                        act.window.statusBarColor = act.resources.getColor(R.color.color_Orange)
                    }

                    // Same steps as page 1 with color_Green as the fill.
                    3 -> {

                        act.binding.toolbarLayout.titleText.setTextColor(ContextCompat.getColor(act, R.color.white))
                        act.binding.toolbarLayout.shareButton.setImageResource(R.drawable.ic_share_white)
                        act.binding.toolbarLayout.deleteButton.setImageResource(R.drawable.ic_delete_white)
                        val checkBoxState: ColorStateList =
                            ColorUtils.getColorStateList(R.color.white, act)

                        act.binding.toolbarLayout.selectAllCheckBox.buttonTintList = checkBoxState
                        act.binding.toolbarLayout.selectAllCheckBox.isChecked = false
                        act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.white))

                        act.binding.toolbarLayout.toolbar.background =
                            act.resources.getDrawable(R.color.color_Green, null)

                        act.binding.tabLayout.background =
                            act.resources.getDrawable(R.color.color_Green)
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColorStateList(
                                R.color.white
                            )
                        )

                        act.binding.tabLayout.setSelectedTabIndicatorColor(
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        act.binding.toolbarLayout.toolbar.navigationIcon =
                            act.resources.getDrawable(R.drawable.ic_back_white, null)
                        act.binding.toolbarLayout.searchButton.setImageResource(R.drawable.ic_search_white)
                        act.binding.toolbarLayout.sortButton.setImageResource(R.drawable.ic_sort_by_white)
                        // Final tab text colours: highlight_color for unselected tabs and white
                        // for the selected one, on the green fill.
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColor(R.color.highlight_color),
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        notifyPrefs
                        // The status bar gets color_Green.
                        act.window.statusBarColor = act.resources.getColor(R.color.color_Green)
                    }

                    // Same steps as page 1 with color_Blue as the fill.
                    4 -> {

                        act.binding.toolbarLayout.titleText.setTextColor(ContextCompat.getColor(act, R.color.white))
                        act.binding.toolbarLayout.shareButton.setImageResource(R.drawable.ic_share_white)
                        act.binding.toolbarLayout.deleteButton.setImageResource(R.drawable.ic_delete_white)
                        val checkBoxState: ColorStateList =
                            ColorUtils.getColorStateList(R.color.white, act)

                        act.binding.toolbarLayout.selectAllCheckBox.buttonTintList = checkBoxState
                        act.binding.toolbarLayout.selectAllCheckBox.isChecked = false
                        act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.white))

                        act.binding.toolbarLayout.toolbar.background =
                            act.resources.getDrawable(R.color.color_Blue, null)

                        act.binding.tabLayout.background =
                            act.resources.getDrawable(R.color.color_Blue)
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColorStateList(
                                R.color.white
                            )
                        )

                        act.binding.tabLayout.setSelectedTabIndicatorColor(
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        act.binding.toolbarLayout.toolbar.navigationIcon =
                            act.resources.getDrawable(R.drawable.ic_back_white, null)
                        act.binding.toolbarLayout.searchButton.setImageResource(R.drawable.ic_search_white)
                        act.binding.toolbarLayout.sortButton.setImageResource(R.drawable.ic_sort_by_white)
                        // Final tab text colours on the blue fill: highlight_color for unselected
                        // tabs and white for the selected one.
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColor(R.color.highlight_color),
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        notifyPrefs
                        // The status bar gets color_Blue.
                        act.window.statusBarColor = act.resources.getColor(R.color.color_Blue)

                    }

                    // Same steps as page 1 with color_Grey as the fill. Positions above 5 match no
                    // branch, so the chrome keeps the colours of the last styled page.
                    5 -> {

                        act.binding.toolbarLayout.titleText.setTextColor(ContextCompat.getColor(act, R.color.white))
                        act.binding.toolbarLayout.shareButton.setImageResource(R.drawable.ic_share_white)
                        act.binding.toolbarLayout.deleteButton.setImageResource(R.drawable.ic_delete_white)
                        val checkBoxState: ColorStateList =
                            ColorUtils.getColorStateList(R.color.white, act)

                        act.binding.toolbarLayout.selectAllCheckBox.buttonTintList = checkBoxState
                        act.binding.toolbarLayout.selectAllCheckBox.isChecked = false
                        act.binding.toolbarLayout.subtitleText.setTextColor(ContextCompat.getColor(act, R.color.white))

                        act.binding.toolbarLayout.toolbar.background =
                            act.resources.getDrawable(R.color.color_Grey, null)

                        act.binding.tabLayout.background =
                            act.resources.getDrawable(R.color.color_Grey)
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColorStateList(
                                R.color.white
                            )
                        )

                        act.binding.tabLayout.setSelectedTabIndicatorColor(
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        act.binding.toolbarLayout.toolbar.navigationIcon =
                            act.resources.getDrawable(R.drawable.ic_back_white, null)
                        act.binding.toolbarLayout.searchButton.setImageResource(R.drawable.ic_search_white)
                        act.binding.toolbarLayout.sortButton.setImageResource(R.drawable.ic_sort_by_white)
                        // Final tab text colours on the grey fill: highlight_color for unselected
                        // tabs and white for the selected one.
                        act.binding.tabLayout.setTabTextColors(
                            act.resources.getColor(R.color.highlight_color),
                            act.resources.getColor(
                                R.color.white
                            )
                        )
                        notifyPrefs
                        // The status bar gets color_Grey, which completes the last coloured page.
                        act.window.statusBarColor = act.resources.getColor(R.color.color_Grey)

                    }
                }




            }
        }

    }

}
