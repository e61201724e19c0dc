// Stand-in for Firebase Installations (not served): the outcome of FirebaseInstallations.getToken.
package com.google.firebase.installations;

/** A token the back-end stand-in issued (its callers only check that one came). */
public class InstallationTokenResult {
    InstallationTokenResult() {
    }
}
