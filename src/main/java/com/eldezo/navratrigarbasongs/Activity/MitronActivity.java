/*
 * Passes SiteVideoActivity this site's title, host word, app package and save folder; all
 * behaviour lives there.
 */
package com.eldezo.navratrigarbasongs.Activity;

import com.eldezo.navratrigarbasongs.Other.Utils;

/**
 * Mitron video downloader.
 */
public class MitronActivity extends SiteVideoActivity {

    public MitronActivity() {
        super("Mitron", "mitron", "com.mitron.tv", Utils.fileMitron);
    }
}
