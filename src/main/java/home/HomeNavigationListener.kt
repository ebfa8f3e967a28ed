/*
 * The home screen's bottom-navigation listener (Home, Recent, Favourites, Tools). The switching
 * itself is ActionDispatcher's onNavigationItemSelected, which reads the screen from this listener.
 */
package home

import android.view.MenuItem
import app.dispatch.ActionDispatcher
import com.google.android.material.navigation.NavigationBarView
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class HomeNavigationListener(val activity: MainActivity) : NavigationBarView.OnItemSelectedListener {
    // ActionDispatcher answers as the bar's menu callback (false = show the item as selected);
    // this listener answers the other way round (true = select it).
    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        !ActionDispatcher(this, 30).onNavigationItemSelected(item)
}
