/*
 * Shows image folders in a RecyclerView, mixing folder tiles with ad slots. A null entry in the
 * list marks an ad slot: getItemViewType maps it to ITEM_AD, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder either fills the folder tile or hands the ad
 * container to AdManager.nativeAd_RV_Video. Tapping a folder tile starts ImageActivity with the
 * folder passed as the "imageFolderDetails" extra, then calls Methods.AdsAPP. The adapter keeps
 * the caller's list object itself, so changes to it show only after the owner calls a notify
 * method.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.AdManager;
import com.example.common.ImageFolderDetails;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Activity.ImageActivity;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class ImageFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct or ad slots would be cast to ItemHolder.
     */
    private int ITEM_DATA = 0;
    private int ITEM_AD = 1;
    private Activity activity;
    private ArrayList<ImageFolderDetails> list;

    public ImageFolderAdapter(Activity activity, ArrayList<ImageFolderDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_folder, parent, false);
            return new ItemHolder(view);
        } else if (viewType == ITEM_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_image_folder, parent, false);
            return new AdHolder(view);
        } else {
            // Not reached while getItemViewType returns only ITEM_DATA or ITEM_AD.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int itemViewType = getItemViewType(position);

        // For an ad slot data is null; it is read only inside the ITEM_DATA branch.
        final ImageFolderDetails data = list.get(position);
        if (itemViewType == ITEM_DATA) {
            // The thumbnail is the first image of the folder, so every folder shown must hold at
            // least one image; a failed load shows the primary colour instead.
            ItemHolder holder = (ItemHolder) viewHolder;

            // 1- Glide

            Glide.with(activity)
                    .load(data.getListImage().get(0).getImagePath())
                    .priority(Priority.IMMEDIATE)
                    .apply(new RequestOptions().centerCrop().error(R.color.colorPrimary))
                    .into(holder.imgThumbnail);

            // 4- Name

            holder.tvName.setText(data.getFolderName());

            // 5- Image Size

            holder.tvImageCount.setText(data.getListImage().size() + " Images");

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ImageActivity.class);
                    // The whole ImageFolderDetails object travels in the Intent, so it must be a
                    // type putExtra accepts, such as Serializable or Parcelable.
                    intent.putExtra("imageFolderDetails", data);
                    activity.startActivity(intent);

                    Methods.AdsAPP(activity);
                }
            });
        } else if (itemViewType == ITEM_AD) {
            AdHolder holder = (AdHolder) viewHolder;
            AdManager.nativeAd_RV_Video(activity, holder.rlAdvertisement);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the ad-slot marker; any non-null folder is a data tile.
        if (list.get(position) == null) {
            return ITEM_AD;
        } else {
            return ITEM_DATA;
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMain;
        private ImageView imgThumbnail;
        private TextView tvName, tvImageCount;

        public ItemHolder(View itemView) {
            super(itemView);

            llMain = itemView.findViewById(R.id.llMain);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            tvName = itemView.findViewById(R.id.tvName);
            tvImageCount = itemView.findViewById(R.id.tvImageCount);

            // Tile width is the screen width minus a 10 dp margin, split three ways, and the
            // thumbnail is 10 dp shorter than that width. If widthPixels is 1080 and
            // Methods.dpToPx(10) returns 30, the tile is (1080 - 30) / 3 = 350 px wide and the
            // thumbnail 320 px high.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;

            // Three items per row
            int mWidth = (width - Methods.dpToPx(10)) / 3;

            llMain.getLayoutParams().width = mWidth;
            imgThumbnail.getLayoutParams().height = mWidth - Methods.dpToPx(10);
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlAdvertisement;

        public AdHolder(View itemView) {
            super(itemView);

            rlAdvertisement = itemView.findViewById(R.id.rlAdvertisement);
        }
    }
}
