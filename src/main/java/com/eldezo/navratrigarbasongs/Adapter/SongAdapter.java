/*
 * Shows a list of songs as rows and carries out the actions picked from each row's popup menu:
 * play, share, add to or remove from a playlist, show details and delete. Every action reads the
 * row's SongModel or its current adapter position. Playing sends only the row index to
 * MusicPlayerActivity. Playlist changes go through Methods.databaseHelper. Deleting removes the
 * file from disk and then takes the song out of the shared lists in Methods and out of this
 * adapter's own list.
 */
package com.eldezo.navratrigarbasongs.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.ItemClickListener;
import com.example.common.Methods;
import com.example.common.PlaylistModel;
import com.example.common.SongModel;
import com.eldezo.navratrigarbasongs.Activity.MusicPlayerActivity;
import com.eldezo.navratrigarbasongs.R;

import java.io.File;
import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every SongAdapter instance shares one list and each constructor call replaces it.
     * The caller's list object is kept rather than copied, so removals made here also change the
     * caller's list.
     */
    public static ArrayList<SongModel> list;

    private Activity activity;
    /**
     * The only view type: getItemViewType always returns it, so every row is an ItemHolder.
     */
    private int ITEM_DATA = 0;
    /**
     * When true, the row menu offers "remove from playlist" and hides "add to playlist". When
     * false, it does the reverse.
     */
    private boolean isFromPlaylist = false;

    public SongAdapter(Activity activity, ArrayList<SongModel> list, boolean isFromPlaylist) {
        this.activity = activity;
        SongAdapter.list = list;
        this.isFromPlaylist = isFromPlaylist;
    }

    /**
     * Looks up the row's views once, so each bind can set them without searching the layout again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout llMain;
        private ImageView imgThumbnail;
        private TextView tvName, tvArtistAndAlbum;
        private ImageView imgOptions;

        public ItemHolder(View view) {
            super(view);

            llMain = view.findViewById(R.id.llMain);
            imgThumbnail = view.findViewById(R.id.imgThumbnail);
            tvName = view.findViewById(R.id.tvName);
            tvArtistAndAlbum = view.findViewById(R.id.tvArtistAndAlbum);
            imgOptions = view.findViewById(R.id.imgOptions);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only this type is ever requested, because getItemViewType never returns anything else.
        if (viewType == ITEM_DATA) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_song, parent, false);
            return new ItemHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // The model is captured at bind time and used by the menu actions that take a SongModel.
        // The actions that need an index read the holder's current adapter position instead.
        final SongModel data = list.get(position);

        if (viewType == ITEM_DATA) {
            final ItemHolder itemHolder = (ItemHolder) holder;

            // The ic_music drawable is shown as a quick thumbnail while the song's artwork loads
            // and as the error image if it fails, so a row is never left blank.
            Glide.with(activity)
                    .load(data.getThumbnail())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(R.drawable.ic_music))
                    .thumbnail(Glide.with(activity).load(R.drawable.ic_music))
                    .into(itemHolder.imgThumbnail);
            itemHolder.tvName.setText(data.getName());
            // Joins the two fields with a bullet, e.g. artist "A" and album "B" give "A • B".
            itemHolder.tvArtistAndAlbum.setText(data.getArtist() + " \u2022 " + data.getAlbum());

            // The listener is set on every bind because holders are recycled. Each listener must
            // refer to the row's current data.
            itemHolder.imgOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(activity, itemHolder.imgOptions);
                    popupMenu.inflate(R.menu.menu_song);

                    // Only one of the two playlist items is visible at a time.
                    if (isFromPlaylist) {
                        popupMenu.getMenu().findItem(R.id.menuAddToPlaylist).setVisible(false);
                        popupMenu.getMenu().findItem(R.id.menuRemoveFromPlaylist).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.menuAddToPlaylist).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.menuRemoveFromPlaylist).setVisible(false);
                    }

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.menuPlay:
                                    // getAdapterPosition gives the row's index now. It can differ
                                    // from the bind-time position after earlier rows were removed.
                                    play(itemHolder.getAdapterPosition());
                                    return true;

                                case R.id.menuShare:
                                    share(data);
                                    return true;

                                case R.id.menuAddToPlaylist:
                                    addToPlaylist(data);
                                    return true;

                                case R.id.menuRemoveFromPlaylist:
                                    removeFromPlaylist(data, itemHolder.getAdapterPosition());
                                    return true;

                                case R.id.menuDetails:
                                    details(data);
                                    return true;

                                case R.id.menuDelete:
                                    delete(data, itemHolder.getAdapterPosition());
                                    return true;
                            }
                            // Returning false leaves any other menu id unhandled.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Tapping anywhere on the row plays the song, the same as the Play menu item.
            itemHolder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(itemHolder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Only the index goes into the intent, under "position". The song list itself is not attached.
     * Methods.AdsAPP runs after the player screen is started.
     */
    public void play(int position) {
        Intent i = new Intent(activity, MusicPlayerActivity.class);
        i.putExtra("position", position);
        activity.startActivity(i);
        Methods.AdsAPP(activity);
    }

    /**
     * The dialog offers two paths. Tapping an existing playlist adds the song to it by that
     * playlist's id. "Create" closes this dialog and opens a second one that makes a new playlist
     * holding the song.
     */
    public void addToPlaylist(SongModel songModel) {
        Methods.alertDialog(activity, R.layout.dialog_add_to_playlist, new Methods.DialogListener() {
            @Override
            public void onCreated(AlertDialog dialog) {

                dialog.setCancelable(true);

                ImageView imgClose = dialog.findViewById(R.id.imgClose);
                Button btnCreate = dialog.findViewById(R.id.btnCreate);
                RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnCreate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker is dismissed before the create dialog opens, so only one
                        // dialog is on screen at a time.
                        dialog.dismiss();

                        Methods.alertDialog(activity, R.layout.dialog_create_playlist, new Methods.DialogListener() {
                            @Override
                            public void onCreated(AlertDialog dialog) {
                                EditText etName = dialog.findViewById(R.id.etName);
                                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                                Button btnCreate = dialog.findViewById(R.id.btnCreate);

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                btnCreate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String name = etName.getText().toString().trim();

                                        // An empty or all-space name sets an error and keeps the
                                        // dialog open. For example, "  " trims to "" and is
                                        // rejected.
                                        if (TextUtils.isEmpty(name)) {
                                            etName.setError("Please enter playlist name");
                                            etName.requestFocus();
                                        } else {
                                            // The new playlist starts with an empty song list, and
                                            // the helper receives the song in the same call.
                                            Methods.databaseHelper.addPlaylistAndSong(new PlaylistModel(name, new ArrayList<SongModel>()), songModel);
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });


                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // Playlists are read once, when the dialog is built. The click handler below
                // indexes into this same list.
                ArrayList<PlaylistModel> listPlaylist = Methods.databaseHelper.getPlaylist();
                recyclerView.setAdapter(new PlaylistAdapter(activity, listPlaylist, true, new ItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {

                        // The clicked position selects the playlist in listPlaylist, whose id
                        // tells the helper where to add the song.
                        Methods.databaseHelper.addSong(songModel, listPlaylist.get(position).getId());
                        dialog.dismiss();
                    }
                }));

            }
        });
    }

    /**
     * Fills a read-only dialog straight from the model's name, path, size and duration. Nothing is
     * recomputed.
     */
    public void details(SongModel songModel) {
        Methods.alertDialog(activity, R.layout.dialog_song_details, new Methods.DialogListener() {
            @Override
            public void onCreated(AlertDialog dialog) {
                dialog.setCancelable(true);

                ImageView imgClose = dialog.findViewById(R.id.imgClose);
                TextView tvName = dialog.findViewById(R.id.tvName);
                TextView tvLocation = dialog.findViewById(R.id.tvLocation);
                TextView tvSize = dialog.findViewById(R.id.tvSize);
                TextView tvDuration = dialog.findViewById(R.id.tvDuration);

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                tvName.setText(songModel.getName());
                tvLocation.setText(songModel.getPath());
                tvSize.setText(songModel.getSize());
                tvDuration.setText(songModel.getDuration());
            }
        });
    }

    public void share(SongModel songModel) {
        // Methods.getUriForFile turns the file path into a Uri. FLAG_GRANT_READ_URI_PERMISSION
        // lets the receiving app read it.
        Uri path = Methods.getUriForFile(activity, new File(songModel.getPath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The share subject is the file name taken from the path.
        intent.putExtra(Intent.EXTRA_SUBJECT, Methods.getFileNameFromPath(songModel.getPath()));
        intent.putExtra(Intent.EXTRA_STREAM, path);
        activity.startActivity(Intent.createChooser(intent, "Share Audio"));
    }

    /**
     * Asks for confirmation first. Nothing changes unless the file exists when Delete is tapped.
     */
    public void delete(SongModel songModel, int position) {
        Methods.alertDialog(activity, R.layout.dialog_delete, new Methods.DialogListener() {
            @Override
            public void onCreated(AlertDialog dialog) {
                dialog.setCancelable(true);

                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                Button btnDelete = dialog.findViewById(R.id.btnDelete);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(songModel.getPath());
                        if (file.exists()) {
                            // A file the app may not remove stays listed, and the dialog stays open.
                            if (!file.delete()) {
                                Toast.makeText(activity, "Song not deleted", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Tells the media scanner the file has changed so the system media
                            // index can drop it.
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                            // Removes the song, matched by path, from the list of all songs held
                            // in Methods.
                            for (int i = 0; i < Methods.listAllSongs.size(); i++) {
                                if (Methods.listAllSongs.get(i).getPath().equals(songModel.getPath())) {
                                    Methods.listAllSongs.remove(i);
                                }
                            }

                            // Removes the song from each album's song list. An album whose list
                            // becomes empty is removed from Methods.listAlbum.
                            for (int i = 0; i < Methods.listAlbum.size(); i++) {
                                ArrayList<SongModel> listSongModel = Methods.listAlbum.get(i).getListSong();
                                for (int j = 0; j < listSongModel.size(); j++) {
                                    if (listSongModel.get(j).getPath().equals(songModel.getPath())) {
                                        listSongModel.remove(j);
                                    }
                                }
                                if (listSongModel.size() == 0) {
                                    Methods.listAlbum.remove(i);
                                }
                            }

                            // Does the same for artists: the song is removed by path, and an
                            // artist left with no songs is dropped.
                            for (int i = 0; i < Methods.listArtist.size(); i++) {
                                ArrayList<SongModel> listSongModel = Methods.listArtist.get(i).getListSong();
                                for (int j = 0; j < listSongModel.size(); j++) {
                                    if (listSongModel.get(j).getPath().equals(songModel.getPath())) {
                                        listSongModel.remove(j);
                                    }
                                }
                                if (listSongModel.size() == 0) {
                                    Methods.listArtist.remove(i);
                                }
                            }

                            // Removes the song by object from the shared list, then tells the
                            // adapter which position to animate out.
                            list.remove(songModel);
                            notifyItemRemoved(position);

                            Toast.makeText(activity, "Song deleted successfully", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes the playlist row by the song's id, then removes the row at the given index and
     * animates it out. The file on disk is not touched.
     */
    public void removeFromPlaylist(SongModel songModel, int position) {
        Methods.databaseHelper.deleteSongById(songModel.getId());
        list.remove(position);
        notifyItemRemoved(position);
        Toast.makeText(activity, "Song removed from this playlist", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to the one data type.
        return ITEM_DATA;
    }
}
