/*
 * Stand-in for the content-capture manager of Compose UI (R8 copy, names as SwitchRunnable's id 21
 * reads them): the change check walks the previous node ids, queues disappear events, then sends
 * appear events against the last snapshot. Only the shapes that branch reads are declared; nothing
 * in the app builds a tracker, so the branch never runs here.
 */
package capture

abstract class ContentCaptureTracker {
    abstract fun isEnabled(): Boolean

    /** The composition's host view. */
    abstract val view: CaptureView

    /** The node ids seen at the last check, in the open-addressing set layout (eight slots a group). */
    abstract val previousIds: NodeIdSet

    abstract fun currentNodes(): Collection<Int>

    abstract val pendingEvents: MutableList<CaptureEvent>

    abstract val eventTime: Long

    abstract val eventSignal: EventSignal

    abstract val rootSnapshot: Any?

    abstract fun sendAppearEvents(rootNode: Any?, snapshot: Any?)

    abstract fun syncNodes(nodes: Collection<Int>)

    abstract fun refreshSnapshot()

    abstract var changeCheckPending: Boolean
}

abstract class CaptureView {
    abstract fun refreshLayout(force: Boolean)

    abstract val semanticsOwner: SemanticsRoot
}

interface SemanticsRoot {
    fun rootNode(): Any?
}

abstract class NodeIdSet {
    abstract val elements: IntArray

    abstract val metadata: LongArray
}

interface EventSignal {
    fun send(value: Unit)
}

class CaptureEvent(val id: Int, val time: Long, val type: CaptureEventType, val payload: Any?)

enum class CaptureEventType { VIEW_APPEAR, VIEW_DISAPPEAR }
