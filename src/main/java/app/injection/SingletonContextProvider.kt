/*
 * Supplies the stored context as a node value: variant 0 returns it cast to Application, any other
 * variant returns it unchanged.
 */
package app.injection

import android.app.Application
import android.content.Context
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SingletonContextProvider(val context: Context, val variant: Int) : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(node: Scope, arg: ParametersHolder): Any? {
        return if (variant == 0) {
            context as Application
        } else {
            context
        }
    }
}
