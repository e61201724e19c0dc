/*
 * Sets up the video player's home: a three-page adapter with a new fragment for each page, the tab
 * strip tied to it, and the Timeline button. Unlike MusicActivity, the pager is filled at once,
 * without waiting for a data load. A Timeline tap starts VideoTimelineActivity and then calls
 * Methods.AdsAPP, leaving this screen on the back stack.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.common.Methods;
import com.google.android.material.tabs.TabLayout;
import com.eldezo.navratrigarbasongs.Fragment.FolderFragment;
import com.eldezo.navratrigarbasongs.Fragment.HistoryFragment;
import com.eldezo.navratrigarbasongs.Fragment.VideoFragment;
import com.eldezo.navratrigarbasongs.R;

/**
 * Video player home: Folders, Videos and History tabs in a ViewPager, and the toolbar's Timeline
 * button that opens VideoTimelineActivity.
 */
public class VideoPlayerHomeNewActivity extends AppCompatActivity {
    private Activity activity;
    /**
     * Used only by the Timeline tap, which makes a new intent each time.
     */
    private Intent intent;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tvTimeline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_home_new);
        activity = VideoPlayerHomeNewActivity.this;

        Methods.toolbar(activity, "Video Player");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tvTimeline = findViewById(R.id.tvTimeline);

        // The old FragmentPagerAdapter constructor calls setUserVisibleHint, which HistoryFragment
        // uses to reload the history whenever its tab is shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Its length sets the page count. getItem maps positions 0 and 1 explicitly and any
            // other position to the history page.
            private final String[] titles = {"Folders", "Videos", "History"};

            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new FolderFragment();
                } else if (position == 1) {
                    return new VideoFragment();
                }
                return new HistoryFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Called after setAdapter so the tabs take the three titles.
        tabLayout.setupWithViewPager(viewPager);

        tvTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(activity, VideoTimelineActivity.class);
                startActivity(intent);
                Methods.AdsAPP(activity);
            }
        });
    }
}
