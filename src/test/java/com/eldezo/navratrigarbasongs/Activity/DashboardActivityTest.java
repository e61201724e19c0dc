/*
 * Robolectric tests that drive DashboardActivity as a user would and check which screen, intent,
 * dialog or toast follows. The helpers build the dashboard, seed the four plan tiers into
 * PreferenceManager before opening it, then advance the main looper so the plans dialog appears.
 * They also register a system chooser so a tapped tier can start one. Static state in Methods and
 * PreferenceManager is shared across tests, so spin ads are cleared before each test and custom
 * ads are removed in a finally block.
 */
package com.eldezo.navratrigarbasongs.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldezo.navratrigarbasongs.R;
import com.example.common.ContactUsActivity;
import com.example.common.CustomAdModel;
import com.example.common.Methods;
import com.example.common.PreferenceManager;
import com.example.common.WebViewActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * The plan tiers in days; plans() derives each tier's stored values from these numbers, and
     * the tests check the same sums.
     */
    private static final int[] DAYS = {20, 50, 100, 500};
    /**
     * Set by plans(), so payWith and the later assertions use the dashboard that opened the
     * dialog.
     */
    private DashboardActivity activity;

    /** Other tests may leave the back-end's spin ads behind: AdsAPP would then start one after a screen. */
    @Before
    public void noSpinAds() {
        Methods.listSpinAds.clear();
    }

    private DashboardActivity dashboard() {
        // setup() runs create, start and resume, so the screen is fully shown before a test taps
        // anything.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static String next(Activity activity) {
        // Pops the next started intent from the shadow, so each call consumes one; calling it when
        // nothing was started fails with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Stores the tiers as SplashActivity does from AppDataSet; the plans dialog opens 2 s after the dashboard. */
    private AlertDialog plans() {
        for (int d : DAYS) {
            // For tier 20 this stores count "20 Days", value 21, value1 22 and discount 23,
            // exactly what the tier assertion later expects.
            PreferenceManager.editor("Day" + d + "count", d + " Days");
            PreferenceManager.editor("Day" + d + "Value", d + 1);
            PreferenceManager.editor("Day" + d + "Value1", d + 2);
            PreferenceManager.editor("Day" + d + "Discount", d + 3);
        }
        activity = dashboard();
        // Advances the main looper's clock by two seconds so the delayed plans dialog is shown
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A device always answers a chooser with the system's own. */
    private Intent payWith(int tier) throws Exception {
        // Registers a system chooser activity for ACTION_CHOOSER so the chooser intent resolves;
        // tierWithoutUpiAppSaysSo shows the toast path taken when it does not.
        ComponentName chooser = new ComponentName("android", "android.ChooserActivity");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(chooser, filter);
        // tier is a view id inside the plans dialog, such as R.id.ll50PAY.
        ShadowDialog.getLatestDialog().findViewById(tier).performClick();
        // The payment is launched for a result, so it is read from the for-result queue, not the
        // plain started one.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void tilesAndDrawerOpenTheirScreens() {
        DashboardActivity a = dashboard();
        int[] tiles = {R.id.imgSettings, R.id.imgVideoPlayer, R.id.imgVideoDownloader, R.id.imgMusicPlayer, R.id.imgGallery, R.id.imgTheme};
        Class<?>[] screens = {SettingsActivity.class, VideoPlayerHomeNewActivity.class, DownloaderHomeActivity.class,
                MusicActivity.class, GalleryActivity.class, ThemeActivity.class};
        // tiles and screens are parallel arrays: the tile at index i must start the screen at
        // index i.
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), next(a));
        }
        // Drawer entries are fired through the menu directly, so the drawer never has to be
        // opened.
        Menu menu = ((NavigationView) a.findViewById(R.id.navigationView)).getMenu();
        menu.performIdentifierAction(R.id.menuPrivacyPolicy, 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(a.getString(R.string.strLinkPrivacy), web.getStringExtra("url"));
        menu.performIdentifierAction(R.id.menuTermsAndConditions, 0);
        assertEquals(a.getString(R.string.strLinkTerms), shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        menu.performIdentifierAction(R.id.menuShareApp, 0);
        // Share goes through a chooser, so the SEND intent is the wrapped EXTRA_INTENT, not the
        // started one.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        menu.performIdentifierAction(R.id.menuRateUs, 0);
        // Rate us opens the store's details URI for this app's own package name.
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.menuContactUs, 0);
        assertEquals(ContactUsActivity.class.getName(), next(a));
    }

    @Test
    public void backStartsExitAppWhichClosesTheApp() {
        DashboardActivity a = dashboard();
        a.onBackPressed();
        Intent exit = shadowOf(a).getNextStartedActivity();
        assertEquals(ExitApp.class.getName(), exit.getComponent().getClassName());
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
        // ExitApp must already be finishing after create alone, given the intent the dashboard
        // sent.
        assertTrue(Robolectric.buildActivity(ExitApp.class, exit).create().get().isFinishing());
    }

    @Test
    public void plansShowStoredTiersAndTierOpensUpiChooser() throws Exception {
        AlertDialog dialog = plans();
        // Rows follow DAYS order, and columns follow count, value, value with discount and
        // discount percent; the id names are the layout's own spellings.
        int[][] views = {{R.id.tv20DayCount, R.id.tv20DayValue, R.id.tv20DayValueDiscount, R.id.tv20Disount},
                {R.id.tv50DayCount, R.id.tv50DayValue, R.id.tv50DayValueDiscount, R.id.tv50Disount},
                {R.id.tv100DayCount, R.id.tv100DayValue, R.id.tv100DayValueDisocunt, R.id.tv100Disount},
                {R.id.tv500DayCount, R.id.tv500DayValue, R.id.tv500DayValueDiscont, R.id.tv500Disount}};
        String[] shown = new String[4];
        for (int i = 0; i < 4; i++) {
            // shown is reused for every row and joined with "|", so one assertion covers all four
            // views.
            for (int j = 0; j < 4; j++) shown[j] = ((TextView) dialog.findViewById(views[i][j])).getText().toString();
            int d = DAYS[i];
            // For d = 50 this expects "50 Days|₹ 51|₹ 52|53% Discount".
            assertEquals(d + " Days|₹ " + (d + 1) + "|₹ " + (d + 2) + "|" + (d + 3) + "% Discount", String.join("|", shown));
        }
        // The payee data is stored after the dialog is shown but before the tier is tapped, and
        // the payment link built on the tap carries it.
        PreferenceManager.editor("UpiID", "shop@bank");
        PreferenceManager.editor("PaymentName", "Shop");
        Intent chooser = payWith(R.id.ll50PAY);
        assertFalse(dialog.isShowing());
        assertEquals("Pay with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Uri upi = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("upi://pay", upi.getScheme() + "://" + upi.getAuthority());
        // The amount 51 is tier 50's Value (50 + 1) as stored by plans(), so the link carries the
        // Value preference, not Value1 or the discount.
        assertEquals("shop@bank|Shop|51|INR", upi.getQueryParameter("pa") + "|" + upi.getQueryParameter("pn")
                + "|" + upi.getQueryParameter("am") + "|" + upi.getQueryParameter("cu"));
    }

    @Test
    public void tierWithoutUpiAppSaysSo() {
        // No chooser is registered here, so nothing can handle the payment intent and the tier
        // shows a toast instead of starting anything.
        plans().findViewById(R.id.ll20PAY).performClick();
        assertEquals("No UPI app found, please install one to continue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlySuccessfulPaymentRemovesAds() throws Exception {
        // Adding one custom ad makes the dashboard put one view into its native ad slot, which the
        // later child counts depend on.
        Methods.listCustomAds.add(new CustomAdModel("logo", "Ad", "https://example.com", null, null, null));
        try {
            plans();
            assertEquals(1, ((FrameLayout) activity.findViewById(R.id.flNativeAd)).getChildCount());
            Intent chooser = payWith(R.id.ll100PAY);
            // The same request intent is answered three times: cancelled, failed, then successful,
            // each routed to the dashboard's result handling.
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
            assertTrue(ShadowToast.showedToast("Failed ☹ \nPayment cancelled by user."));
            // RESULT_OK alone is not enough: the Status field in the response text decides, and
            // FAILURE leaves the ads flag at "0".
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().putExtra("response", "txnId=1&Status=FAILURE&ApprovalRefNo=0"));
            assertTrue(ShadowToast.showedToast("Failed ☹ \nTransaction failed.Please try again"));
            assertEquals("0", PreferenceManager.getAdsRemoveApp());
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().putExtra("response", "txnId=2&Status=SUCCESS&ApprovalRefNo=42"));
            assertTrue(ShadowToast.showedToast("Hurray success \uD83D\uDE0D\nRemove Ads successfully!!"));
            // "1" marks ads as removed in PreferenceManager.
            assertEquals("1", PreferenceManager.getAdsRemoveApp());
            // A freshly built dashboard reads the stored flag, so its native ad slot stays empty
            // even though the custom ad is still listed.
            assertEquals(0, ((FrameLayout) dashboard().findViewById(R.id.flNativeAd)).getChildCount());
        } finally {
            // Methods.listCustomAds is static, so the added ad is removed even when an assertion
            // fails, keeping it out of other tests.
            Methods.listCustomAds.clear();
        }
    }
}
