/*
 * Holds one SecureRandom, created at class load, for shared use.
 */
package app.crypto;

import java.security.SecureRandom;

public abstract class RandomProvider {
    public static final SecureRandom random = new SecureRandom();
}
