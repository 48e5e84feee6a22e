/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase): the default app of the process.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    @Override
    public String toString() {
        return "FirebaseApp[" + context.getPackageName() + "]";
    }
}
