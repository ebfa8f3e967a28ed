/*
 * Detail row of a text note: state, icon and text.
 */
package entity

data class TextNoteEntity(val id: Long?, val annotationId: Long, val state: Int, val iconName: String?, val contents: String?)
