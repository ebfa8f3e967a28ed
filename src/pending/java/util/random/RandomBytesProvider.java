/*
 * Hands out random byte arrays from one StreamGenerator shared by all callers; the static
 * initializer seeds it before any randomBytes call can run.
 */
package util.random;

import crypto.StreamGenerator;

public abstract class RandomBytesProvider {

    public static final StreamGenerator generator;

    // Seeded once from the platform's secure random source.
    static {
        generator = new StreamGenerator();
        byte[] seedBytes = new java.security.SecureRandom().generateSeed(32);

        generator.seed(seedBytes.length, seedBytes);
    }

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];

        // randomBytes calls take turns on the shared generator, and a length of 0 yields an empty
        // array.
        synchronized (generator) {
            generator.generate(0, bytes.length, bytes, bytes);
            return bytes;
        }
    }
}
