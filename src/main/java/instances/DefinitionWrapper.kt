/*
 * Koin's instance factories under the names the module registrations use: DefinitionWrapper
 * holds one instance per definition (single), FactoryWrapper makes a new one per lookup (factory).
 */
package instances

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory

@Suppress("FunctionName")
fun DefinitionWrapper(definition: BeanDefinition<Any?>) = SingleInstanceFactory(definition)

@Suppress("FunctionName")
fun FactoryWrapper(definition: BeanDefinition<Any?>) = FactoryInstanceFactory(definition)
