/*
 * Contract for a cipher that works on fixed-size blocks: init sets the direction and parameters,
 * processBlock handles one block, and reset clears state for reuse.
 */
package app.crypto;

public interface BlockCipher {
   int getBlockSize();

   void init(boolean forEncryption, CipherParams params);

   int processBlock(byte[] input, byte[] output, int inputOffset, int outputOffset);

   void reset();
}
