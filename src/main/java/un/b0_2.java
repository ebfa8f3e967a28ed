/*
 * kotlinx.coroutines' launch under the R8 name the SDK's Java view models call: z(scope, context,
 * block, mask) launches block in scope (a null context is the scope's own; the mask was the
 * default-argument mask, the start is the default).
 */
package un;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class b0_2 {
    private b0_2() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Job z(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT, block);
    }
}
