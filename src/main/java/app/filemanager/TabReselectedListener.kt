/*
 * The file-listing screen's tab listener: the selected tab's title is bold, the others normal
 * (the home tabs' TabStyleListener, for a screen that passes itself along).
 */
package app.filemanager

import android.app.Activity
import app.ui2.TabStyleListener
import com.google.android.material.tabs.TabLayout

class TabReselectedListener(val activity: Activity, val kind: Int) :
    TabLayout.OnTabSelectedListener by TabStyleListener(kind)
