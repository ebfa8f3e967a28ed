/*
 * Stand-in for com.google.firebase.FirebaseApp (firebase-common). There is no Firebase project
 * here, so no app is ever initialised: getApps answers an empty list.
 */
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class FirebaseApp {
    private FirebaseApp() {
    }

    public static List<FirebaseApp> getApps(Context context) {
        return Collections.emptyList();
    }
}
