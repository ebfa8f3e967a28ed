/*
 * Koin's bean definition under the names the hand-expanded module registrations use: a definition
 * is scope qualifier, primary type, optional qualifier, provider and kind. The providers are the
 * tree's (Scope, ParametersHolder) -> value function objects.
 */
package definition

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

@Suppress("FunctionName", "UNCHECKED_CAST")
fun FactoryDefinition(
    scope: Qualifier,
    type: KClass<*>,
    qualifier: Qualifier?,
    provider: Any,
    kind: Kind,
): BeanDefinition<Any?> = BeanDefinition(scope, type, qualifier, provider as Definition<Any?>, kind)
