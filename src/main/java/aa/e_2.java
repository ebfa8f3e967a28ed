/*
 * errors.InternalErrorException under the R8 name its throwers use (aa.e_2(13) where a `when`
 * meets an unexpected value, aa.e_2(12) after an unsupported call): the same exception.
 */
package aa;

public class e_2 extends errors.InternalErrorException {
    public e_2(int kind) {
        super(kind);
    }
}
