/*
 * Shows a grid of image tiles, each opening one downloader screen. onCreate finds every tile and
 * registers the activity itself as their shared click listener. onClick picks the target screen
 * from the tapped view's id, starts it, and then calls Methods.AdsAPP. Leaving with back finishes
 * the screen and calls the same ad helper, so every exit from this hub goes through it.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.common.AdManager;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.R;

public class DownloaderHomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set once in onCreate and passed to the Methods helpers and to every Intent built in onClick.
     */
    private Activity activity;
    private ImageView imgDownload;
    /**
     * Reused by each onClick branch; it only holds the most recently built navigation intent.
     */
    private Intent intent;
    /**
     * Tiles whose ids must all exist in activity_downloader_home, or the matching
     * setOnClickListener call below throws on a null view.
     */
    private ImageView imgInstagram, imgWhatsapp, imgFacebook, imgTwitter, imgMitron, imgJosh,
            imgMoj, imgShareChat, imgChingari, imgMxTakaTak, imgLikee, imgSnackVideo, imgRoposo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloader_home);
        activity = DownloaderHomeActivity.this;
        // Runs before the views are looked up, so the ad helper works against a layout that has
        // already been inflated by setContentView.
        AdManager.smallNativeAd(this);
        // Toolbar title is fixed text here, unlike the image screens, which take theirs from data.
        Methods.toolbar(activity, "Video Downloader");

        // Each lookup must happen after setContentView, because findViewById searches the inflated
        // layout.
        imgDownload = findViewById(R.id.imgDownload);
        imgInstagram = findViewById(R.id.imgInstagram);
        imgWhatsapp = findViewById(R.id.imgWhatsapp);
        imgFacebook = findViewById(R.id.imgFacebook);
        imgTwitter = findViewById(R.id.imgTwitter);
        imgMitron = findViewById(R.id.imgMitron);
        imgJosh = findViewById(R.id.imgJosh);
        imgMoj = findViewById(R.id.imgMoj);
        imgShareChat = findViewById(R.id.imgShareChat);
        imgChingari = findViewById(R.id.imgChingari);
        imgMxTakaTak = findViewById(R.id.imgMxTakaTak);
        imgLikee = findViewById(R.id.imgLikee);
        imgSnackVideo = findViewById(R.id.imgSnackVideo);
        imgRoposo = findViewById(R.id.imgRoposo);

        // One listener for all fourteen views, so onClick has to tell them apart by view id.
        imgDownload.setOnClickListener(this);
        imgInstagram.setOnClickListener(this);
        imgWhatsapp.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        imgTwitter.setOnClickListener(this);
        imgMitron.setOnClickListener(this);
        imgJosh.setOnClickListener(this);
        imgMoj.setOnClickListener(this);
        imgShareChat.setOnClickListener(this);
        imgChingari.setOnClickListener(this);
        imgMxTakaTak.setOnClickListener(this);
        imgLikee.setOnClickListener(this);
        imgSnackVideo.setOnClickListener(this);
        imgRoposo.setOnClickListener(this);
    }

    /**
     * Every branch follows the same order: build an explicit intent, start it, then call
     * Methods.AdsAPP with this activity. A click on a view not listed here does nothing.
     */
    @Override
    public void onClick(View v)
    {
        // The id read from v decides the target screen. For example, a tap on imgJosh matches its
        // case and opens JoshActivity.
        switch (v.getId())
        {
            // The generic downloader screen, as opposed to the per-app screens in the cases below.
            case R.id.imgDownload:
                intent = new Intent(activity, DownloadVideoActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgInstagram:
                intent = new Intent(activity, InstagramActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgWhatsapp:
                intent = new Intent(activity, WhatsappActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgFacebook:
                intent = new Intent(activity, FacebookActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgTwitter:
                intent = new Intent(activity, TwitterActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgMitron:
                intent = new Intent(activity, MitronActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgJosh:
                intent = new Intent(activity, JoshActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgMoj:
                intent = new Intent(activity, MojActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgShareChat:
                intent = new Intent(activity, ShareChatActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgChingari:
                intent = new Intent(activity, ChingariActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgMxTakaTak:
                intent = new Intent(activity, MxTakaTakActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgLikee:
                intent = new Intent(activity, LikeeActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgSnackVideo:
                intent = new Intent(activity, SnackVideoActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgRoposo:
                intent = new Intent(activity, RoposoActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
        }
    }

    /**
     * Unlike the default back handling, this finishes the screen first and then calls the ad
     * helper.
     */
    @Override
    public void onBackPressed() {
        finish();
        Methods.AdsAPP(activity);
    }
}
