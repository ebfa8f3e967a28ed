/*
 * Work the remote-config snapshot holder hands over on construction. The task needs the state
 * object of the code that would drain it, which this build doesn't have, so it isn't run.
 */
package tasks

object Tasks {
    fun submit(@Suppress("UNUSED_PARAMETER") task: (Any?) -> Any?) {}
}
