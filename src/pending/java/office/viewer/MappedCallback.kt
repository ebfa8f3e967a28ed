/*
 * Adapts text-find results: each OfficeTextFindResult is converted by mapper.toSearchResult, and
 * the FindOutcome is passed to next.
 */
package office.viewer

import app.office.OfficeTextFindResult

class MappedCallback : Function1<OfficeTextFindResult, Unit> {
        val kind: Int
        val next: (FindOutcome) -> Unit
        val mapper: TextViewPresenter
        /**
         * Both kinds convert and forward the same way.
         */
        override fun invoke(r: OfficeTextFindResult) {
            when (kind) {
                0 -> next.invoke(mapper.toSearchResult(r))
                else -> next.invoke(mapper.toSearchResult(r))
            }
        }

        constructor(next: (FindOutcome) -> Unit, mapper: TextViewPresenter, kind: Int) {
            this.kind = kind
            this.next = next
            this.mapper = mapper
        }
    }
