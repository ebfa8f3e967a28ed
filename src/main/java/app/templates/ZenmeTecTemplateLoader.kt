/*
 * The trial paywall's template loader (variant config -> slides, texts, colours): the SDK's
 * VariantLoader.
 */
package app.templates

typealias ZenmeTecTemplateLoader = variants.VariantLoader
