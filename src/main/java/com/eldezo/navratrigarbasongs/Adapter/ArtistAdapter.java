/*
 * Shows each ArtistModel as a card with a thumbnail, the artist's name and a song count. Tapping a
 * card opens SongsActivity with that artist's songs. There is one view type, so onCreateViewHolder
 * always builds an ItemHolder.
 */
package com.eldezo.navratrigarbasongs.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.ArtistModel;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Activity.SongsActivity;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<ArtistModel> list;
    /**
     * The only view type; getItemViewType returns it for every position, so onCreateViewHolder
     * never returns its null default.
     */
    private int ITEM_DATA = 0;

    public ArtistAdapter(Activity activity, ArrayList<ArtistModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        if (viewType == ITEM_DATA) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist, parent, false);
            viewholder = new ItemHolder(v);
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        // Read before the type check; every row is a data row, so this is always used.
        final ArtistModel data = list.get(position);
        if (viewType == ITEM_DATA) {
            final ItemHolder holder = (ItemHolder) viewHolder;
            // The thumbnail comes from the artist's first song. An artist with an empty song list
            // throws here, so every ArtistModel needs at least one song.
            Glide.with(activity)
                    .load(data.getListSong().get(0).getThumbnail())
                    .apply(new RequestOptions().centerCrop().error(R.drawable.ic_music))
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_music))
                    .into(holder.imgThumbnail);
            holder.tvName.setText(data.getName());
            // The count is the size of the artist's song list, e.g. 12 songs shows "12 Songs".
            holder.tvSongs.setText(data.getListSong().size() + " Songs");
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SongsActivity gets the name, the artist's song list under "list", and
                    // isFromPlaylist set to false.
                    Intent intent = new Intent(activity, SongsActivity.class);
                    intent.putExtra("name", data.getName());
                    intent.putExtra("list", data.getListSong());
                    intent.putExtra("isFromPlaylist", false);
                    activity.startActivity(intent);
                    // Called after the new screen is started, with this adapter's activity.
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

    /**
     * Looks up the card's views once per holder, so binding only sets their content and the click
     * listener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvSongs;
        private ImageView imgThumbnail;
        private LinearLayout llMain;

        public ItemHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
            tvName = itemView.findViewById(R.id.tvName);
            tvSongs = itemView.findViewById(R.id.tvSongs);
        }
    }
}
