/*
 * Shows the stored viewing history in a vertical list, interleaved with null rows. setRecyclerView
 * rereads Methods.databaseHelper.getHistory() each time it runs: once from onCreateView and again
 * whenever the page becomes visible. It then inserts nulls via addAdvertisement, updates the
 * empty-state view and installs a fresh adapter over the result.
 */
package com.eldezo.navratrigarbasongs.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.Methods;
import com.example.common.VideoDetails;
import com.eldezo.navratrigarbasongs.Adapter.VideoAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {

    private Activity activity;
    private Intent intent;
    private RecyclerView recyclerView;
    private LinearLayout llNoData;
    private LinearLayoutManager linearLayoutManager;
    private VideoAdapter videoAdapter;
    private ArrayList<VideoDetails> list = new ArrayList<>();

    public HistoryFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // recyclerView is null until onCreateView runs, so a visibility callback that arrives
        // earlier does nothing. The first load is done in onCreateView instead.
        if (isVisibleToUser && recyclerView != null) {
            setRecyclerView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        activity = getActivity();

        recyclerView = view.findViewById(R.id.recyclerView);
        llNoData = view.findViewById(R.id.llNoData);

        setRecyclerView();

        return view;
    }

    public void setRecyclerView() {
        // Posted to the RecyclerView so the work runs on its message queue after the view is
        // attached. A new layout manager and adapter are created on each call.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                linearLayoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(linearLayoutManager);

                list = Methods.databaseHelper.getHistory();

                addAdvertisement();

                // An empty history stays empty after addAdvertisement, because its loop never
                // runs. Any non-empty history gets a null at index 0, so the empty-state view is
                // hidden.
                if (list.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    llNoData.setVisibility(View.GONE);
                }

                videoAdapter = new VideoAdapter(activity, true, list);
                recyclerView.setAdapter(videoAdapter);
            }
        });
    }

    public void addAdvertisement() {

        // Each insertion grows the list while the loop runs, so nulls land every 6 positions with
        // 5 entries between them. For entries a–g, the result is [null,a,b,c,d,e,null,f,g].
        for (int i = 0; i < list.size(); i++) {
            if (i % 6 == 0) {
                list.add(i, null);
            }
        }
    }
}
