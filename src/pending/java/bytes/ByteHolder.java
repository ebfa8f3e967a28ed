/*
 * Mutable holder for a raw byte array and an optional CopiedBytes snapshot, with no behaviour of
 * its own.
 */
package bytes;

import app.errors.Bytes;

public final class ByteHolder implements Bytes {
    public byte data[];
    public CopiedBytes copy;
}
