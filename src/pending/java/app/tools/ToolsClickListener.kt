package app.tools

import android.view.View

/**
 * One listener class serves every tool row; index picks the action.
 */
internal class ToolsClickListener(@JvmField val owner: ToolsFragment, @JvmField val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // index tells which tool row of the fragment this listener is attached to
        when (index) {
            0 -> owner.goToOtherFilesFrag()
            1 -> owner.goToMyDirectories()
            2 -> owner.goToMergeFragment()
            3 -> owner.goToSplitFragment()
            4 -> owner.goToProtectScreen()
            5 -> owner.goToOutOfScopScreen()
            else -> owner.goToPurchaseScreen()
        }
    }
}
