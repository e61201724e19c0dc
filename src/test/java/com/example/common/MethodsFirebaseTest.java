/*
 * Checks Methods' Firebase calls end to end against a local BackendServer. Each test starts the
 * server, makes one Methods call and polls with await until the answer has been delivered: the
 * answer comes on a background thread and is posted to the main looper. The offline cases stop the
 * server partway through and null the field, so tearDown does not stop it a second time.
 * Methods.listCustomAds is static and shared by all tests, so tearDown clears it and the ad tests
 * clear it again before they use it.
 */
package com.example.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/** Methods' Firebase calls against the replacements in stubs/, which read the back-end stand-in's data file. */
@RunWith(RobolectricTestRunner.class)
public class MethodsFirebaseTest {
    private BackendServer server;
    private ContactUsActivity activity;

    @Before
    public void setUp() {
        // start binds the port of backend.url and throws when that port is taken, so every test
        // must reach tearDown's stop.
        server = BackendServer.start();
        activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The field is null when the test has already stopped the server to go offline.
        if (server != null) server.stop();
        // listCustomAds is static, so ads one test adds would otherwise be counted by the next
        // test.
        Methods.listCustomAds.clear();
    }

    /** The replacements answer on a background thread and deliver on the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about 5 s in all. Each round idles the main
        // looper, so replies posted there run on this thread before the check.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition is still false after the last round.
        assertTrue("answered in time", done.getAsBoolean());
    }

    @Test
    public void notificationPrintsTokenAndSubscriptionOutcome() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures stdout, where firebaseNotification's outcome is expected. With autoflush on,
        // each println reaches the buffer in time for the next poll.
        System.setOut(new PrintStream(printed, true));
        try {
            Methods.firebaseNotification();
            await(() -> printed.toString().contains("FFF...Token received") && printed.toString().contains("FFF...Subscribed"));
            // Stopping the server makes the second run's requests fail.
            server.stop();
            server = null;
            // Resetting the buffer means the count below sees only the second run's output.
            printed.reset();
            Methods.firebaseNotification();
            // A split with limit -1 keeps trailing empty pieces, so 3 pieces means exactly two
            // "FFF...Fail" messages.
            await(() -> printed.toString().split("FFF...Fail", -1).length == 3);
        } finally {
            // Restored in finally, so a failed assertion cannot leave later tests printing into
            // the buffer.
            System.setOut(out);
        }
    }

    @Test
    public void firebaseDeliversEveryChildThenLoaded() throws Exception {
        List<String> heard = new ArrayList<>();
        Methods.firebase(activity, "Navratri", new Methods.FirebaseListener() {
            @Override
            public void onLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onLoading(DataSnapshot snapshot) {
                heard.add(snapshot.getKey() + ":" + snapshot.child("name").getValue());
            }
        });
        await(() -> heard.contains("loaded"));
        // Expects one onLoading per child of the Navratri node, in this order, followed by a
        // single onLoaded.
        assertEquals("[post1:Shailputri, post2:Brahmacharini, post3:Chandraghanta, loaded]", heard.toString());
    }

    @Test
    public void customAdsAreAppended() throws Exception {
        Methods.listCustomAds.clear();
        // A local ad is added first to show that fetched ads are appended after it rather than
        // replacing the list: 1 + 2 fetched = 3.
        Methods.listCustomAds.add(new CustomAdModel());
        Methods.firebaseGetCustomAds(activity);
        await(() -> Methods.listCustomAds.size() == 3);
        // Index 0 is the local ad, so indices 1 and 2 are the fetched ones.
        CustomAdModel first = Methods.listCustomAds.get(1), second = Methods.listCustomAds.get(2);
        assertEquals("Garba Video Status", first.getName());
        assertEquals("https://apps.example.com/apps/garba_status.png", first.getLogoUrl());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.durgawallpapers", second.getLink());
    }

    @Test
    public void remoteConfigStoresFetchedValuesOverDefaults() throws Exception {
        // An array, because a lambda cannot assign to a local variable.
        boolean[] loaded = {false};
        Methods.listCustomAds.clear();
        Methods.firebaseRemoteConfig(activity, () -> loaded[0] = true);
        // Waits for both the callback and the two custom ads that the same load fills in.
        await(() -> loaded[0] && Methods.listCustomAds.size() == 2);
        // Fetched values end up in PreferenceManager. Some are read through its getters and some
        // straight from sharedPreferences.
        assertEquals("ca-app-pub-0000000000000000/1000000002", PreferenceManager.getAdmobInterstitial2());
        assertEquals("ca-app-pub-0000000000000000/3000000001", PreferenceManager.sharedPreferences.getString("AdmobBanner", null));
        assertEquals("#e91e63", PreferenceManager.getNativeButtonColor());
        assertEquals(4, PreferenceManager.getAdCount());
        assertEquals(0, PreferenceManager.getIsAdOnBack());
        assertEquals(2, PreferenceManager.getNativeAdStyle());
        // Not in the stand-in's data: the default is stored.
        assertEquals(10, PreferenceManager.sharedPreferences.getInt("CustomAdCount", -1));

        // offline: the caller still hears that loading is over
        server.stop();
        server = null;
        // Reset, so the wait below passes only on the second call's callback.
        loaded[0] = false;
        Methods.firebaseRemoteConfig(activity, () -> loaded[0] = true);
        await(() -> loaded[0]);
    }
}
