/*
 * Builds an ACTION_VIEW intent that carries the Custom Tabs extras, then opens URLs with it.
 * Builder collects the toolbar color and the instant-apps flag. build() writes the session,
 * instant-apps, optional color and share-state extras onto its one intent. launchUrl sets the data
 * URI and starts the activity through ActivityLauncher with no options bundle.
 */
package com.example.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Wraps a VIEW intent carrying Custom Tabs extras, built by Builder.
 */
public final class CustomTabsIntent {
    public final Intent intent;

    /**
     * Thin static wrappers that pass straight to Context's start methods, with the options bundle
     * as given.
     */
    public static class ActivityLauncher {
        public static void startActivities(Context context, Intent[] intents, Bundle bundle) {
            context.startActivities(intents, bundle);
        }

        public static void startActivity(Context context, Intent intent, Bundle bundle) {
            context.startActivity(intent, bundle);
        }
    }

    public static final class Builder {
        public Integer toolbarColor;
        /**
         * The one intent the builder fills; build() hands this same object to the CustomTabsIntent
         * rather than a copy, so later changes to it through the builder also reach the built
         * instance.
         */
        public final Intent intent = new Intent(Intent.ACTION_VIEW);
        public boolean enableInstantApps = true;

        // Stores the color with its alpha forced to fully opaque.
        public final void setToolbarColor(int color) {
            // Only the alpha byte is forced; for example 0x00336699 becomes 0xFF336699.
            this.toolbarColor = color | 0xff000000;
        }

        public final CustomTabsIntent build() {
            // A session extra that is already present is kept; otherwise the key is added with a
            // null binder.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                final Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }
            // Always written, so the extra is present whether the flag is true or false.
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", enableInstantApps);

            final Bundle bundle = new Bundle();
            // When no toolbar color was set, that extra is left out entirely.
            if (toolbarColor != null) {
                bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
            }
            intent.putExtras(bundle);

            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            return new CustomTabsIntent(intent);
        }

    }

    public CustomTabsIntent(final Intent intent) {
        this.intent = intent;
    }

    public final void launchUrl(final Context context, final Uri uri) {
        // The same intent is reused, so each launch overwrites the data set by the previous call.
        intent.setData(uri);
        ActivityLauncher.startActivity(context, intent, null);
    }

}
