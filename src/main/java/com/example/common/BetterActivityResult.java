/*
 * Wraps a single ActivityResultLauncher so callers pass the result callback when they launch
 * rather than when they register. The constructor registers once, with a lambda that forwards each
 * result to whatever callback the latest launch stored. The launcher and the callback field are
 * therefore shared by every launch.
 */
package com.example.common;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * One activity-result launcher registered for a screen; each launch hands over the callback that
 * gets its result.
 */
public class BetterActivityResult<Input, Result> {
    private final ActivityResultLauncher<Input> launcher;
    /**
     * Replaced on every launch, so a result goes to the callback set by the most recent call to
     * launch.
     */
    private OnActivityResult<Result> onActivityResult;

    public interface OnActivityResult<T> {
        void onActivityResult(T result);
    }

    private BetterActivityResult(ActivityResultCaller caller, ActivityResultContract<Input, Result> contract) {
        launcher = caller.registerForActivityResult(contract, result -> onActivityResult.onActivityResult(result));
    }

    /**
     * Must run before the caller is STARTED (AppController calls it from onActivityStarted).
     */
    public static BetterActivityResult<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller caller) {
        return new BetterActivityResult<>(caller, new ActivityResultContracts.StartActivityForResult());
    }

    public void launch(Input input, OnActivityResult<Result> onActivityResult) {
        this.onActivityResult = onActivityResult;
        launcher.launch(input);
    }
}
