/*
 * The countdown consumer (TickConsumer.kt's Consumer) under the name the countdown manager uses.
 */
package app.billing3

typealias TickConsumer = Consumer
