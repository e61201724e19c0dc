/*
 * Adds no methods of its own; the constructor only hands SiteVideoActivity four fixed values for
 * this site.
 */
package com.eldezo.navratrigarbasongs.Activity;

import com.eldezo.navratrigarbasongs.Other.Utils;

/**
 * ShareChat video downloader.
 */
public class ShareChatActivity extends SiteVideoActivity {

    public ShareChatActivity() {
        super("ShareChat", "sharechat", "in.mohalla.sharechat", Utils.fileShareChat);
    }
}
