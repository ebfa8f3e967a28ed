/*
 * Holds three characters and a count that starts at 1.
 */
package nordetec;

public final class ThreeCharKey {

    public char first;

    public char second;

    public char third;

    public int count;

    public ThreeCharKey() {

        this.count = 1;
    }
}
