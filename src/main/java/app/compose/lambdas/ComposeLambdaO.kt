/*
 * A zero-argument function object that calls its stored action according to a stored flag and the
 * constructor used.
 */
package app.compose.lambdas

 class ComposeLambdaO private constructor(
    private val _firstChange: Boolean,
    private val _action: Function<*>,
    private val _dispatchKind: Int,
) : () -> Unit {

    constructor(action: () -> Unit, flag: Boolean) : this(flag, action, 0)

    constructor(action: (Boolean) -> Unit, flag: Boolean) : this(flag, action, 1)

    override fun invoke() {
        when (_dispatchKind) {
            // Code 0 calls the action only when the flag is true. Code 1 always calls it with the
            // flag negated, so true gives action(false).
            0  -> if (_firstChange) (_action as () -> Unit).invoke()
            else  -> (_action as (Boolean) -> Unit).invoke(!_firstChange)
        }
    }
}
