/*
 * Supplies ViewPager pages for a list of image paths. instantiateItem inflates a page, loads its
 * entry with Glide and adds the page to the container, and destroyItem later removes that same
 * view. The view itself is the page key, which isViewFromObject compares by identity. A tap
 * reports the page's position to the ItemClickListener.
 */
package com.eldezo.navratrigarbasongs.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.common.ItemClickListener;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

/**
 * Pages through image paths, one image a page. A tap on a page calls the listener with its
 * position.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> list;
    private ItemClickListener itemClickListener;

    public ImagePagerAdapter(Activity activity, ArrayList<String> list, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.list = list;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_image_pager, container, false);
        ImageView imgImage = view.findViewById(R.id.imgImage);
        Glide.with(activity).load(list.get(position)).into(imgImage);
        imgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured for this page; for example, a tap on the third
                // page reports 2.
                itemClickListener.onItemClick(v, position);
            }
        });
        // The pager expects the view to be added here and that same object returned as the key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
