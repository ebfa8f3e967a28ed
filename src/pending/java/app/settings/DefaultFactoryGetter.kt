/*
 * A no-argument function object that returns the owner's default ViewModel provider factory on
 * each call to invoke.
 */
package app.settings

import kotlin.jvm.functions.Function0 as a_2
import d.t_2
import kotlin.jvm.internal.Lambda as l_2

class DefaultFactoryGetter(val owner: t_2)
    : l_2<Any>(0), a_2<Any> {

    override fun invoke(): Any = owner.getDefaultViewModelProviderFactory()

}
