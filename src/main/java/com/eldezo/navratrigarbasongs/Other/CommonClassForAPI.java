/*
 * getInstance creates the single instance on its first call and returns it on every later call;
 * the activity argument is not used.
 */
package com.eldezo.navratrigarbasongs.Other;

import android.app.Activity;

/**
 * The one instance the downloader screens share; they only keep it.
 */
public class CommonClassForAPI {

    private static CommonClassForAPI commonClassForAPI;

    public static CommonClassForAPI getInstance(Activity activity) {
        if (commonClassForAPI == null) {
            commonClassForAPI = new CommonClassForAPI();
        }
        return commonClassForAPI;
    }
}
