/*
 * Binds a list of video folders to a RecyclerView in which null entries stand for ad slots.
 * getItemViewType maps each position to a data or ad type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it. Data rows show a source tag icon
 * chosen from the folder path, the folder name and its video count, and a tap opens VideoActivity
 * with that folder's details. Ad rows hand their container to AdManager.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.AdManager;
import com.example.common.Methods;
import com.example.common.VideoFolderDetails;
import com.eldezo.navratrigarbasongs.Activity.VideoActivity;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Backing list, held by reference rather than copied; the caller puts null at every position
     * that should show an ad instead of a folder.
     */
    private ArrayList<VideoFolderDetails> list;

    /**
     * View-type codes returned by getItemViewType and compared in both onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    private int ITEM_DATA = 0, ITEM_AD = 1;

    public VideoFolderAdapter(Activity activity, ArrayList<VideoFolderDetails> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_folder, parent, false);
            return new ItemHolder(view);
        } else if (viewType == ITEM_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_video_folder, parent, false);
            return new AdHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        int TYPE = getItemViewType(position);
        // For ad rows this is null; it is only read inside the data branch.
        final VideoFolderDetails data = list.get(position);
        if (TYPE == ITEM_DATA) {
            final ItemHolder holder = (ItemHolder) viewHolder;

            System.out.println("HHH..." + data.getFolderPath());

            // Tests run in order and the first match wins, so a path containing both
            // /WhatsApp/Media/ and /Snapchat/ gets the WhatsApp tag; the Download test needs the
            // path to end in /Download/, so a subfolder such as /Download/Movies/ falls through to
            // no tag.
            if (data.getFolderPath( ).contains( "/WhatsApp/Media/" )) {
                holder.imgTag.setImageResource(R.drawable.ic_whatsapp_tag );
            } else if (data.getFolderPath().contains( "/Snapchat/" )) {
                holder.imgTag.setImageResource(R.drawable.ic_snapchat_tag );
            } else if (data.getFolderPath().endsWith( "/Download/" )) {
                holder.imgTag.setImageResource(R.drawable.ic_download_tag );
            } else if (data.getFolderPath().contains( "/DCIM/Camera/" )) {
                holder.imgTag.setImageResource(R.drawable.ic_camera_tag );
            } else if (data.getFolderPath().contains( "/Xender/" )) {
                holder.imgTag.setImageResource(R.drawable.ic_xender_tag );
            } else {
                // Resource 0 clears the image, which is needed because holders are recycled and
                // would otherwise keep the tag of the row they last showed.
                holder.imgTag.setImageResource( 0 );
            }

            holder.tvName.setText(data.getFolderName());
            // The count is the size of the folder's video list, so a folder holding 12 entries
            // shows 12 Videos.
            holder.tvVideoCount.setText(data.getListVideo().size() + " Videos");

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, VideoActivity.class);
                    // The folder object travels as an extra under the key videoFolderDetails,
                    // which VideoActivity must read with the same key.
                    intent.putExtra("videoFolderDetails", data);
                    activity.startActivity(intent);
                    Methods.AdsAPP(activity);
                }
            });

        } else if (TYPE == ITEM_AD) {
            final AdHolder holder = (AdHolder) viewHolder;

            AdManager.nativeAd_RV_Video(activity, holder.rlAdvertisement);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad slot; any non-null entry is treated as a folder.
        if (list.get(position) == null) {
            return ITEM_AD;
        } else {
            return ITEM_DATA;
        }
    }

    /**
     * Caches the views of one folder row so binding does no view lookups.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMain;
        private ImageView imgTag;
        private TextView tvName, tvVideoCount;

        public ItemHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            imgTag = itemView.findViewById(R.id.imgTag);
            tvName = itemView.findViewById(R.id.tvName);
            tvVideoCount = itemView.findViewById(R.id.tvVideoCount);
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
