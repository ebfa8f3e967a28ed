/*
 * The one unchecked exception the code throws with a kind code: bare (13 where a `when` meets an
 * unexpected value, 12 after an unsupported call), with a message, or with a message and a
 * cause. The kind stays readable on the exception.
 */
package errors

open class InternalErrorException : RuntimeException {
    /** The kind code the thrower passed. */
    @JvmField
    val kind: Int

    constructor(kind: Int) : super() {
        this.kind = kind
    }

    constructor(message: String?, kind: Int) : super(message) {
        this.kind = kind
    }

    constructor(message: String?, cause: Throwable?, kind: Int) : super(message, cause) {
        this.kind = kind
    }

    /** Message (and cause) forms with no kind, as subclasses such as ImageDecodeException call. */
    constructor(message: String?) : this(message, 0)

    constructor(message: String?, cause: Throwable?) : this(message, cause, 0)

    /** The message form whose extra marker byte carries nothing. */
    constructor(message: String?, kind: Int, marker: Byte) : super(message) {
        this.kind = kind
    }
}
