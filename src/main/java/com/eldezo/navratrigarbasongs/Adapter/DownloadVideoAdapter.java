/*
 * Shows saved video files, given as path strings, as a grid of cells. Each cell shows an image
 * Glide loads from the file, and a tap opens WhatsappVideoPlayerActivity with that path.
 * ItemHolder sizes every cell from the screen dimensions when it is created.
 */
package com.eldezo.navratrigarbasongs.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Activity.WhatsappVideoPlayerActivity;
import com.eldezo.navratrigarbasongs.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<String> list;
    /**
     * The only view type; getItemViewType returns it for every position, so each row gets an
     * ItemHolder.
     */
    private int ITEM_DATA = 0;

    public DownloadVideoAdapter(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        if (viewType == ITEM_DATA) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_video, parent, false);
            viewholder = new ItemHolder(v);
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        final String data = list.get(position);
        if (viewType == ITEM_DATA) {
            final ItemHolder holder = (ItemHolder) viewHolder;
            // The path becomes a file Uri for Glide. The loading GIF shows while the request runs,
            // and the launcher icon shows if it fails.
            Glide.with(activity)
                    .load(Uri.fromFile(new File(data)))
                    .apply(new RequestOptions().centerCrop().error(R.mipmap.ic_launcher))
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                    .into(holder.imgThumbnail);
            holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, WhatsappVideoPlayerActivity.class);
                    // The same "videoPath" key the player activity reads in onCreate.
                    intent.putExtra("videoPath", data);
                    // NEW_TASK is set on this launch, unlike the other adapters here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    Methods.AdsAPP(activity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_DATA;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView imgThumbnail;
        private LinearLayout llMain;

        public ItemHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);

            // Cell size comes from the full screen, not from the RecyclerView's own bounds.
            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;

            // Half the width and a third of the height after taking off 10dp. If dpToPx(10) is 30
            // px on a 1080x1920 screen, the cell is 525 by 630 px.
            double w = (width - Methods.dpToPx(10)) / 2;
            double h = (height - Methods.dpToPx(10)) / 3;

            llMain.getLayoutParams().width = (int) w;
            llMain.getLayoutParams().height = (int) h;
        }
    }
}
