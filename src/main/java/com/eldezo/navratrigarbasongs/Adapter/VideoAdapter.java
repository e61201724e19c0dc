/*
 * Shows a mixed list of video rows, date headers and ad slots, all held in one list. The kind of
 * each entry decides its view type and holder. Video rows get a thumbnail, details and a folder
 * tag, plus a popup menu to play, share, show properties, or delete (or remove from history when
 * isFromHistory is set). Deleting removes the file, removes it from FolderFragment's folder lists
 * and from this list, then notifies FolderFragment.videoListener. Playing builds the static
 * listTemp of videos only and passes it, with the tapped video's index, to VideoPlayerActivity.
 */
package com.eldezo.navratrigarbasongs.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.AdManager;
import com.example.common.Methods;
import com.example.common.VideoDetails;
import com.eldezo.navratrigarbasongs.Activity.VideoPlayerActivity;
import com.eldezo.navratrigarbasongs.Fragment.FolderFragment;
import com.eldezo.navratrigarbasongs.R;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<VideoDetails> list;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private int ITEM_DATA = 0, ITEM_DATE = 1, ITEM_AD = 2;
    /**
     * Changes the second menu item's title to "Remove History". Delete then clears only the
     * history record, not the file.
     */
    private boolean isFromHistory = false;

    /**
     * Static and rebuilt on every playVideo call. It holds just the playable entries that are put
     * into the player intent.
     */
    public static ArrayList<VideoDetails> listTemp = new ArrayList<>();

    public VideoAdapter(Activity activity, boolean isFromHistory, ArrayList<VideoDetails> list) {
        this.activity = activity;
        this.isFromHistory = isFromHistory;
        this.list = list;
    }

    /**
     * Holds a video row's thumbnail, duration, name, size, folder tag and menu button.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout llMain;
        private ImageView imgThumbnail, imgTag, imgMore;
        private TextView tvDuration, tvName, tvSize, tvTag;

        public ItemHolder(View view) {
            super(view);

            llMain = view.findViewById(R.id.llMain);
            imgThumbnail = view.findViewById(R.id.imgThumbnail);
            tvDuration = view.findViewById(R.id.tvDuration);
            tvName = view.findViewById(R.id.tvName);
            tvSize = view.findViewById(R.id.tvSize);
            imgTag = view.findViewById(R.id.imgTag);
            tvTag = view.findViewById(R.id.tvTag);
            imgMore = view.findViewById(R.id.imgMore);
        }
    }

    /**
     * Holder for a date header, whose text comes from the entry's getDateTaken.
     */
    public class DateHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;

        public DateHolder(View view) {
            super(view);

            tvDate = view.findViewById(R.id.tvDate);
        }
    }

    /**
     * Holder whose container is passed to AdManager on each bind.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlAdvertisement;

        public AdHolder(View view) {
            super(view);

            rlAdvertisement = view.findViewById(R.id.rlAdvertisement);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_DATA) {
            viewHolder = new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false));

        } else if (viewType == ITEM_DATE) {
            viewHolder = new DateHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_date, parent, false));

        } else if (viewType == ITEM_AD) {
            viewHolder = new AdHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ad_video, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        // For an ad slot this is null. Only the ITEM_DATE and ITEM_DATA branches read it.
        final VideoDetails data = list.get(position);

        if (viewType == ITEM_DATA) {
            final ItemHolder itemHolder = (ItemHolder) holder;

            // Glide loads a frame from the video file itself. It uses colorPrimary when that
            // fails.
            Glide.with(activity)
                    .load(data.getVideoPath())
                    .priority(Priority.IMMEDIATE)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.color.colorPrimary))
                    .into(itemHolder.imgThumbnail);

            itemHolder.tvDuration.setText(data.getDuration());
            itemHolder.tvName.setText(data.getVideoName());
            itemHolder.tvSize.setText(data.getSize());

            // A trailing "/" is added so that endsWith can match the folder name exactly. For
            // example, "/storage/emulated/0/Download/a.mp4" gives "/storage/emulated/0/Download/",
            // which matches "/Download/".
            String strFolder = new File(data.getVideoPath()).getParent() + "/";

            // Checks run in order and the first match wins. A path containing both
            // "/WhatsApp/Media/" and "/Download/" is tagged WhatsApp.
            if (strFolder.contains("/WhatsApp/Media/")) {
                itemHolder.imgTag.setImageResource(R.drawable.ic_whatsapp_tag);
                itemHolder.tvTag.setText("WhatsApp");

            } else if (strFolder.contains("/Snapchat/")) {
                itemHolder.imgTag.setImageResource(R.drawable.ic_snapchat_tag);
                itemHolder.tvTag.setText("Snapchat");

            } else if (strFolder.endsWith("/Download/")) {
                itemHolder.imgTag.setImageResource(R.drawable.ic_download_tag);
                itemHolder.tvTag.setText("Download");

            } else if (strFolder.contains("/DCIM/Camera/")) {
                itemHolder.imgTag.setImageResource(R.drawable.ic_camera_tag);
                itemHolder.tvTag.setText("Camera");

            } else if (strFolder.contains("/Xender/")) {
                itemHolder.imgTag.setImageResource(R.drawable.ic_xender_tag);
                itemHolder.tvTag.setText("Xender");

            } else {
                // Clears the tag. Otherwise a recycled holder would still show the tag from the
                // row it held before.
                itemHolder.imgTag.setImageResource(0);
                itemHolder.tvTag.setText("");
            }

            itemHolder.imgMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(activity, itemHolder.imgMore);
                    popupMenu.inflate(R.menu.menu_option);

                    if (isFromHistory) {
                        // Retitles whichever item is second in menu_option, by index rather than
                        // by id.
                        popupMenu.getMenu().getItem(1).setTitle("Remove History");
                    } else {
                        popupMenu.getMenu().getItem(1).setTitle("Delete");
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.menuDelete: {
                                    if (isFromHistory) {
                                        // History mode removes the database record by path and the
                                        // entry at the bind-time position, then redraws every row.
                                        Methods.databaseHelper.deleteHistoryByVideoPath(data.getVideoPath());
                                        list.remove(position);
                                        notifyDataSetChanged();
                                        Toast.makeText(activity, "File removed successfully", Toast.LENGTH_SHORT).show();

                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage("Are you sure you want to delete?")
                                                .setCancelable(true)
                                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        // The path is read again when Delete is tapped. If
                                                        // the file is already gone, nothing is removed.
                                                        File file = new File(data.getVideoPath());
                                                        if (file.exists()) {
                                                            // A file the app may not remove stays listed.
                                                            if (!file.delete()) {
                                                                Toast.makeText(activity, "File not deleted", Toast.LENGTH_SHORT).show();
                                                                return;
                                                            }
                                                            Toast.makeText(activity, "File deleted successfully", Toast.LENGTH_SHORT).show();

                                                            // Tells the media scanner the file has changed so
                                                            // the system media index can drop it.
                                                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                                                            // Removes the video, matched by path, from every
                                                            // folder in FolderFragment.list and drops a folder
                                                            // once it is empty. Any exception is printed and
                                                            // skipped, so this adapter's own list is still
                                                            // updated afterwards.
                                                            try {
                                                                for (int i = 0; i < FolderFragment.list.size(); i++) {
                                                                    if (FolderFragment.list.get(i) != null) {
                                                                        for (int j = 0; j < FolderFragment.list.get(i).getListVideo().size(); j++) {
                                                                            if (FolderFragment.list.get(i).getListVideo().get(j).getVideoPath().equals(data.getVideoPath())) {
                                                                                FolderFragment.list.get(i).getListVideo().remove(j);
                                                                                if (FolderFragment.list.get(i).getListVideo().size() == 0) {
                                                                                    FolderFragment.list.remove(i);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }


                                                            // Uses the holder's current adapter position, not
                                                            // the bind-time position captured by the listener.
                                                            list.remove(itemHolder.getAdapterPosition());
                                                            notifyItemRemoved(itemHolder.getAdapterPosition());

                                                            // Runs only when a listener has been registered on
                                                            // FolderFragment.
                                                            if (FolderFragment.videoListener != null) {
                                                                FolderFragment.videoListener.onChanged();
                                                            }
                                                        }
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        builder.create().show();
                                    }
                                    return true;
                                }
                                case R.id.menuPlay:
                                    playVideo(data);
                                    return true;

                                case R.id.menuShare:
                                    // Methods.getUriForFile turns the file path into a Uri.
                                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read
                                    // it.
                                    Uri path = Methods.getUriForFile(activity, new File(data.getVideoPath()));
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("video/*");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, data.getVideoName());
                                    intent.putExtra(Intent.EXTRA_STREAM, path);
                                    activity.startActivity(Intent.createChooser(intent, "Share Video"));
                                    return true;

                                case R.id.menuDetails: {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    // Inflated with no parent because the dialog supplies the
                                    // container when it shows the view.
                                    final View view = activity.getLayoutInflater().inflate(R.layout.layout_dialog_video_property, null);
                                    builder.setView(view);
                                    builder.setTitle("Properties");
                                    // The empty handler still closes the dialog, since AlertDialog
                                    // buttons dismiss it by default.
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                                    TextView tvFile = view.findViewById(R.id.tvFile);
                                    TextView tvLocation = view.findViewById(R.id.tvLocation);
                                    TextView tvSize = view.findViewById(R.id.tvSize);
                                    TextView tvDuration = view.findViewById(R.id.tvDuration);

                                    tvFile.setText(data.getVideoName());
                                    tvLocation.setText(data.getVideoPath());
                                    tvSize.setText(data.getSize());
                                    tvDuration.setText(data.getDuration());

                                    builder.create().show();
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Tapping the row plays the same way as the Play menu item.
            itemHolder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(data);
                }
            });

        } else if (viewType == ITEM_DATE) {
            DateHolder dateHolder = (DateHolder) holder;
            dateHolder.tvDate.setText(data.getDateTaken());

        } else if (viewType == ITEM_AD) {
            AdHolder adHolder = (AdHolder) holder;
            // Called on every bind of an ad slot, with the slot's container.
            AdManager.nativeAd_RV_Video(activity, adHolder.rlAdvertisement);
        }
    }

    /**
     * Only entries that are not null and have a path go into listTemp. The index is the last
     * listTemp entry whose path matches, or 0 if none does. For example, list [header, A, null, B]
     * with B tapped gives listTemp [A, B] and index 1.
     */
    public void playVideo(VideoDetails data) {
        listTemp.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getVideoPath() != null) {
                listTemp.add(list.get(i));
            }
        }

        int index = 0;
        for (int i = 0; i < listTemp.size(); i++) {
            if (listTemp.get(i).getVideoPath().equals(data.getVideoPath())) {
                index = i;
            }
        }

        Intent i = new Intent(activity, VideoPlayerActivity.class);
        // The whole video list travels inside the intent, along with the starting index.
        i.putExtra("list", listTemp);
        i.putExtra("position", index);
        activity.startActivity(i);
        Methods.AdsAPP(activity);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // A null entry marks an ad slot, an entry without a path marks a date header.
    @Override
    public int getItemViewType(int position) {
        if (list.get(position) == null) {
            return ITEM_AD;
        } else if (list.get(position).getVideoPath() == null) {
            return ITEM_DATE;
        } else {
            return ITEM_DATA;
        }
    }
}
