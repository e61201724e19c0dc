/*
 * Java entry point to a native method in the core library, which is loaded once when the class
 * initializes.
 */
package com.eldezo.navratrigarbasongs.Other;

import android.content.Context;

public abstract class CPU {
    static {
        System.loadLibrary("core");
    }

    /**
     * Synchronized on the class, so calls made through this wrapper run one at a time.
     */
    public static synchronized String getClockData(Context context, byte[] body, int bodyLen) {
        return getClock(context, body, bodyLen);
    }

    public native static String getClock(Context context, byte[] body, int bodyLen);
}
