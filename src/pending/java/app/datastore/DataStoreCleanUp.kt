/*
 * Forwards a suspending clean-up request to the given Migration's cleanUp.
 */
package app.datastore

class DataStoreCleanUp(private val cleaner: Migration) {

    suspend fun cleanUp(){

        cleaner.cleanUp()
    }
}
