/*
 * Detail row of a stamp as the payload writer stores it: kind, name, title and subject.
 */
package entity

data class StampEntity(val id: Long?, val annotationId: Long, val kind: Int?, val name: String?, val title: String?, val subject: String?)
