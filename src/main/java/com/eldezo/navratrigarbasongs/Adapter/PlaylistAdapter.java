/*
 * Shows playlists as rows with a name and a song count, either on a full screen or inside a
 * dialog, chosen by isFromDialog. Tapping a row, or choosing Open from its options menu, goes
 * through open to the ItemClickListener with the row's view and position. The options menu, shown
 * only outside dialog mode, also renames or deletes a playlist: each change is written through
 * Methods.databaseHelper first, then applied to the shared list, and notifyDataSetChanged redraws
 * all rows.
 */
package com.eldezo.navratrigarbasongs.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PorterDuff;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.ItemClickListener;
import com.example.common.Methods;
import com.example.common.PlaylistModel;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int ITEM_DATA = 0;
    private Activity activity;
    private ArrayList<PlaylistModel> list;
    /**
     * When true, rows use black text and hide the options icon; when false they use white text and
     * show it, so rename and delete are only offered outside a dialog.
     */
    private boolean isFromDialog = false;

    /**
     * Receives each row tap and each Open menu choice, forwarded by open.
     */
    private ItemClickListener itemClickListener;

    public PlaylistAdapter(Activity activity, ArrayList<PlaylistModel> list, boolean isFromDialog, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.list = list;
        this.isFromDialog = isFromDialog;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
            return new ItemHolder(view);
        } else {
            // Not reached while getItemViewType always returns ITEM_DATA.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int itemViewType = getItemViewType(position);

        // data and position are captured by the click listeners below, so each listener acts on
        // the playlist and index this row had when it was bound.
        final PlaylistModel data = list.get(position);
        if (itemViewType == ITEM_DATA) {
            final ItemHolder holder = (ItemHolder) viewHolder;

            // 1- Name

            holder.tvName.setText(data.getName());

            // 2- Songs Count

            holder.tvSongs.setText(data.getListSong().size() + " Songs");

            if (isFromDialog) {
                holder.tvName.setTextColor(activity.getResources().getColor(R.color.black));
                holder.tvSongs.setTextColor(activity.getResources().getColor(R.color.black));
                holder.imgOptions.setColorFilter(ContextCompat.getColor(activity, R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                holder.tvName.setTextColor(activity.getResources().getColor(R.color.white));
                holder.tvSongs.setTextColor(activity.getResources().getColor(R.color.white));
                holder.imgOptions.setColorFilter(ContextCompat.getColor(activity, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            }

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(v, position);
                }
            });

            // Hiding the icon in dialog mode is what keeps the rename and delete menu out of
            // dialogs.
            if (isFromDialog) {
                holder.imgOptions.setVisibility(View.GONE);
            } else {
                holder.imgOptions.setVisibility(View.VISIBLE);
            }

            holder.imgOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is anchored to the options icon and built again from menu_playlist
                    // on every tap.
                    PopupMenu menu = new PopupMenu(activity, holder.imgOptions);
                    menu.inflate(R.menu.menu_playlist);

                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Handled items return true; any other id returns false so the popup
                            // falls back to its default handling.
                            switch (menuItem.getItemId()) {
                                case R.id.menuOpen:
                                    open(v, position);
                                    return true;
                                case R.id.menuRename:

                                    Methods.alertDialog(activity, R.layout.dialog_rename, new Methods.DialogListener() {
                                        @Override
                                        public void onCreated(final AlertDialog dialog) {
                                            final EditText etName = dialog.findViewById(R.id.etName);
                                            Button btnCancel = dialog.findViewById(R.id.btnCancel);
                                            Button btnRename = dialog.findViewById(R.id.btnRename);

                                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });

                                            btnRename.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The name is trimmed first, so a name of only
                                                    // spaces counts as empty.
                                                    String name = etName.getText().toString().trim();

                                                    // An empty name sets an error on the field and
                                                    // returns without dismissing, so the user can
                                                    // correct it in the same dialog.
                                                    if (TextUtils.isEmpty(name)) {
                                                        etName.setError("Please enter playlist name");
                                                        etName.requestFocus();
                                                        return;
                                                    }

                                                    // The database row is updated by playlist id, then
                                                    // the model at the same list position, so both hold
                                                    // the new name before the rows redraw.
                                                    Methods.databaseHelper.updatePlaylistNameById(name, data.getId());
                                                    list.get(position).setName(name);

                                                    PlaylistAdapter.this.notifyDataSetChanged();
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });

                                    return true;
                                case R.id.menuDelete:

                                    Methods.alertDialog(activity, R.layout.dialog_delete, new Methods.DialogListener() {
                                        @Override
                                        public void onCreated(final AlertDialog dialog) {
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
                                                    // The playlist is removed from the database by id
                                                    // and from the list by position;
                                                    // notifyDataSetChanged then rebinds every row, so
                                                    // rows after the removed one get listeners with
                                                    // their new positions.
                                                    Methods.databaseHelper.deletePlaylistById(data.getId());
                                                    list.remove(position);

                                                    PlaylistAdapter.this.notifyDataSetChanged();
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });

                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });

                    menu.show();
                }
            });
        }
    }

    /**
     * Both modes pass the same view and position to itemClickListener, which decides what opening
     * a playlist does.
     */
    public void open(View view, int position) {
        if (isFromDialog) {
            itemClickListener.onItemClick(view, position);
        } else {
            itemClickListener.onItemClick(view, position);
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
        private LinearLayout llMain;
        private TextView tvName, tvSongs;
        private ImageView imgOptions;

        public ItemHolder(View itemView) {
            super(itemView);

            llMain = itemView.findViewById(R.id.llMain);
            tvName = itemView.findViewById(R.id.tvName);
            tvSongs = itemView.findViewById(R.id.tvSongs);
            imgOptions = itemView.findViewById(R.id.imgOptions);
        }
    }
}
