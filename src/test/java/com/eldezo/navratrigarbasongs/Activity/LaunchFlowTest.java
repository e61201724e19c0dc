/*
 * Robolectric tests that walk the app's launch path against BackendServer: the splash screen's
 * config fetch, the home screen, the app list, the start screen and both rating dialogs. Each test
 * drives clicks and then checks dialogs, toasts, the rate-us preference and the next started
 * intent. The helpers server, splash(), getStart, awaitAnswer, next and started, and the
 * begin()/end() pair, all come from StartAppTest. Tests that break the back end reassign
 * SplashActivity.apiInterface, a static the activity reads, so the next retry goes to a different
 * base URL. Screens are compared with the static lists on Methods that a successful config reply
 * populates.
 */
package com.eldezo.navratrigarbasongs.Activity;

import static com.eldezo.navratrigarbasongs.StartAppTest.*;
import static com.example.common.FakeMediaStore.assertSharedFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.navratrigarbasongs.BuildConfig;
import com.eldezo.navratrigarbasongs.Other.ApiClient;
import com.eldezo.navratrigarbasongs.Other.ApiInterface;
import com.eldezo.navratrigarbasongs.R;
import com.example.common.Methods;
import com.example.common.PreferenceManager;
import com.example.common.WebViewActivity;
import com.example.common.QurekaCallToActionAd;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import standin.BackendServer;

/**
 * The launch flow's screens, driven from the launcher against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Before
    public void setUp() {
        // Every test runs between begin() and end(). Several tests replace server and
        // SplashActivity.apiInterface, so they depend on this pair around each test.
        begin();
    }

    @After
    public void tearDown() {
        end();
    }

    /**
     * Casts the found view to TextView. An id that is missing from the dialog throws a
     * NullPointerException, and an id on a non-text view throws a ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Covers both failure kinds, a refused connection and an HTTP error status. Both show the
     * "Ooops!" dialog, and neither lets Get Start move on. Once the interface points at a working
     * base URL again, OK retries and loads the config, and Get Start then opens SecondActivity.
     */
    @Test
    public void serverErrorsShowOoopsAndRetry() throws Exception {
        // The server is stopped before the splash exists, so its very first config request fails
        // to connect.
        server.stop();
        SplashActivity splash = splash();
        AlertDialog down = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ooops!", text(down, R.id.txtappTitle));
        // Get Start retries while no config arrived.
        getStart(splash, true);
        // A different latest dialog after the wait shows that Get Start fired a new request and
        // the failure replaced the old dialog. An unchanged dialog would mean nothing was retried.
        awaitAnswer();
        assertNotSame(down, ShadowAlertDialog.getLatestAlertDialog());
        // No started activity means Get Start did not leave the splash while the config is
        // missing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // An HTTP error (the stand-in knows no such page) shows it too; OK retries.
        server = BackendServer.start();
        // Appending "nowhere/" to the base URL sends every request to paths BackendServer does not
        // serve. The request therefore reaches a live server and fails with an HTTP error, not a
        // connection error. The new interface only takes effect on the next request.
        SplashActivity.apiInterface = ApiClient.getClient().newBuilder()
                .baseUrl(ApiClient.getClient().baseUrl() + "nowhere/").build().create(ApiInterface.class);
        // The latest dialog here is still the one from the connection failure. Its OK button
        // starts the request that hits the unknown path.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        error.findViewById(R.id.btappOk).performClick();
        awaitAnswer();
        assertNotSame(error, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Ooops!", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.txtappTitle));

        // Restores an interface built on the unmodified base URL, so the next OK succeeds.
        SplashActivity.apiInterface = ApiClient.getClient().create(ApiInterface.class);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btappOk).performClick();
        awaitAnswer();
        // Three more-apps entries show the reply was parsed into Methods.listMoreApps.
        assertEquals(3, Methods.listMoreApps.size());
        getStart(splash, true);
        assertEquals(SecondActivity.class.getName(), next(splash));
    }

    @Test
    public void badNumbersInTheConfigShowOoopsButNoMoreAppsStarts() throws Exception {
        // Reads the app's own entry, apps.<APPLICATION_ID>, from the JSON file relative to the
        // working directory. This gives a reply in the shape the splash expects, which the test
        // then edits.
        JSONObject reply = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8))
                .getJSONObject("apps").getJSONObject(BuildConfig.APPLICATION_ID);
        // Keeps the original value so it can be put back before the successful retry.
        String day20 = reply.getJSONObject("AppDataSet").getString("Day20Value");
        reply.getJSONObject("AppDataSet").put("Day20Value", "twenty");
        // A one-element array lets the handler lambda see a body replaced later. The array
        // reference is effectively final, but its slot can change.
        String[] body = {reply.toString()};
        // Port 0 lets the OS choose a free port, read back later through getAddress().getPort().
        HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the current body with status 200 and its exact byte length. close() ends
        // the exchange so the client sees a complete response.
        config.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        config.start();
        try {
            // Stops BackendServer so the splash's first request fails. Its dialog's OK is what
            // sends the request to the local server.
            server.stop();
            SplashActivity splash = splash();
            SplashActivity.apiInterface = ApiClient.getClient().newBuilder()
                    .baseUrl("http://127.0.0.1:" + config.getAddress().getPort() + "/").build().create(ApiInterface.class);
            AlertDialog down = ShadowAlertDialog.getLatestAlertDialog();
            // This OK fetches the config with Day20Value set to "twenty". The assertions that
            // follow require a parse failure to show "Ooops!" again and to close the progress
            // dialog.
            down.findViewById(R.id.btappOk).performClick();
            awaitAnswer();
            assertNotSame(down, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Ooops!", text(ShadowAlertDialog.getLatestAlertDialog(), R.id.txtappTitle));
            assertFalse(Methods.progressDialog.isShowing());
            // Get Start fetches again instead of going on
            getStart(splash, true);
            awaitAnswer();
            // The faulty config is not accepted: Get Start fetches again and starts nothing.
            assertNull(shadowOf(splash).getNextStartedActivity());

            reply.getJSONObject("AppDataSet").put("Day20Value", day20);
            reply.remove("MoreApps");
            body[0] = reply.toString();
            // Records the current size to show that a reply without MoreApps leaves the list as it
            // is.
            int apps = Methods.listMoreApps.size();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btappOk).performClick();
            awaitAnswer();
            assertEquals(apps, Methods.listMoreApps.size());
            getStart(splash, true);
            assertEquals(SecondActivity.class.getName(), next(splash));
        } finally {
            // Runs even when an assertion fails, so the local server never outlives the test. The
            // argument 0 means no wait for open exchanges.
            config.stop(0);
        }
    }

    @Test
    public void refusedPermissionsCloseTheSplash() throws Exception {
        // Passing false to getStart leads to a runtime permission request instead of moving on.
        // The test answers that request itself.
        SplashActivity splash = splash();
        getStart(splash, false);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The grant array needs one entry per requested permission, and every entry here is
        // PERMISSION_DENIED.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Runs the main-looper work posted by the result handler before checking that the splash
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The permission request was the last thing started: no SecondActivity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(splash).getAction());
    }

    @Test
    public void homeShowsTheAdCardAndOpensEachScreen() throws Exception {
        SecondActivity second = second();
        TextView headline = second.findViewById(R.id.ad_headline);
        // Finds the ad whose header the card shows. If no header matches, shown stays null and the
        // next assertion throws a NullPointerException.
        QurekaCallToActionAd shown = null;
        for (QurekaCallToActionAd ad : Methods.arrayListFirstPage) {
            if (ad.getHeader().equals(headline.getText().toString())) shown = ad;
        }
        assertEquals(shown.getBody(), ((TextView) second.findViewById(R.id.ad_body)).getText().toString());
        float stars = ((RatingBar) second.findViewById(R.id.ad_stars)).getRating();
        // Either 4 or 5 stars is accepted, so the test does not pin which rating the card picks.
        assertTrue(stars == 4 || stars == 5);
        // Drops the intents started while the screen was set up, so the next read returns the ad
        // click's intent.
        shadowOf(second).clearNextStartedActivities();

        second.findViewById(R.id.ad_call_to_action).performClick();
        Intent ad = shadowOf(second).getNextStartedActivity();
        assertEquals(shown.getUrl(), ad.getDataString());
        // The ad link is sent explicitly to the Chrome package, not to any browser.
        assertEquals("com.android.chrome", ad.getPackage());

        second.findViewById(R.id.btnGetLoaction).performClick();
        assertEquals(AppListActivity.class.getName(), next(second));
        second.findViewById(R.id.btnGetPrivacyPolicy).performClick();
        Intent privacy = started(second);
        assertEquals(second.getString(R.string.strLinkPrivacy), privacy.getStringExtra("url"));
        // Builds WebViewActivity from the exact intent the home screen started. This checks that
        // the screen reads the "url" extra, sets its title and loads that URL.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("Privacy Policy", web.getSupportActionBar().getTitle());
        assertEquals(second.getString(R.string.strLinkPrivacy), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        second.findViewById(R.id.btnMoreApp).performClick();
        assertEquals(second.getString(R.string.strMoreApps), started(second).getDataString());
    }

    @Test
    public void rateUsDialogStoresTheRating() throws Exception {
        SecondActivity second = second();
        shadowOf(second).clearNextStartedActivities();
        second.findViewById(R.id.btnRateUs).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the third star labels the rating "Medium". Submitting at that rating shows a
        // thank-you toast, opens nothing and sets the rate-us preference.
        dialog.findViewById(R.id.imgStar3).performClick();
        assertEquals("Medium", text(dialog, R.id.tvRatingApp));
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(PreferenceManager.getIsRateUs());

        second.findViewById(R.id.btnRateUs).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Four stars take the other path: submit opens the store page for this package and
        // dismisses the dialog.
        dialog.findViewById(R.id.imgStar4).performClick();
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("market://details?id=" + second.getPackageName(), shadowOf(second).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appListOpensAppsAndStartScreen() throws Exception {
        SecondActivity second = second();
        second.findViewById(R.id.btnGetLoaction).performClick();
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, started(second)).setup().get();
        RecyclerView rvApps = list.findViewById(R.id.rvApps);
        assertEquals(Methods.listMoreApps.size(), rvApps.getAdapter().getItemCount());
        // Position 1 requires at least two apps and a bound row; setup() has already laid the list
        // out.
        RecyclerView.ViewHolder row = rvApps.findViewHolderForAdapterPosition(1);
        assertEquals(Methods.listMoreApps.get(1).getappName(), ((TextView) row.itemView.findViewById(R.id.appName)).getText().toString());
        row.itemView.findViewById(R.id.btnOk).performClick();
        assertEquals(Methods.listMoreApps.get(1).getappLink(), shadowOf(list).getNextStartedActivity().getDataString());
        list.findViewById(R.id.btnStart).performClick();
        assertEquals(StartActivity.class.getName(), next(list));
        // no app on the device opens the link
        shadowOf(list.getApplication()).checkActivities(true);
        row.itemView.findViewById(R.id.btnOk).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startScreenJobs() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.llShareApp).performClick();
        // The started intent is a chooser, and the real ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing writes share.jpg into the external cache directory. A non-zero length shows the
        // image was actually written before the send.
        File image = new File(start.getExternalCacheDir(), "share.jpg");
        assertTrue(image.length() > 0);
        assertSharedFile(share, image.getPath());
        start.findViewById(R.id.llPrivacy).performClick();
        assertEquals(WebViewActivity.class.getName(), next(start));
        start.findViewById(R.id.llMoreApp).performClick();
        assertEquals(start.getString(R.string.strMoreApps), shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(DashboardActivity.class.getName(), next(start));
    }

    @Test
    public void rateSheetNeedsFeedbackBelowExcellent() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.llRateUs).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText etFeedback = sheet.findViewById(R.id.etFeedback);
        // Choosing the "good" face, below excellent, makes written feedback mandatory.
        sheet.findViewById(R.id.imgGood).performClick();
        // Whitespace-only text counts as empty, so submit is refused with an error on the field.
        etFeedback.setText("   ");
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter feedback", etFeedback.getError().toString());
        assertTrue(sheet.isShowing());
        // A refused submit leaves the sheet open and does not set the rate-us preference.
        assertFalse(PreferenceManager.getIsRateUs());
        etFeedback.setText("Nice songs");
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager.getIsRateUs());
        assertFalse(sheet.isShowing());

        start.findViewById(R.id.llRateUs).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // Submitting a fresh sheet without tapping any face goes straight to the store page, with
        // no feedback asked.
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertEquals("market://details?id=" + start.getPackageName(), shadowOf(start).getNextStartedActivity().getDataString());
    }
}
