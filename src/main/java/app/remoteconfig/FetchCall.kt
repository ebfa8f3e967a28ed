/*
 * One network fetch in flight: the id of the fetch that started it and its job.
 */
package app.remoteconfig

import kotlinx.coroutines.Deferred

class FetchCall(val id: Int, val job: Deferred<FetchResult>)
