/*
 * Passes SiteVideoActivity this site's title, host word, app package and save folder; all the
 * behaviour lives there.
 */
package com.eldezo.navratrigarbasongs.Activity;

import com.eldezo.navratrigarbasongs.Other.Utils;

/**
 * Instagram video downloader.
 */
public class InstagramActivity extends SiteVideoActivity {

    public InstagramActivity() {
        super("Instagram", "instagram", "com.instagram.android", Utils.fileInstagram);
    }
}
