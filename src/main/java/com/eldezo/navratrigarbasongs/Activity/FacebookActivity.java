/*
 * Passes SiteVideoActivity this site's title, host word, app package and save folder; all the
 * behaviour lives there.
 */
package com.eldezo.navratrigarbasongs.Activity;

import com.eldezo.navratrigarbasongs.Other.Utils;

/**
 * Facebook video downloader.
 */
public class FacebookActivity extends SiteVideoActivity {

    public FacebookActivity() {
        super("Facebook", "facebook", "com.facebook.katana", Utils.fileFacebook);
    }
}
