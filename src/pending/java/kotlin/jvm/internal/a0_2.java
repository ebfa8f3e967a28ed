/*
 * At class load it tries to instantiate kotlin.reflect.jvm.internal.ReflectionFactoryImpl by name
 * and keeps it in a as a b0_2; if that class is absent, of the wrong type or not instantiable, a
 * plain b0_2 is kept instead. The static methods then build references from a Class, and other
 * classes read a before building their own.
 */
package kotlin.jvm.internal;

import java.util.Collections;
import java.util.List;

public abstract class a0_2 {
    public static final b0_2 a;

    static {
        b0_2 reflectionFactory = null;
        try {
            // Each of the four caught exceptions leaves the variable null, which sends control to
            // the fallback below.
            reflectionFactory = (b0_2) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignore) {
        }
        // Without full reflection on the classpath the basic factory is used.
        if (reflectionFactory == null) {
            reflectionFactory = new b0_2();
        }
        a = reflectionFactory;
    }

    public static e_2 a(Class c) {
        a.getClass();
        return new e_2(c);
    }

    /**
     * Pairs the reference built by a(c) with an empty list.
     */
    public static d0_2 b(Class c) {
        e_2 classRef = a(c);
        List list = Collections.emptyList();
        a.getClass();
        return new d0_2(classRef, list);
    }
}
