/*
 * Serves as the app's home screen: six image tiles and a navigation drawer open other screens, the
 * back key hands over to an exit screen, and two seconds after creation a dialog offers four paid
 * tiers for removing ads. Choosing a tier builds a UPI payment URI from stored payee data and the
 * tier amount, then sends it to a payment app through a chooser. The answer comes back through
 * onActivityResult, which reduces it to one response string; upiPaymentDataOperation parses its
 * key=value pairs and, on a success status, stores AdsRemoveApp as 1. The fields uri and
 * PaymentStatus carry state between these steps, so the build, open, parse and update calls must
 * run in that order.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.common.AdManager;
import com.example.common.ContactUsActivity;
import com.example.common.Methods;
import com.example.common.PreferenceManager;
import com.example.common.WebViewActivity;
import com.google.android.material.navigation.NavigationView;
import com.eldezo.navratrigarbasongs.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import www.sanju.motiontoast.MotionToast;
import www.sanju.motiontoast.MotionToastStyle;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before setNavigationDrawer, which hands it to the drawer toggle; every click
     * handler and dialog on this screen uses it as the context.
     */
    private Activity activity;
    /**
     * Shared by the tile and drawer handlers, each of which overwrites it before starting a
     * screen, so it only ever holds the last launched intent.
     */
    private Intent intent;
    private ImageView imgSettings,imgVideoPlayer, imgVideoDownloader, imgMusicPlayer, imgGallery, imgTheme;

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * Overwritten with the chosen tier's amount as an int when a tier row is tapped; holds 100
     * until then.
     */
    int intSpinAmountPay =100;
    /**
     * Request code passed with the payment chooser; onActivityResult only acts on results carrying
     * this value.
     */
    private static final int UPI_PAYMENT = 7;
    /**
     * Built by payIntegration and read by openPayApp, so it stays null until a tier has been
     * chosen.
     */
    Uri uri=null;
    /**
     * Replaced on every payment and sent as the transaction reference; see payIntegration for its
     * format.
     */
    String timeStamp = "";
    /**
     * Outcome text written by upiPaymentDataOperation and read by updateAddMoneyData; only the
     * success branch writes text containing "payment successfull", which is the only thing
     * updateAddMoneyData checks for.
     */
    String PaymentStatus="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = DashboardActivity.this;

        AdManager.nativeAdBIgApp(activity);
        // Must run after activity is assigned, because the drawer toggle is built with it.
        setNavigationDrawer();

        imgSettings = findViewById(R.id.imgSettings);
        imgVideoPlayer = findViewById(R.id.imgVideoPlayer);
        imgVideoDownloader = findViewById(R.id.imgVideoDownloader);
        imgMusicPlayer = findViewById(R.id.imgMusicPlayer);
        imgGallery = findViewById(R.id.imgGallery);
        imgTheme = findViewById(R.id.imgTheme);

        Methods.inAppUpdate(activity);

        imgSettings.setOnClickListener(this);
        imgVideoPlayer.setOnClickListener(this);
        imgVideoDownloader.setOnClickListener(this);
        imgMusicPlayer.setOnClickListener(this);
        imgGallery.setOnClickListener(this);
        imgTheme.setOnClickListener(this);
        // A no-argument Handler posts to the current thread's looper, here the main thread, so the
        // tier dialog appears on the UI thread about 2000 ms later; it is posted again every time
        // onCreate runs, for example after the screen is recreated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                setSlotGet();
            }
        },2000);

    }

    @Override
    public void onClick(View view) {
        // Routes each tile by view id to its screen; every branch starts the activity and then
        // calls Methods.AdsAPP with this activity, and clicks from views not listed here are
        // ignored.
        switch (view.getId())
        {
            case R.id.imgSettings:

                intent = new Intent(activity,SettingsActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
            case R.id.imgVideoPlayer:

                intent = new Intent(activity,VideoPlayerHomeNewActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;

            case R.id.imgVideoDownloader:

                intent = new Intent(activity,DownloaderHomeActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;

            case R.id.imgMusicPlayer:

                intent = new Intent(activity,MusicActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;

            case R.id.imgGallery:

                intent = new Intent(activity,GalleryActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
                case R.id.imgTheme:

                intent = new Intent(activity,ThemeActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // NEW_TASK together with CLEAR_TASK clears the current task before ExitApp starts, so
        // backing out of the exit screen cannot return here; finish also ends this instance
        // directly.
        Intent intent = new Intent(activity,ExitApp.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        Methods.AdsAPP(activity);
    }
    public void setNavigationDrawer(){
        navigationView = findViewById(R.id.navigationView);
        drawerLayout = findViewById(R.id.drawerLayout);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toggle ties the toolbar's home icon to the drawer; adding it as a drawer listener
        // keeps the icon in step with opening and closing, and syncState sets it to the drawer's
        // current state.
        final ActionBarDrawerToggle toggle=new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                R.string.openDrawer, R.string.closeDrawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toolbar.setTitle(getResources().getString(R.string.app_name));
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // The two document entries open WebViewActivity with a title extra and a url
                    // read from string resources, while share and rate are handed to Methods
                    // without starting a screen here.
                    case R.id.menuPrivacyPolicy:
                        intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("title","Privacy Policy");
                        intent.putExtra("url",getResources().getString(R.string.strLinkPrivacy));
                        startActivity(intent);
                        Methods.AdsAPP(activity);
                        break;
                        case R.id.menuShareApp:
                        Methods.shareApp(activity);
                        break;

                    case R.id.menuRateUs:
                        Methods.rateUs(activity);
                        break;
                    case R.id.menuTermsAndConditions:
                        intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("title","Terms & Conditions");
                        intent.putExtra("url",getResources().getString(R.string.strLinkTerms));
                        startActivity(intent);
                        Methods.AdsAPP(activity);
                        break;

                    case R.id.menuContactUs:
                        intent = new Intent(activity, ContactUsActivity.class);
                        startActivity(intent);
                        Methods.AdsAPP(activity);
                        break;

                }
                // Runs for every item, including ids not matched above, and returning true marks
                // the selection as handled.
                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    private void setSlotGet() {


        // Fills the tier dialog from PreferenceManager, showing a count, a discount percentage and
        // two rupee amounts for each of the four tiers, then wires each tier row to start a
        // payment and the close icon to dismiss.
        Methods.alertDialog(activity, R.layout.dilo_app, new Methods.DialogListener() {
            @Override
            public void onCreated(AlertDialog dialog) {


                TextView tv500DayCount=dialog.findViewById(R.id.tv500DayCount);
                tv500DayCount.setText(PreferenceManager.getDay500count()+"");

                TextView tv100DayCount=dialog.findViewById(R.id.tv100DayCount);
                tv100DayCount.setText(PreferenceManager.getDay100count()+"");

                TextView tv50DayCount=dialog.findViewById(R.id.tv50DayCount);
                tv50DayCount.setText(PreferenceManager.getDay50count()+"");

                TextView tv20DayCount=dialog.findViewById(R.id.tv20DayCount);
                tv20DayCount.setText(PreferenceManager.getDay20count()+"");


                TextView tv20Disount=dialog.findViewById(R.id.tv20Disount);
                tv20Disount.setText(PreferenceManager.getDay20Discount()+"% Discount");

                TextView tv50Disount=dialog.findViewById(R.id.tv50Disount);
                tv50Disount.setText(PreferenceManager.getDay50Discount()+"% Discount");

                TextView tv100Disount=dialog.findViewById(R.id.tv100Disount);
                tv100Disount.setText(PreferenceManager.getDay100Discount()+"% Discount");

                TextView tv500Disount=dialog.findViewById(R.id.tv500Disount);
                tv500Disount.setText(PreferenceManager.getDay500Discount()+"% Discount");


                // The ...Value1 figures are only displayed; the amount charged on a tap comes from
                // the matching ...Value getter, as the row listeners below show.
                TextView tv20DayValueDiscount=dialog.findViewById(R.id.tv20DayValueDiscount);
                tv20DayValueDiscount.setText("₹ "+PreferenceManager.getDay20Value1());


                TextView tv20DayValue=dialog.findViewById(R.id.tv20DayValue);
                tv20DayValue.setText("₹ "+PreferenceManager.getDay20Value());

                TextView tv50DayValue=dialog.findViewById(R.id.tv50DayValue);
                tv50DayValue.setText("₹ "+PreferenceManager.getDay50Value());

                TextView tv50DayValueDiscount=dialog.findViewById(R.id.tv50DayValueDiscount);
                tv50DayValueDiscount.setText("₹ "+PreferenceManager.getDay50Value1());

                TextView tv100DayValue=dialog.findViewById(R.id.tv100DayValue);
                tv100DayValue.setText("₹ "+PreferenceManager.getDay100Value());

                TextView tv100DayValueDisocunt=dialog.findViewById(R.id.tv100DayValueDisocunt);
                tv100DayValueDisocunt.setText("₹ "+PreferenceManager.getDay100Value1());

                TextView tv500DayValue=dialog.findViewById(R.id.tv500DayValue);
                tv500DayValue.setText("₹ "+PreferenceManager.getDay500Value());

                TextView tv500DayValueDiscont=dialog.findViewById(R.id.tv500DayValueDiscont);
                tv500DayValueDiscont.setText("₹ "+PreferenceManager.getDay500Value1());
                LinearLayout ll20PAY=dialog.findViewById(R.id.ll20PAY);
                ll20PAY.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The stored value is turned into text and parsed back, so
                        // Integer.parseInt throws NumberFormatException if it is not a plain
                        // integer string; the same text becomes the am parameter, and the dialog
                        // closes only after the chooser has been requested.
                        String day20PAy=PreferenceManager.getDay20Value()+"";
                        intSpinAmountPay=Integer.parseInt(day20PAy);
                        payIntegration(day20PAy);
                        dialog.dismiss();
                    }
                });
                LinearLayout ll50PAY=dialog.findViewById(R.id.ll50PAY);
                ll50PAY.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same flow as the first row, using the 50 tier's amount.
                        String day50PAy=PreferenceManager.getDay50Value()+"";
                        intSpinAmountPay=Integer.parseInt(day50PAy);
                        payIntegration(day50PAy);
                        dialog.dismiss();

                    }
                });
                LinearLayout ll100PAY=dialog.findViewById(R.id.ll100PAY);
                ll100PAY.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Same flow, using the 100 tier's amount.
                        String day100PAy=PreferenceManager.getDay100Value()+"";
                        intSpinAmountPay=Integer.parseInt(day100PAy);
                        payIntegration(day100PAy);

                        dialog.dismiss();


                    }
                });
                LinearLayout ll500PAY=dialog.findViewById(R.id.ll500PAY);
                ll500PAY.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Same flow, using the 500 tier's amount.
                        String day500PAy=PreferenceManager.getDay500Value()+"";
                        intSpinAmountPay=Integer.parseInt(day500PAy);
                        payIntegration(day500PAy);
                        dialog.dismiss();


                    }
                });
                ImageView imgColsed=dialog.findViewById(R.id.imgColsed);
                imgColsed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();


                    }
                });
            }
        });
    }

    private void payIntegration(String s) {

        // The pattern yields a digit-only string of date, time and at least two millisecond
        // digits, so taps in different milliseconds get different transaction references.
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
        String paymentName = PreferenceManager.getPaymentName();
        String upiID =  PreferenceManager.getUpiID();
        uri = new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", upiID)
                .appendQueryParameter("pn", ""+paymentName)
                .appendQueryParameter("mc", "132")
                .appendQueryParameter("tr", ""+timeStamp)
                .appendQueryParameter("tn",""+paymentName)
                .appendQueryParameter("am", ""+s)
                .appendQueryParameter("cu", "INR")
                .build();
        // Reads the uri field assigned just above, so this call must stay after the builder.
        openPayApp();


    }
    private void openPayApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        String title = "Pay with";

        // Wrapping the view intent in a chooser makes the user pick a payment app each time
        // instead of going straight to a default handler.
        Intent chooser = Intent.createChooser(intent, title);


        // The payment starts only when the chooser resolves; otherwise a toast is shown and no
        // result will arrive.
        if (null != chooser.resolveActivity(getPackageManager())) {
            startActivityForResult(chooser, UPI_PAYMENT);
        } else {
            Toast.makeText(DashboardActivity.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every UPI_PAYMENT outcome ends in upiPaymentDataOperation with a one-element list; when
        // there is no usable answer the element is "nothing", which has no '=' and is therefore
        // parsed as a user cancellation.
        switch (requestCode) {
            case UPI_PAYMENT:
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        // The payment app's answer is read from the response extra as an
                        // &-separated key=value string; it may be null, which
                        // upiPaymentDataOperation replaces with discard.
                        String trxt = data.getStringExtra("response");
                        Log.e("UPI", "onActivityResult: " + trxt);
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        Log.e("UPI", "onActivityResult: " + "Return data is null");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    //when user simply back without payment
                    Log.e("UPI", "onActivityResult: " + "Return data is null");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected,
     * connected-or-connecting and available; a missing ConnectivityManager or no active network
     * gives false.
     */
    public static boolean isConnectionAvailable(Context context) {



        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }




    /**
     * Parses the answer only when a network is available; offline it shows a toast and stores
     * nothing, whatever the answer said.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(DashboardActivity.this)) {
            // onActivityResult always passes exactly one element, so index 0 is the whole answer.
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: " + str);
            String paymentCancel = "";
            if (str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            // Worked example: "txnId=A1&Status=SUCCESS&ApprovalRefNo=99" splits into three pairs;
            // Status matches case-insensitively and gives status "success", ApprovalRefNo gives
            // "99", and the success branch runs. Status values are lowercased, reference values
            // are kept as sent.
            String response[] = str.split("&");
            for (int i = 0; i < response.length; i++) {
                String equalStr[] = response[i].split("=");
                // A segment with no value after '=', such as "nothing", "discard" or "Status=",
                // splits into one part and marks the payment cancelled; a success status found
                // elsewhere still wins, because success is tested first below.
                if (equalStr.length >= 2) {
                    if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                        status = equalStr[1].toLowerCase();
                    } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        approvalRefNo = equalStr[1];
                    }
                } else {
                    paymentCancel = "Payment cancelled by user.";
                    PaymentStatus = "Payment cancelled by user.";
                }
            }

            // Stores AdsRemoveApp as 1 and shows the success toast, then records the reference in
            // PaymentStatus for updateAddMoneyData.
            if (status.equals("success")) {
                PreferenceManager.editor("AdsRemoveApp","1");
                MotionToast.Companion.darkColorToast(DashboardActivity.this, "Hurray success \uD83D\uDE0D",
                        "Remove Ads successfully!!",
                        MotionToastStyle.SUCCESS,
                        MotionToast.GRAVITY_BOTTOM,
                        5000,
                        ResourcesCompat.getFont(DashboardActivity.this,R.font.helvetica_regular));
                Log.e("UPI", "payment successfull: " + approvalRefNo);
                PaymentStatus = "payment successfull: "+approvalRefNo;
            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                MotionToast.Companion.darkColorToast(DashboardActivity.this, "Failed ☹ ",
                        "Payment cancelled by user.",
                        MotionToastStyle.ERROR,
                        MotionToast.GRAVITY_BOTTOM,
                        2000,
                        ResourcesCompat.getFont(DashboardActivity.this,R.font.helvetica_regular));
                Log.e("UPI", "Cancelled by user: " + approvalRefNo);
                PaymentStatus = "payment Cancelled by user: : "+approvalRefNo;
            } else {
                MotionToast.Companion.darkColorToast(DashboardActivity.this, "Failed ☹ ",
                        "Transaction failed.Please try again",
                        MotionToastStyle.ERROR,
                        MotionToast.GRAVITY_BOTTOM,
                        2000,
                        ResourcesCompat.getFont(DashboardActivity.this,R.font.helvetica_regular));
                Log.e("UPI", "failed payment: " + approvalRefNo);

                PaymentStatus = "payment failed payment: "+approvalRefNo;
            }
// Called for every online outcome; it shows a second toast chosen from PaymentStatus, which each
// branch above has just overwritten.
updateAddMoneyData();
        } else {
            Log.e("UPI", "Internet issue: ");
            Toast.makeText(DashboardActivity.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }
    private void updateAddMoneyData() {
        try {
            // The cancelled and failed texts also start with "payment" but never contain "payment
            // successfull", so they lead to the retry toast.
            if (PaymentStatus.contains("payment successfull")) {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse("04/01/2022");
                DateFormat simple = new SimpleDateFormat("MMMM dd, yyyy");
                String result = simple.format(date);
                String expiryDateDay20 = UUID.randomUUID().toString();
                String purchaseToken = UUID.randomUUID().toString();

                PreferenceManager.editor("AdsRemoveApp","1");
                MotionToast.Companion.darkColorToast(DashboardActivity.this, "Hurray success \uD83D\uDE0D",
                        "Remove Ads successfully!!",
                        MotionToastStyle.SUCCESS,
                        MotionToast.GRAVITY_BOTTOM,
                        5000,
                        ResourcesCompat.getFont(DashboardActivity.this,R.font.helvetica_regular));
            }
            else
            {
                MotionToast.Companion.darkColorToast(DashboardActivity.this, "Failed ☹ ",
                        "Please Try Again☹️☹️!!",
                        MotionToastStyle.ERROR,
                        MotionToast.GRAVITY_BOTTOM,
                        2000,
                        ResourcesCompat.getFont(DashboardActivity.this,R.font.helvetica_regular));


            }

        } catch (ParseException e) {
            // Reached only if the parse above fails; the trace is printed and neither toast is
            // shown.
            e.printStackTrace();
        }

    }
}
