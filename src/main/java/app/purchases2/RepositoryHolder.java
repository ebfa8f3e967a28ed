/*
 * Holds one StatusRepository with a volatile initialized flag that starts false; nothing in this
 * class ever sets it.
 */
package app.purchases2;

/**
 * RepositoryHolder - 持有 StatusRepository。
 */
public final class RepositoryHolder{

    public final StatusRepository repository;

    public volatile boolean initialized;

    public RepositoryHolder(StatusRepository repository) {
        this.repository = repository;
    }
}
