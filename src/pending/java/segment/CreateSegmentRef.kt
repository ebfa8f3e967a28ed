/*
 * Stateless function object that, on each call, returns a new SemaphoreSegment built from the id,
 * the given predecessor and 0.
 */
package segment

// Function reference to createSegment: builds the semaphore segment that follows the given one.
object CreateSegmentRef : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, segment: SemaphoreSegment?): SemaphoreSegment {
        var segment = segment
        segment = SemaphoreSegment(id, segment, 0)
        return segment
    }
}
