/*
 * Runs the launch screen: it initialises Firebase, builds the Retrofit ApiInterface and requests a
 * JSON config, while a progress bar shows for three seconds before the start button appears. The
 * response callback fills static lists held in Methods and values in PreferenceManager. It raises
 * mApiData once the reply has an AppDataSet object and clears it again if a later value fails to
 * parse. A click on the button either runs the permission check and opens SecondActivity, or
 * repeats the request while mApiData is false. Network, read and parse failures show a dialog
 * whose OK button repeats the request.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.common.CustomAdModel;
import com.example.common.Methods;
import com.example.common.PreferenceManager;
import com.example.common.QurekaAd;
import com.example.common.QurekaCallToActionAd;
import com.example.common.MoreAppData;
import com.google.firebase.FirebaseApp;
import com.eldezo.navratrigarbasongs.Other.ApiClient;
import com.eldezo.navratrigarbasongs.Other.ApiInterface;
import com.eldezo.navratrigarbasongs.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private Button btnGetStart;
    /**
     * Static, so the built client outlives this activity instance; each onCreate replaces it with
     * a new one from ApiClient.
     */
    public static ApiInterface apiInterface;
    private Intent intent;
    /**
     * Gates the start button: false until a reply with an AppDataSet object parses without a JSON
     * or number error. While false, a click repeats the request instead of moving on.
     */
    boolean mApiData = false;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        activity = this;

        FirebaseApp.initializeApp(this);


        // The client must exist before ApiData runs on the next line, since ApiData calls
        // apiInterface.postConfigApi directly.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The request is asynchronous, so the rest of the setup continues while it is in flight;
        // activity is already set above for the progress and error dialogs it uses.
        ApiData();

        Methods.firebaseNotification();

        progressBar = findViewById(R.id.progressBar);
        btnGetStart = findViewById(R.id.btnGetStart);

        btnGetStart.setVisibility(View.GONE);

        // The button is revealed after a fixed 3000 ms, whether or not the request has finished; a
        // click before the reply arrives finds mApiData false and starts another request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
                btnGetStart.setVisibility(View.VISIBLE);
            }
        }, 3000);


        btnGetStart.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnGetStart) {
            // With config loaded, the permission check decides the next step; otherwise the click
            // serves as a manual retry of ApiData.
            if (mApiData) {
                Methods.checkPermissions(activity, new Methods.PermissionListener() {
                    @Override
                    public void onGranted() {
                        intent = new Intent(activity, SecondActivity.class);
                        // This activity is not finished, so it stays in the back stack beneath
                        // SecondActivity; Methods.AdsAPP runs after the new screen is started.
                        startActivity(intent);

                        Methods.AdsAPP(activity);
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                });
            } else {
                ApiData();
            }
        }
    }

    /**
     * Shows a progress dialog and posts the config request with a fixed script name and this app's
     * package name. Retrofit delivers the result to onResponse or onFailure on the main thread,
     * and each handled path dismisses the dialog.
     */
    private void ApiData() {
        Methods.progressDialogShow(activity);
        Call<ResponseBody> call = apiInterface.postConfigApi("terabyte_xxvi_video_player.php", "com.eldezo.navratrigarbasongs");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An unsuccessful response carries no body
                if (response.body() == null) {
                    Methods.progressDialogDismiss();
                    dilogServerError();
                    return;
                }
                try {
                    // Reading the body is the only step that can throw IOException, so that catch
                    // runs before mApiData is set on this call.
                    JSONObject reply = new JSONObject(response.body().string());
                    // The whole reply is rejected unless it has an AppDataSet object:
                    // getJSONObject throws JSONException, which leads to the error dialog. Every
                    // scalar setting below is read from this object.
                    JSONObject jsonObject = reply.getJSONObject("AppDataSet");
                    // Raised before the rest is parsed; the JSONException/NumberFormatException
                    // handler lowers it again if a later step fails.
                    mApiData = true;
                    // Optional section: if the array is absent, optJSONArray returns null and the
                    // loop's exception lands in this inner catch, so parsing continues. An entry
                    // that is not an object stops the loop there, keeping the entries already
                    // added.
                    try {
                        JSONArray jsonArray = reply.optJSONArray("qureka.com");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            QurekaAd map = new QurekaAd();
                            JSONObject jsonObject2 = jsonArray.optJSONObject(index);
                            String Header = jsonObject2.optString("Header");
                            String Body = jsonObject2.optString("Body");
                            String Icon = jsonObject2.optString("Icon");
                            String Banner = jsonObject2.optString("Banner");
                            String Url = jsonObject2.optString("Url");
                            map.setHeader(Header);
                            map.setBody(Body);
                            map.setIcon(Icon);
                            map.setBanner(Banner);
                            map.setUrl(Url);
                            // Entries are appended to a static list that is not cleared here, so
                            // each call that gets this far adds its entries again.
                            Methods.listQurekaAds.add(map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // MoreApps feeds two lists from the same name, icon and link fields:
                    // listMoreApps here and listCustomAds below.
                    // A reply without MoreApps leaves both lists as they are.
                    JSONArray diamondArray = reply.has("MoreApps") ? reply.getJSONArray("MoreApps") : new JSONArray();
                    for (int index = 0; index < diamondArray.length(); index++) {
                        MoreAppData info = new MoreAppData();
                        JSONObject diamondObject = diamondArray.optJSONObject(index);
                        String AppName = diamondObject.optString("name");
                        String AppImage = diamondObject.optString("icon");
                        String AppLink = diamondObject.optString("link");
                        info.setappName(AppName);
                        info.setappIMage(AppImage);
                        info.setappLink(AppLink);
                        Methods.listMoreApps.add(info);
                    }

                    // These values must arrive as integer strings, or Integer.parseInt throws
                    // NumberFormatException, which shows the error dialog like a malformed reply.
                    PreferenceManager.editor("fullAdsCount", Integer.parseInt(jsonObject.optString("fullAdsCount")));
                    PreferenceManager.editor("UpiID", jsonObject.optString("UpiID"));
                    PreferenceManager.editor("PaymentName",  jsonObject.optString("PaymentName"));


                    // Read only after the preference writes above, so a bad fullAdsCount leaves
                    // listCustomAds unfilled for this reply while listMoreApps is already filled.
                    JSONArray jArray = reply.has("MoreApps") ? reply.getJSONArray("MoreApps") : new JSONArray();
                    for (int q = 0; q < jArray.length(); q++) {
                        CustomAdModel customAdModel = new CustomAdModel();
                        JSONObject jsonObject2 = jArray.optJSONObject(q);

                        String Name = jsonObject2.optString("name");
                        String LogoUrl = jsonObject2.optString("icon");
                        String Link = jsonObject2.optString("link");

                        customAdModel.setName(Name);
                        customAdModel.setLogoUrl(LogoUrl);
                        customAdModel.setLink(Link);

                        Methods.listCustomAds.add(customAdModel);
                    }

                    // Same optional pattern as the first ad array. Each entry keeps only its
                    // AdsUrl field, stored as the url of an otherwise empty ad object.
                    try {
                        JSONArray jsonArray = reply.optJSONArray("AdsUrl");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            QurekaAd map = new QurekaAd();
                            JSONObject jsonObject2 = jsonArray.optJSONObject(index);
                            String Url = jsonObject2.optString("AdsUrl");
                            map.setUrl(Url);
                            Methods.listSpinAds.add(map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // These entries carry the same five fields as the first ad array plus
                    // CallToAction and go to Methods.arrayListFirstPage; a missing array is
                    // skipped the same way.
                    try {
                        JSONArray jsonArray = reply.optJSONArray("FirstNative");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            QurekaCallToActionAd map = new QurekaCallToActionAd();
                            JSONObject jsonObject2 = jsonArray.optJSONObject(index);
                            String Header = jsonObject2.optString("Header");
                            String Body = jsonObject2.optString("Body");
                            String Icon = jsonObject2.optString("Icon");
                            String Banner = jsonObject2.optString("Banner");
                            String Url = jsonObject2.optString("Url");
                            String CallToAction = jsonObject2.optString("CallToAction");
                            map.setHeader(Header);
                            map.setBody(Body);
                            map.setIcon(Icon);
                            map.setBanner(Banner);
                            map.setUrl(Url);
                            map.setCallToAction(CallToAction);
                            Methods.arrayListFirstPage.add(map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    // Must be integer strings like fullAdsCount, e.g. "20" stores 20. A failure
                    // here comes after earlier preferences and lists were written, and those stay
                    // as they are while mApiData is cleared.
                    PreferenceManager.editor("Day20Value", Integer.parseInt(jsonObject.optString("Day20Value")));
                    PreferenceManager.editor("Day50Value", Integer.parseInt(jsonObject.optString("Day50Value")));
                    PreferenceManager.editor("Day100Value", Integer.parseInt(jsonObject.optString("Day100Value")));
                    PreferenceManager.editor("Day500Value", Integer.parseInt(jsonObject.optString("Day500Value")));

                    PreferenceManager.editor("Day20Discount", Integer.parseInt(jsonObject.optString("Day20Discount")));
                    PreferenceManager.editor("Day50Discount", Integer.parseInt(jsonObject.optString("Day50Discount")));
                    PreferenceManager.editor("Day100Discount", Integer.parseInt(jsonObject.optString("Day100Discount")));
                    PreferenceManager.editor("Day500Discount", Integer.parseInt(jsonObject.optString("Day500Discount")));

                    // Stored as raw strings, so unlike their neighbours these count fields never
                    // cause a parse failure.
                    PreferenceManager.editor("Day20count", jsonObject.optString("Day20count"));
                    PreferenceManager.editor("Day50count", jsonObject.optString("Day50count"));
                    PreferenceManager.editor("Day100count", jsonObject.optString("Day100count"));
                    PreferenceManager.editor("Day500count", jsonObject.optString("Day500count"));

                    PreferenceManager.editor("Day20Value1", Integer.parseInt(jsonObject.optString("Day20Value1")));
                    PreferenceManager.editor("Day50Value1", Integer.parseInt(jsonObject.optString("Day50Value1")));
                    PreferenceManager.editor("Day100Value1", Integer.parseInt(jsonObject.optString("Day100Value1")));
                    PreferenceManager.editor("Day500Value1", Integer.parseInt(jsonObject.optString("Day500Value1")));

                    Methods.progressDialogDismiss();
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // Undoes the flag raised after AppDataSet was read, so the start button
                    // retries instead of proceeding with partly loaded settings.
                    mApiData = false;
                    Methods.progressDialogDismiss();
                    dilogServerError();
                } catch (IOException e) {
                    e.printStackTrace();
                    Methods.progressDialogDismiss();
                    dilogServerError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure with no reply at all shows the same dialog. Here it appears before the
                // progress dialog is dismissed, the reverse of the order in onResponse.
                dilogServerError();
                Methods.progressDialogDismiss();
            }
        });
    }

    private void dilogServerError() {
        Methods.alertDialog(activity, R.layout.dilog_serverror, new Methods.DialogListener() {
            @Override
            public void onCreated(AlertDialog dialog) {

                TextView txtappTitle =  dialog.findViewById(R.id.txtappTitle);
                TextView txtappDescription =  dialog.findViewById(R.id.txtappDescription);
                Button btappOk =  dialog.findViewById(R.id.btappOk);

                txtappTitle.setText("Ooops!");
                txtappDescription.setText("Some problems occur from Server side.\nPlease try again later.");

                btappOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Calling ApiData again makes every failure retryable without restarting
                        // the activity; a failing server loops between this dialog and a new
                        // request each time OK is pressed.
                        ApiData();
                    }
                });
            }
        });
    }

}
