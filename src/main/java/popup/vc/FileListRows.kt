/*
 * The obfuscated names under which DialogClickListener's favourite kinds (2..7) name the home
 * list's adapter and row holders, and m_2, the adapter's click gate that runs the favourite
 * toggle (FileListAdapter2's 700 ms gate). Kept in package vc beside the listener that uses them.
 */
package vc

import adapter.FileListAdapter2

typealias f_2 = FileListAdapter2
typealias e_2 = adapter.ItemViewHolder
typealias j_2 = adapter.RecentItemViewHolder
typealias n = adapter.FileItemViewHolder
typealias r_2 = adapter.SearchItemViewHolder
typealias v_2 = adapter.RecentFileViewHolder
typealias z_2 = adapter.FavoriteFileViewHolder

val FileListAdapter2.m_2 get() = fastClickGate
