/*
 * The generated annotations DAO under the name the store's jobs cast to.
 */
package app.annotation2

typealias AnnotationDaoImpl = dao.AnnotationDao_Impl
