/*
 * Screen that collects a name, an email and a message, checks them in order, and hands a filled-in
 * email to whatever mail app can take it. onCreate binds the views and routes the send button to
 * onClick, which stops at the first empty or malformed field with an inline error, or else builds
 * a mailto SENDTO intent addressed to the recipient stored in R.string.strEmail.
 */
package com.example.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;

    private EditText etName, etEmail, etMessage;

    private Button btnSend;

    private TextView tvPrivacy;

    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        activity = this;

        Methods.toolbar(this, "Contact Us");

        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etMessage = findViewById(R.id.etMessage);
        btnSend = findViewById(R.id.btnSend);
        tvPrivacy = findViewById(R.id.tvPrivacy);

        // LinkMovementMethod makes links inside the privacy text respond to taps.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSend) {
            // Values are trimmed, so input made only of spaces counts as empty.
            String name = etName.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            String message = etMessage.getText().toString().trim();

            // Checks run in order and only the first failing field gets an error and focus; for
            // example an empty name hides a malformed email until the name is filled.
            if (name.isEmpty()) {
                etName.setError("Please enter name");
                etName.requestFocus();
            } else if (email.isEmpty()) {
                etEmail.setError("Please enter email");
                etEmail.requestFocus();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                etEmail.setError("Please enter valid email");
                etEmail.requestFocus();
            } else if (message.isEmpty()) {
                etMessage.setError("Please enter message");
                etMessage.requestFocus();
            } else {
                String to = getResources().getString(R.string.strEmail);
                // Body is the message, a blank line, then a "Name : " line and an "Email : " line;
                // the message Hi becomes Hi, an empty line, then those two lines.
                String msg = message + "\n\n" + "Name : " + name + "\n" + "Email : " + email;

                intent = new Intent(Intent.ACTION_SENDTO);
                // SENDTO with a bare mailto URI limits handlers to email apps; recipient, subject
                // and body travel as extras.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Us");
                intent.putExtra(Intent.EXTRA_TEXT, msg);

                // Launches only when some activity can handle the intent, so with no mail app
                // nothing opens and no message is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                // Cleared whether or not a mail app was launched; name and email stay filled in.
                etMessage.setText("");
            }
        }
    }
}
