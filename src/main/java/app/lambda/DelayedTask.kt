/*
 * The task the list long-press posts 100 ms after entering selection mode (DelayedTask(adapter,
 * kind), kinds 2-7 by row type). Its body is not in the tree; the selection itself is already
 * applied and the adapter refreshed by FileListUpdater.updateAdapter, so it does nothing more.
 */
package app.lambda

class DelayedTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
    }
}
