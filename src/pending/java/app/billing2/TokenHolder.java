/*
 * Copies the token string out of a MathUtils instance at construction.
 */
package app.billing2;

public final class TokenHolder {
    public final String token;

    public TokenHolder(MathUtils mathUtils) {
        this.token = mathUtils.token;
    }
}
