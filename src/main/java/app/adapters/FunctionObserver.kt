/*
 * Adapts a one-argument function into a LiveData Observer and a FunctionAdapter. Each received
 * value is passed straight to the wrapped function. Equality and hashing both come from the
 * wrapped function, so two wrappers around the same function count as the same observer. Every
 * value of kind leads to the same call.
 */
package app.adapters

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    val kind: Int,
    val delegate: Function1<*, *>,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        when (kind) {
            // The cast is unchecked because of type erasure, so a value of the wrong type only
            // fails once the function itself uses it.
            0 -> (delegate as Function1<Any?, Unit>).invoke(value)
            1 -> (delegate as Function1<Any?, Unit>).invoke(value)
            2 -> (delegate as Function1<Any?, Unit>).invoke(value)
            else -> (delegate as Function1<Any?, Unit>).invoke(value)
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            0 -> delegate
            1 -> delegate
            2 -> delegate
            else -> delegate
        }
    }

    /**
     * Any Observer that is also a FunctionAdapter matches if it exposes an equal delegate, so a
     * fresh wrapper of the same function can find and remove an observer registered earlier.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> other is Observer<*> && other is FunctionAdapter && delegate == (other as FunctionAdapter).getFunctionDelegate()
            1 -> other is Observer<*> && other is FunctionAdapter && delegate == (other as FunctionAdapter).getFunctionDelegate()
            2 -> other is Observer<*> && other is FunctionAdapter && delegate == (other as FunctionAdapter).getFunctionDelegate()
            else -> other is Observer<*> && other is FunctionAdapter && delegate == (other as FunctionAdapter).getFunctionDelegate()
        }
    }

    /**
     * Hashing the delegate keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return when (kind) {
            0 -> delegate.hashCode()
            1 -> delegate.hashCode()
            2 -> delegate.hashCode()
            else -> delegate.hashCode()
        }
    }
}
