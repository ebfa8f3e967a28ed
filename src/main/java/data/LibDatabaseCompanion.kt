/*
 * LibDatabase's companion: the object the shared database is opened under (its lock).
 */
package data

class LibDatabaseCompanion
