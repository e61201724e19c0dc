/*
 * Lists the videos of one folder in a vertical RecyclerView; the folder arrives as a serialized
 * VideoFolderDetails extra. addDate builds a flat list that puts a date entry before each run of
 * videos sharing a taken date. addAdvertisement then inserts a null placeholder before every fifth
 * video, and the finished list goes to VideoAdapter.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.Methods;
import com.example.common.VideoDetails;
import com.example.common.VideoFolderDetails;
import com.eldezo.navratrigarbasongs.Adapter.VideoAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class VideoActivity extends AppCompatActivity {
    private Activity activity;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private VideoAdapter videoAdapter;
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private VideoFolderDetails videoFolderDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        activity = VideoActivity.this;

        // The caller must supply this extra, because the toolbar title and the video list are both
        // read from it.
        videoFolderDetails = (VideoFolderDetails) getIntent().getSerializableExtra("videoFolderDetails");

        Methods.toolbar(activity,videoFolderDetails.getFolderName());

        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The list, placeholders included, must be complete before the adapter is built, since
        // addAdvertisement replaces the list reference and the adapter takes whichever list exists
        // at that moment.
        addDate();

        videoAdapter = new VideoAdapter(activity, false, list);
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Adds a new date entry whenever a video's taken date differs from the previous video's, so
     * only consecutive runs are grouped: dates A, A, B, A give A, v1, v2, B, v3, A, v4. The
     * selected flag is cleared on the folder's own video objects.
     */
    public void addDate() {
        list.clear();
        String strCurrentDate = "";
        for (int i = 0; i < videoFolderDetails.getListVideo().size(); i++) {
            String currentDate = videoFolderDetails.getListVideo().get(i).getDateTaken();

            if (i == 0) {
                list.add(new VideoDetails(null, null, currentDate, null,null,false));
                strCurrentDate = currentDate;
            }

            if (!strCurrentDate.equals(currentDate)) {
                list.add(new VideoDetails(null, null, currentDate, null,null,false));
                strCurrentDate = currentDate;
            }

            videoFolderDetails.getListVideo().get(i).setSelected(false);
            list.add(videoFolderDetails.getListVideo().get(i));

        }

        addAdvertisement();
    }

    /**
     * Entries with a null video path are copied without being counted, and a null goes in before
     * the 1st, 6th, 11th and later videos. For example, D, v1 to v6 becomes D, null, v1 to v5,
     * null, v6.
     */
    public void addAdvertisement() {
        ArrayList<VideoDetails> temp = new ArrayList<>();

        int cnt = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getVideoPath() != null) {
                if (cnt % 5 == 0) {
                    temp.add(null);
                }
                cnt = cnt + 1;
            }
            temp.add(list.get(i));
        }

        list = temp;
    }

    @Override
    public void onBackPressed() {
        finish();
        Methods.AdsAPP(activity);
    }
}
