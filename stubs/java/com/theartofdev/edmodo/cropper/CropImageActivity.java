// Stand-in for the image cropper's CropImageActivity (the library is not served): empty; AppController compares classes with it.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;

/** The crop screen; AppController skips the network dialog for it. */
public class CropImageActivity extends Activity {
}
