/*
 * Forwards binder puts and gets straight to Bundle; CustomTabsIntent uses putBinder to add a
 * session key whose binder is null.
 */
package com.example.common;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Static pass-throughs to Bundle's binder accessors, with no checks on the bundle or key.
 */
public final class BundleCompat
{
    public static void putBinder(Bundle bundle, String key, IBinder value)
    {
        bundle.putBinder(key, value);
    }

    public static IBinder getBinder(Bundle bundle, String key)
    {
        return bundle.getBinder(key);
    }
}
