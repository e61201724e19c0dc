/*
 * Drives the settings screen under Robolectric and reads back the intent that each action icon
 * starts. It also walks the feedback dialog through its checks: the name first, then the feedback
 * text, and it closes only when both are filled. The activity is built once per test in a field
 * initializer, which runs before the @Before step clears the shared spin-ad list.
 */
package com.eldezo.navratrigarbasongs.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.eldezo.navratrigarbasongs.R;
import com.example.common.Methods;
import com.example.common.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    /** Other tests may leave the back-end's spin ads behind: AdsAPP would then start one after a screen. */
    @Before
    public void noSpinAds() {
        Methods.listSpinAds.clear();
    }

    /**
     * Clicks the view, then pops the next intent the activity started. The result is null if the
     * click started nothing, so the callers' chained calls would throw.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void actionsOpenTheirScreens() {
        // Share goes out through a chooser, so the ACTION_SEND intent is the one wrapped in the
        // chooser's EXTRA_INTENT.
        Intent share = click(R.id.imgShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Rate opens the store with a market: URI built from the running package name, which is
        // not hard-coded.
        assertEquals("market://details?id=" + activity.getPackageName(), click(R.id.imgRateApp).getDataString());
        Intent web = click(R.id.imgPrivacyPolicy);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.strLinkPrivacy), web.getStringExtra("url"));
        assertEquals(activity.getString(R.string.strMoreApps), click(R.id.imgMoreApps).getDataString());
    }

    @Test
    public void feedbackNeedsNameAndFeedback() {
        click(R.id.imgFeedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText etName = dialog.findViewById(R.id.etName), etFeedback = dialog.findViewById(R.id.etFeedback);
        // Both fields are empty on the first OK, and only the name error is checked because the
        // name is validated before the feedback.
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Please enter name", String.valueOf(etName.getError()));
        etName.setText("Asha");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Please enter feedback", String.valueOf(etFeedback.getError()));
        // The dialog stays open while either field is empty.
        assertTrue(dialog.isShowing());
        etFeedback.setText("Lovely songs");
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Thanks For Your Feedback!", ShadowToast.getTextOfLatestToast());
    }
}
