/*
 * Stand-in for com.google.firebase.Firebase (firebase-common): the receiver of the Firebase Kotlin
 * extensions (here Firebase.analytics). No Firebase project exists here.
 */
package com.google.firebase

object Firebase
