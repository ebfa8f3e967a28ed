/*
 * The SDK's log registry under the package the hero-video paywall imports it from.
 */
package app.support

typealias LoggerRegistry = logging.LoggerRegistry
