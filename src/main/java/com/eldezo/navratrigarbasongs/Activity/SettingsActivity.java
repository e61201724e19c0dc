/*
 * Presents a settings screen of five image buttons, each dispatched by view id in onClick to
 * sharing, rating, the privacy policy page, a feedback dialog or the more-apps list. onCreate
 * requests a small native ad from AdManager and sets the toolbar title before binding the buttons.
 * The feedback dialog checks its two fields and closes only once both hold text. Pressing back
 * finishes the screen and then calls Methods.AdsAPP.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.common.AdManager;
import com.example.common.Methods;
import com.example.common.WebViewActivity;
import com.eldezo.navratrigarbasongs.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Same instance as this, stored so the nested dialog listeners can pass the Activity to Toast
     * and other calls.
     */
    private Activity activity;
    private ImageView imgShareApp, imgRateApp, imgPrivacyPolicy, imgFeedback, imgMoreApps;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        activity = SettingsActivity.this;

        AdManager.smallNativeAd(this);

        Methods.toolbar(activity, "Settings");

        imgShareApp = findViewById(R.id.imgShareApp);
        imgRateApp = findViewById(R.id.imgRateApp);
        imgPrivacyPolicy = findViewById(R.id.imgPrivacyPolicy);
        imgFeedback = findViewById(R.id.imgFeedback);
        imgMoreApps = findViewById(R.id.imgMoreApps);

        imgShareApp.setOnClickListener(this);
        imgRateApp.setOnClickListener(this);
        imgPrivacyPolicy.setOnClickListener(this);
        imgFeedback.setOnClickListener(this);
        imgMoreApps.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgShareApp:
                Methods.shareApp(activity);
                break;


            case R.id.imgRateApp:
                // Calls Methods.rateUs straight away, with no dialog, whereas the hub screen's
                // rate button goes through Methods.rateUsDialog.
                Methods.rateUs(activity);
                break;

            case R.id.imgPrivacyPolicy:
                // Same privacy-policy launch as the hub screen: title and url extras for
                // WebViewActivity, then Methods.AdsAPP.
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("url", getResources().getString(R.string.strLinkPrivacy));
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;

            case R.id.imgFeedback:

                Methods.alertDialog(activity, R.layout.dialog_feedback, new Methods.DialogListener() {
                    @Override
                    public void onCreated(final AlertDialog dialog) {

                        // The views are looked up on the dialog passed to onCreated, because they
                        // belong to the dialog_feedback layout and not to the activity's own
                        // layout.
                        final EditText etName = dialog.findViewById(R.id.etName);
                        final EditText etFeedback = dialog.findViewById(R.id.etFeedback);
                        Button btnClose = dialog.findViewById(R.id.btnClose);
                        Button btnOk = dialog.findViewById(R.id.btnOk);

                        btnClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String name = etName.getText().toString();
                                String feedback = etFeedback.getText().toString();
                                // Name is checked before feedback, so with both empty only the
                                // name field shows an error and takes focus. A value of only
                                // spaces passes, since isEmpty tests length alone.
                                if (name.isEmpty()) {
                                    etName.setError("Please enter name");
                                    etName.requestFocus();
                                } else if (feedback.isEmpty()) {
                                    etFeedback.setError("Please enter feedback");
                                    etFeedback.requestFocus();
                                } else {
                                    // The entered text is read only for these checks; a valid
                                    // submission just closes the dialog and shows a thank-you
                                    // toast.
                                    dialog.dismiss();
                                    Toast.makeText(activity, "Thanks For Your Feedback!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                });

                break;

            case R.id.imgMoreApps:
                Methods.moreApp(activity);
                break;


        }
    }

    /**
     * Replaces the default back handling: finish closes this screen, and then Methods.AdsAPP is
     * called with the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        Methods.AdsAPP(activity);
    }
}
