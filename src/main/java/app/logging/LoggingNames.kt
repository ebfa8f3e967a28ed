/*
 * The SDK's log helpers under the app.logging names some callers import (Kotlin callers; Java ones
 * import logging.* directly).
 */
package app.logging

typealias LoggerRegistry = logging.LoggerRegistry

typealias Logger = logging.Logger
