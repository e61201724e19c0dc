/*
 * Lists all videos by date in a vertical list. After layout, Methods.getAllVideos loads
 * Methods.listAllVideo. addDate then rebuilds list with a date row before each run of equal dates,
 * and addAdvertisement adds a null before every fifth entry that has a video path. A new adapter
 * is set over the final list, and the empty-state view is shown when there are no videos.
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

public class VideoFragment extends Fragment {

    private Activity activity;
    private Intent intent;
    private RecyclerView recyclerView;
    private LinearLayout llNoData;
    private LinearLayoutManager linearLayoutManager;
    private VideoAdapter videoAdapter;
    private ArrayList<VideoDetails> list = new ArrayList<>();

    public VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        activity = getActivity();

        recyclerView = view.findViewById(R.id.recyclerView);
        llNoData = view.findViewById(R.id.llNoData);

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Methods.getAllVideos(activity, new Methods.DataListener() {
                    @Override
                    public void onDataLoaded() {
                        linearLayoutManager = new LinearLayoutManager(activity);
                        recyclerView.setLayoutManager(linearLayoutManager);

                        // addDate also runs addAdvertisement, so list already holds its final rows
                        // before the size check and the adapter are created.
                        addDate();

                        if (list.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }

                        videoAdapter = new VideoAdapter(activity, false, list);
                        recyclerView.setAdapter(videoAdapter);
                    }
                });
            }
        });

        return view;
    }

    public void addDate() {
        // Starts from an empty list on every load, so repeated loads do not duplicate rows.
        list.clear();
        String previous = "";
        for (int i = 0; i < Methods.listAllVideo.size(); i++) {
            String date = Methods.listAllVideo.get(i).getDateTaken();
            // The first video always gets a date row. Setting previous here makes the next check
            // false for i == 0, so no second row is added. For dates [d1,d1,d2], the result is
            // [row d1, v0, v1, row d2, v2].
            if (i == 0) {
                list.add(new VideoDetails(null, null, date, null, null, false));
                previous = date;
            }
            // A new date row is added only when the date changes from the previous video's, so
            // rows group consecutive equal dates and assume the source list is ordered by date.
            if (!previous.equals(date)) {
                list.add(new VideoDetails(null, null, date, null, null, false));
                previous = date;
            }
            // Clears selection on the shared video objects each rebuild, so no stale selection
            // carries over.
            Methods.listAllVideo.get(i).setSelected(false);
            list.add(Methods.listAllVideo.get(i));
        }

        addAdvertisement();
    }

    public void addAdvertisement() {

        // Builds a new list instead of inserting in place, so indices do not shift during the
        // loop.
        ArrayList<VideoDetails> newItemList = new ArrayList<>();

        // j counts only entries whose getVideoPath() is non-null. For [row, v0, v1, row, v2], a
        // null goes before v0, giving [row, null, v0, v1, row, v2]. The next null comes before the
        // sixth path-bearing entry.
        for (int i = 0, j = 0; i < list.size(); i++) {
            if (list.get(i).getVideoPath() != null) {
                if (j % 5 == 0) {
                    newItemList.add(null);
                }
                j++;
            }
            newItemList.add(list.get(i));
        }
        // list now refers to the new object; the adapter is created afterwards, so it receives
        // this final list.
        list = newItemList;
    }
}
