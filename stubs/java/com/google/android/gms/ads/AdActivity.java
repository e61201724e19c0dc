// Stand-in for Google Mobile Ads' AdActivity (the ad service is not served): empty; AppController compares classes with it.
package com.google.android.gms.ads;

import android.app.Activity;

/** The ad screen; AppController registers no result launcher for it. */
public class AdActivity extends Activity {
}
