/*
 * Combines jo.c_2 and jo.a_2, adding accessors for a c_2 and an m.
 */
package lo;

public interface k_2 extends jo.c_2, jo.a_2 {
    c_2 d();

    m i();
}
