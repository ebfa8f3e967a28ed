/*
 * Type usage: its classifier, type arguments and whether it is marked nullable.
 */
package reflect;

import java.util.List;

public interface TypeSignature extends Annotated {
    public Classifier getClassifier();

    public List getArguments();

    public boolean isMarkedNullable();
}
