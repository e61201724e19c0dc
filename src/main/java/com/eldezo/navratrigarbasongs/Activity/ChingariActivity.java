/*
 * Lets the user supply a Chingari link and downloads the video it points to. PasteText fills the
 * text field on every resume and on the paste button, taking the launching intent's "CopyIntent"
 * extra first and the clipboard otherwise. The download button checks that the text is non-empty
 * and matches a web URL pattern. getChingariData then checks the host and starts
 * CallGetChingariData, which fetches the page with Jsoup off the main thread and reads its last
 * og:video:secure_url meta tag. A non-empty address is passed to Utils.startDownload with a
 * timestamped file name, and the field is cleared.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.common.AdManager;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Other.CommonClassForAPI;
import com.eldezo.navratrigarbasongs.Other.Utils;
import com.eldezo.navratrigarbasongs.R;

import java.io.IOException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ChingariActivity extends AppCompatActivity {

    /**
     * Holds the extracted address only between extraction and the download call, and is reset to
     * "" right after.
     */
    public String VideoUrl;
    /**
     * Only assigned in onResume, so PasteText depends on onResume having run before it.
     */
    private ClipboardManager clipBoard;
    private Button btnDownload,btnOpen;
    private Button btnPaste;
    private EditText etLink;
    CommonClassForAPI commonClassForAPI2;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chingari);
        // Kept as the Context passed to the helpers and used by the inner task once the page
        // arrives.
        activity = ChingariActivity.this;

        AdManager.nativeAdBIgApp(this);
        Methods.toolbar(activity,"Chingari Video");

        commonClassForAPI2 = CommonClassForAPI.getInstance(activity);
        btnOpen=findViewById(R.id.btnOpen);
        etLink = findViewById(R.id.etLink);
        btnDownload = findViewById(R.id.btnDownload);
        btnPaste = findViewById(R.id.btnPaste);

        // Must run after the findViewById calls above, since the listeners capture those fields.
        initViews();

    }


    private void initViews() {

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = etLink.getText().toString();

                // The empty check comes before the pattern check, so a blank field gets "Enter
                // Url" and text such as "abc" gets "Enter Valid Url".
                if (url.equals("")) {
                    Utils.setToast(activity, "Enter Url");

                } else if (!(Patterns.WEB_URL.matcher(url).matches())) {
                    Utils.setToast(activity, "Enter Valid Url");
                } else {
                    Methods.progressDialogShow(activity);
                    getChingariData();
                }
            }
        });

        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasteText();
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Methods.openApp(activity,"io.chingari.app");
            }
        });
    }


    /**
     * Only hosts containing "chingari" are fetched, and any other host gets the "Enter Url" toast.
     * A URL that fails to parse is caught and only logged. Either way the loading dialog closes.
     */
    private void getChingariData() {

        try {
            URL url = new URL(etLink.getText().toString());
            String host = url.getHost();
            // A plain substring test, so any host with "chingari" anywhere in it is accepted.
            if (host.contains("chingari")) {
                Methods.progressDialogShow(activity);
                // The raw field text is sent again, not the parsed URL object.
                new CallGetChingariData().execute(etLink.getText().toString());
            } else {
                Methods.progressDialogDismiss();
                Utils.setToast(activity, "Enter Url");
            }
        } catch (Exception e) {
            Methods.progressDialogDismiss();
            e.printStackTrace();
        }
    }

    class CallGetChingariData extends AsyncTask<String, Void, Document> {
        /**
         * Stays null when the connection throws, and that null is what onPostExecute then
         * receives.
         */
        Document chingariDoc;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Document doInBackground(String... strings) {
            try {
                // Blocking HTTP GET plus HTML parse, which is why it runs in doInBackground and
                // not on the main thread.
                chingariDoc = Jsoup.connect(strings[0]).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return chingariDoc;
        }

        @Override
        public void onPostExecute(Document document) {
            // Dismissed before parsing, so the dialog closes even when extraction fails.
            Methods.progressDialogDismiss();
            try {
                // If no tag matches, last() gives null, and a failed fetch gives a null document.
                // Either way the exception lands in the catch below and nothing is downloaded.
                VideoUrl = document.select("meta[property=\"og:video:secure_url\"]").last().attr("content");
                if (!VideoUrl.equals("")) {
                    String dirPath = Utils.fileChingari.getAbsolutePath();
                    // Milliseconds make the name distinct per download, giving
                    // "chingari_<millis>.mp4".
                    long No = System.currentTimeMillis();
                    Utils.startDownload(VideoUrl, dirPath, activity,"chingari_" + No + ".mp4");
                    VideoUrl = "";
                    // Clearing the field stops a resume or a second tap from reusing the same
                    // link.
                    etLink.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void PasteText() {
        try {
            // Cleared first, so the field ends up empty whenever no source holds text containing
            // "chingari".
            etLink.setText("");
            String getIntentExtra = getIntent().getStringExtra("CopyIntent");

            // Without a shared link in the intent, fall back to the clipboard
            if (getIntentExtra == null || getIntentExtra.equals("")) {

                if (clipBoard.hasPrimaryClip()) {

                    // Both branches read item 0. The else branch also handles clips that are not
                    // plain text, where getText can be null and the resulting exception is caught
                    // below.
                    if (clipBoard.getPrimaryClipDescription().hasMimeType(
                            ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        ClipData.Item items = clipBoard.getPrimaryClip().getItemAt(0);
                        if (items.getText().toString().contains("chingari")) {
                            etLink.setText(items.getText().toString());
                        }
                    } else if (clipBoard.getPrimaryClip().getItemAt(0).getText().toString().contains("chingari")) {
                        etLink.setText(clipBoard.getPrimaryClip().getItemAt(0).getText().toString());
                    }
                }
            } else {
                // A non-empty extra wins over the clipboard, and because it is read again on every
                // resume it keeps refilling the field.
                if (getIntentExtra.contains("chingari")) {
                    etLink.setText(getIntentExtra);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched before PasteText, which reads this field.
        clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        PasteText();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished before the ad helper is called with it.
        finish();
        Methods.AdsAPP(activity);

    }
}
