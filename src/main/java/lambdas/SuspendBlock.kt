/*
 * The product query ProductQueryViewModel launches (kind 8): it runs the view model's billing
 * refresh for the packed product ids and collects the flow to its end, so the billing layer
 * caches the products. The raw subscription and in-app ids ride along unused.
 */
package lambdas

import app.paywall.flow.ProductQueryViewModel
import app.premium.ProductIdsParam

class SuspendBlock(
    private val owner: Any?,
    private val params: Any?,
    @Suppress("UNUSED_PARAMETER") subscriptionId: Any?,
    @Suppress("UNUSED_PARAMETER") inappId: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? {
        val viewModel = owner as ProductQueryViewModel
        viewModel.billing(params as ProductIdsParam).collect { }
        return Unit
    }
}
