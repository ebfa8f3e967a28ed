/*
 * The annotation store's page-height source.
 */
package engine

typealias PdfBackend = app.annotation.FloatProvider
