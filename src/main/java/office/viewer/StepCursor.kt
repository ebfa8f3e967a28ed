/*
 * Keeps a cursor over search matches held in two parallel lists: indices gives the page and starts
 * gives the position, and one shared offset is added to every start. reset empties both lists and
 * puts the cursor at -1, before the first match. move steps by delta and then returns current()
 * carrying the wrap and end flags. current() needs a valid index, so it cannot be called straight
 * after reset.
 */
package office.viewer

class StepCursor {

    @Volatile
    var names: Array<String> = emptyArray()

    @Volatile
    var titles: Array<String> = emptyArray()

    val indices = ArrayList<Int>()

    val starts = ArrayList<Int>()

    var offset = 0

    var index = -1

    fun reset() {
        indices.clear()
        starts.clear()
        offset = 0
        index = -1
    }

    /**
     * With 5 matches, starting from index -1, a delta of -1 with wrap gives floorMod(-2, 5) = 3.
     * From index 4, a delta of 1 wraps to 0.
     */
    fun move(delta: Int, wrap: Boolean): SearchMatch {
        if (indices.isEmpty()) return SearchMatch.DEFAULT
        val position = index
        val size = indices.size
        // Moves by delta; past either end it wraps around or stays put and reports the end
        val step = if (size <= 0) {
            FindStep.NONE
        } else {
            val target = delta + position
            if (target >= 0 && target < size) {
                FindStep(target, false, false)
            } else if (wrap) {
                FindStep(Math.floorMod(target, size), true, false)
            } else {
                FindStep(position.coerceIn(0, size - 1), false, true)
            }
        }
        index = step.cursor
        return SearchMatch.copy(current(), step.wrapped, step.endReached, 0)
    }

    fun current(): SearchMatch = SearchMatch(
        index + 1,
        indices.size,
        indices[index],
        starts[index],
        starts[index] + offset,
        0,
    )
}
