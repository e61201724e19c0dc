/*
 * Shows video folders in a three-column grid. After the view is laid out, Methods.getAllVideos
 * loads the data. The callback then copies Methods.listVideoFolder into the static list, inserts
 * null rows through addAdvertisement, toggles the empty-state view and attaches the adapter. The
 * span lookup and the adapter both read that same static list. The static videoListener lets other
 * code ask for a redraw once the adapter exists.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.Methods;
import com.example.common.VideoFolderDetails;
import com.eldezo.navratrigarbasongs.Adapter.VideoFolderAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class FolderFragment extends Fragment {

    private Activity activity;
    private Intent intent;
    private RecyclerView recyclerView;
    private LinearLayout llNoData;
    private GridLayoutManager gridLayoutManager;
    private VideoFolderAdapter videoFolderAdapter;
    /**
     * Static, so it outlives the fragment instance and is shared with any code that reads it. It
     * is cleared and refilled on each load.
     */
    public static ArrayList<VideoFolderDetails> list = new ArrayList<>();
    /**
     * Static hook that other classes call to refresh the grid. It is reassigned on every
     * onCreateView.
     */
    public static VideoListener videoListener;

    public FolderFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, container, false);

        activity = getActivity();

        recyclerView = view.findViewById(R.id.recyclerView);
        llNoData = view.findViewById(R.id.llNoData);

        // post defers loading until the RecyclerView has been attached and laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Methods.getAllVideos(activity, new Methods.DataListener() {
                    @Override
                    public void onDataLoaded() {
                        gridLayoutManager = new GridLayoutManager(activity, 3);
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Null rows span all 3 columns and take a full line; folder rows
                                // take one cell. The lookup reads list directly, so list must be
                                // filled before layout runs.
                                if (list.get(position) == null) {
                                    return 3;
                                } else {
                                    return 1;
                                }
                            }
                        });
                        recyclerView.setLayoutManager(gridLayoutManager);
                        list.clear();
                        list.addAll(Methods.listVideoFolder);
                        addAdvertisement();
                        // Checked after addAdvertisement, which adds nulls only to lists of more
                        // than 3 folders, so a size of 0 here means no folders were found.
                        if (list.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                        } else {
                            llNoData.setVisibility(View.GONE);
                        }
                        videoFolderAdapter = new VideoFolderAdapter(activity, list);
                        recyclerView.setAdapter(videoFolderAdapter);
                    }
                });
            }
        });

        videoListener = new VideoListener() {
            @Override
            public void onChanged() {
                videoFolderAdapter.notifyDataSetChanged();
            }
        };

        return view;
    }

    public interface VideoListener {
        void onChanged();
    }

    public void addAdvertisement() {
        // Inserts a null at index 3, then a null at every index that is a multiple of 13 while the
        // list grows. Dropping index 0 removes the null the loop put at the start. With 20
        // folders, nulls end up at positions 3 and 12, giving 22 rows. Lists of 3 folders or fewer
        // are left unchanged.
        if (list.size() > 3) {
            list.add(3, null);
            for (int i = 0; i < list.size(); i++) {
                if (i % 13 == 0) {
                    list.add(i, null);
                }
            }
            list.remove(0);
        }
    }
}
