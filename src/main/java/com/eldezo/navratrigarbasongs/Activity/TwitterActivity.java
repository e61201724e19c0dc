/*
 * Adds no methods of its own; the constructor only hands SiteVideoActivity four fixed values for
 * this site.
 */
package com.eldezo.navratrigarbasongs.Activity;

import com.eldezo.navratrigarbasongs.Other.Utils;

/**
 * Twitter video downloader.
 */
public class TwitterActivity extends SiteVideoActivity {

    public TwitterActivity() {
        super("Twitter", "twitter", "com.twitter.android", Utils.fileTwitter);
    }
}
