/*
 * Runs Methods' UI and media helpers on a ContactUsActivity built by Robolectric, then checks
 * their effects through shadows: started activities and their results, the latest dialog and
 * toast, a FakeMediaStore's rows and cursors, and the connectivity service. Work the helpers post
 * to the main looper is run with idle() before anything is asserted. setUp builds a fresh activity
 * for every test. The media tests install their FakeMediaStore before calling the helper, so its
 * queries reach that store.
 */
package com.example.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Methods' activity results, date picker, media scans and delete and network dialog, on a screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class MethodsHelpersTest {
    private ContactUsActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    }

    @Test
    public void onlyOkResultsReachTheListener() {
        List<String> results = new ArrayList<>();
        // RESULT_OK is -1 and RESULT_CANCELED is 0, so the one expected entry is "result -1".
        for (int code : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Each round registers a new listener and starts one activity, so the next started
            // intent belongs to this round.
            Methods.startActivityForResult(activity, ContactUsActivity.class, data -> results.add(data.getStringExtra("picked")));
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(ContactUsActivity.class.getName(), started.getComponent().getClassName());
            // Hands the result back to the activity as if the started screen had finished with
            // this code.
            shadowOf(activity).receiveResult(started, code, new Intent().putExtra("picked", "result " + code));
        }
        assertEquals("[result -1]", results.toString());
    }

    /**
     * Opens the picker, sets 7 March yearsAgo years before this year and presses OK. Returns what
     * the listener got, or null when the listener was not called.
     */
    private String pick(boolean isFor18, int yearsAgo) {
        String[] picked = {null};
        Methods.datePicker(activity, isFor18, date -> picked[0] = date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MARCH is 2, and the expected "07-03-" shows the month is written one-based.
        dialog.updateDate(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo, Calendar.MARCH, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return picked[0];
    }

    @Test
    public void datePickerGivesDdMmYyyyAndRefusesUnder18() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Worked examples: 3 years ago with no age rule gives 07-03-(year-3); 19 years ago passes
        // the 18+ rule; 17 years ago is refused, the listener never runs and a toast explains why.
        assertEquals("07-03-" + (year - 3), pick(false, 3));
        assertEquals("07-03-" + (year - 19), pick(true, 19));
        assertNull(pick(true, 17));
        assertEquals("Allow only 18+ user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFileRemovesItsMediaStoreRow() {
        FakeMediaStore store = FakeMediaStore.install();
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Movies/garba.mp4");
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Movies/dandiya.mp4");
        // Only the row whose _data equals the deleted path must go; the other video's row stays.
        Methods.deleteFile(activity, "/sdcard/Movies/garba.mp4", FileType.VIDEO);
        List<?> rows = store.rows(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).toString().contains("dandiya.mp4"));
    }

    @Test
    public void mediaScansCloseTheirCursors() {
        FakeMediaStore store = FakeMediaStore.install();
        // The callbacks are empty, so only the cursors the three scans open are checked.
        Methods.getAllVideos(activity, () -> { });
        Methods.getAllImages(activity, () -> { });
        Methods.getAllAudios(activity, () -> { });
        // One query per scan. Each cursor must already be closed when its scan returns, even over
        // an empty store.
        assertEquals(3, store.cursors.size());
        for (Cursor cursor : store.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void noInternetDialogShowsWhileOffline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The dialog is expected in answer to this broadcast; idle delivers it on the main looper.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // A connected Wi-Fi network. The same dialog object must then be dismissed rather than a
        // new one being shown.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
