/*
 * What a stamp shows; NamedStamp is the one kind the editor places.
 */
package pdf.annotation

sealed interface Stamp
