/*
 * Application subclass that sets up shared state once at start-up and then follows every
 * activity's lifecycle. onCreate publishes the instance through a static field, prepares
 * preferences and the shared database helper, and registers itself for callbacks. As activities
 * start, resume and pause, it refreshes the result launcher held in Methods, pairs network
 * receiver registration with unregistration, and applies a stored background bitmap to the
 * activity's main layout.
 */
package com.example.common;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCaller;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Static handle to the running application, null until onCreate runs; DatabaseHelper's toasts
     * read it through getContext.
     */
    public static AppController context;

    public void onCreate() {
        super.onCreate();
        context = this;

        PreferenceManager.init();

        Methods.databaseHelper = new DatabaseHelper(getApplicationContext());

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A default builder enables no detections, so this installs a VM policy that reports and
        // penalizes nothing.
        StrictMode.setVmPolicy(builder.build());

        registerActivityLifecycleCallbacks(this);
    }

    public static AppController getContext() {
        return context;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        System.out.println("AAA..." + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activity.getClass() != AdActivity.class) {
            // Overwritten on every start, so Methods.activityLauncher belongs to the most recently
            // started activity; the cast fails for any activity that is not an
            // ActivityResultCaller.
            Methods.activityLauncher = BetterActivityResult.registerActivityForResult((ActivityResultCaller) activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // CropImageActivity is skipped here and in onActivityPaused alike, so each registration on
        // resume is matched by an unregistration on pause.
        if (activity.getClass() != CropImageActivity.class) {
            Methods.registerNetworkReceiver(activity);
        }

        // Any failure, such as an activity without an llMain view or one that is not a
        // LinearLayout, is printed and ignored so the resume continues.
        try {
            if (PreferenceManager.getBackground() != null) {
                ((LinearLayout) activity.findViewById(R.id.llMain)).setBackground(new BitmapDrawable(getResources(), PreferenceManager.getBackground()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity.getClass() != CropImageActivity.class) {
            Methods.unregisterNetworkReceiver(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
