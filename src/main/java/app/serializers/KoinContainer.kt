/*
 * The container LazyDependencyProvider reads from the SDK's Koin instance (SingletonHolder.instance):
 * its root scope, as eq.a_2.
 */
package app.serializers

import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
val Koin.container: eq.a_2 get() = eq.a_2(eq.b_2(scopeRegistry.rootScope))
