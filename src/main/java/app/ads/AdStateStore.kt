/*
 * The ad state holder under the name several callers use. record(value) is what the picked-file
 * opener (app.main.tasks.ResolveFilePathCoroutine) hands its log results to: they are not kept.
 * The other members callers name (setAdShowing, setShowing, setLoading, ...) belong to the ad
 * screens that use them and are added with them.
 */
package app.ads

object AdStateStore {
    @Suppress("UNUSED_PARAMETER")
    fun record(value: Any?) {
    }
}
