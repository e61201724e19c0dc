/*
 * Offers the same paste, check and fetch flow for a second video site, but copies the video file
 * itself instead of queuing it. callGetLikeeData fetches the page with Jsoup, pattern pulls the
 * window.data JSON out of the HTML, and video_url with "_4" removed goes to DownloadFileFromURL.
 * That task streams the file into Utils.fileLikee and updates this activity's horizontal
 * progressDialog. Once the copy finishes, the file is passed to the media scanner, or below KitKat
 * announced with a media-mounted broadcast. Two dialogs take turns: the Methods spinner covers the
 * page fetch, and progressDialog covers the file copy.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.common.AdManager;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Other.CommonClassForAPI;
import com.eldezo.navratrigarbasongs.Other.Utils;
import com.eldezo.navratrigarbasongs.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LikeeActivity extends AppCompatActivity {

    private Activity activity;
    private ClipboardManager clipBoard;
    private EditText etLink;
    private Button btnOpen, btnDownload, btnPaste;
    /**
     * Shared by DownloadFileFromURL's callbacks. It shows 0 to 100, and both onPostExecute and
     * onCancelled set it back to 0.
     */
    ProgressDialog progressDialog;
    // Matches the JSON object assigned to window.data in the video page
    Pattern pattern = Pattern.compile("window\\.data \\s*=\\s*(\\{.+?\\});");
    public String VideoUrl;
    AsyncTask downloadAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likee);
        activity = LikeeActivity.this;

        AdManager.nativeAdBIgApp(this);
        Methods.toolbar(activity, "Likee Video");

        commonClassForAPI2 = CommonClassForAPI.getInstance(activity);

        // Created once per activity and reused for every download; the horizontal style gives the
        // determinate bar that onProgressUpdate fills.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        btnOpen = findViewById(R.id.btnOpen);
        etLink = findViewById(R.id.etLink);
        btnDownload = findViewById(R.id.btnDownload);
        btnPaste = findViewById(R.id.btnPaste);

        initViews();

    }

    private void initViews() {
        // The checks run in order: empty text, then WEB_URL against the whole text, and only then
        // the "likee" test in GetLikeeData.
        btnDownload.setOnClickListener(view -> {
            String link = etLink.getText().toString();
            if (link.equals("")) {
                Utils.setToast(activity, "Enter Url");
            } else if (!Patterns.WEB_URL.matcher(link).matches()) {
                Utils.setToast(activity, "Enter Valid Url");
            } else {
                Methods.progressDialogShow(activity);
                GetLikeeData();
            }
        });

        btnPaste.setOnClickListener(view -> PasteText());

        btnOpen.setOnClickListener(view -> Methods.openApp(activity, "video.like"));
    }

    /**
     * Accepts text with "likee" anywhere, not only in the host. Otherwise it closes the spinner
     * the click handler opened and shows a toast.
     */
    private void GetLikeeData() {
        try {

            String etLinkText = etLink.getText().toString();
            if (etLinkText.contains("likee")) {
                Methods.progressDialogShow(activity);
                new callGetLikeeData().execute(etLinkText);
            } else {
                Methods.progressDialogDismiss();
                Utils.setToast(activity, "Enter Valid Url");
            }
        } catch (Exception e) {
            Methods.progressDialogDismiss();
            e.printStackTrace();
        }
    }


    @SuppressWarnings("UnnecessaryLocalVariable")
    class callGetLikeeData extends AsyncTask<String, Void, Document> {
        Document likeeDoc;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Document doInBackground(String... params) {
            try {

                likeeDoc = Jsoup.connect(params[0]).get();

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("ContentValues", "doInBackground: Error");
            }
            return likeeDoc;
        }

        @Override
        public void onPostExecute(Document likeeDoc) {
            Methods.progressDialogDismiss();
            try {
                // toString() renders the whole parsed document as HTML, so script bodies are
                // searched along with the markup.
                Matcher matcher = pattern.matcher(likeeDoc.toString());
                String jsonString = "";
                // With several matches each pass overwrites jsonString, so the last one wins. With
                // none it stays "", and new JSONObject throws into the outer catch.
                while (matcher.find()) {
                    jsonString = matcher.group();
                    // replaceFirst treats the dot as any character. It only strips the prefix when
                    // exactly one space precedes "=", so other spacing leaves the prefix and
                    // parsing fails. Only the statement's closing ";" is dropped, so string values
                    // keep theirs.
                    jsonString = jsonString.replaceFirst("window.data = ", "").replaceFirst(";$", "");
                }
                JSONObject jsonObject = new JSONObject(jsonString);
                // replace drops every "_4" in the address, not just one, e.g. abc_4.mp4 becomes
                // abc.mp4.
                VideoUrl = jsonObject.getString("video_url").replace("_4", "");
                Log.e("onPostExecute: ", VideoUrl);
                if (!VideoUrl.equals("")) {
                    try {
                        // Shown before execute so the first progress update lands on a visible
                        // dialog.
                        progressDialog.show();
                        downloadAsyncTask = new DownloadFileFromURL().execute(VideoUrl);
                        VideoUrl = "";
                        etLink.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like the other screen's paste logic, but passes qualifying text through extractLinks,
     * so only the first URL in shared text reaches the field.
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
                        if (item.getText().toString().contains("likee")) {
                            etLink.setText(extractLinks(item.getText().toString()));
                        }
                    } else {
                        if (clipBoard.getPrimaryClip().getItemAt(0).getText().toString().contains("likee")) {
                            etLink.setText(extractLinks(clipBoard.getPrimaryClip().getItemAt(0).getText().toString()));
                        }
                    }
                }
            } else {
                if (copyIntent.contains("likee")) {
                    etLink.setText(extractLinks(copyIntent));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns on the first WEB_URL match, so the loop body runs at most once. Text with two URLs
     * yields the first, and text with none yields "".
     */
    public static String extractLinks(String text) {
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            String urlStr = m.group();
            Log.d("New URL", "URL extracted: " + urlStr);
            return urlStr;
        }
        return "";
    }

    /**
     * doInBackground returns null on success or the exception's text on failure, and onPostExecute
     * branches on that.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private String fileName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                // Two requests are made: connect() here only supplies the content length, and
                // url.openStream() below fetches the bytes.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                int lengthOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                String path = String.valueOf(Utils.fileLikee);
                // The saved name is the last segment of the URL path, so the folder holds the
                // server's own file name.
                fileName = getFilenameFromURL(f_url[0]);
                OutputStream output = new FileOutputStream(path + "/" + fileName);
                byte[] data = new byte[1024];
                long total = 0;
                // Progress is a whole percent: for a 2,000,000-byte file, after 1,000,000 bytes
                // total*100/length gives 50. Keeping total as a long stops total*100 from
                // overflowing int.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    int progress = (int) ((total * 100) / lengthOfFile);
                    publishProgress("" + progress);
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e));
                return String.valueOf(e);
            }
            // Null means the copy succeeded; a failure returns its error for onPostExecute.
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Each value from publishProgress is a whole percent string, parsed back to int for
            // the bar.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String result) {
            // Dismissed and reset before the result check, so the next download starts from 0
            // whether this one failed or not.
            progressDialog.dismiss();
            progressDialog.setProgress(0);
            if (result != null) {
                Utils.setToast(activity, "Download Failed");
                return;
            }
            Utils.setToast(activity, "Download Completed");
            try {
                // From KitKat on, the scanner indexes just this file and ignores its callback.
                // Older versions get ACTION_MEDIA_MOUNTED with the file's Uri instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String path = String.valueOf(Utils.fileLikee);
                    MediaScannerConnection.scanFile(activity, new String[]{new File(path + "/" + fileName).getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
                } else {
                    String path = String.valueOf(Utils.fileLikee);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(path + "/" + fileName)));
                    activity.sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onCancelled() {
            super.onCancelled();
            progressDialog.setProgress(0);
            Log.d("ContentValues", "onCancelled: AysncTask");
        }

    }

    /**
     * Returns the last path segment, e.g. a path of /v/abc.mp4 gives abc.mp4; a
     * MalformedURLException falls back to the current milliseconds plus ".mp4".
     */
    public String getFilenameFromURL(String url) {
        try {
            return new File(new URL(url).getPath()).getName() + "";
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".mp4";
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResume() {
        super.onResume();
        // Set here, before PasteText, because PasteText reads clipBoard; each resume re-reads the
        // clipboard and replaces the field's text.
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
