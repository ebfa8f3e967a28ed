/*
 * Combines jo.d_2 and jo.b_2, adding a c_2 accessor and n, which takes an m.
 */
package lo;

public interface q_2 extends jo.d_2, jo.b_2 {
    c_2 d();

    void n(m element);
}
