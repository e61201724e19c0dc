/*
 * Static helpers that the app's activities share for dialogs, runtime permissions, a date picker,
 * store and share intents, Firebase reads that fill preferences and ad lists, Play in-app review
 * and update, media deletion, and scans of the device's video, image and audio collections.
 * Results come back through the small listener interfaces declared here, each called once the
 * blocking or asynchronous work has finished. Scans and Firebase loads write into public static
 * lists that other screens read later, and each scan clears its own lists before rebuilding them.
 * Some calls depend on earlier ones: startActivityForResult needs activityLauncher to be set,
 * unregisterNetworkReceiver removes the receiver from the last registerNetworkReceiver call, and
 * the custom ad loaders start only after listCustomAds is filled.
 */
package com.example.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Methods {
    /**
     * Created by inAppUpdate and read inside its install listener; each later inAppUpdate call
     * replaces it.
     */
    public static AppUpdateManager appUpdateManager;
    /**
     * Holds the receiver from the most recent registerNetworkReceiver call, so
     * unregisterNetworkReceiver can remove only that one.
     */
    public static BroadcastReceiver networkReceiver;
    /**
     * The one progress dialog that progressDialogShow creates; each show dismisses the previous
     * dialog before replacing this field.
     */
    public static Dialog progressDialog;
    /**
     * Passed both to the flexible update flow and to the system delete request in deleteApi30, so
     * the activity's onActivityResult receives both results under 27.
     */
    public static final int RC_APP_UPDATE = 27;
    public static DatabaseHelper databaseHelper;
    /**
     * startActivityForResult calls launch on this, so it must hold a launcher before that method
     * runs.
     */
    public static BetterActivityResult<Intent, ActivityResult> activityLauncher;
    public static InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * Each static helper stores its listener on a new, throwaway Methods object, but the callbacks
     * call the listener passed in as a parameter, so these fields play no part in delivering
     * results.
     */
    public PermissionListener permissionListener;
    public DateListener dateListener;
    public DialogListener dialogListener;
    public FirebaseListener firebaseListener;
    public FirebaseRemoteConfigListener firebaseRemoteConfigListener;
    public BottomSheetDialogListener bottomSheetDialogListener;
    public ActivityResultListener activityResultListener;
    /**
     * AdsAPP picks a URL from these items at random, and it opens nothing while the list is empty.
     */
    public static ArrayList<QurekaAd> listSpinAds = new ArrayList<>();
    public static ArrayList<QurekaAd> listQurekaAds = new ArrayList<>();
    public static ArrayList<QurekaCallToActionAd> arrayListFirstPage = new ArrayList<>();
    /**
     * Video folders grouped by bucket id; listAllVideo holds every video, newest date taken first.
     * getAllVideos clears and rebuilds both.
     */
    public static ArrayList<VideoFolderDetails> listVideoFolder = new ArrayList<>();
    public static ArrayList<VideoDetails> listAllVideo = new ArrayList<>();
    public static ArrayList<MoreAppData> listMoreApps = new ArrayList<>();
    /**
     * Filled by firebaseGetCustomAds, which appends to it without clearing it first.
     */
    public static ArrayList<CustomAdModel> listCustomAds = new ArrayList<>();
    /**
     * Image folders keyed by folder display name, rebuilt by getAllImages.
     */
    public static ArrayList<ImageFolderDetails> listImageFolder = new ArrayList<>();
    /**
     * Every audio row from getAllAudios; listAlbum and listArtist group the same SongModel objects
     * by album name and by artist name.
     */
    public static ArrayList<SongModel> listAllSongs = new ArrayList<>();
    public static ArrayList<AlbumModel> listAlbum = new ArrayList<>();
    public static ArrayList<ArtistModel> listArtist = new ArrayList<>();
    DataListener dataListener;

    /**
     * Text that shareApp sends alongside the shared image.
     */
    public static String shareText = "https://play.google.com/store/apps/details?id=com.google.firebase";


    public static int RC_GOOGLE = 1;
    public static int RC_CAMERA = 2;
    public static int RC_GALLERY = 3;


    /**
     * Receives the outcome of checkPermissions: onGranted only when all three permissions are
     * granted, onDenied when any of them is refused.
     */
    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }

    /**
     * The media scans call this once their static lists are complete, on the same thread that ran
     * the scan.
     */
    public interface DataListener {
        void onDataLoaded();
    }

    /**
     * Receives the chosen date as two-digit day, two-digit month and four-digit year joined by
     * dashes.
     */
    public interface DateListener {
        void onDateSet(String date);
    }

    /**
     * Called after the dialog is shown, which is when findViewById on the dialog can find the
     * inflated views.
     */
    public interface DialogListener {
        void onCreated(AlertDialog dialog);
    }

    /**
     * onLoading runs once for each child of the node that was read, then onLoaded runs once; this
     * pair repeats on every change to the data.
     */
    public interface FirebaseListener {
        void onLoaded();

        void onLoading(DataSnapshot snapshot);
    }

    /**
     * Called once when the fetch finishes, whether it succeeded or failed.
     */
    public interface FirebaseRemoteConfigListener {
        void onLoaded();
    }

    /**
     * Called after the sheet is shown, so its views can be looked up.
     */
    public interface BottomSheetDialogListener {
        void onCreated(BottomSheetDialog dialog);
    }

    /**
     * Gets the returned Intent only when the launched activity finishes with RESULT_OK.
     */
    public interface ActivityResultListener {
        void onResult(Intent data);
    }

    /**
     * Requests storage read, storage write and camera together through PermissionX. The activity
     * is cast to FragmentActivity, so passing any other kind of Activity fails with
     * ClassCastException.
     */
    public static void checkPermissions(Activity activity, PermissionListener permissionListener) {
        new Methods().permissionListener = permissionListener;
        PermissionX.init((FragmentActivity) activity).permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                // allGranted is true only if every requested permission was granted, so a partial
                // grant goes to onDenied.
                if (allGranted) {
                    permissionListener.onGranted();
                } else {
                    permissionListener.onDenied();
                }
            }
        });
    }

    /**
     * Opens a random URL from listSpinAds on every Nth call, where N is
     * PreferenceManager.getFullAdsCount(). It does this only while getAdsRemoveApp() returns "0".
     * Any exception is printed and ignored.
     */
    public static void AdsAPP(final Activity mContext) {
        try {
            if (PreferenceManager.getAdsRemoveApp().equals("0")) {
                // fullcount starts at 1 and is incremented first. With a count of 3, the first
                // call makes it 2 and shows no ad, the second makes it 3 and opens one, and after
                // that every third call opens one. A count of 0 throws ArithmeticException, which
                // the catch below absorbs.
                if (++Methods.fullcount % PreferenceManager.getFullAdsCount() == 0) {
                    int minm = 0;
                    int maxm = Methods.listSpinAds.size() - 1;

                    // Picks an index from 0 to size-1. An empty list gives nextInt(0), which
                    // throws IllegalArgumentException; the catch swallows it and nothing opens.
                    int randomIndex = minm + new Random().nextInt((maxm - minm) + 1);
                    final String adsRandomUrl = Methods.listSpinAds.get(randomIndex).getUrl();
                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(getAppColor(mContext, R.color.colorPrimary));
                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                    // Pins the custom tab to Chrome. Without Chrome installed, launchUrl throws
                    // ActivityNotFoundException, which is caught below.
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(mContext, Uri.parse(adsRandomUrl));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int count = 1;
    /**
     * Call counter for AdsAPP, shared by every activity for as long as the process lives.
     */
    public static int fullcount = 1;

    public static int getAppColor(Context context, int colorId) {
        // Context.getColor exists only from API 23, so it is reached through ContextHelper on M
        // and later; older devices use the Resources method instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return Methods.ContextHelper.getColor(context, colorId);
        else
            return context.getResources().getColor(colorId);
    }

    /**
     * Needs a Toolbar with id toolbar in the current layout and an AppCompatActivity. It sets the
     * title and shows an up arrow.
     */
    public static void toolbar(final Activity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow is forwarded to onBackPressed, so it does the same as the system back
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public static void rateUsDialog(Activity activity) {
        // Builds the five-star dialog. The stars set isGoodRating, and the submit button then
        // chooses between the store page and a thank-you toast.
        alertDialog(activity, R.layout.dialog_rate_us_new, new DialogListener() {
            // true when four or five stars are selected
            private boolean isGoodRating;

            @Override
            public void onCreated(AlertDialog dialog) {
                ImageView imgClose = dialog.findViewById(R.id.imgClose);
                TextView tvRatingApp = dialog.findViewById(R.id.tvRatingApp);
                Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
                ImageView imgStar1 = dialog.findViewById(R.id.imgStar1);
                ImageView imgStar2 = dialog.findViewById(R.id.imgStar2);
                ImageView imgStar3 = dialog.findViewById(R.id.imgStar3);
                ImageView imgStar4 = dialog.findViewById(R.id.imgStar4);
                ImageView imgStar5 = dialog.findViewById(R.id.imgStar5);
                // The gray tint shows that no star is picked yet, but the button still responds;
                // submitting with no star leaves isGoodRating false and shows the toast.
                btnSubmit.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.gray));
                // Each star listener fills the stars up to and including its own, blanks the rest,
                // sets the label and switches submit to the primary tint. One to three stars clear
                // isGoodRating.
                imgStar1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isGoodRating = false;
                        btnSubmit.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.colorPrimary));
                        tvRatingApp.setText("Very Poor");
                        imgStar1.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                        imgStar3.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                        imgStar4.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                        imgStar5.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                    }
                });
                imgStar2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isGoodRating = false;
                        btnSubmit.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.colorPrimary));
                        tvRatingApp.setText("Poor");
                        imgStar1.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar3.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                        imgStar4.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                        imgStar5.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                    }
                });
                imgStar3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isGoodRating = false;
                        btnSubmit.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.colorPrimary));
                        tvRatingApp.setText("Medium");
                        imgStar1.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar3.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar4.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                        imgStar5.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                    }
                });
                imgStar4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isGoodRating = true;
                        btnSubmit.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.colorPrimary));
                        tvRatingApp.setText("Good");
                        imgStar1.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar3.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar4.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar5.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_balnk));
                    }
                });
                imgStar5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isGoodRating = true;
                        btnSubmit.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.colorPrimary));
                        tvRatingApp.setText("Excellent");
                        imgStar1.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar2.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar3.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar4.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                        imgStar5.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_fill));
                    }
                });
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Closes the dialog on every path, after recording that the rating prompt has been
                // answered.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a four- or five-star rating sends the user on to the store.
                        if (isGoodRating) {
                            Methods.rateUs(activity);
                        } else {
                            Toast.makeText(activity, "Thanks for your feedback", Toast.LENGTH_SHORT).show();
                        }
                        // Saved whatever the rating, even when nothing was chosen, so code that
                        // reads isRateUs treats the user as already asked.
                        PreferenceManager.editor("isRateUs", true);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Opens a date picker on today's date and passes the chosen date to dateListener as
     * dd-MM-yyyy. With isFor18 set, dates less than 18 years ago get a toast and never reach the
     * listener.
     */
    public static void datePicker(Activity activity, boolean isFor18, DateListener dateListener) {
        //isFor18 use when .... allow only 18+ user
        new Methods().dateListener = dateListener;
        // Hides the soft keyboard first so it does not cover the dialog.
        hideKeyboard(activity);
        Calendar mcurrentDate = Calendar.getInstance();
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, the same as Calendar.MONTH, so they pass
                // straight through.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                if (isFor18) {
                    // GregorianCalendar with year, month and day is midnight at the start of the
                    // chosen day.
                    Calendar selectedCal = new GregorianCalendar(year, month, day);
                    Calendar cal18 = new GregorianCalendar();
                    // cal18 keeps the current time of day. A birth date exactly 18 years before
                    // today is midnight, which is before cal18, so it is accepted; the day after
                    // that is rejected.
                    cal18.add(Calendar.YEAR, -18);
                    if (cal18.before(selectedCal)) {
                        Toast.makeText(activity, "Allow only 18+ user", Toast.LENGTH_SHORT).show();
                    } else {
                        // Locale.US keeps the digits Western whatever the device language.
                        SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        String selectedDate = s.format(calendar.getTime());
                        dateListener.onDateSet(selectedDate);
                    }
                } else {
                    SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    String selectedDate = s.format(calendar.getTime());
                    dateListener.onDateSet(selectedDate);
                }
            }
        };
        // The picker opens on today from a separate calendar, so the listener's calendar holds
        // only the date the user chose.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, mDateSetListener, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no view focused, a new View is created so getWindowToken has an object to call; a
        // view not attached to any window gives a null token.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns Download/<folder name>/<folderType>/ on public external storage, with a trailing
     * separator, and creates any missing folders. The folder name is set once to the current time
     * in milliseconds and reused, so every call and every later launch share one parent folder.
     */
    public static String getDirectory(String folderType) {
        if (PreferenceManager.getFolderName().equals(""))
            PreferenceManager.editor("folderName", String.valueOf(System.currentTimeMillis()));
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +
                File.separator +
                PreferenceManager.getFolderName() +
                File.separator +
                folderType +
                File.separator;

        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders along the path.
            file.mkdirs();
        }
        return path;
    }

    /**
     * Inflates the layout into a cancelable AlertDialog, shows it, then hands the dialog to the
     * listener.
     */
    public static void alertDialog(Activity activity, int layout, DialogListener dialogListener) {
        new Methods().dialogListener = dialogListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(layout, null));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Called after show because the dialog installs its content while showing; findViewById
        // called any earlier would return null.
        dialogListener.onCreated(alertDialog);
    }

    /**
     * Dismisses any earlier dialog first so at most one is on screen, then shows a full-screen
     * dialog with the progress layout.
     */
    public static void progressDialogShow(Activity activity) {
        progressDialogDismiss();
        // The anonymous subclass sets its content in onCreate, which runs during show.
        progressDialog = new ProgressDialog(activity, R.style.ProgressDialog) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.layout_progress_dialog);
                // The progress layout fills the screen in both directions.
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        };
        // Cancelable, so the back button can close it before progressDialogDismiss is called.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog has been created or the current one is already hidden.
     */
    public static void progressDialogDismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Listens on FestivalPostMaker/<key> for as long as the listener stays registered. Every
     * change calls onLoading for each child in database order, then onLoaded. Nothing here removes
     * the listener, so callers get repeated rounds and should reset whatever they build at the
     * start of each round.
     */
    public static void firebase(Activity activity, String key, FirebaseListener firebaseListener) {
        new Methods().firebaseListener = firebaseListener;
        FirebaseApp.initializeApp(activity);
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("FestivalPostMaker").child(key);
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot data : snapshot.getChildren()) {
                    firebaseListener.onLoading(data);
                }
                firebaseListener.onLoaded();
            }

            // Read errors such as a permission denial are ignored, and neither callback runs.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Fetches remote config, copies every key into preferences after a new activation, and calls
     * the listener. It also starts the custom ad download without waiting for the fetch.
     */
    public static void firebaseRemoteConfig(Activity activity, FirebaseRemoteConfigListener firebaseRemoteConfigListener) {
        try {
            new Methods().firebaseRemoteConfigListener = firebaseRemoteConfigListener;
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // A minimum interval of 0 makes every call fetch from the server instead of reusing a
            // cached fetch.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build();
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Defaults for every key read below; getString and getLong return these when the
            // server holds no value for a key.
            HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
            firebaseDefaultMap.put("AdmobInterstitial1", "ca-app-pub-3940256099942544/1033173712");
            firebaseDefaultMap.put("AdmobInterstitial2", "ca-app-pub-3940256099942544/1033173712");
            firebaseDefaultMap.put("AdmobInterstitial3", "ca-app-pub-3940256099942544/1033173712");
            firebaseDefaultMap.put("AdmobNative1", "ca-app-pub-3940256099942544/2247696110");
            firebaseDefaultMap.put("AdmobNative2", "ca-app-pub-3940256099942544/2247696110");
            firebaseDefaultMap.put("AdmobNative3", "ca-app-pub-3940256099942544/2247696110");
            firebaseDefaultMap.put("AdmobBanner", "ca-app-pub-3940256099942544/6300978111");
            firebaseDefaultMap.put("AdmobAppOpen", "ca-app-pub-3940256099942544/3419835294");

            firebaseDefaultMap.put("NativeButtonColor", "#4285f4");
            firebaseDefaultMap.put("AdCount", 3);
            firebaseDefaultMap.put("IsAdOnBack", 1);
            firebaseDefaultMap.put("AppOpenCount", 3);
            firebaseDefaultMap.put("NativeAdStyle", 1);
            firebaseDefaultMap.put("IsCustomAdShow", 1);

            firebaseDefaultMap.put("IsAdShow", 1);
            firebaseDefaultMap.put("CustomAdCount", 10);
            firebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);
            // The listener is tied to the activity and is removed when the activity stops, so a
            // fetch that finishes after that calls nothing, not even onLoaded.
            firebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {
                                // getResult is true only when newly fetched values were activated.
                                // When the values were already active it is false, and the
                                // preferences keep what an earlier copy wrote.
                                if (task.getResult()) {
                                    String AdmobInterstitial1 = firebaseRemoteConfig.getString("AdmobInterstitial1");
                                    String AdmobInterstitial2 = firebaseRemoteConfig.getString("AdmobInterstitial2");
                                    String AdmobInterstitial3 = firebaseRemoteConfig.getString("AdmobInterstitial3");
                                    String AdmobNative1 = firebaseRemoteConfig.getString("AdmobNative1");
                                    String AdmobNative2 = firebaseRemoteConfig.getString("AdmobNative2");
                                    String AdmobNative3 = firebaseRemoteConfig.getString("AdmobNative3");
                                    String AdmobBanner = firebaseRemoteConfig.getString("AdmobBanner");
                                    String AdmobAppOpen = firebaseRemoteConfig.getString("AdmobAppOpen");
                                    String NativeButtonColor = firebaseRemoteConfig.getString("NativeButtonColor");
                                    // Remote numbers arrive as long and are narrowed to int, so
                                    // values outside the int range wrap around.
                                    int AdCount = (int) firebaseRemoteConfig.getLong("AdCount");
                                    int IsAdOnBack = (int) firebaseRemoteConfig.getLong("IsAdOnBack");
                                    int AppOpenCount = (int) firebaseRemoteConfig.getLong("AppOpenCount");
                                    int NativeAdStyle = (int) firebaseRemoteConfig.getLong("NativeAdStyle");
                                    int IsCustomAdShow = (int) firebaseRemoteConfig.getLong("IsCustomAdShow");
                                    int IsAdShow = (int) firebaseRemoteConfig.getLong("IsAdShow");
                                    int CustomAdCount = (int) firebaseRemoteConfig.getLong("CustomAdCount");

                                    PreferenceManager.editor("AdmobInterstitial1", AdmobInterstitial1);
                                    PreferenceManager.editor("AdmobInterstitial2", AdmobInterstitial2);
                                    PreferenceManager.editor("AdmobInterstitial3", AdmobInterstitial3);
                                    PreferenceManager.editor("AdmobNative1", AdmobNative1);
                                    PreferenceManager.editor("AdmobNative2", AdmobNative2);
                                    PreferenceManager.editor("AdmobNative3", AdmobNative3);
                                    PreferenceManager.editor("AdmobBanner", AdmobBanner);
                                    PreferenceManager.editor("AdmobAppOpen", AdmobAppOpen);

                                    PreferenceManager.editor("NativeButtonColor", NativeButtonColor);
                                    PreferenceManager.editor("AdCount", AdCount);
                                    PreferenceManager.editor("IsAdOnBack", IsAdOnBack);
                                    PreferenceManager.editor("AppOpenCount", AppOpenCount);
                                    PreferenceManager.editor("NativeAdStyle", NativeAdStyle);
                                    PreferenceManager.editor("IsCustomAdShow", IsCustomAdShow);

                                    PreferenceManager.editor("IsAdShow", IsAdShow);
                                    PreferenceManager.editor("CustomAdCount", CustomAdCount);
                                }
                            }
                            // Called after a failed fetch too, so the caller goes on with the stored values.
                            firebaseRemoteConfigListener.onLoaded();
                        }
                    });

            // Runs alongside the fetch above, not after it.
            firebaseGetCustomAds(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads AdId/CustomAdNew once, turns each child into a CustomAdModel appended to
     * listCustomAds, then starts the three custom ad loaders.
     */
    public static void firebaseGetCustomAds(Activity activity) {
        try {
            FirebaseApp.initializeApp(activity);
            FirebaseDatabase firebase = FirebaseDatabase.getInstance();
            DatabaseReference reference = firebase.getReference("AdId").child("CustomAdNew");
            reference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    for (DataSnapshot data : snapshot.getChildren()) {
                        // Each ad needs logoUrl, name and link. If one is missing, getValue
                        // returns null and toString throws inside the callback, outside this
                        // method's try block.
                        String logoUrl = data.child("logoUrl").getValue().toString();
                        String name = data.child("name").getValue().toString();
                        String link = data.child("link").getValue().toString();
                        ArrayList<String> listTitle = new ArrayList<>();
                        ArrayList<String> listDescription = new ArrayList<>();
                        ArrayList<String> listBanner = new ArrayList<>();
                        // The Title, Description and Banner nodes each hold entries whose title,
                        // description or bannerUrl values are collected in child order; any other
                        // keys are skipped.
                        for (DataSnapshot child : data.getChildren()) {
                            String key = child.getKey();
                            if (key.equals("Title")) {
                                for (DataSnapshot entry : child.getChildren()) {
                                    listTitle.add(entry.child("title").getValue().toString());
                                }
                            } else if (key.equals("Description")) {
                                for (DataSnapshot entry : child.getChildren()) {
                                    listDescription.add(entry.child("description").getValue().toString());
                                }
                            } else if (key.equals("Banner")) {
                                for (DataSnapshot entry : child.getChildren()) {
                                    listBanner.add(entry.child("bannerUrl").getValue().toString());
                                }
                            }
                        }
                        // Appended, and the list is not cleared here, so a second call adds every
                        // ad again.
                        listCustomAds.add(new CustomAdModel(logoUrl, name, link, listTitle, listDescription, listBanner));
                    }
                    // The loaders start only after the loop, so they see the complete list.
                    AdManager.customInterstitialAd_Load(activity);
                    AdManager.customNativeAd_Load(activity);
                    AdManager.customSmallNativeAd_Load(activity);
                }

                // On a read error the list stays as it was and no loader starts.
                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forces a fresh installation token and subscribes to the Demo topic; both results are only
     * printed.
     */
    public static void firebaseNotification() {
        FirebaseInstallations installations = FirebaseInstallations.getInstance();
        installations.getToken(true).addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<InstallationTokenResult> task) {
                if (!task.isSuccessful()) {
                    System.out.println("FFF...Fail");
                } else {
                    System.out.println("FFF...Token received");
                }
            }
        });

        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.subscribeToTopic("Demo").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    System.out.println("FFF...Fail");
                } else {
                    System.out.println("FFF...Subscribed");
                }
            }
        });
    }

    /**
     * Asks Play for a review flow and launches it. A failed request shows nothing, and the empty
     * completion listener reflects that Play does not report whether a review was left.
     */
    public static void inAppReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                });
            }
        });
    }

    /**
     * Checks Play for a flexible update and starts its download. The registered listener installs
     * the update once it has downloaded and unregisters itself after installation.
     */
    public static void inAppUpdate(final Activity activity) {
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        // Kept in a static field so the INSTALLED branch can pass this same object to
        // unregisterListener.
        installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState installState) {
                // completeUpdate installs the downloaded update and restarts the app.
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    if (appUpdateManager != null)
                        appUpdateManager.completeUpdate();
                    Toast.makeText(activity, "New app is ready!", Toast.LENGTH_SHORT).show();
                } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                    if (appUpdateManager != null) {
                        appUpdateManager.unregisterListener(installStateUpdatedListener);
                    }
                } else {
                    Log.i("ContentValues", "InstallStateUpdatedListener: state: " + installState.installStatus());
                }
            }
        };
        // Registered before the check so that progress from a download started below is heard.
        appUpdateManager.registerListener(installStateUpdatedListener);
        // The body runs only when the info task succeeds; a failure has no listener and does
        // nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activity, RC_APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                if (appUpdateManager != null)
                    appUpdateManager.completeUpdate();

                Toast.makeText(activity, "New app is ready!", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("ContentValues", "checkForAppUpdateAvailability: something else");
            }
        });
    }

    /**
     * Opens cls through activityLauncher and forwards the result data only on RESULT_OK; a
     * cancelled result is dropped.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, ActivityResultListener listener) {
        new Methods().activityResultListener = listener;
        Intent intent = new Intent(activity, cls);
        activityLauncher.launch(intent, result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                listener.onResult(result.getData());
            }
        });
    }

    /**
     * Builds the no-internet dialog once and registers a receiver that shows it while disconnected
     * and hides it when the connection returns.
     */
    public static void registerNetworkReceiver(Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(activity.getLayoutInflater().inflate(R.layout.dialog_no_internet, null));
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(true);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (isNetworkConnected()) {
                        if (alertDialog.isShowing())
                            alertDialog.dismiss();
                    } else {
                        if (!alertDialog.isShowing())
                            alertDialog.show();
                    }
                }
            };
            // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver runs immediately with the
            // current state and shows the dialog right away if offline. Each call replaces
            // networkReceiver, so pair every call with unregisterNetworkReceiver on the same
            // activity.
            activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the last registered receiver. Unregistering a receiver that is not registered with
     * this activity throws IllegalArgumentException, which is caught and printed.
     */
    public static void unregisterNetworkReceiver(Activity activity) {
        try {
            if (networkReceiver != null)
                activity.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network reports itself connected. It uses the application context,
     * so no activity is needed, and a null manager gives false.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AppController.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Works like alertDialog but with a bottom sheet: sets the content from the layout id, shows
     * the sheet, then passes it to the listener.
     */
    public static void bottomSheetDialog(Activity activity, int layout, BottomSheetDialogListener bottomSheetDialogListener) {
        new Methods().bottomSheetDialogListener = bottomSheetDialogListener;
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(layout);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.show();
        bottomSheetDialogListener.onCreated(bottomSheetDialog);
    }

    /**
     * Divides by the system density and truncates; at density 2.75, pxToDp(10) is 3.63, returned
     * as 3.
     */
    public static int pxToDp(int size) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((size) / scale);
    }

    /**
     * At density 2.75, dpToPx(100) is 275, and dpToPx(3) is 8.25, returned as 8.
     */
    public static int dpToPx(int size) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((size) * scale);
    }

    /**
     * Opens the store app through the market scheme. If no app handles that scheme,
     * ActivityNotFoundException leads to the web page in a browser.
     */
    public static void rateUs(Activity activity) {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }

    /**
     * Writes the share drawable to share.jpg in the external cache, then sends it with shareText
     * through a chooser.
     */
    public static void shareApp(Activity activity) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_image);
        // The file name never changes, so each share overwrites the previous image.
        String file_path = activity.getExternalCacheDir() + "/" + "share.jpg";
        File file = new File(file_path);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // JPEG at quality 100. A failed write is printed, and the share still goes ahead with
            // whatever the file holds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Uri relative = getUriForFile(activity, file);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        // NEW_TASK lets the chooser start from any context; the grant lets the target read the image.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, relative);
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        share.setType("image/*");
        activity.startActivity(Intent.createChooser(share, "Share with"));
    }

    /**
     * The file as a content URI of the app's FileProvider, which other apps may open when the
     * intent grants them read access. A file URI would make the system refuse the intent.
     */
    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus ".provider" and must match a provider in the
        // manifest whose paths cover the file; otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void moreApp(Activity activity) {
        // Opens the link kept in the strMoreApps string resource with any app that handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.strMoreApps)));
        activity.startActivity(intent);
    }

    /**
     * Finds the media store row for filePath and deletes it.
     */
    public static void deleteFile(Activity activity, String filePath, FileType fileType) {
        Uri uri = getContentUriId(activity, Uri.fromFile(new File(filePath)), fileType);
        try {
            // A direct delete works for entries the app may remove. When it throws, for example a
            // RecoverableSecurityException under scoped storage, the code falls back to a system
            // delete request that asks the user, where the system has one (API 30 and up).
            deleteApi28(activity, uri);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) deleteApi30(activity, uri);
            else e.printStackTrace();
        }

    }

    /**
     * Finds the row in the image, video or audio table, as fileType selects, whose DATA column
     * equals the file path, and returns that table's URI with the row id appended.
     */
    public static Uri getContentUriId(Activity activity, Uri uri, FileType fileType) {
        String filePath = uri.getPath();
        Uri contentUri = null;
        if (fileType == FileType.IMAGE) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (fileType == FileType.VIDEO) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (fileType == FileType.AUDIO) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        // Audio._ID and Audio.DATA have the same column names in the image and video tables, so
        // this one query works for all three.
        String[] projection = {MediaStore.Audio.Media._ID};
        String selection = MediaStore.Audio.Media.DATA + "=?";
        String[] selectionArgs = {filePath};

        Cursor cursor = activity.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
        // When no row matches, id stays 0 and the returned URI ends in /0.
        long id = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            id = cursor.getLong(idIndex);
        }
        if (cursor != null) {
            cursor.close();
        }

        // The id is narrowed to int before it is appended.
        return Uri.withAppendedPath(contentUri, String.valueOf((int) id));
    }

    /**
     * Deletes through the ContentResolver and returns the number of rows removed, which is 0 when
     * nothing matches.
     */
    public static int deleteApi28(Activity activity, Uri uri) {
        return activity.getContentResolver().delete(uri, null, null);
    }

    /**
     * createDeleteRequest, available from API 30, builds a system prompt that asks the user to
     * confirm; the answer comes back to the activity's onActivityResult under RC_APP_UPDATE.
     */
    public static void deleteApi30(Activity activity, Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        List<Uri> uriList = new ArrayList<Uri>();
        Collections.addAll(uriList, uri);
        PendingIntent pendingIntent = MediaStore.createDeleteRequest(resolver, uriList);
        try {
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), RC_APP_UPDATE, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries all videos, newest date taken first, fills listAllVideo, groups the videos into
     * listVideoFolder by bucket id, then calls dataListener on the same thread.
     */
    public static void getAllVideos(Activity context, DataListener dataListener) {
        try {
            new Methods().dataListener = dataListener;
            // Cleared first so that running the scan again rebuilds the lists from scratch.
            listVideoFolder.clear();
            listAllVideo.clear();
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
            Cursor cursor = AppController.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            // An empty table skips the loop, and the listener is still called with empty lists.
            if (cursor.moveToFirst()) {
                do {
                    String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String videoName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String videoDate = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    long videoSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    int videoDuration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // A fresh list becomes the video list of a new folder when this video is the
                    // first one seen in its bucket.
                    ArrayList<VideoDetails> listData = new ArrayList<>();
                    VideoDetails videoDetails = new VideoDetails();
                    videoDetails.setVideoPath(videoPath);
                    videoDetails.setVideoName(videoName);
                    try {
                        // DATE_TAKEN can be null; Long.parseLong(null) throws
                        // NumberFormatException, and the fixed default date is used instead.
                        videoDetails.setDateTaken(Methods.getDateFromTimeStamp(Long.parseLong(videoDate)));
                    } catch (NumberFormatException e) {
                        videoDetails.setDateTaken("01-01-2020");
                    }
                    videoDetails.setSize(getFileSizeInFormat(videoSize));
                    videoDetails.setDuration(getFileDurationInFormat(videoDuration));
                    listData.add(videoDetails);
                    listAllVideo.add(videoDetails);
                    // Removes the file name to leave the folder: "/x/Movies/a.mp4" without "a.mp4"
                    // gives "/x/Movies/". replace removes every occurrence of the name, not just
                    // the last one.
                    String folderPath = videoPath.replace(videoName, "");
                    // Videos with no bucket id appear only in listAllVideo.
                    if (folderId != null) {
                        // Later videos from a bucket that is already listed are appended to that
                        // folder's list.
                        if (isListed(listVideoFolder, folderId)) {
                            for (int i = 0; i < listVideoFolder.size(); i++) {
                                if (listVideoFolder.get(i).getFolderId().equals(folderId)) {
                                    listVideoFolder.get(i).getListVideo().add(videoDetails);
                                }
                            }
                        } else {
                            listVideoFolder.add(new VideoFolderDetails(folderId, folderName, folderPath, listData));
                        }
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
            dataListener.onDataLoaded();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats epoch milliseconds as dd-MM-yyyy in the device's time zone and default locale.
     */
    public static String getDateFromTimeStamp(long timeStamp) {
        Date date = new Date(timeStamp);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = formatter.format(date);
        return formattedDate;
    }

    /**
     * Scales by powers of 1024. For 1536, the log ratio is 1.06, which truncates to 1, giving 1.5
     * and "1.5 KB"; 1023 gives "1,023 B". Zero or a negative size gives "0".
     */
    public static String getFileSizeInFormat(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Turns milliseconds into mm:ss, or hh:mm:ss from one hour up. For 3725000, that is 1 hour, 2
     * minutes and 5 seconds, giving "01:02:05"; 65000 gives "01:05".
     */
    public static String getFileDurationInFormat(int duration) {
        String videoDuration;
        int minutes = (duration % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        int hours = duration / (1000 * 60 * 60);
        if (hours > 0)
            videoDuration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        else
            videoDuration = String.format("%02d:%02d", minutes, seconds);

        return videoDuration;
    }

    /**
     * Returns the text after the last slash; a path with no slash is returned whole.
     */
    public static String getFileNameFromPath(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    /**
     * Asks the package manager for the package; NameNotFoundException means it is absent or, from
     * Android 11, not visible to this app under its manifest queries.
     */
    public static boolean isPackageInstalled(String pkgName) {
        try {
            AppController.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Launches the package only if isPackageInstalled finds it; otherwise it shows a toast.
     */
    public static void openApp(Activity activity, String packageName) {
        if (Methods.isPackageInstalled(packageName)) {
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            Toast.makeText(activity, "Application is not currently installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps Context methods added in API 23; call them only behind a version check, as getAppColor
     * does.
     */
    public static class ContextHelper {
        public static int getColor(Context context, int colorId) {
            return context.getColor(colorId);
        }

        public static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return context.getSystemService(serviceClass);
        }

        public static String getSystemServiceName(Context context, Class<?> serviceClass) {
            return context.getSystemServiceName(serviceClass);
        }
    }

    /**
     * Queries images newest first, skips .gif paths, groups the rest by folder display name into
     * listImageFolder, then calls the listener.
     */
    public static void getAllImages(Activity context, DataListener dataListener) {
        try {
            new Methods().dataListener = dataListener;
            listImageFolder.clear();
            String[] projection = {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_TAKEN};
            Cursor cursor = AppController.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor.moveToFirst()) {
                // These column indexes are looked up once before the loop; DATA is looked up again
                // on every row.
                int idBucketDisplayName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int idBucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int idDateTaken = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                do {
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // The suffix check is case-sensitive, so a path ending in ".GIF" is kept.
                    if (!imagePath.endsWith(".gif")) {
                        String imageDate = cursor.getString(idDateTaken);
                        String folderName = cursor.getString(idBucketDisplayName);
                        String folderId = cursor.getString(idBucketId);
                        ArrayList<ImageDetails> listImages = new ArrayList<>();
                        ImageDetails imageDetails = new ImageDetails();
                        imageDetails.setImagePath(imagePath);
                        try {
                            imageDetails.setDateTaken(Methods.getDateFromTimeStamp(Long.parseLong(imageDate)));
                        } catch (NumberFormatException e) {
                            imageDetails.setDateTaken("01-01-2020");
                        }
                        listImages.add(imageDetails);
                        // Images with a null folder name are left out completely, since this scan
                        // keeps no list of all images.
                        if (folderName != null) {
                            // Both the empty-list branch and a miss in isListed start a new folder
                            // seeded with this image.
                            if (listImageFolder.size() == 0) {
                                listImageFolder.add(new ImageFolderDetails(folderName, listImages));
                            } else {
                                if (isListed(listImageFolder, folderName)) {
                                    for (int i = 0; i < listImageFolder.size(); i++) {
                                        // Grouping is by display name, so two folders with the
                                        // same name in different places merge into one entry.
                                        if (listImageFolder.get(i).getFolderName().equals(folderName)) {
                                            listImageFolder.get(i).getListImage().add(imageDetails);
                                        }
                                    }
                                } else {
                                    listImageFolder.add(new ImageFolderDetails(folderName, listImages));
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            dataListener.onDataLoaded();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** True when an entry of the list is named exactly key: the folder, album and artist models give their key as text. */
    private static boolean isListed(ArrayList<?> list, String key) {
        for (Object item : list) {
            if (String.valueOf(item).equals(key)) return true;
        }
        return false;
    }

    /**
     * Returns the text from the last dot onward, dot included: "a.b.mp4" gives ".mp4". A path with
     * no dot makes substring(-1) throw StringIndexOutOfBoundsException.
     */
    public static String getExtensionFromPath(String filePath) {
        return filePath.substring(filePath.lastIndexOf("."));
    }

    /**
     * Reads every audio row in provider order, builds one SongModel per row, and adds that same
     * object to both its album group and its artist group.
     */
    public static void getAllAudios(Activity context, DataListener dataListener) {
        try {
            new Methods().dataListener = dataListener;
            listAllSongs.clear();
            listAlbum.clear();
            listArtist.clear();
            String[] projection = {
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.ALBUM_ID};
            Cursor cursor = AppController.getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String songPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    String songArtist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String songAlbum = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    int songDuration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    long songSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    long album_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    // The thumbnail is the album-art URI for this album id, stored as text; no
                    // image may exist at that URI.
                    Uri albumArtworkUri = Uri.parse("content://media/external/audio/albumart");
                    Uri imageUri = ContentUris.withAppendedId(albumArtworkUri, album_id);


                    SongModel model = new SongModel();
                    model.setPath(songPath);
                    model.setName(songName);
                    model.setArtist(songArtist);
                    model.setAlbum(songAlbum);
                    model.setDuration(getFileDurationInFormat(songDuration));
                    model.setSize(Methods.getFileSizeInFormat(songSize));
                    model.setThumbnail(String.valueOf(imageUri));
                    listAllSongs.add(model);
                    // A null album never matches in isListed, because equals(null) is false, so
                    // each such song starts an album entry of its own.
                    if (isListed(listAlbum, songAlbum)) {
                        for (int i = 0; i < listAlbum.size(); i++) {
                            if (listAlbum.get(i).getName().equals(songAlbum)) {
                                listAlbum.get(i).getListSong().add(model);
                            }
                        }
                    } else {
                        AlbumModel albumModel = new AlbumModel();
                        albumModel.setName(songAlbum);
                        ArrayList<SongModel> list = new ArrayList<>();
                        list.add(model);
                        albumModel.setListSong(list);
                        listAlbum.add(albumModel);
                    }

                    // Artists follow the same rule, so songs with a null artist each get a
                    // separate entry.
                    if (isListed(listArtist, songArtist)) {
                        for (int i = 0; i < listArtist.size(); i++) {
                            if (listArtist.get(i).getName().equals(songArtist)) {
                                listArtist.get(i).getListSong().add(model);
                            }
                        }
                    } else {
                        ArtistModel artistModel = new ArtistModel();
                        artistModel.setName(songArtist);
                        ArrayList<SongModel> list = new ArrayList<>();
                        list.add(model);
                        artistModel.setListSong(list);
                        listArtist.add(artistModel);
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the listener runs, so the listener sees only the
            // finished static lists.
            cursor.close();
            dataListener.onDataLoaded();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
