/*
 * Holds no logic beyond its constructor, which passes this site's fixed name, key, package and
 * Utils value upward.
 */
package com.eldezo.navratrigarbasongs.Activity;

import com.eldezo.navratrigarbasongs.Other.Utils;

/**
 * Roposo video downloader.
 */
public class RoposoActivity extends SiteVideoActivity {

    public RoposoActivity() {
        super("Roposo", "roposo", "com.roposo.android", Utils.fileRoposo);
    }
}
