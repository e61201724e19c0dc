/*
 * Shows the app's start screen: it loads a native ad when created and sends taps on five views
 * through one onClick switch keyed on view id. Rate-us opens a bottom sheet. In it, three icons
 * choose a rating, and Submit either calls Methods.rateUs for Excellent or requires feedback text,
 * then records isRateUs in preferences. Share, privacy, more-apps and start either hand off to
 * Methods or launch another activity. The privacy, start and back paths also call Methods.AdsAPP
 * after starting the next screen or finishing.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.common.AdManager;
import com.example.common.Methods;
import com.example.common.PreferenceManager;
import com.example.common.WebViewActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.eldezo.navratrigarbasongs.R;

public class StartActivity extends AppCompatActivity implements  View.OnClickListener{

    /**
     * Holds this screen as an Activity so the anonymous listeners below can pass it as a context
     * without writing StartActivity.this.
     */
    private Activity activity;
    /**
     * Reused by the privacy and start branches; each branch assigns a fresh Intent before starting
     * it.
     */
    private Intent intent;

    /**
     * Each row is wired to this class's onClick, which tells them apart by view id.
     */
    private LinearLayout llRateUs,llShareApp,llPrivacy,llMoreApp;
    private Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        activity = StartActivity.this;

        AdManager.nativeAdBIgApp(this);

        llRateUs = findViewById(R.id.llRateUs);
        llShareApp = findViewById(R.id.llShareApp);
        llPrivacy = findViewById(R.id.llPrivacy);
        llMoreApp = findViewById(R.id.llMoreApp);
        btnStart = findViewById(R.id.btnStart);

        llRateUs.setOnClickListener(this);
        llShareApp.setOnClickListener(this);
        llPrivacy.setOnClickListener(this);
        llMoreApp.setOnClickListener(this);
        btnStart.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every branch keys on the id of the tapped view; an id not listed here does nothing.
        switch (view.getId()){

            case R.id.llRateUs:
                // Methods.bottomSheetDialog inflates dialog_rate_us and hands the sheet back in
                // onCreated. All view lookups below are made on the sheet itself, not on the
                // activity.
                Methods.bottomSheetDialog(activity, R.layout.dialog_rate_us, new Methods.BottomSheetDialogListener() {
                    @Override
                    public void onCreated(BottomSheetDialog bottomSheetDialog) {
                        ImageView imgClose = bottomSheetDialog.findViewById(R.id.imgClose);
                        ImageView imgBad = bottomSheetDialog.findViewById(R.id.imgBad);
                        ImageView imgGood = bottomSheetDialog.findViewById(R.id.imgGood);
                        ImageView imgExcellent = bottomSheetDialog.findViewById(R.id.imgExcellent);
                        EditText etFeedback = bottomSheetDialog.findViewById(R.id.etFeedback);
                        Button btnNotNow = bottomSheetDialog.findViewById(R.id.btnNotNow);
                        Button btnSubmit = bottomSheetDialog.findViewById(R.id.btnSubmit);

                        // A one-element array lets the anonymous click listeners, which can only
                        // capture effectively final locals, still change the chosen rating.
                        final String[] rating = new String[1];

                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomSheetDialog.dismiss();
                            }
                        });

                        // Each rating icon stores its word and tints itself green while tinting
                        // the other two gray with SRC_IN, so exactly one icon looks selected; Good
                        // and Excellent repeat the same pattern.
                        imgBad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rating[0] = "Bad";
                                imgBad.setColorFilter(ContextCompat.getColor(activity, R.color.green), PorterDuff.Mode.SRC_IN);
                                imgGood.setColorFilter(ContextCompat.getColor(activity, R.color.gray), PorterDuff.Mode.SRC_IN);
                                imgExcellent.setColorFilter(ContextCompat.getColor(activity, R.color.gray), PorterDuff.Mode.SRC_IN);
                            }
                        });

                        imgGood.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rating[0] = "Good";
                                imgBad.setColorFilter(ContextCompat.getColor(activity, R.color.gray), PorterDuff.Mode.SRC_IN);
                                imgGood.setColorFilter(ContextCompat.getColor(activity, R.color.green), PorterDuff.Mode.SRC_IN);
                                imgExcellent.setColorFilter(ContextCompat.getColor(activity, R.color.gray), PorterDuff.Mode.SRC_IN);
                            }
                        });

                        imgExcellent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rating[0] = "Excellent";
                                imgBad.setColorFilter(ContextCompat.getColor(activity, R.color.gray), PorterDuff.Mode.SRC_IN);
                                imgGood.setColorFilter(ContextCompat.getColor(activity, R.color.gray), PorterDuff.Mode.SRC_IN);
                                imgExcellent.setColorFilter(ContextCompat.getColor(activity, R.color.green), PorterDuff.Mode.SRC_IN);
                            }
                        });

                        btnNotNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomSheetDialog.dismiss();
                            }
                        });

                        // Excellent goes straight to Methods.rateUs. Bad or Good need feedback
                        // that is not blank after trimming, so whitespace alone counts as empty;
                        // with feedback they show a thank-you toast.
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (rating[0].equals("Excellent")){

                                    Methods.rateUs(activity);
                                }else if (etFeedback.getText().toString().trim().isEmpty()){

                                    // The early return skips the preference write and the dismiss,
                                    // so the sheet stays open with the error shown until feedback
                                    // is typed or the sheet is closed.
                                    etFeedback.setError("Please enter feedback");
                                    etFeedback.requestFocus();
                                    return;
                                }else {

                                    Toast.makeText(activity, "Thanks for your feedback", Toast.LENGTH_SHORT).show();
                                }
                                // Reached only for Excellent, or for a lower rating with feedback;
                                // the prompt is then marked as answered under the isRateUs key
                                // before the sheet closes.
                                PreferenceManager.editor("isRateUs",true);
                                bottomSheetDialog.dismiss();

                            }
                        });

                        // Preselects Excellent when the sheet opens, so rating[0] already holds a
                        // word before Submit can be tapped.
                        imgExcellent.performClick();
                    }
                });
                break;

            case R.id.llShareApp:
                Methods.shareApp(activity);
                break;

            case R.id.llPrivacy:
                // WebViewActivity receives the page title and the privacy link from string
                // resources as extras named title and url.
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("url", getResources().getString(R.string.strLinkPrivacy));
                startActivity(intent);
                // The ad call runs after startActivity, so the next screen has already been
                // requested when it runs.
                Methods.AdsAPP(activity);
                break;

            case R.id.llMoreApp:
                Methods.moreApp(activity);
                break;

            case R.id.btnStart:
                // Starting the main flow leaves this screen on the back stack, since it is not
                // finished here.
                intent = new Intent(activity, DashboardActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes first and then calls Methods.AdsAPP, instead of the default back handling.
        finish();
        Methods.AdsAPP(activity);
    }
}
