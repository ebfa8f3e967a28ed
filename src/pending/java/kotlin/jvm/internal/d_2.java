/*
 * A DeclarationContainer that hands back a Java Class through a(); q_2 implements it by returning
 * the class it wraps.
 */
package kotlin.jvm.internal;

import reflect.DeclarationContainer;

public interface d_2 extends DeclarationContainer {
    Class a();
}
