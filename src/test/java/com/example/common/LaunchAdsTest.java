/*
 * Runs StartAppTest's begin/end and launch helpers against the server's ads. The first test
 * reaches SecondActivity and resets the call counter. It then taps the ad button 3n times and
 * records which taps opened a browser-package intent, expecting a fixed cadence and none once
 * AdsRemoveApp is set. The second test checks that native slots show entries of listCustomAds,
 * open their link and move on to the next entry. It also checks that the slots stay empty when ads
 * are removed or IsAdShow is 0.
 */
package com.example.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldezo.navratrigarbasongs.Activity.SecondActivity;
import com.eldezo.navratrigarbasongs.Activity.SettingsActivity;
import com.eldezo.navratrigarbasongs.Activity.StartActivity;
import com.eldezo.navratrigarbasongs.StartAppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Methods.AdsAPP's cadence and AdManager's slots, with the ads of the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdsTest {

    @Before
    public void setUp() {
        StartAppTest.begin();
    }

    @After
    public void tearDown() {
        StartAppTest.end();
    }

    @Test
    public void adsAppOpensEveryNthCallUntilAdsAreRemoved() throws Exception {
        SecondActivity second = StartAppTest.second();
        int n = PreferenceManager.getFullAdsCount();
        // The server's data sets fullAdsCount to 3.
        assertEquals(3, n);
        List<String> urls = new ArrayList<>();
        for (QurekaAd ad : Methods.listSpinAds) urls.add(ad.getUrl());
        // Resets the counter and drops intents left by the launch, so the cadence is counted from
        // this loop only.
        Methods.fullcount = 1;
        shadowOf(second).clearNextStartedActivities();
        List<Integer> opened = new ArrayList<>();
        // With n = 3 that is 9 taps; ads open on taps 2, 5 and 8, every third call starting from
        // the second.
        for (int call = 1; call <= 3 * n; call++) {
            second.findViewById(R.id.btnAds).performClick();
            Intent ad = shadowOf(second).getNextStartedActivity();
            if (ad != null) {
                opened.add(call);
                assertEquals("com.android.chrome", ad.getPackage());
                assertTrue(urls.contains(ad.getDataString()));
                // The toolbar colour is colorPrimary with its alpha forced opaque by OR-ing
                // 0xff000000.
                assertEquals(second.getColor(R.color.colorPrimary) | 0xff000000, ad.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
            }
        }
        assertEquals(Arrays.asList(2, 5, 8), opened);

        PreferenceManager.editor("AdsRemoveApp", "1");
        // Taps llAdsClick this time; with removal set, nothing is started.
        for (int call = 1; call <= 3 * n; call++) second.findViewById(R.id.llAdsClick).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    private static String shown(ViewGroup slot) {
        return ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString();
    }

    @Test
    public void slotsShowTheInHouseAdsUntilRemoved() throws Exception {
        StartAppTest.splash();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewGroup slot = start.findViewById(R.id.flNativeAd);
        CustomAdModel ad = null;
        // Picks the entry whose name matches the slot's headline; if none matches, ad stays null.
        for (CustomAdModel each : Methods.listCustomAds) if (each.getName().equals(shown(slot))) ad = each;
        slot.getChildAt(0).performClick();
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Tapping the slot's child opens the entry's link with ACTION_VIEW.
        assertEquals(ad.getLink(), open.getDataString());
        // The next slot of the kind shows the next entry.
        RelativeLayout row = new RelativeLayout(start);
        AdManager.nativeAd_RV_Video(start, row);
        assertNotEquals(ad.getName(), shown(row));
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The small slot in SettingsActivity gets exactly one child.
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.flSmallNativeAd)).getChildCount());

        PreferenceManager.editor("AdsRemoveApp", "1");
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.flNativeAd)).getChildCount());
        PreferenceManager.editor("AdsRemoveApp", "0");
        // IsAdShow set to 0 alone also leaves the slot empty once AdsRemoveApp is back to 0.
        PreferenceManager.editor("IsAdShow", 0);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) settings.findViewById(R.id.flSmallNativeAd)).getChildCount());
    }
}
