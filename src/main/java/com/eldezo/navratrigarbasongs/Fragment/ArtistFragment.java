/*
 * Lists artists from the shared Methods.listArtist in a vertical RecyclerView. The adapter is
 * built in onCreateView. After that, becoming visible (setUserVisibleHint) or resuming (onResume)
 * just triggers notifyDataSetChanged, so the screen redraws from the current shared data without
 * rebuilding anything.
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
import com.eldezo.navratrigarbasongs.Adapter.ArtistAdapter;
import com.eldezo.navratrigarbasongs.R;

public class ArtistFragment extends Fragment {

    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ArtistAdapter artistAdapter;

    public ArtistFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (artistAdapter != null) {
                artistAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume so artist data changed by another screen is redrawn.
        if (artistAdapter != null) {
            artistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist, container, false);

        activity = getActivity();

        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Methods.listArtist is shared static data filled outside this class; this view only
        // displays it.
        artistAdapter = new ArtistAdapter(activity, Methods.listArtist);
        recyclerView.setAdapter(artistAdapter);

        return view;
    }
}
