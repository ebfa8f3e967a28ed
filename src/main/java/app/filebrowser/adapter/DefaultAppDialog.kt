/*
 * The holder of an intro slide (FileListAdapter kind 0): it keeps the slide's root only; the slide's
 * image, title and description views are in the adapter's AfterResetBinding payload.
 */
package app.filebrowser.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DefaultAppDialog(root: View) : RecyclerView.ViewHolder(root)
