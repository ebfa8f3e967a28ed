/*
 * The Koin key of the SDK's serial dispatcher (callbacks.SwitchLambda kind 19; ServiceDefinitions(17)
 * builds Dispatchers.IO.limitedParallelism(1)): kotlinx.coroutines' CoroutineDispatcher.
 */
package async

typealias SuspendAction = kotlinx.coroutines.CoroutineDispatcher
