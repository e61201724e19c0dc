/*
 * Shows videos as a grid of thumbnails in a RecyclerView where null entries are ad slots, sizing
 * each data cell from the screen width when its holder is created. Binding loads the thumbnail
 * from the video path with Glide, or hands ad containers to AdManager. A tap calls playVideo,
 * which rebuilds the shared static listTemp from the playable entries, finds the tapped video's
 * index in it and starts VideoPlayerActivity with both.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.AdManager;
import com.example.common.Methods;
import com.example.common.VideoDetails;
import com.eldezo.navratrigarbasongs.Activity.VideoPlayerActivity;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class VideoTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Backing list, held by reference; the caller puts null at each ad position.
     */
    private ArrayList<VideoDetails> list;
    /**
     * Static, so one list is shared by every instance and overwritten by each playVideo call; it
     * holds only non-null entries that have a path.
     */
    public static ArrayList<VideoDetails> listTemp = new ArrayList<>();

    private int ITEM_DATA = 0, ITEM_AD = 1;

    public VideoTimelineAdapter(Activity activity, ArrayList<VideoDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_timeline, parent, false);
            return new ItemHolder(view);
        } else if (viewType == ITEM_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_video_timeline, parent, false);
            return new AdHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        int TYPE = getItemViewType(position);
        final VideoDetails data = list.get(position);
        if (TYPE == ITEM_DATA) {
            final ItemHolder holder = (ItemHolder) viewHolder;

            // Glide loads an image from the video path itself; if that fails the cell shows the
            // primary colour instead.
            Glide.with(activity)
                    .load(data.getVideoPath())
                    .priority(Priority.IMMEDIATE)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.color.colorPrimary))
                    .into(holder.imgThumbnail);

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(data);
                }
            });
        } else if (TYPE == ITEM_AD) {
            final AdHolder holder = (AdHolder) viewHolder;

            AdManager.nativeAd_RV_Video(activity, holder.rlAdvertisement);
        }
    }

    /**
     * Passes the player a list without ad slots, so its indexes differ from adapter positions.
     * Example: for list [v1, null, v2] a tap on v2 builds listTemp [v1, v2] and sends position 1.
     */
    public void playVideo(VideoDetails data) {
        int position = 0;
        // Cleared first so entries from an earlier call or another adapter instance do not remain.
        listTemp.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                if (list.get(i).getVideoPath() != null) {
                    listTemp.add(list.get(i));
                }
            }
        }
        // Matching is by path equality; if paths repeat the last match wins, and if none matches
        // position stays 0.
        for (int i = 0; i < listTemp.size(); i++) {
            if (listTemp.get(i).getVideoPath().equals(data.getVideoPath())) {
                position = i;
            }
        }
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        // The player reads these extras under the keys list and position; an ArrayList extra goes
        // through Java serialization, so its elements must be serializable.
        intent.putExtra("list", listTemp);
        intent.putExtra("position", position);
        activity.startActivity(intent);
        Methods.AdsAPP(activity);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad slot; any non-null entry is a video.
        if (list.get(position) == null) {
            return ITEM_AD;
        } else {
            return ITEM_DATA;
        }
    }

    /**
     * Caches one video cell and fixes its size once, when the holder is created rather than on
     * every bind.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMain;
        private ImageView imgThumbnail;

        public ItemHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);

            // Two cells share a row: each takes half the screen width after 16 dp of spacing, and
            // its height is two thirds of that width. Example: a 1080 px screen where dpToPx(16)
            // returns 48 gives width (1080 - 48) / 2 = 516 and height 344.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;
            int spacingWidth = Methods.dpToPx(16);
            width = (width - spacingWidth) / 2;
            llMain.getLayoutParams().width = width;
            llMain.getLayoutParams().height = (int) (width / 1.5);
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
