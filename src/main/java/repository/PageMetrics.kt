/*
 * The store's name for its page-height source.
 */
package repository

typealias PageMetrics = app.annotation.FloatProvider
