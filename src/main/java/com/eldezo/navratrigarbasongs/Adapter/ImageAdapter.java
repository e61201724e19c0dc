/*
 * Shows a grid in which null list entries are ad slots: getItemViewType maps null to ITEM_AD,
 * which gets a native ad view, and any other entry to an ITEM_DATA image cell. Tapping an image
 * rebuilds the static listTemp from the non-null image paths and opens ImagePagerActivity with the
 * tapped image's index. That index counts within listTemp, not within the adapter's list, so ad
 * slots before the image do not shift it.
 */
package com.eldezo.navratrigarbasongs.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.AdManager;
import com.example.common.ImageDetails;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Activity.ImagePagerActivity;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<ImageDetails> list;
    /**
     * Public and static, so it can be read outside this adapter; it is cleared and refilled on
     * every image tap.
     */
    public static ArrayList<String> listTemp = new ArrayList<>();
    /**
     * getItemViewType returns ITEM_AD for a null entry and ITEM_DATA for anything else.
     */
    private int ITEM_DATA = 0, ITEM_AD = 1;

    public ImageAdapter(Activity activity, ArrayList<ImageDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        if (viewType == ITEM_DATA) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            viewholder = new ItemHolder(v);
        } else if (viewType == ITEM_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_image, parent, false);
            viewholder = new AdHolder(v);
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        // Null for ad rows; it is only read inside the ITEM_DATA branch.
        final ImageDetails data = list.get(position);
        if (viewType == ITEM_DATA) {
            final ItemHolder holder = (ItemHolder) viewHolder;
            Glide.with(activity)
                    .load(data.getImagePath())
                    .priority(Priority.IMMEDIATE)
                    .apply(new RequestOptions().centerCrop().error(R.color.colorPrimary))
                    .into(holder.imgThumbnail);
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collect image paths, skipping ad slots (null entries)
                    listTemp.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) == null) {
                        } else if (list.get(i).getImagePath() == null) {
                        } else {
                            listTemp.add(list.get(i).getImagePath());
                        }
                    }
                    // Stays -1 if the tapped path is not found. The loop keeps the last match, so
                    // with paths [a, b, a] tapping either a gives 2. Ad slots are not counted: an
                    // image at adapter position 3 after one ad gets index 2.
                    int selectedPosition = -1;
                    for (int i = 0; i < listTemp.size(); i++) {
                        if (listTemp.get(i).equals(data.getImagePath())) {
                            selectedPosition = i;
                        }
                    }
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra("selectedPosition", selectedPosition);
                    activity.startActivity(intent);
                    Methods.AdsAPP(activity);
                }
            });
        } else if (viewType == ITEM_AD) {
            AdHolder adHolder = (AdHolder) viewHolder;
            // The ad is requested into the slot's container on each bind of an ad row.
            AdManager.nativeAd_RV_Video(activity, adHolder.rlAdvertisement);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position) == null) {
            return ITEM_AD;
        }
        return ITEM_DATA;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView imgThumbnail;
        private LinearLayout llMain;

        public ItemHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);

            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;

            // Square cells a third of the screen width after subtracting 10dp, e.g. (1080 - 30) /
            // 3 = 350 px if dpToPx(10) is 30.
            int w = (width - Methods.dpToPx(10)) / 3;
            llMain.getLayoutParams().width = w;
            llMain.getLayoutParams().height = w;
        }
    }

    /**
     * Holds only the container that AdManager fills with a native ad.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlAdvertisement;

        public AdHolder(View itemView) {
            super(itemView);
            rlAdvertisement = itemView.findViewById(R.id.rlAdvertisement);
        }
    }
}
