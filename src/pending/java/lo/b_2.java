/*
 * A final c_2 subclass that adds nothing and passes configuration and module to c_2.
 */
package lo;

public final class b_2 extends c_2 {
    public b_2(j_2 configuration, l0.y_2 module) {
        super(configuration, module);
    }
}
