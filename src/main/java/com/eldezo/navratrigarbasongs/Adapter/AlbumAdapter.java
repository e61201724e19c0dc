/*
 * Binds AlbumModel entries to rows of the item_artist layout: the thumbnail of the album's first
 * song, loaded with Glide, the album name and its song count. A row tap puts the name, the album's
 * song list and isFromPlaylist false into an intent for SongsActivity, starts it and then calls
 * Methods.AdsAPP. ItemHolder only caches a row's views. onBindViewHolder refills them and sets a
 * new click listener on every bind, so a recycled row always acts for the album it now shows.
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
import com.example.common.AlbumModel;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Activity.SongsActivity;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

/**
 * Lists albums with their song counts, in ArtistAdapter's row layout. Tapping a row opens
 * SongsActivity with that album's songs.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<AlbumModel> list;

    public AlbumAdapter(Activity activity, ArrayList<AlbumModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Declared final so the click listener can read this row's album.
        final AlbumModel data = list.get(position);
        final ItemHolder holder = (ItemHolder) viewHolder;
        // The art of the album's first song; every album holds at least one song.
        Glide.with(activity)
                .load(data.getListSong().get(0).getThumbnail())
                .apply(new RequestOptions().centerCrop().error(R.drawable.ic_music))
                .thumbnail(Glide.with(activity).load(R.drawable.ic_music))
                .into(holder.imgThumbnail);
        holder.tvName.setText(data.getName());
        // Example: an album of 12 songs shows "12 Songs", and an album of one song shows "1
        // Songs".
        holder.tvSongs.setText(data.getListSong().size() + " Songs");
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SongsActivity.class);
                intent.putExtra("name", data.getName());
                // The ArrayList goes into the intent as a Serializable extra, so its songs are
                // serialized along with it.
                intent.putExtra("list", data.getListSong());
                intent.putExtra("isFromPlaylist", false);
                activity.startActivity(intent);
                // The ad call comes after startActivity and receives this adapter's activity.
                Methods.AdsAPP(activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter keeps the list it was given, so later changes to that list show only after a
        // notify call.
        return list.size();
    }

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
