/*
 * Holds a thread pool with no core threads and no upper limit. Because a SynchronousQueue stores
 * nothing, each task goes to an idle thread or a newly created one, and idle threads end after 60
 * seconds.
 */
package app.tasks2;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {
    public final ThreadPoolExecutor executor;

    public ExecutorHolder(de.a_2 threadFactory) {
        this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }
}
