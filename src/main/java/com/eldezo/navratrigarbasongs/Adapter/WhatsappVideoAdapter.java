/*
 * Lists WhatsApp video file paths as a grid of thumbnails, each with play, share and
 * save-or-delete actions. A tap on the thumbnail opens WhatsappVideoPlayerActivity with the path,
 * the share button offers the file to other apps through a chooser, and the save button copies the
 * file into Utils.fileWhatsApp with copyFile or deletes that copy if it is already there. Whether
 * a copy exists is read from disk at bind time, to pick the icon, and again at click time, to pick
 * the action. setData swaps in a new path list and redraws every row.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Activity.WhatsappVideoPlayerActivity;
import com.eldezo.navratrigarbasongs.Other.Utils;
import com.eldezo.navratrigarbasongs.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class WhatsappVideoAdapter extends RecyclerView.Adapter<WhatsappVideoAdapter.ItemViewHolder> {

    /**
     * Absolute file paths; the list may be null, which getItemCount reports as zero rows.
     */
    private ArrayList<String> itemList;
    private Activity activity;
    boolean isDeleteVisible;

    public WhatsappVideoAdapter(Activity activity, ArrayList<String> dataList, RecyclerView recyclerView, boolean isDeleteVisible) {

        this.activity = activity;
        itemList = dataList;
        this.isDeleteVisible = isDeleteVisible;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp_video, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * notifyDataSetChanged rebinds all rows, since no per-item change is tracked.
     */
    public void setData(ArrayList<String> list) {
        itemList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        final String item = itemList.get(position);

        // The loading GIF shows until the video frame is ready; the launcher icon replaces a
        // failed load.
        Glide.with(activity)
                .load(Uri.fromFile(new File(item)))
                .apply(new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.ic_launcher))
                .thumbnail(Glide.with(activity).load(R.drawable.ic_loading_gif))
                .into(holder.imgThumbnail);

        // The target is the saved-copies folder plus the name getFileNameFromPath gives for the
        // source, so two sources with the same name map to one saved file.
        final File file = new File(Utils.fileWhatsApp.getAbsolutePath() + "/" + Methods.getFileNameFromPath(item));
        if (file.exists()) {
            holder.imgSave.setImageResource(R.drawable.ic_delete_svg);
        } else {
            holder.imgSave.setImageResource(R.drawable.ic_save_svg);
        }

        holder.imgThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WhatsappVideoPlayerActivity.class);
                intent.putExtra("videoPath", item);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                Methods.AdsAPP(activity);
            }
        });

        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                // The read grant lets the receiving app open the URI built by getUriForFile; the
                // share text goes along as EXTRA_TEXT.
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, Methods.getUriForFile(activity, new File(item)));
                share.putExtra(Intent.EXTRA_TEXT, Methods.shareText);
                activity.startActivity(Intent.createChooser(share, "Share with"));
            }
        });

        holder.imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again here rather than taken from bind time, so the action follows the
                // current disk state even if the copy was saved or removed since the row was
                // bound.
                if (file.exists()) {
                    file.delete();
                    Toast.makeText(activity, "Video deleted successfully.", Toast.LENGTH_SHORT).show();
                    // Swapping the icon directly keeps the row in step without a rebind.
                    holder.imgSave.setImageResource(R.drawable.ic_save_svg);
                } else {
                    File oldFile = new File(item);
                    File newFile = new File(Utils.fileWhatsApp.getAbsolutePath() + "/" + Methods.getFileNameFromPath(item));
                    try {
                        copyFile(oldFile, newFile);
                        Toast.makeText(activity, "Video saved successfully.", Toast.LENGTH_SHORT).show();
                        holder.imgSave.setImageResource(R.drawable.ic_delete_svg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no partial file behind.
                        newFile.delete();
                        Toast.makeText(activity, "Video not saved.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Copies the whole source into destFile, creating missing parent folders first. The output
     * stream truncates any existing destination, and each channel that was opened is closed in the
     * finally block even when the transfer throws, so the IOException still reaches the caller.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Transfers from position 0 for source.size() bytes, which is the whole file as sized
            // when the copy starts.
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return itemList != null ? itemList.size() : 0;
    }

    /**
     * Static holder with no reference to the adapter; it caches the row views and fixes the cell
     * size once, when created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llMain;
        private ImageView imgThumbnail, imgShare, imgSave;

        public ItemViewHolder(View itemView) {
            super(itemView);

            llMain = itemView.findViewById(R.id.llMain);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            imgShare = itemView.findViewById(R.id.imgShare);
            imgSave = itemView.findViewById(R.id.imgSave);

            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;

            // Sized for two columns and three rows of screen: width and height each lose 10 dp and
            // are divided in integer arithmetic before widening to double. Example: a 1080 x 1920
            // px screen with dpToPx(10) returning 30 gives cells of 525 x 630.
            double cellWidth = (width - Methods.dpToPx(10)) / 2;
            double cellHeight = (height - Methods.dpToPx(10)) / 3;

            llMain.getLayoutParams().width = (int) cellWidth;
            llMain.getLayoutParams().height = (int) cellHeight;
        }
    }

}
