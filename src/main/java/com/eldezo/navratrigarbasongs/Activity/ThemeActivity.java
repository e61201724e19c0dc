/*
 * Lets the user page through fifteen theme previews and pick one as the app background. Selecting
 * a page decodes that theme's full background image, paints it behind the pager and records its
 * index in pos. The Use button stores that image as a Base64 JPEG string under background and the
 * index under backgroundPosition. The button label is recomputed from the saved index after each
 * selection and save, so it reads In Use only when the shown page is the saved one.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.common.ItemClickListener;
import com.example.common.Methods;
import com.example.common.PreferenceManager;
import com.eldezo.navratrigarbasongs.Adapter.ThemePagerAdapter;
import com.eldezo.navratrigarbasongs.Model.ThemeModel;
import com.eldezo.navratrigarbasongs.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private Intent intent;

    private LinearLayout llMain;
    private ViewPager viewPager;
    private Button btnUse;

    private ArrayList<ThemeModel> list = new ArrayList<>();
    private ThemePagerAdapter themePagerAdapter;

    /**
     * The most recently decoded background; it stays null until a page selection fires or Use is
     * tapped.
     */
    private Bitmap bitmap;
    /**
     * Index of the page on screen, which the Use button saves.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        activity = ThemeActivity.this;

        Methods.toolbar(this, "Theme");

        llMain = findViewById(R.id.llMain);
        viewPager = findViewById(R.id.viewPager);
        btnUse = findViewById(R.id.btnUse);

        // Any failure in the rate-us prompt is printed and ignored, so the theme screen still
        // builds.
        try {
            if (!PreferenceManager.getIsRateUs()) Methods.rateUsDialog(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each model pairs a small preview drawable with a full background drawable. List order is
        // page order, so indexes 0 to 14 are the values backgroundPosition stores.
        list.add(new ThemeModel(R.drawable.ic_preview_1, R.drawable.ic_theme_1));
        list.add(new ThemeModel(R.drawable.ic_preview_2, R.drawable.ic_theme_2));
        list.add(new ThemeModel(R.drawable.ic_preview_3, R.drawable.ic_theme_3));
        list.add(new ThemeModel(R.drawable.ic_preview_4, R.drawable.ic_theme_4));
        list.add(new ThemeModel(R.drawable.ic_preview_5, R.drawable.ic_theme_5));
        list.add(new ThemeModel(R.drawable.ic_preview_6, R.drawable.ic_theme_6));
        list.add(new ThemeModel(R.drawable.ic_preview_7, R.drawable.ic_theme_7));
        list.add(new ThemeModel(R.drawable.ic_preview_8, R.drawable.ic_theme_8));
        list.add(new ThemeModel(R.drawable.ic_preview_9, R.drawable.ic_theme_9));
        list.add(new ThemeModel(R.drawable.ic_preview_10, R.drawable.ic_theme_10));
        list.add(new ThemeModel(R.drawable.ic_preview_11, R.drawable.ic_theme_11));
        list.add(new ThemeModel(R.drawable.ic_preview_12, R.drawable.ic_theme_12));
        list.add(new ThemeModel(R.drawable.ic_preview_13, R.drawable.ic_theme_13));
        list.add(new ThemeModel(R.drawable.ic_preview_14, R.drawable.ic_theme_14));
        list.add(new ThemeModel(R.drawable.ic_preview_15, R.drawable.ic_theme_15));

        themePagerAdapter = new ThemePagerAdapter(activity, list, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a page that is not centred scrolls the pager to it, which then runs
                // onPageSelected.
                if (position != viewPager.getCurrentItem()) viewPager.setCurrentItem(position);
            }
        });
        viewPager.setAdapter(themePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Decodes the full background image on every selection. The bitmap field holds
                // the last selected page's image, which the Use button saves.
                bitmap = BitmapFactory.decodeResource(getResources(), list.get(position).getBackground());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                llMain.setBackground(bitmapDrawable);
                pos = position;
                setButtonText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the saved theme. The explicit setButtonText afterwards sets the label even when
        // no selection callback has run and pos is still 0.
        viewPager.setCurrentItem(PreferenceManager.getBackgroundPosition());
        setButtonText();

        btnUse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnUse:
                // If no selection callback has decoded an image yet, the current page's background
                // is decoded here so the save has one.
                if (bitmap == null) bitmap = BitmapFactory.decodeResource(getResources(), list.get(pos).getBackground());
                // The image and the index are saved before the label refresh, because
                // setButtonText compares pos with the stored index.
                saveBitmapToPref(bitmap);
                PreferenceManager.editor("backgroundPosition", pos);
                setButtonText();
                break;
        }
    }

    public void setButtonText() {
        // Reads the stored index on every call, so after Use is tapped the label turns to In Use
        // without any other state.
        if (PreferenceManager.getBackgroundPosition() == pos) {
            btnUse.setText("In Use");
        } else {
            btnUse.setText("Use");
        }
    }

    public void saveBitmapToPref(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Compressed as a quality-100 JPEG, then Base64 with DEFAULT flags, which breaks the
        // output into lines of 76 characters.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
        PreferenceManager.editor("background", encoded);
    }

    @Override
    public void onBackPressed() {
        // Finishes first and then calls Methods.AdsAPP, instead of the default back handling.
        finish();
        Methods.AdsAPP(activity);
    }
}
