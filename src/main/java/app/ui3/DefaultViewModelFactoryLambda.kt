/*
 * Zero-argument function that returns the owning activity's default ViewModel provider factory
 * whenever invoked.
 */
package app.ui3

import androidx.activity.ComponentActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DefaultViewModelFactoryLambda(
    val owner: ComponentActivity
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = owner.defaultViewModelProviderFactory
}
