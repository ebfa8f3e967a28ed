/*
 * The SDK's Koin container under its R8 names (LazyDependencyProvider's lookups, app.paywall3's
 * PaywallLauncher): b is the root scope and b.a(class, qualifier, parameters) resolves the
 * definition registered for the class.
 */
package eq

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class a_2(@JvmField val b: b_2)

class b_2(private val scope: Scope) {
    fun a(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): Any? =
        scope.get(clazz, qualifier, parameters)
}
