/*
 * Turns one of four executors registered in the service binding into a coroutine dispatcher, with
 * a fixed index choosing which. The companion holds one shared provider per index, and provide
 * looks up the executor by its qualifier key on every call, so each call wraps it in a new
 * dispatcher.
 */
package dispatchers

import es.MergeSplitRvItemBinding
import kg.BackgroundExecutorKey
import kg.DiskExecutorKey
import kg.IoExecutorKey
import kg.NetworkExecutorKey
import kotlinx.coroutines.asCoroutineDispatcher
import lg.ServiceKey
import lg.ServiceProvider
import java.util.concurrent.Executor

/**
 * Supplies a coroutine dispatcher backed by the executor registered under the
 * qualifier selected by [dispatcherIndex].
 */
internal class ExecutorProvider(
    val dispatcherIndex: Int
) : ServiceProvider {

    companion object {

        @JvmField
        val Background = ExecutorProvider(0)

        @JvmField
        val IO = ExecutorProvider(1)

        @JvmField
        val Disk = ExecutorProvider(2)

        @JvmField
        val Network = ExecutorProvider(3)
    }

    /**
     * Indexes 0, 1 and 2 pick Background, IO and Disk; any other value, including a negative one,
     * falls through to the Network executor.
     */
    override fun provide(binding: MergeSplitRvItemBinding) = when (dispatcherIndex) {
        0 -> (binding.get(ServiceKey(BackgroundExecutorKey::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        1 -> (binding.get(ServiceKey(IoExecutorKey::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        2 -> (binding.get(ServiceKey(DiskExecutorKey::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        else -> (binding.get(ServiceKey(NetworkExecutorKey::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
    }
}
