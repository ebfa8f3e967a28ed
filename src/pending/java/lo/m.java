/*
 * Abstract type with no members except its Companion, an l_2 instance.
 */
package lo;

@go.h_2(with = o_2.class)
public abstract class m {
    public static final l_2 Companion = new l_2();
}
