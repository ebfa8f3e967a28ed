/*
 * Handles ViewPager page events for three kinds of host, chosen by the kind value given at
 * construction. Kind 0 forwards scroll progress to an IndexedCallback. Kind 1 restyles a
 * FileListingActivity's selection bar, toolbar, tab strip and status bar for the newly selected
 * page. Any other kind drives a MainActivity: a page selection runs one of six nullable AppUtils
 * hooks picked by page index, and scroll-state changes toggle the activity's swipe layout. The
 * listener keeps no state of its own, and its effects land on the target activity, the AppUtils
 * hooks, the views or the log.
 */
package pager

import android.content.res.Configuration
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.e_2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileListingActivity.FileListingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import prefs.AppPrefs
import ui.ViewStyler
import app.util.AppUtils

/**
 * target is held as Any and cast inside each callback, so target and kind must be paired. Kind 0
 * needs an IndexedCallback, kind 1 a FileListingActivity, and every other value a MainActivity. A
 * mismatch is not caught at construction; it surfaces as a ClassCastException the first time a
 * callback that casts runs. Both values are fixed for the listener's lifetime.
 */
class PageChangeListener(
    val target: Any,
    val kind: Int
) : ViewPager.OnPageChangeListener {

    /**
     * Called with the index of the newly selected page. Kind 0 ignores it, and kind 1 restyles the
     * file-listing screen. Any other kind checks which bottom-navigation item is current and runs
     * the AppUtils hook that matches the page index.
     */
    override fun onPageSelected(position: Int) {
        when (kind) {
            // Kind 0 hosts react only to scroll progress, which is handled in onPageScrolled.
            0 -> {}
            // The index goes straight to applyPageTheme, which also records it in the activity's
            // pendingAcc.
            1 -> applyPageTheme(position)
            else -> {
                // The log is written before the cast below, so it appears even when the cast then
                // fails.
                Log.e("pagerSelected-> ", position.toString())
                // Throws ClassCastException when target is not a MainActivity. Its binding and its
                // nativeAdLoading flag are read and written below.
                val activity = target as MainActivity
                Log.e("SelectedBottomNav-> ", activity.binding.bottomNav.selectedItemId.toString())
                // Only the home, recent and favorite items react. With any other selected item id
                // nothing happens, not even the nativeAdLoading reset.
                when (activity.binding.bottomNav.selectedItemId) {

                    R.id.navigation_home -> {

                        // nativeAdLoading is cleared on every page change while this item is
                        // current, including positions that have no hook.
                        activity.nativeAdLoading = false
                        // Page index maps to a hook: 0 to settingX, 1 to settingY, 2 to settingZ,
                        // 3 to settingA, 4 to settingB and 5 to settingC. For example, selecting
                        // position 3 while home is current runs AppUtils.settingA. Indices above 5
                        // run nothing.
                        when (position) {

                            0 -> {
                                // The hooks are nullable, and ?.invoke() skips a hook that has not
                                // been assigned instead of throwing.
                                AppUtils.settingX?.invoke()
                            }
                            1 -> {
                                AppUtils.settingY?.invoke()
                            }
                            2 -> {
                                AppUtils.settingZ?.invoke()
                            }
                            3 -> {
                                AppUtils.settingA?.invoke()
                            }
                            4 -> {
                                AppUtils.settingB?.invoke()
                            }
                            5 -> {
                                AppUtils.settingC?.invoke()
                            }
                        }

                    }
                    // The recent item uses the same position-to-hook table as home. Keep the three
                    // tables identical when editing one of them.
                    R.id.navigation_recent -> {
                        activity.nativeAdLoading = false
                        when (position) {
                            0 -> {

                                AppUtils.settingX?.invoke()
                            }
                            1 -> {

                                AppUtils.settingY?.invoke()
                            }
                            2 -> {

                                AppUtils.settingZ?.invoke()
                            }
                            3 -> {

                                AppUtils.settingA?.invoke()
                            }
                            4 -> {

                                AppUtils.settingB?.invoke()
                            }
                            5 -> {

                                AppUtils.settingC?.invoke()
                            }
                        }
                    }
                    // Favorite repeats that table. So among these three items, the hook that runs
                    // depends only on the page index, not on which item is current.
                    R.id.navigation_favorite -> {

                        activity.nativeAdLoading = false
                        when (position) {
                            0 -> {

                                AppUtils.settingX?.invoke()
                            }
                            1 -> {

                                AppUtils.settingY?.invoke()
                            }
                            2 -> {

                                AppUtils.settingZ?.invoke()
                            }
                            3 -> {

                                AppUtils.settingA?.invoke()
                            }
                            4 -> {

                                AppUtils.settingB?.invoke()
                            }
                            5 -> {

                                AppUtils.settingC?.invoke()
                            }
                        }
                    }
                }


            }
        }
    }

    /**
     * Called repeatedly while a page scrolls. Only kinds 0 and 1 react; other kinds, including the
     * MainActivity case, ignore scroll progress.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        when (kind) {
            // Forwards to onScrolled with the arguments in the order (offset, position), the
            // reverse of ViewPager's own order. positionOffset lies in [0, 1): halfway from page 2
            // to page 3 gives onScrolled(0.5f, 2). positionOffsetPixels is not passed on.
            0 -> {
                (target as IndexedCallback).onScrolled(positionOffset, position)
            }

            1 -> {
                // Kind 1 only logs the index of the leftmost visible page; its styling is done on
                // selection instead.
                Log.e("onPageScrolled-SELLECed", position.toString())
            }
        }
    }

    /**
     * state is one of ViewPager.SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (kind) {
            // Kind 0 ignores state changes.
            0 -> {}

            // Kind 1 logs the raw state value and changes nothing.
            1 -> {
                Log.e("StateChanged:", state.toString())
            }

            else -> {
                // Throws ClassCastException when target is not a MainActivity.
                val activity = target as MainActivity
                // swipeLayout is switched off as soon as the user starts dragging a page, so it
                // stops responding while the pager follows the finger.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    activity.binding.swipeLayout.isEnabled = false
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    activity.binding.swipeLayout.isEnabled = true
                }
            }
        }
    }

    /**
     * Restyles the FileListingActivity for page i. Page 0 follows the saved CurrentTheme
     * preference, and pages 1 to 5 each use a fixed colour. Every styled branch writes the count
     * text, share and delete icons, selectCheckBox tint and checked state, toolbar background and
     * text, back, search and sort icons, tab strip and status bar. So a new view added to one
     * palette must be added to all of them, or it keeps the previous page's look.
     */
    private fun applyPageTheme(i: Int) {
        val activity = target as FileListingActivity
        // pendingAcc is written before any styling. It therefore records every selected index,
        // including ones above 5 that leave the views unchanged.
        activity.pendingAcc = i
        // Only page 0 consults the theme; pages 1 to 5 look the same in light and dark mode.
        if (i == 0) {

            // prefs can be null. In that case both getString comparisons see null, neither "3" nor
            // "2" matches, and the light palette in the final else is applied.
            val prefs = AppPrefs.prefs
            // The value "3" is also the default when the key is absent. It means follow the
            // system: the night bits of the current configuration choose the dark or the light
            // palette.
            if (prefs?.getString("CurrentTheme", "3") == "3") {
                // Masking uiMode with UI_MODE_NIGHT_MASK removes the UI-mode-type bits, so the
                // comparison sees only the night setting whatever the device type.
                val currentNightMode =
                    activity.getResources().getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK
                when (currentNightMode) {
                    // System night mode is on, so this uses the same dark palette as the explicit
                    // "2" branch further down: grey text and icons on dark_MainBG.
                    Configuration.UI_MODE_NIGHT_YES -> {
                        ViewStyler.tintText(
                            activity.binding.resetOther.noOfSelectionTv, "noOfselectionTV", activity, R.color.color_Grey2,
                            activity.binding.resetOther.noOfSelectionTv, activity
                        )

                        // Share and delete switch to their _grey drawables to match the grey text.
                        activity.binding.resetOther.shareIcon.setImageResource(R.drawable.ic_share_grey)
                        activity.binding.resetOther.deleteIcon.setImageResource(R.drawable.ic_delete_grey)
                        // ContextCompat resolves the colour state list against the activity's
                        // theme on every API level.
                        val myCloolor = ContextCompat.getColorStateList(activity, R.color.grey)

                        e_2.d0(activity.binding.resetOther.selectCheckBox, myCloolor)
                        // Every styled branch unchecks selectCheckBox, so any move to a page from
                        // 0 to 5 leaves it unchecked.
                        activity.binding.resetOther.selectCheckBox.setChecked(false)
                        ViewStyler.tintText(
                            activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.color_Grey2,
                            activity.binding.resetOther.toolbarNameTv, activity
                        )
                        // Passing null as the theme loads the drawable without applying the
                        // activity theme's attributes.
                        activity.binding.resetOther.toolbar.navigationIcon =
                            activity.getResources().getDrawable(R.drawable.ic_back_grey, null)
                        activity.binding.resetOther.searchIcon.setImageResource(R.drawable.ic_search_grey)
                        activity.binding.resetOther.sortIcon.setImageResource(R.drawable.ic_sort_by_grey)
                        activity.binding.resetOther.toolbar.background =
                            activity.getResources().getDrawable(R.color.dark_MainBG, null)
                        ViewStyler.tintText(
                            activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.color_Grey2,
                            activity.binding.resetOther.toolbarNameTv, activity
                        )
                        // In this branch the tab strip shares dark_MainBG with the toolbar and the
                        // status bar.
                        activity.binding.tabLayout.background =
                            activity.getResources().getDrawable(R.color.dark_MainBG)
                        activity.binding.tabLayout.setTabTextColors(activity.getResources().getColorStateList(R.color.dark_MainBG))
                        // The selected-tab indicator is colorSkyBlue in both palettes of page 0;
                        // pages 1 to 5 turn it white.
                        activity.binding.tabLayout.setSelectedTabIndicatorColor(
                            activity.getResources().getColor(R.color.colorSkyBlue)
                        )
                        activity.binding.tabLayout.k(
                            activity.getResources().getColor(R.color.color_Grey2),
                            activity.getResources().getColor(R.color.colorSkyBlue)
                        )


                        // The status bar is set last in every branch, using this palette's
                        // background colour resource.
                        AppUtils.setStatusBarColor2(activity, R.color.dark_MainBG)
                    }

                    else -> {
                        // لایت تم فعال است
                        ViewStyler.tintText(
                            activity.binding.resetOther.noOfSelectionTv, "noOfselectionTV", activity, R.color.black,
                            activity.binding.resetOther.noOfSelectionTv, activity
                        )
                        // Light variant of the system-following theme: black text and icons on a
                        // white toolbar and tab strip. It is identical to the final else branch,
                        // which is used for any stored theme other than "3" or "2".
                        activity.binding.resetOther.shareIcon.setImageResource(R.drawable.ic_share_black)
                        activity.binding.resetOther.deleteIcon.setImageResource(R.drawable.ic_delete_black)
                        val myCloolor = ContextCompat.getColorStateList(activity, R.color.black)

                        e_2.d0(activity.binding.resetOther.selectCheckBox, myCloolor)
                        activity.binding.resetOther.selectCheckBox.setChecked(false)
                        activity.binding.resetOther.toolbar.navigationIcon =
                            activity.getResources().getDrawable(R.drawable.ic_back_black, null)
                        activity.binding.resetOther.toolbar.background =
                            activity.getResources().getDrawable(R.color.white, null)
                        ViewStyler.tintText(
                            activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.black,
                            activity.binding.resetOther.toolbarNameTv, activity
                        )
                        activity.binding.tabLayout.background =
                            activity.getResources().getDrawable(R.color.colorWhite)
                        activity.binding.tabLayout.setTabTextColors(
                            activity.getResources().getColorStateList(R.color.black)
                        )
                        activity.binding.tabLayout.setSelectedTabIndicatorColor(
                            activity.getResources().getColor(R.color.colorSkyBlue)
                        )
                        activity.binding.tabLayout.k(
                            activity.getResources().getColor(R.color.light_grey),
                            activity.getResources().getColor(R.color.colorSkyBlue)
                        )
                        // The light palette uses the unsuffixed ic_search and ic_sort_by icons.
                        // The dark palette uses the _grey versions, and pages 1 to 5 use the
                        // _white ones.
                        activity.binding.resetOther.searchIcon.setImageResource(R.drawable.ic_search)
                        activity.binding.resetOther.sortIcon.setImageResource(R.drawable.ic_sort_by)

                        AppUtils.setStatusBarColor2(activity, R.color.colorWhite)
                    }
                }

            } else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") {

                // This branch is identical to the system-night branch above. Edit both together so
                // that "3 at night" and "2" keep looking the same.
                ViewStyler.tintText(
                    activity.binding.resetOther.noOfSelectionTv, "noOfselectionTV", activity, R.color.color_Grey2,
                    activity.binding.resetOther.noOfSelectionTv, activity
                )

                activity.binding.resetOther.shareIcon.setImageResource(R.drawable.ic_share_grey)
                activity.binding.resetOther.deleteIcon.setImageResource(R.drawable.ic_delete_grey)
                val myCloolor = ContextCompat.getColorStateList(activity, R.color.grey)

                e_2.d0(activity.binding.resetOther.selectCheckBox, myCloolor)
                activity.binding.resetOther.selectCheckBox.setChecked(false)
                ViewStyler.tintText(
                    activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.color_Grey2,
                    activity.binding.resetOther.toolbarNameTv, activity
                )
                activity.binding.resetOther.toolbar.navigationIcon =
                    activity.getResources().getDrawable(R.drawable.ic_back_grey, null)
                activity.binding.resetOther.searchIcon.setImageResource(R.drawable.ic_search_grey)
                activity.binding.resetOther.sortIcon.setImageResource(R.drawable.ic_sort_by_grey)
                activity.binding.resetOther.toolbar.background =
                    activity.getResources().getDrawable(R.color.dark_MainBG, null)
                ViewStyler.tintText(
                    activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.color_Grey2,
                    activity.binding.resetOther.toolbarNameTv, activity
                )
                activity.binding.tabLayout.background =
                    activity.getResources().getDrawable(R.color.dark_MainBG)
                activity.binding.tabLayout.setTabTextColors(activity.getResources().getColorStateList(R.color.dark_MainBG))
                activity.binding.tabLayout.setSelectedTabIndicatorColor(
                    activity.getResources().getColor(R.color.colorSkyBlue)
                )
                activity.binding.tabLayout.k(
                    activity.getResources().getColor(R.color.color_Grey2),
                    activity.getResources().getColor(R.color.colorSkyBlue)
                )


                // Status bar matches the dark toolbar and tab background.
                AppUtils.setStatusBarColor2(activity, R.color.dark_MainBG)
            } else {

// لایت تم فعال است
                ViewStyler.tintText(
                    activity.binding.resetOther.noOfSelectionTv, "noOfselectionTV", activity, R.color.black,
                    activity.binding.resetOther.noOfSelectionTv, activity
                )
                // Reached for any other stored value and when prefs is null, with the same effect
                // as the system-light branch.
                activity.binding.resetOther.shareIcon.setImageResource(R.drawable.ic_share_black)
                activity.binding.resetOther.deleteIcon.setImageResource(R.drawable.ic_delete_black)
                val myCloolor = ContextCompat.getColorStateList(activity, R.color.black)

                e_2.d0(activity.binding.resetOther.selectCheckBox, myCloolor)
                activity.binding.resetOther.selectCheckBox.setChecked(false)
                activity.binding.resetOther.toolbar.navigationIcon =
                    activity.getResources().getDrawable(R.drawable.ic_back_black, null)
                activity.binding.resetOther.toolbar.background =
                    activity.getResources().getDrawable(R.color.white, null)
                ViewStyler.tintText(
                    activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.black,
                    activity.binding.resetOther.toolbarNameTv, activity
                )
                activity.binding.tabLayout.background =
                    activity.getResources().getDrawable(R.color.colorWhite)
                activity.binding.tabLayout.setTabTextColors(activity.getResources().getColorStateList(R.color.black))
                activity.binding.tabLayout.setSelectedTabIndicatorColor(
                    activity.getResources().getColor(R.color.colorSkyBlue)
                )
                activity.binding.tabLayout.k(
                    activity.getResources().getColor(R.color.light_grey),
                    activity.getResources().getColor(R.color.colorSkyBlue)
                )

                activity.binding.resetOther.searchIcon.setImageResource(R.drawable.ic_search)
                activity.binding.resetOther.sortIcon.setImageResource(R.drawable.ic_sort_by)

                // Status bar uses colorWhite, the same resource as the tab strip background.
                AppUtils.setStatusBarColor2(activity, R.color.colorWhite)


            }
        } else {
            // Each of pages 1 to 5 gets a fixed palette whatever the theme: white text and icons,
            // a white selected-tab indicator, and one colour shared by the toolbar, tab strip and
            // status bar (1 red, 2 orange, 3 green, 4 blue, 5 grey). For example, i = 4 puts
            // color_Blue on all three. The five branches differ only in that colour resource, and
            // any i above 5 restyles nothing.
            when (i) {
                // Red palette; color_Red appears in exactly three places in this branch.
                1 -> {
                    ViewStyler.tintText(
                        activity.binding.resetOther.noOfSelectionTv, "noOfselectionTV", activity, R.color.white,
                        activity.binding.resetOther.noOfSelectionTv, activity
                    )
                    activity.binding.resetOther.shareIcon.setImageResource(R.drawable.ic_share_white)
                    activity.binding.resetOther.deleteIcon.setImageResource(R.drawable.ic_delete_white)
                    val myCloolor = ContextCompat.getColorStateList(activity, R.color.white)

                    e_2.d0(activity.binding.resetOther.selectCheckBox, myCloolor)
                    activity.binding.resetOther.selectCheckBox.setChecked(false)
                    activity.binding.resetOther.toolbar.background =
                        activity.getResources().getDrawable(R.color.color_Red, null)
                    ViewStyler.tintText(
                        activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.white,
                        activity.binding.resetOther.toolbarNameTv, activity
                    )
                    activity.binding.tabLayout.background =
                        activity.getResources().getDrawable(R.color.color_Red)
                    activity.binding.tabLayout.setTabTextColors(
                        activity.getResources().getColorStateList(R.color.white)
                    )
                    // The indicator is white here, the same as the tab text.
                    activity.binding.tabLayout.setSelectedTabIndicatorColor(
                        activity.getResources().getColor(R.color.white)
                    )
                    activity.binding.resetOther.toolbar.navigationIcon =
                        activity.getResources().getDrawable(R.drawable.ic_back_white, null)
                    activity.binding.resetOther.searchIcon.setImageResource(R.drawable.ic_search_white)
                    activity.binding.resetOther.sortIcon.setImageResource(R.drawable.ic_sort_by_white)
                    activity.binding.tabLayout.k(
                        activity.getResources().getColor(R.color.highlight_color), activity.getResources().getColor(R.color.white)
                    )

                    // Status bar takes the same color_Red as the toolbar and tab strip.
                    AppUtils.setStatusBarColor2(activity, R.color.color_Red)
                }


                // Orange palette, the same as page 1 except that color_Orange replaces color_Red.
                2 -> {

                    ViewStyler.tintText(
                        activity.binding.resetOther.noOfSelectionTv, "noOfselectionTV", activity, R.color.white,
                        activity.binding.resetOther.noOfSelectionTv, activity
                    )
                    activity.binding.resetOther.shareIcon.setImageResource(R.drawable.ic_share_white)
                    activity.binding.resetOther.deleteIcon.setImageResource(R.drawable.ic_delete_white)
                    val myCloolor = ContextCompat.getColorStateList(activity, R.color.white)

                    e_2.d0(activity.binding.resetOther.selectCheckBox, myCloolor)
                    activity.binding.resetOther.selectCheckBox.setChecked(false)
                    activity.binding.resetOther.toolbar.background =
                        activity.getResources().getDrawable(R.color.color_Orange, null)
                    ViewStyler.tintText(
                        activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.white,
                        activity.binding.resetOther.toolbarNameTv, activity
                    )
                    activity.binding.tabLayout.background =
                        activity.getResources().getDrawable(R.color.color_Orange)
                    activity.binding.tabLayout.setTabTextColors(
                        activity.getResources().getColorStateList(R.color.white)
                    )
                    activity.binding.tabLayout.setSelectedTabIndicatorColor(
                        activity.getResources().getColor(R.color.white)
                    )
                    activity.binding.resetOther.toolbar.navigationIcon =
                        activity.getResources().getDrawable(R.drawable.ic_back_white, null)
                    activity.binding.resetOther.searchIcon.setImageResource(R.drawable.ic_search_white)
                    activity.binding.resetOther.sortIcon.setImageResource(R.drawable.ic_sort_by_white)
                    activity.binding.tabLayout.k(
                        activity.getResources().getColor(R.color.highlight_color),
                        activity.getResources().getColor(R.color.white)
                    )
                    // Status bar matches the orange toolbar and tab strip.
                    AppUtils.setStatusBarColor2(activity, R.color.color_Orange)

                }

                // Green palette, built the same way with color_Green.
                3 -> {
                    ViewStyler.tintText(
                        activity.binding.resetOther.noOfSelectionTv, "noOfselectionTV", activity, R.color.white,
                        activity.binding.resetOther.noOfSelectionTv, activity
                    )

                    activity.binding.resetOther.shareIcon.setImageResource(R.drawable.ic_share_white)
                    activity.binding.resetOther.deleteIcon.setImageResource(R.drawable.ic_delete_white)
                    val myCloolor = ContextCompat.getColorStateList(activity, R.color.white)

                    e_2.d0(activity.binding.resetOther.selectCheckBox, myCloolor)
                    activity.binding.resetOther.selectCheckBox.setChecked(false)
                    activity.binding.resetOther.toolbar.background =
                        activity.getResources().getDrawable(R.color.color_Green, null)
                    ViewStyler.tintText(
                        activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.white,
                        activity.binding.resetOther.toolbarNameTv, activity
                    )
                    activity.binding.tabLayout.background =
                        activity.getResources().getDrawable(R.color.color_Green)
                    activity.binding.tabLayout.setTabTextColors(
                        activity.getResources().getColorStateList(R.color.white)
                    )
                    activity.binding.tabLayout.setSelectedTabIndicatorColor(
                        activity.getResources().getColor(R.color.white)
                    )
                    activity.binding.resetOther.toolbar.navigationIcon =
                        activity.getResources().getDrawable(R.drawable.ic_back_white, null)
                    activity.binding.resetOther.searchIcon.setImageResource(R.drawable.ic_search_white)
                    activity.binding.resetOther.sortIcon.setImageResource(R.drawable.ic_sort_by_white)
                    activity.binding.tabLayout.k(
                        activity.getResources().getColor(R.color.highlight_color),
                        activity.getResources().getColor(R.color.white)
                    )
                    // Status bar matches the green toolbar and tab strip.
                    AppUtils.setStatusBarColor2(activity, R.color.color_Green)


                }

                // Blue palette, built the same way with color_Blue.
                4 -> {
                    ViewStyler.tintText(
                        activity.binding.resetOther.noOfSelectionTv, "noOfselectionTV", activity, R.color.white,
                        activity.binding.resetOther.noOfSelectionTv, activity
                    )
                    activity.binding.resetOther.shareIcon.setImageResource(R.drawable.ic_share_white)
                    activity.binding.resetOther.deleteIcon.setImageResource(R.drawable.ic_delete_white)
                    val myCloolor = ContextCompat.getColorStateList(activity, R.color.white)

                    e_2.d0(activity.binding.resetOther.selectCheckBox, myCloolor)
                    activity.binding.resetOther.selectCheckBox.setChecked(false)
                    activity.binding.resetOther.toolbar.background =
                        activity.getResources().getDrawable(R.color.color_Blue, null)
                    ViewStyler.tintText(
                        activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.white,
                        activity.binding.resetOther.toolbarNameTv, activity
                    )
                    activity.binding.tabLayout.background =
                        activity.getResources().getDrawable(R.color.color_Blue)
                    activity.binding.tabLayout.setTabTextColors(
                        activity.getResources().getColorStateList(R.color.white)
                    )
                    activity.binding.tabLayout.setSelectedTabIndicatorColor(
                        activity.getResources().getColor(R.color.white)
                    )
                    activity.binding.resetOther.toolbar.navigationIcon =
                        activity.getResources().getDrawable(R.drawable.ic_back_white, null)
                    activity.binding.resetOther.searchIcon.setImageResource(R.drawable.ic_search_white)
                    activity.binding.resetOther.sortIcon.setImageResource(R.drawable.ic_sort_by_white)
                    activity.binding.tabLayout.k(
                        activity.getResources().getColor(R.color.highlight_color),
                        activity.getResources().getColor(R.color.white)
                    )

                    // Status bar matches the blue toolbar and tab strip.
                    AppUtils.setStatusBarColor2(activity, R.color.color_Blue)
                }

                // Grey palette for page 5, the last page that is styled.
                5 -> {
                    ViewStyler.tintText(
                        activity.binding.resetOther.noOfSelectionTv, "noOfselectionTV", activity, R.color.white,
                        activity.binding.resetOther.noOfSelectionTv, activity
                    )
                    activity.binding.resetOther.shareIcon.setImageResource(R.drawable.ic_share_white)
                    activity.binding.resetOther.deleteIcon.setImageResource(R.drawable.ic_delete_white)
                    val myCloolor = ContextCompat.getColorStateList(activity, R.color.white)

                    e_2.d0(activity.binding.resetOther.selectCheckBox, myCloolor)
                    activity.binding.resetOther.selectCheckBox.setChecked(false)
                    activity.binding.resetOther.toolbar.background =
                        activity.getResources().getDrawable(R.color.color_Grey, null)
                    ViewStyler.tintText(
                        activity.binding.resetOther.toolbarNameTv, "toolbarNameTV", activity, R.color.white,
                        activity.binding.resetOther.toolbarNameTv, activity
                    )
                    activity.binding.tabLayout.background =
                        activity.getResources().getDrawable(R.color.color_Grey)
                    activity.binding.tabLayout.setTabTextColors(
                        activity.getResources().getColorStateList(R.color.white)
                    )
                    activity.binding.tabLayout.setSelectedTabIndicatorColor(
                        activity.getResources().getColor(R.color.white)
                    )
                    activity.binding.resetOther.toolbar.navigationIcon =
                        activity.getResources().getDrawable(R.drawable.ic_back_white, null)
                    activity.binding.resetOther.searchIcon.setImageResource(R.drawable.ic_search_white)
                    activity.binding.resetOther.sortIcon.setImageResource(R.drawable.ic_sort_by_white)
                    activity.binding.tabLayout.k(
                        activity.getResources().getColor(R.color.highlight_color),
                        activity.getResources().getColor(R.color.white)
                    )
                    // Status bar matches the grey toolbar and tab strip. After this branch no
                    // further index is handled.
                    AppUtils.setStatusBarColor2(activity, R.color.color_Grey)
                }
            }
        }
    }

}
