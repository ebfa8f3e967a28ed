/*
 * javax.inject's Provider under the R8 name di.Provider2 extends (Dagger's provider contract).
 */
package rm;

public interface a_2<T> extends javax.inject.Provider<T> {
}
