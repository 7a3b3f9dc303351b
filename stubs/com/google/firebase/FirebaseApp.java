package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app object (firebase-common): the app's crash reporting and remote
 * settings run through Google's servers, which are not here. It only records that the app started
 * it.
 */
public class FirebaseApp {
    private static FirebaseApp sInstance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseApp();
        }
        return sInstance;
    }

    /** The app started by initializeApp, or null before it. */
    public static synchronized FirebaseApp getInstance() {
        return sInstance;
    }
}
