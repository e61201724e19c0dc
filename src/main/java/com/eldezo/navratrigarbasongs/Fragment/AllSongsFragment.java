/*
 * Shows every song from the shared Methods.listAllSongs in a vertical RecyclerView. The adapter is
 * created once in onCreateView. Both setUserVisibleHint and onResume only call
 * notifyDataSetChanged, so the rows follow whatever changes other code makes to the song data.
 */
package com.eldezo.navratrigarbasongs.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Adapter.SongAdapter;
import com.eldezo.navratrigarbasongs.R;

public class AllSongsFragment extends Fragment {

    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SongAdapter songAdapter;

    public AllSongsFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws when the fragment resumes, picking up changes made while another screen was in
        // front.
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_songs, container, false);

        activity = getActivity();

        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The data is the static Methods.listAllSongs, which this fragment never loads itself; it
        // must be filled before this view is built.
        songAdapter = new SongAdapter(activity, Methods.listAllSongs, false);
        recyclerView.setAdapter(songAdapter);

        return view;
    }
}
