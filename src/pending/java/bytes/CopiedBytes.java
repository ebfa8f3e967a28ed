/*
 * Holds its own copy of a byte array, so later writes to the caller's array do not change it.
 */
package bytes;

import app.errors.Bytes;

public final class CopiedBytes implements Bytes {

    public final byte[] bytes;

    public CopiedBytes(byte[] bytes) {
        // A null array throws NullPointerException here; an empty array yields an empty copy.
        int byteLength = bytes.length;
        this.bytes = new byte[byteLength];
        System.arraycopy(bytes, 0, this.bytes, 0, byteLength);
    }
}
