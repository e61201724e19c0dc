/*
 * Adds no methods of its own; the constructor only hands SiteVideoActivity four fixed values for
 * this site.
 */
package com.eldezo.navratrigarbasongs.Activity;

import com.eldezo.navratrigarbasongs.Other.Utils;

/**
 * MX TakaTak video downloader.
 */
public class MxTakaTakActivity extends SiteVideoActivity {

    public MxTakaTakActivity() {
        super("MX TakaTak", "mxtakatak", "com.next.innovation.takatak", Utils.fileMxTakaTak);
    }
}
