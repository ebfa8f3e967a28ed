/*
 * Runs as a suspending block on a CoroutineScope, with the constructor that is used deciding which
 * branch invoke takes through the mode field. The repository modes return the repository's result
 * for one page, using longValue as the document id. The fragment constructor reuses longValue as a
 * delay and makes invoke return Unit.
 */
package app.editor

import app.paywall4.PaywallFragment3
import com.lorvivo.editor.data.AnnotationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Modes 0 to 2 load the annotations of one page; mode 3 waits and then scrolls the fragment to the page.
 */
class PageAnnotationsLoader private constructor(
    private val mode: Int,
    private val target: Any,
    private val longValue: Long,
    private val pageIndex: Int,
) : suspend (CoroutineScope) -> Any? {

    constructor(repository: AnnotationRepository, documentId: Long, pageIndex: Int, mode: Int) :
        this(mode, repository, documentId, pageIndex)

    /**
     * This constructor always stores mode 3, so invoke takes the else branch, and delayMs is kept
     * in longValue.
     */
    constructor(delayMs: Long, fragment: PaywallFragment3, pageIndex: Int) :
        this(3, fragment, delayMs, pageIndex)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (mode) {
            0, 1, 2 -> {
                val repository = target as AnnotationRepository
                return repository.pageAnnotations(longValue, pageIndex)
            }
            else -> {
                val fragment = target as PaywallFragment3
                // The wait is longValue plus 450 ms, so a delayMs of 100 waits 550 ms. The
                // fragment may be detached or its view destroyed during that wait, so the scroll
                // runs only while it is added and its binding is set.
                delay(longValue + 450L)
                if (fragment.isAdded && fragment._binding != null) {
                    fragment.scrollToFooter(pageIndex, false, true)
                }
                return Unit
            }
        }
    }
}
