/*
 * Supplies ViewPager pages for ThemeModel entries. Each page is the inflated item_theme_pager view
 * showing the theme's preview drawable. The page view also serves as the key, so isViewFromObject
 * is an identity check and destroyItem removes that view. A tap reports the page's position to the
 * ItemClickListener.
 */
package com.eldezo.navratrigarbasongs.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.common.ItemClickListener;
import com.eldezo.navratrigarbasongs.Model.ThemeModel;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

/**
 * Pages through the theme previews, one preview image a page. Tapping a preview calls the listener
 * with that page's position.
 */
public class ThemePagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<ThemeModel> list;
    private ItemClickListener itemClickListener;

    public ThemePagerAdapter(Activity activity, ArrayList<ThemeModel> list, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The cast holds only while the layout's root element is an ImageView; any other root
        // throws ClassCastException here.
        ImageView imgPreview = (ImageView) LayoutInflater.from(activity).inflate(R.layout.item_theme_pager, container, false);
        // The value from getPreview is used as a drawable resource id.
        imgPreview.setImageResource(list.get(position).getPreview());
        imgPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, position);
            }
        });
        // The page is added to the container, and the same view is returned as its key.
        container.addView(imgPreview);
        return imgPreview;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
