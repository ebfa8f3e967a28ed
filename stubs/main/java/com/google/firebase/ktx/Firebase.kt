/*
 * Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx): the receiver of the
 * Firebase Kotlin extensions (here Firebase.remoteConfig). No Firebase project exists here.
 */
package com.google.firebase.ktx

object Firebase
