/*
 * The state one page import carries from PageLoadJob through AnnotationImportJob into
 * AnnotationImporter.importPage. The importer needs nothing from it yet.
 */
package app.annotation

class ImportContext
