/*
 * A named Koin qualifier (the module lists' keys such as "applicationScope"): Koin tells definitions
 * apart by this value.
 */
package definitions;

import org.koin.core.qualifier.Qualifier;

public final class DefinitionsContainer implements Qualifier {
    private final String value;

    public DefinitionsContainer(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Qualifier && value.equals(((Qualifier) other).getValue());
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
