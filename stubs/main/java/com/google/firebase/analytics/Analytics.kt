/*
 * Stand-in for the Firebase.analytics extension (firebase-analytics). Without a Firebase app there
 * is no default instance, so reading it fails the way the library does before initializeApp.
 */
package com.google.firebase.analytics

import com.google.firebase.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = throw IllegalStateException("Default FirebaseApp is not initialized in this process.")
