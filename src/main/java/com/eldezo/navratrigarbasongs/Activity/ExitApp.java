/*
 * Finishes as soon as it is created and removes its whole task from the recents list, so reaching
 * this screen ends the app's visible task.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Closes the app. DashboardActivity's back starts it with CLEAR_TASK, so finishing its task
 * leaves nothing behind.
 */
public class ExitApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
