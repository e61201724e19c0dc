// Stand-in for Firebase Remote Config (not served): its settings; the stand-in fetches on every call anyway.
package com.google.firebase.remoteconfig;

/** Remote config settings, made with the Builder. */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        /**
         * Drops the value unchecked; Firebase's Builder rejects a negative interval.
         */
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
