// Stand-in for Firebase (not served): the Firebase replacements in stubs/ need no set-up, as they talk to the
// back-end stand-in (standin.BackendServer).
package com.google.firebase;

import android.content.Context;

/** The default app; initializing it has nothing to do here. */
public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    /**
     * Ignores context and always returns one instance; Firebase's initializeApp reads options from
     * resources and gives null without them.
     */
    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
