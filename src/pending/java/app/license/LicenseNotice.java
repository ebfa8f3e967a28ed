/*
 * Decodes a built-in Base64 notice once at class load and inflates it if it carries a gzip header,
 * keeping the result in licenseText. Each LicenseNotice counts calls to maybeShowNotice. Past a
 * threshold it prints the text, but only when the shared version string carries the AGPL marker.
 * The thresholds step down from the first value to the second, then stay at the third.
 */
package app.license;

import app.billing2.MergeSplitViewHolder;

import codec.Base64Codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public final class LicenseNotice implements MathUtils {

    public int useCount = 0;
    public int shownCount = 0;
    public final int[] thresholds = {10000, 5000, 1000};
    /**
     * Field initializers run in declaration order, so thresholds must stay above this line or this
     * read would hit a null array.
     */
    public int nextThreshold = thresholds[0];

    // Decodes the Base64 notice text and inflates it when it is gzip-compressed
    static {
        byte[] textData;
        String encodedText = "DQoNCllvdSBhcmUgdXNpbmcgaVRleHQgdW5kZXIgdGhlIEFHUEwuDQoNCklmIHRoaXMgaXMgeW91ciBpbnRlbnRpb24sIHlvdSBoYXZlIHB1Ymxpc2hlZCB5b3VyIG93biBzb3VyY2UgY29kZSBhcyBBR1BMIHNvZnR3YXJlIHRvby4NClBsZWFzZSBsZXQgdXMga25vdyB3aGVyZSB0byBmaW5kIHlvdXIgc291cmNlIGNvZGUgYnkgc2VuZGluZyBhIG1haWwgdG8gYWdwbEBpdGV4dHBkZi5jb20NCldlJ2QgYmUgaG9ub3JlZCB0byBhZGQgaXQgdG8gb3VyIGxpc3Qgb2YgQUdQTCBwcm9qZWN0cyBidWlsdCBvbiB0b3Agb2YgaVRleHQgb3IgaVRleHRTaGFycA0KYW5kIHdlJ2xsIGV4cGxhaW4gaG93IHRvIHJlbW92ZSB0aGlzIG1lc3NhZ2UgZnJvbSB5b3VyIGVycm9yIGxvZ3MuDQoNCklmIHRoaXMgd2Fzbid0IHlvdXIgaW50ZW50aW9uLCB5b3UgYXJlIHByb2JhYmx5IHVzaW5nIGlUZXh0IGluIGEgbm9uLWZyZWUgZW52aXJvbm1lbnQuDQpJbiB0aGlzIGNhc2UsIHBsZWFzZSBjb250YWN0IHVzIGJ5IGZpbGxpbmcgb3V0IHRoaXMgZm9ybTogaHR0cDovL2l0ZXh0cGRmLmNvbS9zYWxlcw0KSWYgeW91IGFyZSBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIGhvdyB0byBpbnN0YWxsIHlvdXIgbGljZW5zZSBrZXkgdG8gYXZvaWQgdGhpcyBtZXNzYWdlLg0KSWYgeW91J3JlIG5vdCBhIGN1c3RvbWVyLCB3ZSdsbCBleHBsYWluIHRoZSBiZW5lZml0cyBvZiBiZWNvbWluZyBhIGN1c3RvbWVyLg0KDQo=";
        try {
            textData = encodedText.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            textData = encodedText.getBytes();
        }

        byte[] decodeTable = Base64Codec.decodeTable;
        int textLength = textData.length;
        // Every four characters give at most three bytes, so three quarters of the input length is
        // an upper bound; skipped whitespace leaves slack that is trimmed later.
        byte[] decodedBuffer = new byte[(textLength * 3) / 4];
        byte[] bufferWrapper = new byte[4];
        int pendingBytes = 0;
        int decodedCursor = 0;
        int readCursor = 0;
        boolean badInput = false;

        while (readCursor < textLength) {
            // Masking to seven bits keeps the table index between 0 and 127 even for bytes with
            // the high bit set.
            byte inValue = (byte) (textData[readCursor] & 0x7f);
            byte decoded = decodeTable[inValue];
            // Table values below -5 mark characters outside the alphabet, and decoding stops at
            // the first one. Values from -5 to -2 are skipped below; -1 and above are kept.
            if (decoded < -5) {
                System.err.println("Bad Base64 input character at " + readCursor + ": " + textData[readCursor] + "(decimal)");
                badInput = true;
                break;
            }
            // White space is skipped
            if (decoded < -1) {
                readCursor++;
                continue;
            }
            // The raw character is stored, not its sextet, so the padding tests below can compare
            // against '=' directly.
            bufferWrapper[pendingBytes++] = inValue;
            // Fewer than four characters collected yet, so the loop keeps reading without
            // decoding.
            if (pendingBytes <= 3) {
                readCursor++;
                continue;
            }

            // A full quantum of four characters
            int totalBytes;
            if (bufferWrapper[2] == '=') {
                // Two sextets carry 12 bits, and shifting them to bits 23..12 then right by 16
                // keeps only the top byte.
                decodedBuffer[decodedCursor] = (byte) (((decodeTable[bufferWrapper[0]] & 0xff) << 18
                        | (decodeTable[bufferWrapper[1]] & 0xff) << 12) >>> 16);
                totalBytes = 1;
            } else if (bufferWrapper[3] == '=') {
                // Three sextets fill bits 23..6, which gives two whole bytes.
                int decodeValue = (decodeTable[bufferWrapper[0]] & 0xff) << 18
                        | (decodeTable[bufferWrapper[1]] & 0xff) << 12
                        | (decodeTable[bufferWrapper[2]] & 0xff) << 6;
                decodedBuffer[decodedCursor] = (byte) (decodeValue >>> 16);
                decodedBuffer[decodedCursor + 1] = (byte) (decodeValue >>> 8);
                totalBytes = 2;
            } else {
                try {
                    // Four sextets fill 24 bits. For example, sextets 1, 2, 3 and 4 give 0x420C4,
                    // which splits into bytes 0x04, 0x20 and 0xC4.
                    int decodeValue = (decodeTable[bufferWrapper[0]] & 0xff) << 18
                            | (decodeTable[bufferWrapper[1]] & 0xff) << 12
                            | (decodeTable[bufferWrapper[2]] & 0xff) << 6
                            | decodeTable[bufferWrapper[3]] & 0xff;
                    decodedBuffer[decodedCursor] = (byte) (decodeValue >> 16);
                    decodedBuffer[decodedCursor + 1] = (byte) (decodeValue >> 8);
                    decodedBuffer[decodedCursor + 2] = (byte) (decodeValue);
                    totalBytes = 3;
                } catch (Exception e) {
                    System.out.println(bufferWrapper[0] + ": " + decodeTable[bufferWrapper[0]]);
                    System.out.println(bufferWrapper[1] + ": " + decodeTable[bufferWrapper[1]]);
                    System.out.println(bufferWrapper[2] + ": " + decodeTable[bufferWrapper[2]]);
                    System.out.println(bufferWrapper[3] + ": " + decodeTable[bufferWrapper[3]]);
                    totalBytes = -1;
                }
            }
            decodedCursor += totalBytes;

            // Padding at the end of a quantum ends the input
            if (inValue == '=') {
                break;
            }
            // Start a new quantum; the cursor advances past the fourth character here, because the
            // skip paths above advance it themselves.
            pendingBytes = 0;
            readCursor++;
        }

        if (badInput) {
            // A bad character discards everything decoded so far, so licenseText ends up null.
            decodedBuffer = null;
        } else {
            // Trim to the bytes actually produced.
            byte[] bytesExpected = new byte[decodedCursor];
            System.arraycopy(
                    decodedBuffer, 0,
                    bytesExpected, 0, decodedCursor);
            decodedBuffer = bytesExpected;
        }

        if (decodedBuffer != null && decodedBuffer.length >= 4) {
            // The first two bytes are read little-endian, so a stream starting 0x1F 0x8B gives
            // 0x8B1F and matches the gzip magic.
            int head = decodedBuffer[0] & 0xff |
                    (decodedBuffer[1] << 8) & 0xff00;

            boolean gzipDetected =
                    GZIPInputStream.GZIP_MAGIC == head;

            if (gzipDetected) {
                ByteArrayInputStream bis = null;
                GZIPInputStream gis = null;
                ByteArrayOutputStream baos = null;

                try {
                    final int BUFFER = 2048;
                    bis = new ByteArrayInputStream(decodedBuffer);
                    gis = new GZIPInputStream(bis);
                    baos = new ByteArrayOutputStream();
                    int count;
                    byte[] data = new byte[BUFFER];
                    // The stream is read in 2048-byte chunks until read returns -1.
                    while ((count = gis.read(data)) >= 0) {
                        baos.write(data, 0, count);
                    }

                    // The buffer is replaced only after a full inflate; on an IOException it keeps
                    // the compressed bytes.
                    decodedBuffer = baos.toByteArray();
                } catch (IOException e) {
                } finally {
                    // Each close has its own try, so a null stream (if a constructor threw) or a
                    // failed close does not skip the others.
                    try {
                        baos.close();
                    } catch (Exception e) {
                    }
                    try {
                        gis.close();
                    } catch (Exception e) {
                    }
                    try {
                        bis.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // A static final field may be assigned here before its declaration below, because this is
        // a plain assignment and not a read.
        licenseText = decodedBuffer;
    }

    public static final byte[] licenseText;

    public final void maybeShowNotice() {

        // The post-increment compares the old count, so with a threshold of 10000 the block first
        // runs on the 10002nd call. The count resets to 0 whether or not the text prints. Without
        // the marker, the threshold also stays the same.
        if (this.useCount++ > this.nextThreshold) {
            // indexOf must be greater than 0, so a marker at the very start of the version string
            // does not count.
            if (MergeSplitViewHolder.getInstance().version.indexOf(" (AGPL-version)") > 0) {
                ++this.shownCount;
                // The first print lowers the threshold to 5000, and every later print lowers it to
                // 1000.
                this.nextThreshold = (
                        this.shownCount == 1 ? this.thresholds[1] : this.thresholds[2]
                );
                System.out.println(new String(licenseText));
            }
            this.useCount = 0;
        }
    }
}
