// Stand-in for Firebase Remote Config (not served): fetches the values of the back-end stand-in's remote-config
// section (standin.BackendServer, GET /firebase/remoteconfig.json).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import standin.BackendCall;

/** Fetched values win over the defaults; the stand-in fetches on every call (a minimum interval of 0). */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Settings are ignored, so no minimum fetch interval throttles fetching as it does in
     * Firebase.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Completes with true once the fetched values are active, or fails when the back-end cannot be reached. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        BackendCall.send("GET", "firebase/remoteconfig.json", (json, error) -> {
            if (error != null) {
                source.setException(error);
                return;
            }
            JSONObject values = (JSONObject) json;
            active.clear();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                active.put(key, values.optString(key));
            }
            // Always true; Firebase gives false when the fetched values were already active.
            source.setResult(true);
        });
        return source.getTask();
    }

    public String getString(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.getOrDefault(key, "");
    }

    /**
     * A missing or non-numeric value throws here; Firebase's getLong gives 0.
     */
    public long getLong(String key) {
        return Long.parseLong(getString(key));
    }
}
