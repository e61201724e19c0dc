/*
 * Checks the theme chooser. Opening it shows a rate-us dialog, and its pager holds 15 backgrounds.
 * Pressing Use stores the current page's position through PreferenceManager, so a screen built
 * later paints that background. Moving to another page puts the button back to "Use". Once
 * isRateUs is stored, a fresh theme screen shows no new dialog.
 */
package com.eldezo.navratrigarbasongs.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.eldezo.navratrigarbasongs.R;
import com.example.common.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    @Test
    public void useOnFirstPageStoresItsBackgroundForEveryScreen() {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertTrue(rateUs.isShowing());
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        assertEquals(15, viewPager.getAdapter().getCount());
        Button btnUse = activity.findViewById(R.id.btnUse);

        btnUse.performClick();
        assertEquals("In Use", btnUse.getText().toString());
        // Page 0 is current on open, so Use stores position 0 and relabels the button "In Use".
        assertEquals(0, PreferenceManager.getBackgroundPosition());

        // Tapping the second page's view makes it current. It is not the stored page, so the label
        // goes back to "Use" while the stored position stays 0.
        viewPager.getChildAt(1).performClick();
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals("Use", btnUse.getText().toString());

        // A settings screen built after the choice must paint its root layout with the first
        // theme's bitmap. The comparison below samples pixel (0, 0) of both.
        LinearLayout llMain = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.llMain);
        int want = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_theme_1).getPixel(0, 0);
        int got = ((BitmapDrawable) llMain.getBackground()).getBitmap().getPixel(0, 0);
        // Shifts 0, 8, 16 and 24 pick out the four 8-bit channels of the ARGB int. Each channel
        // may differ by up to 3. For example, want 0xFF102030 and got 0xFF112031 pass, but a
        // difference of 4 in any channel fails.
        for (int shift = 0; shift < 32; shift += 8) assertEquals(want >> shift & 0xff, got >> shift & 0xff, 3);

        PreferenceManager.editor("isRateUs", true);
        Robolectric.buildActivity(ThemeActivity.class).setup();
        // The latest dialog is still the first screen's, so launching again after isRateUs showed
        // no new one.
        assertSame(rateUs, ShadowDialog.getLatestDialog());
    }
}
