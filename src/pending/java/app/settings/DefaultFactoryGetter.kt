package app.settings

import bd.a_2
import d.t_2
import kotlin.jvm.internal.l_2

class DefaultFactoryGetter(val owner: t_2)
    : l_2<Any>(0), a_2<Any> {

    /**
     * Each call reads the owner's current default factory; nothing is cached.
     */
    override fun invoke(): Any = owner.getDefaultViewModelProviderFactory()

}
