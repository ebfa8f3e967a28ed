/*
 * Names PaywallLauncher reads under other names: the routing's background colour (bgColor), and
 * the obfuscated Koin members (b is the root scope, a(clazz, qualifier, parameters) its lookup,
 * null when nothing is registered for the class).
 */
package app.paywall3

import app.paywall.config.SurfaceRouting
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

internal val SurfaceRouting.bgColor: String get() = backgroundColor

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal val Koin.b: Scope get() = scopeRegistry.rootScope

internal fun Scope.a(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): Any? =
    getOrNull(clazz, qualifier, parameters)
