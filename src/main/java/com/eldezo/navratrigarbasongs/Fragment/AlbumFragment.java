/*
 * Shows the shared album list in a vertical RecyclerView. onCreateView builds the adapter over
 * Methods.listAlbum. setUserVisibleHint and onResume only ask that adapter to redraw, so the page
 * reflects changes made to the album data elsewhere.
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
import com.eldezo.navratrigarbasongs.Adapter.AlbumAdapter;
import com.eldezo.navratrigarbasongs.R;

public class AlbumFragment extends Fragment {

    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AlbumAdapter albumAdapter;

    public AlbumFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to the foreground, so edits made while another screen was open
        // show up.
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);

        activity = getActivity();

        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list comes from a static field in Methods and is not loaded here, so it must already
        // be filled when this view is created.
        albumAdapter = new AlbumAdapter(activity, Methods.listAlbum);
        recyclerView.setAdapter(albumAdapter);

        return view;
    }
}
