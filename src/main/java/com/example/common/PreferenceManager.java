/*
 * Wraps one private SharedPreferences file, "SharedPref", behind static getters with fixed
 * defaults and overloaded setters. init must run before any other method, because it fills the
 * static sharedPreferences and editor fields that every method reads, and both are null until
 * then. Each getter returns the stored value for its key or a hard-coded default when the key is
 * absent. Settings such as ad counts, ad unit IDs, price tiers and a background image can
 * therefore be overridden by writing the same key. Every write goes through the one shared editor
 * and is committed with apply().
 */
package com.example.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class PreferenceManager {

    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static void init() {
        sharedPreferences = AppController.getContext().getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        // One editor instance is reused for all writes, so every caller shares its pending
        // changes.
        editor = sharedPreferences.edit();
    }


    /////////////// UPI id  ///////////////////
    public static String getPaymentName() {
        return sharedPreferences.getString("PaymentName", "hero");
    }

    public static String getUpiID() {
        return sharedPreferences.getString("UpiID", "payee.00000000@examplebank");
    }

    /////////////// UPI id  ///////////////////

    public static String getAdsRemoveApp() {
        // Stored as a String with "0" as the default, not as an int or a boolean.
        return sharedPreferences.getString("AdsRemoveApp", "0");

  }

    /**
     * The key must match the getter's key and stored type. For example, editor("AdCount", 5) makes
     * getAdCount return 5 instead of 3, but a String stored under an int key makes getInt throw
     * ClassCastException.
     */
    public static void editor(String name, String data) {
        editor.putString(name, data);
        // apply() updates the in-memory values at once and writes to disk asynchronously, without
        // reporting failure.
        editor.apply();
    }

    public static boolean getIsRateUs() {
        return sharedPreferences.getBoolean("isRateUs", false);
    }

    public static int getFullAdsCount() {
        // Returns 2 until something stores "fullAdsCount".
        return sharedPreferences.getInt("fullAdsCount", 2);
    }

    public static void editor(String name, int data) {
        editor.putInt(name, data);
        editor.apply();
    }

    public static void editor(String name, boolean data) {
        editor.putBoolean(name, data);
        editor.apply();
    }

    public static void editor(String name, long data) {
        editor.putLong(name, data);
        editor.apply();
    }

    /**
     * Once the key is removed, its getter falls back to the hard-coded default.
     */
    public static void remove(String name) {
        editor.remove(name);
        editor.apply();
    }

    public static void clear() {
        // Removes every key in the file, so every getter returns its default afterwards.
        editor.clear();
        editor.apply();
    }

    public static String getName() {
        return sharedPreferences.getString("name", "");
    }

    // AdMob Ads

    public static String getAdmobInterstitial1() {
        return sharedPreferences.getString("AdmobInterstitial1", "ca-app-pub-3940256099942544/1033173712");
    }

    public static String getAdmobInterstitial2() {
        return sharedPreferences.getString("AdmobInterstitial2", "ca-app-pub-3940256099942544/1033173712");
    }

    public static String getAdmobInterstitial3() {
        return sharedPreferences.getString("AdmobInterstitial3", "ca-app-pub-3940256099942544/1033173712");
    }

    public static String getAdmobNative1() {
        return sharedPreferences.getString("AdmobNative1", "ca-app-pub-3940256099942544/2247696110");
    }

    public static String getAdmobNative2() {
        return sharedPreferences.getString("AdmobNative2", "ca-app-pub-3940256099942544/2247696110");
    }

    public static String getAdmobNative3() {
        return sharedPreferences.getString("AdmobNative3", "ca-app-pub-3940256099942544/2247696110");
    }

    public static String getAdmobRewardedVideo() {
        return sharedPreferences.getString("AdmobRewardedVideo", "ca-app-pub-3940256099942544/5224354917");
    }

    public static String getAdmobAppOpen() {
        return sharedPreferences.getString("AdmobAppOpen", "ca-app-pub-3940256099942544/3419835294");
    }

    /**
     * With nothing stored, AdCount and AppOpenCount both default to 3.
     */
    public static int getAdCount() {
        return sharedPreferences.getInt("AdCount", 3);
    }

    public static int getAdType() {
        return sharedPreferences.getInt("AdType", 1);
    }

    public static String getNativeButtonColor() {
        return sharedPreferences.getString("NativeButtonColor", "#4285f4");
    }

    /**
     * These Is* settings are ints rather than booleans, and they default to 1.
     */
    public static int getIsAdOnBack() {
        return sharedPreferences.getInt("IsAdOnBack", 1);
    }

    public static int getAppOpenCount() {
        return sharedPreferences.getInt("AppOpenCount", 3);
    }

    public static int getIsAdShow() {
        return sharedPreferences.getInt("IsAdShow", 1);
    }

    public static int getNativeAdStyle() {
        return sharedPreferences.getInt("NativeAdStyle", 1);
    }

    public static int getIsCustomAdShow() {
        return sharedPreferences.getInt("IsCustomAdShow", 1);
    }

    public static int getCustomAdCount() {
        return sharedPreferences.getInt("CustomAdCount", 10);
    }

    //////// Folder name

    public static String getFolderName() {
        return sharedPreferences.getString("folderName", "");
    }

    public static Bitmap getBackground() {
        // The stored value must be a Base64-encoded image. If the decoded bytes are not a valid
        // image, decodeByteArray returns null.
        byte[] imageAsBytes = Base64.decode(sharedPreferences.getString("background", ""), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    public static int getBackgroundPosition() {
        return sharedPreferences.getInt("backgroundPosition", 0);
    }


    /**
     * The Day*count settings are Strings defaulting to "0", so callers get text rather than a
     * number.
     */
    public static String getDay20count() {
        return sharedPreferences.getString("Day20count", "0");
    }

    public static String getDay50count() {
        return sharedPreferences.getString("Day50count", "0");
    }

    public static String getDay100count() {
        return sharedPreferences.getString("Day100count", "0");
    }

    public static String getDay500count() {
        return sharedPreferences.getString("Day500count", "0");
    }

    /**
     * The Day*Value1 settings default to 0, unlike the Day*Value ones below.
     */
    public static int getDay20Value1() {
        return sharedPreferences.getInt("Day20Value1", 0);
    }

    public static int getDay50Value1() {
        return sharedPreferences.getInt("Day50Value1", 0);
    }

    public static int getDay100Value1() {
        return sharedPreferences.getInt("Day100Value1", 0);
    }

    public static int getDay500Value1() {
        return sharedPreferences.getInt("Day500Value1", 0);
    }

    /**
     * The tiers default to 100, 250, 500 and 1000 for 20, 50, 100 and 500. The Discount getters
     * use the same defaults, so with nothing stored a discount equals its value.
     */
    public static int getDay20Value() {
        return sharedPreferences.getInt("Day20Value", 100);
    }

    public static int getDay50Value() {
        return sharedPreferences.getInt("Day50Value", 250);
    }

    public static int getDay100Value() {
        return sharedPreferences.getInt("Day100Value", 500);
    }

    public static int getDay500Value() {
        return sharedPreferences.getInt("Day500Value", 1000);
    }

    public static int getDay20Discount() {
        return sharedPreferences.getInt("Day20Discount", 100);
    }

    public static int getDay50Discount() {
        return sharedPreferences.getInt("Day50Discount", 250);
    }

    public static int getDay100Discount() {
        return sharedPreferences.getInt("Day100Discount", 500);
    }

    public static int getDay500Discount() {
        return sharedPreferences.getInt("Day500Discount", 1000);
    }


}
