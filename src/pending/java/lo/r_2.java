/*
 * Same shape as b_2: a final c_2 subclass that passes both arguments to c_2.
 */
package lo;

public final class r_2 extends c_2 {
    public r_2(j_2 configuration, l0.y_2 module) {
        super(configuration, module);
    }
}
