/*
 * The holder of a paywall benefit slide (app.filebrowser.adapter.FileListAdapter kind 1, the benefit
 * pager of TrialImageTextFragment): the adapter, whose data is that fragment, and the slide's binding
 * (icon firstView, description secondView, title thirdView).
 */
package app.paywall5

import androidx.recyclerview.widget.RecyclerView
import app.filebrowser.adapter.FileListAdapter
import layoutbinding.FileListingBinding

class BenefitSlideViewHolder(val adapter: FileListAdapter, val binding: FileListingBinding) :
    RecyclerView.ViewHolder(binding.root)
