/*
 * Supplies the activity's default ViewModel factory on demand, read from the activity at each
 * invocation.
 */
package app.ui2

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

class ActivityViewModelFactoryProvider(
    val activity: ComponentActivity
  ) : Lambda<Any>(0), Function0<Any> {
        override fun invoke(): Any = activity.defaultViewModelProviderFactory
    }
