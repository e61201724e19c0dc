/*
 * Waits for Methods.getAllAudios to report its data, then installs a four-page adapter and ties
 * the tab strip to it, so the pager and tabs stay empty until that callback fires. getItem builds
 * a new fragment for each page, and the adapter calls it only when a page is first needed. Back
 * finishes the screen and then calls Methods.AdsAPP with it.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Fragment.AlbumFragment;
import com.eldezo.navratrigarbasongs.Fragment.AllSongsFragment;
import com.eldezo.navratrigarbasongs.Fragment.ArtistFragment;
import com.eldezo.navratrigarbasongs.Fragment.PlaylistFragment;
import com.eldezo.navratrigarbasongs.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The music player's home: loads every song, album and artist with Methods.getAllAudios, then
 * shows them and the playlists in tabs. The fragments rely on setUserVisibleHint, which the
 * FragmentPagerAdapter's default behaviour calls.
 */
public class MusicActivity extends AppCompatActivity {

    private Activity activity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Its length is the page count, so adding a title also needs a matching case in getItem.
     */
    private final String[] titles = {"Songs", "Albums", "Artists", "Playlists"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        activity = this;

        Methods.toolbar(activity, "Music Player");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        Methods.getAllAudios(activity, new Methods.DataListener() {
            @Override
            public void onDataLoaded() {
                // The adapter is created only inside the callback, so no fragment is built before
                // the audio load completes.
                viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        switch (position) {
                            case 0:
                                return new AllSongsFragment();
                            case 1:
                                return new AlbumFragment();
                            case 2:
                                return new ArtistFragment();
                            // Position 3, the last of the four pages, falls through to default.
                            default:
                                return new PlaylistFragment();
                        }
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
                // Must follow setAdapter, because setupWithViewPager builds the tabs from the
                // adapter's page titles.
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish runs first, so the ad call runs while this screen is already finishing.
        finish();
        Methods.AdsAPP(activity);
    }
}
