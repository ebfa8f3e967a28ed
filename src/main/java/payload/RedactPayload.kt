/*
 * A redaction payload: overlay text, colors and quad points (x,y list in PDF points).
 */
package payload

interface RedactPayload : PayloadEntries {
    val details: Details?

    class Details(val overlayText: String?, val fillColor: String?, val color: String?, val quadPoints: FloatArray?)
}
