/*
 * Lets the user paste or type a video page link, fetches that page off the main thread with Jsoup,
 * reads mp4_url from the page's embedded JSON and hands it to Utils.startDownload. onResume gets
 * the clipboard service and calls PasteText, which fills etLink from the launching intent's
 * CopyIntent extra or else from the clipboard, keeping only text that contains "myjosh". The
 * Download button runs the empty and WEB_URL checks, then getJoshData checks the host and starts
 * callGetJoshData. The Methods progress dialog is shown before the fetch and dismissed when it
 * ends or a check fails.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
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

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class JoshActivity extends AppCompatActivity {

    private Activity activity;
    private ClipboardManager clipBoard;
    private EditText etLink;
    private Button btnOpen, btnDownload, btnPaste;
    /**
     * Holds the extracted mp4 address only between parsing and the download call, and is reset to
     * "" right after.
     */
    public String VideoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_josh);

        activity = JoshActivity.this;

        AdManager.nativeAdBIgApp(this);
        Methods.toolbar(activity, "Josh Video");

        commonClassForAPI2 = CommonClassForAPI.getInstance(activity);

        btnOpen = findViewById(R.id.btnOpen);
        etLink = findViewById(R.id.etLink);
        btnDownload = findViewById(R.id.btnDownload);
        btnPaste = findViewById(R.id.btnPaste);

        initViews();
    }

    private void initViews() {
        // The checks run in order: empty text, then WEB_URL, which must match the whole text, and
        // only then the host test in getJoshData.
        btnDownload.setOnClickListener(view -> {
            String link = etLink.getText().toString();
            if (link.equals("")) {
                Utils.setToast(activity, "Enter Url");
            } else if (!Patterns.WEB_URL.matcher(link).matches()) {
                Utils.setToast(activity, "Enter Valid Url");
            } else {
                Methods.progressDialogShow(activity);
                getJoshData();

            }
        });

        btnPaste.setOnClickListener(view -> PasteText());

        // Hands this package name to Methods.openApp.
        btnOpen.setOnClickListener(view -> Methods.openApp(activity, "com.eterno.shortvideos"));
    }

    /**
     * Re-reads etLink instead of taking the checked text as a parameter, so it sees whatever the
     * field holds when the click runs.
     */
    private void getJoshData() {
        try {
            boolean isUrl = false;
            URL url = new URL(etLink.getText().toString());
            // This is a substring test on the host, so any host containing "myjosh" passes. A
            // malformed URL throws at the line above, and the catch closes the dialog with no toast.
            if (url.getHost().contains("myjosh")) {
                isUrl = true;
            }
            if (isUrl) {
                Methods.progressDialogShow(activity);
                new callGetJoshData().execute(etLink.getText().toString());
            } else {
                Methods.progressDialogDismiss();
                Utils.setToast(activity, "Enter Url");
            }
        } catch (Exception e) {
            Methods.progressDialogDismiss();
            e.printStackTrace();
        }
    }


    @SuppressWarnings("UnnecessaryLocalVariable")
    class callGetJoshData extends AsyncTask<String, Void, Document> {
        Document JoshDoc;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Document doInBackground(String... params) {
            try {
                JoshDoc = Jsoup.connect(params[0]).get();

            } catch (IOException e) {
                e.printStackTrace();

            }
            return JoshDoc;
        }

        @Override
        public void onPostExecute(Document joshDoc) {
            // Dismissed before parsing, so the dialog closes whether or not extraction below
            // succeeds.
            Methods.progressDialogDismiss();
            try {
                // The video details are embedded as JSON in the page's __NEXT_DATA__ script
                Elements elements = joshDoc.select("script[id=\"__NEXT_DATA__\"]");
                // With no matching script tag, last() gives null, html() throws, and nothing is
                // downloaded.
                String jsonElement = elements.last().html();

                if (!jsonElement.equals("")) {
                    JSONObject jsonObject = new JSONObject(jsonElement);
                    // A missing key anywhere along props.pageProps.detail.data throws
                    // JSONException, so no download starts and the field keeps its link for
                    // another try.
                    VideoUrl = jsonObject.getJSONObject("props").getJSONObject("pageProps").getJSONObject("detail").getJSONObject("data").getString("mp4_url");
                    String path = Utils.fileJosh.getAbsolutePath();
                    // The time in milliseconds keeps names unique, e.g. 123456 gives
                    // josh_123456.mp4.
                    long milliSeconds = System.currentTimeMillis();
                    Utils.startDownload(VideoUrl, path, activity, "josh_" + milliSeconds + ".mp4");
                    VideoUrl = "";
                    etLink.setText("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Clears the field first, so it stays empty when nothing qualifies. A non-empty CopyIntent
     * extra takes priority over the clipboard. Both clipboard branches read item 0 the same way,
     * and the MIME check only chooses between them. An item with no text makes toString throw,
     * which the catch absorbs.
     */
    private void PasteText() {
        try {
            etLink.setText("");
            String copyIntent = getIntent().getStringExtra("CopyIntent");
            if (copyIntent == null || copyIntent.equals("")) {
                if (clipBoard.hasPrimaryClip()) {
                    ClipDescription description = clipBoard.getPrimaryClipDescription();
                    if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        ClipData.Item item = clipBoard.getPrimaryClip().getItemAt(0);
                        if (item.getText().toString().contains("myjosh")) {
                            etLink.setText(item.getText().toString());
                        }
                    } else {
                        if (clipBoard.getPrimaryClip().getItemAt(0).getText().toString().contains("myjosh")) {
                            etLink.setText(clipBoard.getPrimaryClip().getItemAt(0).getText().toString());
                        }
                    }
                }
            } else {
                if (copyIntent.contains("myjosh")) {
                    etLink.setText(copyIntent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResume() {
        super.onResume();
        // Set here, before PasteText, because PasteText reads clipBoard; each return to the screen
        // re-reads the clipboard and replaces the field's text.
        clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        PasteText();
    }

    CommonClassForAPI commonClassForAPI2;

    @Override
    public void onBackPressed() {
        // finish() runs first, so the activity is already closing when Methods.AdsAPP is called.
        finish();
        Methods.AdsAPP(activity);
    }
}
