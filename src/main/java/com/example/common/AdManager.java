/*
 * Rotates through Methods.listCustomAds with one cursor per kind of slot. Each ad request first
 * advances that kind's index modulo the list size, then inflates layout_custom_ad into the slot.
 * The big screen slot and list rows share nativeAdIndex, so together they step through a single
 * sequence, while the small slot keeps its own cursor.
 */
package com.example.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Fills the screens' ad slots with the in-house ads of Methods.listCustomAds (logo and name; a tap
 * opens the link). The ad network is not used. Nothing shows once the ads are removed
 * (getAdsRemoveApp() not "0") or switched off (getIsAdShow() 0), or while the list is empty.
 */
public class AdManager {

    /**
     * Index in Methods.listCustomAds of the entry each kind of slot shows next; -1 for none.
     */
    private static int interstitialAdIndex = -1, nativeAdIndex = -1, smallNativeAdIndex = -1;

    /**
     * Only advances the cursor; the activity argument is not used.
     */
    public static void customInterstitialAd_Load(Activity activity) {
        interstitialAdIndex = nextIndex(interstitialAdIndex);
    }

    public static void customNativeAd_Load(Activity activity) {
        nativeAdIndex = nextIndex(nativeAdIndex);
    }

    public static void customSmallNativeAd_Load(Activity activity) {
        smallNativeAdIndex = nextIndex(smallNativeAdIndex);
    }

    /**
     * Fills the calling screen's FrameLayout flNativeAd.
     */
    public static void nativeAdBIgApp(Activity activity) {
        FrameLayout flNativeAd = activity.findViewById(R.id.flNativeAd);
        if (isAdShow()) {
            customNativeAd_Load(activity);
            // The index is advanced before get, and isAdShow has already ensured the list is
            // non-empty, so the index is never -1 here.
            showAd(activity, flNativeAd, Methods.listCustomAds.get(nativeAdIndex));
        }
    }

    /**
     * Fills the calling screen's FrameLayout flSmallNativeAd.
     */
    public static void smallNativeAd(Activity activity) {
        FrameLayout flSmallNativeAd = activity.findViewById(R.id.flSmallNativeAd);
        if (isAdShow()) {
            customSmallNativeAd_Load(activity);
            showAd(activity, flSmallNativeAd, Methods.listCustomAds.get(smallNativeAdIndex));
        }
    }

    /**
     * Fills a list row's ad layout.
     */
    public static void nativeAd_RV_Video(Activity activity, RelativeLayout rlAdvertisement) {
        // Each bound row advances the shared native cursor, so successive rows show successive
        // ads.
        if (isAdShow()) {
            customNativeAd_Load(activity);
            showAd(activity, rlAdvertisement, Methods.listCustomAds.get(nativeAdIndex));
        }
    }

    private static boolean isAdShow() {
        // All three conditions must hold. The empty-list check keeps the callers from calling get
        // with -1.
        return PreferenceManager.getAdsRemoveApp().equals("0") && PreferenceManager.getIsAdShow() != 0
                && !Methods.listCustomAds.isEmpty();
    }

    private static int nextIndex(int index) {
        // Example with 3 ads: -1 becomes 0, then 1, then 2, then wraps back to 0. An empty list
        // gives -1.
        return Methods.listCustomAds.isEmpty() ? -1 : (index + 1) % Methods.listCustomAds.size();
    }

    private static void showAd(Activity activity, ViewGroup slot, CustomAdModel customAdModel) {
        // Inflated against the slot to get its layout params but not attached, so the slot can be
        // cleared before the view is added.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_custom_ad, slot, false);
        ImageView ad_app_icon = view.findViewById(R.id.ad_app_icon);
        TextView ad_headline = view.findViewById(R.id.ad_headline);
        // If the logo fails to load, the launcher icon is shown instead.
        Glide.with(activity).load(customAdModel.getLogoUrl()).apply(new RequestOptions().error(R.mipmap.ic_launcher)).into(ad_app_icon);
        ad_headline.setText(customAdModel.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens in whichever app handles ACTION_VIEW for that URI.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customAdModel.getLink())));
            }
        });
        // A recycled row or a second call replaces the ad shown before.
        slot.removeAllViews();
        slot.addView(view);
    }
}
