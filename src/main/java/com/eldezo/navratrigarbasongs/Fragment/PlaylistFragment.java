/*
 * Lists saved playlists and lets the user create new ones. The create button opens a dialog. A
 * non-blank name is saved as an empty playlist through Methods.databaseHelper, and the list is
 * rebuilt. setRecyclerView reloads all playlists from the database and replaces the adapter. It
 * runs on resume, when the page becomes visible and after each creation. Tapping a row opens
 * SongsActivity with that playlist's name, its songs and an isFromPlaylist flag.
 */
package com.eldezo.navratrigarbasongs.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.ItemClickListener;
import com.example.common.Methods;
import com.example.common.PlaylistModel;
import com.example.common.SongModel;
import com.eldezo.navratrigarbasongs.Activity.SongsActivity;
import com.eldezo.navratrigarbasongs.Adapter.PlaylistAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment implements View.OnClickListener {

    private Activity activity;
    private Intent intent;
    private RecyclerView recyclerView;
    private Button btnCreate;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced with a new database result on each setRecyclerView call; the row click handler
     * reads it by position.
     */
    private ArrayList<PlaylistModel> list = new ArrayList<>();
    private PlaylistAdapter playlistAdapter;

    public PlaylistFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped until onCreateView has set recyclerView, because setRecyclerView uses it
        // directly.
        if (isVisibleToUser && recyclerView != null) {
            setRecyclerView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView does not load the list itself. The first fill happens here, since onResume
        // follows view creation in the fragment lifecycle.
        if (recyclerView != null) {
            setRecyclerView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        activity = getActivity();

        btnCreate = view.findViewById(R.id.btnCreate);
        recyclerView = view.findViewById(R.id.recyclerView);

        btnCreate.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // This fragment is the click listener only for btnCreate, but the id is still checked
        // before the dialog opens.
        if (v.getId() == R.id.btnCreate) {
            Methods.alertDialog(activity, R.layout.dialog_create_playlist, new Methods.DialogListener() {
                @Override
                public void onCreated(final AlertDialog dialog) {
                    final EditText etName = dialog.findViewById(R.id.etName);
                    Button btnCancel = dialog.findViewById(R.id.btnCancel);
                    Button btnCreate = dialog.findViewById(R.id.btnCreate);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes the dialog without saving anything.
                            dialog.dismiss();
                        }
                    });

                    btnCreate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The name is trimmed, so a whitespace-only name counts as empty. The
                            // dialog then stays open with an error on the field. No check is made
                            // here for a name that already exists.
                            String name = etName.getText().toString().trim();
                            if (TextUtils.isEmpty(name)) {
                                etName.setError("Please enter playlist name");
                                etName.requestFocus();
                            } else {
                                Methods.databaseHelper.addPlaylist(new PlaylistModel(name, new ArrayList<SongModel>()));
                                // Reloads from the database so the new playlist appears at once,
                                // then closes the dialog.
                                setRecyclerView();
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
        }
    }

    public void setRecyclerView() {
        // Runs synchronously on the calling thread, unlike the posted loads in the video screens.
        // Each call discards the old adapter.
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = Methods.databaseHelper.getPlaylist();
        playlistAdapter = new PlaylistAdapter(activity, list, false, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                intent = new Intent(activity, SongsActivity.class);
                // list and the adapter are replaced together on each call, so position indexes the
                // same data the adapter is showing.
                intent.putExtra("name", list.get(position).getName());
                intent.putExtra("list", list.get(position).getListSong());
                intent.putExtra("isFromPlaylist", true);
                activity.startActivity(intent);
                Methods.AdsAPP(activity);
            }
        });
        recyclerView.setAdapter(playlistAdapter);
    }
}
