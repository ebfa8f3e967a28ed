/*
 * Pairs a countdown latch with an optional subscriber that can be reassigned later.
 */
package app.tasks

import firebase.util.Subscriber
import java.util.concurrent.CountDownLatch

data class Dependency(val latch: CountDownLatch, var subscriber: Subscriber? = null)
