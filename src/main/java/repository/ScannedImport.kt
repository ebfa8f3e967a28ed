/*
 * The store's names for a scanned page's annotations and the report of their import.
 */
package repository

typealias ScannedImport = app.annotation.AnnotationImportScan

typealias ScanImportResult = app.annotation.AnnotationImportReport
