/*
 * A yes/no completion callback (the upsell handler's show result).
 */
package app.callbacks2

typealias Callback = (Boolean) -> Unit
