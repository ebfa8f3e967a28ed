/*
 * Wraps a Java Class as a declaration container: equals and hashCode follow the wrapped class, so
 * two wrappers of one class are equal, and toString prints the class followed by a note that
 * Kotlin reflection is not available.
 */
package kotlin.jvm.internal;

public final class q_2 implements d_2 {

    public final Class a;

    public q_2(Class jClass) {
        Intrinsics.E(jClass, "jClass");
        this.a = jClass;
    }

    @Override
    public final Class a() {
        return this.a;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof q_2) &&
                Intrinsics.j(this.a, ((q_2) other).a);
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override
    public final String toString() {
        return this.a + " (Kotlin reflection is not available)";
    }
}
