/*
 * A Koin module as the hand-expanded registrations fill it: add indexes one instance factory
 * under its definition's primary type, as Koin's own single/factory builders do.
 */
@file:OptIn(KoinInternalApi::class)

package modules

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module

fun Module.add(factory: InstanceFactory<*>) = indexPrimaryType(factory)
