/*
 * A stamp payload: kind, name, title and subject.
 */
package payload

interface StampPayload : PayloadEntries {
    val details: Details?

    class Details(val kind: Int?, val name: String?, val title: String?, val subject: String?)
}
