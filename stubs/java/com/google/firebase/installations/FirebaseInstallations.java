// Stand-in for Firebase Installations (not served): the back-end stand-in issues the token
// (standin.BackendServer, POST /firebase/installations).
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import standin.BackendCall;

/** This install's identity; every call asks the back-end for a token. */
public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    /**
     * forceRefresh is ignored and every call asks the server; Firebase reuses a valid cached token
     * unless forced.
     */
    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        TaskCompletionSource<InstallationTokenResult> source = new TaskCompletionSource<>();
        BackendCall.send("POST", "firebase/installations", (json, error) -> {
            if (error != null) {
                source.setException(error);
            } else {
                source.setResult(new InstallationTokenResult());
            }
        });
        return source.getTask();
    }
}
