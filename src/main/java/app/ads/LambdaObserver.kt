/*
 * Adapts a one-argument function into a LiveData Observer that forwards each value to it, with
 * equality and hashing taken from the wrapped function, so two wrappers of one function compare
 * equal.
 */
package app.ads

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LambdaObserver constructor(private val function: Function1<Any, Unit>) : Observer<Any>, FunctionAdapter {
    override fun onChanged(p0: Any) {
        function.invoke(p0)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
