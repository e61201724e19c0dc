/*
 * Drives ContactUsActivity's form through its validation order. Each tap of btnSend on an
 * incomplete form sets an error on the first failing field, checked as name, email, email format,
 * then message. The test then registers an activity that handles mailto ACTION_SENDTO and checks
 * the email intent's recipient and body, and that the message field is cleared.
 */
package com.example.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void formChecksEachFieldThenSendsEmail() throws Exception {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        EditText etName = activity.findViewById(R.id.etName), etEmail = activity.findViewById(R.id.etEmail),
                etMessage = activity.findViewById(R.id.etMessage);
        // Each row is name, email and the expected error; the message stays empty throughout, so
        // the last row fails on the message.
        String[][] steps = {{"", "", "Please enter name"}, {"Asha", "", "Please enter email"},
                {"Asha", "asha@", "Please enter valid email"}, {"Asha", "asha@example.com", "Please enter message"}};
        EditText[] erred = {etName, etEmail, etEmail, etMessage};
        for (int i = 0; i < steps.length; i++) {
            etName.setText(steps[i][0]);
            etEmail.setText(steps[i][1]);
            activity.findViewById(R.id.btnSend).performClick();
            // String.valueOf turns a missing error into "null", so a field without an error fails
            // the comparison instead of throwing.
            assertEquals(steps[i][2], String.valueOf(erred[i].getError()));
        }

        ComponentName mail = new ComponentName("com.mail", "com.mail.Compose");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Gives the package manager an activity that answers ACTION_SENDTO with the mailto scheme,
        // so the send intent resolves.
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mail, filter);
        etMessage.setText("Hello");
        activity.findViewById(R.id.btnSend).performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertArrayEquals(new String[]{activity.getString(R.string.strEmail)}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body is the message, a blank line, then a Name line and an Email line.
        assertEquals("Hello\n\nName : Asha\nEmail : asha@example.com", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("", etMessage.getText().toString());
    }
}
