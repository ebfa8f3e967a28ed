/*
 * The search screen's toolbar binding and its text field under the names ClickActionHandler kind 11
 * reads (MergeSplitRvItemBinding.toolbarBinding, AfterResetBinding.searchEditText).
 */
package app.actions

import databinding.MergeSplitRvItemBinding

internal val MergeSplitRvItemBinding.searchBar: Any? get() = toolbarBinding

internal val binding.AfterResetBinding.input: android.view.View get() = searchEditText
