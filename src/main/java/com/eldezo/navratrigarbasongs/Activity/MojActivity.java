/*
 * Passes SiteVideoActivity the site's title, host word, app package and save folder; behaviour
 * lives there.
 */
package com.eldezo.navratrigarbasongs.Activity;

import com.eldezo.navratrigarbasongs.Other.Utils;

/**
 * Moj video downloader.
 */
public class MojActivity extends SiteVideoActivity {

    public MojActivity() {
        super("Moj", "moj", "in.mohalla.video", Utils.fileMoj);
    }
}
