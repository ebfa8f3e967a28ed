/*
 * Checked exception carrying a message and an int kind; in getCause, the kind decides whether the
 * stored cause is reported.
 */
package app.errors;

public final class DecodeException extends Exception {
    public final int kind;

    public DecodeException(String str, int i) {
        super(str);
        this.kind = i;
    }

    // Kind 0 never reports a cause.
    @Override // java.lang.Throwable
    public final Throwable getCause() {
        switch (this.kind) {
            case 0:
                return null;
            default:
                return super.getCause();
        }
    }

    /**
     * Kind 4 takes the default branch, so getCause returns the cause passed here.
     */
    public DecodeException(String str, Throwable th) {
        super(str, th);
        this.kind = 4;
    }
}
