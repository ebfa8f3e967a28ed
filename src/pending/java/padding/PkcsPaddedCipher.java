/*
 * Finishes PKCS#7-style padding around a BlockCipher. When encrypting, doFinal pads and encrypts
 * the last partial block. When decrypting, it decrypts the last full block, then checks and strips
 * its padding. Pending bytes sit in buffer up to bufferOffset, and the encrypting flag picks the
 * direction. doFinal calls reset on success and on its own rejections, which zeroes the buffer,
 * rewinds the offset and resets the cipher.
 */
package padding;

import androidx.fragment.app.v_2;

import buffers.ScratchBuffer;

import ciphers.BlockCipherImpl;

import app.crypto.BlockCipher;

import app.crypto.PadBlockCorruptedException;

import overflow.OutputOverflowException;

public final class PkcsPaddedCipher {
    public BlockCipher cipher;
    /**
     * One block of pending input, sized to the cipher's block size when the object is constructed.
     */
    public byte[] buffer;
    /**
     * Count of valid bytes in buffer. doFinal treats a value equal to the block size as a full
     * block.
     */
    public int bufferOffset;
    public boolean encrypting;
    public final ScratchBuffer scratch = new ScratchBuffer(18);

    public PkcsPaddedCipher(BlockCipherImpl blockCipher) {
        this.cipher = blockCipher;
        this.buffer = new byte[blockCipher.getBlockSize()];
        this.bufferOffset = 0;
    }

    public final int doFinal(byte[] bArr) throws PadBlockCorruptedException {
        int blockSize = this.cipher.getBlockSize();
        if (this.encrypting) {
            int i = 0;
            if (this.bufferOffset == blockSize) {
                // A full buffer needs two blocks of output, the pending block plus a whole block
                // of padding, both written from index 0 of bArr.
                if (blockSize * 2 > bArr.length) {
                    reset();
                    throw new OutputOverflowException();
                }
                i = this.cipher.processBlock(this.buffer, bArr, 0, 0);
                this.bufferOffset = 0;
            }
            byte[] bArr2 = this.buffer;
            // The pad value is the number of free bytes. With block size 16 and 10 bytes pending,
            // this gives six bytes of 6. After a full block has been flushed, it gives sixteen
            // bytes of 16.
            byte n = (byte) (bArr2.length - this.bufferOffset);
            for (int i2 = this.bufferOffset; i2 < bArr2.length; i2++) {
                bArr2[i2] = n;
            }

            // The processBlock return values are summed into the byte count that doFinal returns.
            i += this.cipher.processBlock(this.buffer, bArr, 0, i);
            reset();
            return i;
        } else {
            // Decryption needs exactly one full block pending, because the encrypting side always
            // emits whole blocks.
            if (this.bufferOffset != blockSize) {
                reset();
                throw new v_2("last block incomplete in decryption", 0);
            }

            // Decrypts in place, so the padding check that follows reads plaintext straight from
            // buffer.
            int processBlock = this.cipher.processBlock(this.buffer, this.buffer, 0, 0);
            this.bufferOffset = 0;
            int result;
            try {
                byte[] bArr3 = this.buffer;
                // For a 16-byte block ending 03 03 03, padCount is 3, the loop finds the last
                // three bytes equal to 3, and 16 - 3 = 13 bytes are copied out. A last byte of 0
                // or above 16 is rejected.
                int padCount = bArr3[bArr3.length - 1] & 0xff;
                byte padValue = (byte) padCount;
                // Checks every byte so the time taken does not depend on where the padding is wrong.
                int failed = (padCount > bArr3.length ? 1 : 0) | (padCount == 0 ? 1 : 0);
                for (int i3 = 0; i3 < bArr3.length; i3++) {
                    failed |= (bArr3.length - i3 <= padCount ? 1 : 0) & (bArr3[i3] != padValue ? 1 : 0);
                }
                if (failed != 0) {
                    throw new PadBlockCorruptedException();
                }
                // The processBlock return is taken as the block length, and bArr must have room
                // for result bytes starting at index 0.
                result = processBlock - padCount;
                System.arraycopy(this.buffer, 0, bArr, 0, result);
            } finally {
                // Runs on success and on bad padding alike, so decrypted bytes never stay in
                // buffer after doFinal.
                reset();
            }
            return result;
        }
    }

    /**
     * Clears the buffer and offset and resets the cipher but leaves encrypting unchanged, so the
     * next message keeps the same direction.
     */
    public final void reset() {
        int i = 0;
        while (i < this.buffer.length) {
            this.buffer[i] = 0;
            i++;
        }
        this.bufferOffset = 0;
        this.cipher.reset();
    }
}
