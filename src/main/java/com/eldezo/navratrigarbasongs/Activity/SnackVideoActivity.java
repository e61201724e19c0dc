/*
 * Holds no logic beyond its constructor, which passes this site's fixed name, key, package and
 * Utils value upward.
 */
package com.eldezo.navratrigarbasongs.Activity;

import com.eldezo.navratrigarbasongs.Other.Utils;

/**
 * Snack Video downloader.
 */
public class SnackVideoActivity extends SiteVideoActivity {

    public SnackVideoActivity() {
        super("Snack", "snackvideo", "com.kwai.bulldog", Utils.fileSnackVideo);
    }
}
