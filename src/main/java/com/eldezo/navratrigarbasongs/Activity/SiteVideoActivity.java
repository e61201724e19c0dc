/*
 * Runs the download screen for the site that each subclass constructor fixes. A typed or pasted
 * link must pass three checks in turn: it is not empty, it is a web URL, and its host contains
 * word. CallGetData then fetches the page with Jsoup off the main thread. Back on the main thread,
 * it takes the content of the last og:video meta tag and passes it to Utils.startDownload with the
 * site's folder. A progress dialog covers the fetch, and PasteText refills the field from the
 * "CopyIntent" extra or the clipboard on every resume.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.common.AdManager;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Other.Utils;
import com.eldezo.navratrigarbasongs.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * A site's video downloader, as ChingariActivity: a link whose host names the site is fetched and
 * the address in the page's og:video meta tag is downloaded into the site's folder. Each site
 * subclass gives its name, host word, app package and folder.
 */
public abstract class SiteVideoActivity extends AppCompatActivity {

    private Activity activity;
    /**
     * Set in onResume, which always runs before PasteText is first called there or from the Paste
     * button.
     */
    private ClipboardManager clipBoard;
    private EditText etLink;
    private Button btnOpen, btnDownload, btnPaste;
    /**
     * Fixed per subclass, because Android creates each subclass through its public no-argument
     * constructor.
     */
    private final String name, word, appPackage;
    private final File folder;

    /**
     * @param name       toolbar title, e.g. "Instagram"
     * @param word       what the link and its host must contain; also the file name's prefix
     * @param appPackage the site's app, started by Open
     * @param folder     where the video is saved, the one of its tab in DownloadVideoActivity
     */
    protected SiteVideoActivity(String name, String word, String appPackage, File folder) {
        this.name = name;
        this.word = word;
        this.appPackage = appPackage;
        this.folder = folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_video);
        activity = this;

        AdManager.nativeAdBIgApp(this);
        Methods.toolbar(activity, name + " Video");

        btnOpen = findViewById(R.id.btnOpen);
        etLink = findViewById(R.id.etLink);
        btnDownload = findViewById(R.id.btnDownload);
        btnPaste = findViewById(R.id.btnPaste);

        btnDownload.setOnClickListener(view -> {
            String link = etLink.getText().toString();
            // The checks run in order: empty text, then URL shape here, then the host word in
            // getData.
            if (link.equals("")) {
                Utils.setToast(activity, "Enter Url");
            } else if (!Patterns.WEB_URL.matcher(link).matches()) {
                Utils.setToast(activity, "Enter Valid Url");
            } else {
                getData(link);
            }
        });
        btnPaste.setOnClickListener(view -> PasteText());
        btnOpen.setOnClickListener(view -> Methods.openApp(activity, appPackage));
    }

    /**
     * Only a host containing the site's word is fetched; another gets "Enter Url". A link that
     * does not parse as a URL is only logged.
     */
    private void getData(String link) {
        try {
            if (new URL(link).getHost().contains(word)) {
                Methods.progressDialogShow(activity);
                // A new task is made for each tap, because an AsyncTask instance can run only
                // once.
                new CallGetData().execute(link);
            } else {
                Utils.setToast(activity, "Enter Url");
            }
        } catch (Exception e) {
            // Patterns.WEB_URL accepts a link without a scheme, but new URL rejects it, so such a
            // link ends here with no dialog shown.
            e.printStackTrace();
        }
    }

    class CallGetData extends AsyncTask<String, Void, Document> {

        @Override
        public Document doInBackground(String... strings) {
            try {
                // Runs off the main thread. Any IO error returns null, which onPostExecute handles
                // like a page without the tag.
                return Jsoup.connect(strings[0]).get();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Document document) {
            // The dialog is dismissed before parsing, so it closes on every outcome, including a
            // failure.
            Methods.progressDialogDismiss();
            try {
                // No page or no og:video tag throws here, and nothing is downloaded.
                String videoUrl = document.select("meta[property=og:video]").last().attr("content");
                // An empty content attribute starts no download and leaves the link in the field.
                if (!videoUrl.equals("")) {
                    // The millisecond timestamp keeps file names apart, giving names of the form
                    // <word>_<millis>.mp4 inside the folder.
                    Utils.startDownload(videoUrl, folder.getAbsolutePath(), activity,
                            word + "_" + System.currentTimeMillis() + ".mp4");
                    // The field is cleared only after a download has been queued.
                    etLink.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A "CopyIntent" extra takes precedence over the clipboard; the text is pasted only if it
     * contains the site's word, so other text leaves the field empty.
     */
    private void PasteText() {
        try {
            etLink.setText("");
            String text = getIntent().getStringExtra("CopyIntent");
            // While the intent carries the extra, it wins on every resume and every Paste tap, and
            // the clipboard is never read.
            if ((text == null || text.equals("")) && clipBoard.hasPrimaryClip()) {
                // Only the first item of the primary clip is used. An item without text throws,
                // and the exception is only logged.
                text = clipBoard.getPrimaryClip().getItemAt(0).getText().toString();
            }
            if (text != null && text.contains(word)) {
                etLink.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched here rather than in onCreate, but always before this screen's first PasteText
        // call.
        clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        PasteText();
    }

    @Override
    public void onBackPressed() {
        // finish runs before the ad call, as on the other screens.
        finish();
        Methods.AdsAPP(activity);
    }
}
