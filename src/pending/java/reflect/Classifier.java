/*
 * Something that classifies a type; it can contain declarations and carry annotations.
 */
package reflect;

public interface Classifier extends DeclarationContainer, Annotated {
}
