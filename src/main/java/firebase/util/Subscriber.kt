/*
 * A listener a Dependency can be handed along with its latch (app.tasks.Dependency); nothing in the
 * app calls it.
 */
package firebase.util

interface Subscriber
