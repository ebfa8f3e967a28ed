/*
 * The Koin key of the SDK's application coroutine scope (callbacks.SwitchLambda kind 18 registers
 * it; IapSdk gets it): kotlinx.coroutines' CoroutineScope.
 */
package async

typealias ApplicationScope = kotlinx.coroutines.CoroutineScope
