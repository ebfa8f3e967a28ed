/*
 * The office viewer options sheet's row listener, numbered as the sheet numbers its rows (0 delete,
 * 1 details, 2 open with, 3 rename, 4 duplicate, 5 shortcut, 6 remove favourite, 7 add favourite,
 * 8 print, 9 jump to page, 10 reading mode); the work is FileOptionClickListener's,
 * which numbers the same actions its own way.
 */
package app.defaultreader

import android.view.View

class AppOpenAdManager(sheet: ViewerOptionsSheet, kind: Int) :
    View.OnClickListener by FileOptionClickListener(sheet, intArrayOf(10, 2, 4, 7, 1, 0, 6, 5, 9, 8, 3)[kind])
