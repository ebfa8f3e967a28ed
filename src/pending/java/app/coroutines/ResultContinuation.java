/*
 * Records a resume: resumeWith first drops the parent link, then stores the value in result;
 * getContext always returns ym.j_2.a.
 */
package app.coroutines;

public final class ResultContinuation implements ym.c_2 {
    public Object result;
    public ym.c_2 parent;
    public mo.u_2 owner;

    @Override
    public ym.i_2 getContext() {
        return ym.j_2.a;
    }

    @Override
    public void resumeWith(Object o) {
        parent = null;
        result = o;
    }
}
