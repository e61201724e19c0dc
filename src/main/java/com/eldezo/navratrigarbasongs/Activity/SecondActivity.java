/*
 * Builds a hub screen with four navigation buttons and an in-house ad card filled from one
 * randomly chosen entry of Methods.arrayListFirstPage. onCreate tints the status bar, inflates the
 * layout and wires the four navigation buttons to the shared onClick dispatcher. It then picks the
 * entry and binds its banner, icon, headline, body and call-to-action text. The chosen index is a
 * local captured by the call-to-action listener, so that button opens the URL of the entry shown
 * on the card.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.CustomTabsIntent;
import com.example.common.Methods;
import com.example.common.WebViewActivity;
import com.eldezo.navratrigarbasongs.R;

import java.util.Random;

public class SecondActivity extends AppCompatActivity implements View.OnClickListener {

    Intent intent;
    /**
     * Holds this same instance so the anonymous listeners can pass an Activity; it is set in
     * onCreate before any listener can fire.
     */
    private Activity activity;
    Button btnGetLoaction, btnGetPrivacyPolicy, btnRateUs, btnMoreApp;
    private LinearLayout llAdsClick;
    private ImageView ad_media;
    private ImageView ad_app_icon;
    private TextView ad_headline;
    private TextView ad_body;
    private Button ad_call_to_action;
    private RatingBar ad_stars;
    private Button btnAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared for
        // setStatusBarColor to take effect, and those calls exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        setContentView(R.layout.ui_second);
        activity = SecondActivity.this;
        Methods.toolbar(SecondActivity.this, getResources().getString(R.string.app_name));

        btnGetLoaction = findViewById(R.id.btnGetLoaction);
        btnGetLoaction.setOnClickListener(this);

        btnGetPrivacyPolicy = findViewById(R.id.btnGetPrivacyPolicy);
        btnGetPrivacyPolicy.setOnClickListener(this);

        btnRateUs = findViewById(R.id.btnRateUs);
        btnRateUs.setOnClickListener(this);

        btnMoreApp = findViewById(R.id.btnMoreApp);
        btnMoreApp.setOnClickListener(this);

        btnAds = findViewById(R.id.btnAds);
        // Unlike the four navigation buttons, this one skips the shared onClick switch and calls
        // Methods.AdsAPP directly, as does a tap anywhere on the ad container.
        btnAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Methods.AdsAPP(activity);
            }
        });


        llAdsClick = findViewById(R.id.llAdsClick);
        ad_media = findViewById(R.id.ad_media);
        ad_app_icon = findViewById(R.id.ad_app_icon);
        ad_headline = findViewById(R.id.ad_headline);
        ad_stars = findViewById(R.id.ad_stars);
        ad_call_to_action = findViewById(R.id.ad_call_to_action);
        ad_body = findViewById(R.id.ad_body);

        // Show a random app from the first-page list as an in-house ad
        int rating = new Random().nextInt((5 - 4) + 1) + 4;
        // nextInt((5 - 4) + 1) is nextInt(2), giving 0 or 1, so after adding 4 the stars show 4 or
        // 5.
        ad_stars.setRating(rating);
        int min = 0;
        // The list must hold at least one entry: when empty, max is -1 and Random.nextInt(0)
        // throws IllegalArgumentException. For a 3-item list max is 2, nextInt(3) gives 0, 1 or 2,
        // and every index can be picked.
        int max = Methods.arrayListFirstPage.size() - 1;
        int randomPosition = new Random().nextInt((max - min) + 1) + min;
        // The banner is requested at 600 by 200 pixels with no error image, while the icon below
        // falls back to the launcher mipmap if its load fails.
        Glide.with(activity).load(Methods.arrayListFirstPage.get(randomPosition).getBanner()).apply(new RequestOptions().override(600, 200)).into(ad_media);
        ad_call_to_action.setText(Methods.arrayListFirstPage.get(randomPosition).getCallToAction() + "");
        Glide.with(activity).load(Methods.arrayListFirstPage.get(randomPosition).getIcon()).apply(new RequestOptions().centerCrop().error(R.mipmap.ic_launcher)).into(ad_app_icon);
        ad_headline.setText(Methods.arrayListFirstPage.get(randomPosition).getHeader() + "");
        ad_body.setText(Methods.arrayListFirstPage.get(randomPosition).getBody() + "");

        ad_call_to_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read at tap time with the index fixed in onCreate, so it belongs to
                // the same entry as the banner and headline on the card.
                String url = Methods.arrayListFirstPage.get(randomPosition).getUrl();
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(Methods.getAppColor(activity, R.color.colorPrimary));
                CustomTabsIntent customTabsIntent = builder.build();
                // Restricts the intent to the Chrome package, so no other browser is offered to
                // handle the tab.
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.launchUrl(activity, Uri.parse(url));
            }
        });

        llAdsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Methods.AdsAPP(activity);
            }
        });



    }

    /**
     * Dispatches the four navigation buttons by view id; the intent field is overwritten on each
     * navigation tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnGetLoaction:
                intent = new Intent(activity, AppListActivity.class);
                startActivity(intent);
                // Methods.AdsAPP is called after the new screen is requested, and the
                // privacy-policy case keeps the same order.
                Methods.AdsAPP(activity);
                break;

            case R.id.btnGetPrivacyPolicy:
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("url", getResources().getString(R.string.strLinkPrivacy));
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;

            case R.id.btnRateUs:
                rateUsDialog(activity);
                break;

            case R.id.btnMoreApp:
                Methods.moreApp(activity);
                break;

            default:
                break;

        }
    }

    public void rateUsDialog(Activity activity) {
        Methods.rateUsDialog(activity);
    }

    /**
     * Tries the market: scheme first, for a store app. If no activity resolves it, the caught
     * ActivityNotFoundException leads to the same package id being opened as a Play Store web URL.
     */
    public void rateUs(Activity activity) {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
