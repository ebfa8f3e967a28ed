/*
 * Singleton ConfigEvent carrying no data, so every use shares one instance.
 */
package app.paywall6

object EmptyEvent : ConfigEvent()
