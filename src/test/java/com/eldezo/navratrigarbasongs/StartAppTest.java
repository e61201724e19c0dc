/*
 * Starts a local BackendServer before each test and stops it after, clearing the static lists in
 * Methods both times. The static helpers drive the launch path in order. splash() builds
 * SplashActivity and pumps the main looper until Methods.progressDialog closes. getStart() grants
 * permissions, advances the clock and taps btnGetStart. started() and next() read the intent the
 * app fired, and second() chains all of them to reach SecondActivity. Other test classes call
 * begin()/end() around these helpers, so begin() must run before any of them.
 */
package com.eldezo.navratrigarbasongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.eldezo.navratrigarbasongs.Activity.SecondActivity;
import com.eldezo.navratrigarbasongs.Activity.SplashActivity;
import com.example.common.Methods;
import com.example.common.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.BackendServer;

/**
 * The start: the back-end stand-in up, the manifest's launcher run through to SecondActivity.
 * Also the README's start command. Its helpers drive the launch for the other launch tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /**
     * Static so that the static begin/end helpers, called from other test classes, share one
     * server handle; end() tolerates it being null.
     */
    public static BackendServer server;

    @Before
    public void setUp() {
        begin();
    }

    @After
    public void tearDown() {
        end();
    }

    public static void begin() {
        server = BackendServer.start();
        // Clearing at the start as well as at the end covers lists left over by a class that never
        // called end().
        clearLists();
    }

    public static void end() {
        if (server != null) server.stop();
        clearLists();
    }

    /** Methods keeps these lists in statics, which outlive each test and would reach other test classes. */
    private static void clearLists() {
        Methods.listMoreApps.clear();
        Methods.listCustomAds.clear();
        Methods.listQurekaAds.clear();
        Methods.listSpinAds.clear();
        Methods.arrayListFirstPage.clear();
        // Reset to 1, the value the ad-cadence test also counts from.
        Methods.fullcount = 1;
    }

    /** Launches the splash and waits until its config request is answered (OkHttp runs on its own thread). */
    public static SplashActivity splash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitAnswer();
        return splash;
    }

    public static void awaitAnswer() throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about 5 s, idling the main looper each pass
        // so that the response callback posted there can run and dismiss the dialog; it returns
        // silently once the limit is reached.
        for (int i = 0; i < 500 && Methods.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits out the 3 s and taps Get Start, with the permissions granted or not. */
    public static void getStart(SplashActivity splash, boolean grant) {
        if (grant) {
            // With grant false the permissions stay ungranted, so callers can drive the denied
            // path.
            shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
        // Advances the paused main-looper clock by 3 s, running the delayed step that turns
        // btnGetStart from GONE to VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        splash.findViewById(R.id.btnGetStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Goes from the launcher to the home screen, as the user does. */
    public static SecondActivity second() throws InterruptedException {
        SplashActivity splash = splash();
        getStart(splash, true);
        // Builds SecondActivity from the intent the splash actually fired, so any extras it
        // carries come along.
        return Robolectric.buildActivity(SecondActivity.class, started(splash)).setup().get();
    }

    /** The latest intent the app started, past the in-house ad that AdsAPP may open after it. */
    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call pops one queued intent; browser-package intents are skipped by recursing until
        // a different one comes up.
        return "com.android.chrome".equals(intent.getPackage()) ? started(activity) : intent;
    }

    /** The screen the app started last. */
    public static String next(Activity activity) {
        // Assumes the intent names an explicit component.
        return started(activity).getComponent().getClassName();
    }

    @Test
    public void launcherReachesSecondActivity() throws Exception {
        // Resolves the manifest's MAIN/LAUNCHER activity, so the assertion checks the manifest
        // rather than a hard-coded start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        awaitAnswer();
        View btnGetStart = splash.findViewById(R.id.btnGetStart);
        // Still hidden after the answer arrives, because the 3 s delay has not yet elapsed.
        assertEquals(View.GONE, btnGetStart.getVisibility());
        getStart(splash, true);
        assertEquals(View.VISIBLE, btnGetStart.getVisibility());
        Activity reached = Robolectric.buildActivity(SecondActivity.class, started(splash)).setup().get();

        assertEquals(SecondActivity.class, reached.getClass());
        // The values of stubs/backend/data.json; Day20Discount differs from its default.
        assertEquals("standin.payee@examplebank", PreferenceManager.getUpiID());
        assertEquals(20, PreferenceManager.getDay20Discount());
        assertEquals(3, Methods.listCustomAds.size());
        // Printed for inspection on the console only; nothing below is asserted.
        System.out.println("Reached: " + reached.getClass().getSimpleName());
        System.out.println("UpiID=" + PreferenceManager.getUpiID() + " PaymentName=" + PreferenceManager.getPaymentName()
                + " fullAdsCount=" + PreferenceManager.getFullAdsCount() + " Day20Discount=" + PreferenceManager.getDay20Discount());
        System.out.println("MoreApps=" + Methods.listMoreApps.size() + " qureka.com=" + Methods.listQurekaAds.size()
                + " AdsUrl=" + Methods.listSpinAds.size() + " FirstNative=" + Methods.arrayListFirstPage.size());
    }
}
