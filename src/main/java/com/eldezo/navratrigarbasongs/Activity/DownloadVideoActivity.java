/*
 * Shows the files found in one folder per source as a two-column grid, with a no-data panel when
 * the folder is empty or missing. Thirteen tabs name the sources; the selected tab's text goes to
 * setData, which asks Methods.getDirectory for the folder path, lists it into the shared list and
 * attaches a fresh adapter. The grid is rebuilt on every tab selection and every resume, so files
 * added or removed elsewhere show up on return.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.Methods;
import com.google.android.material.tabs.TabLayout;
import com.eldezo.navratrigarbasongs.Adapter.DownloadVideoAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadVideoActivity extends AppCompatActivity {

    private Activity activity;
    private Intent intent;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private LinearLayout llNoData;

    private GridLayoutManager gridLayoutManager;
    private DownloadVideoAdapter downloadVideoAdapter;

    /**
     * Reused across tabs: setData clears it before refilling it, and each new adapter is given
     * this same list.
     */
    private ArrayList<String> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video);
        activity = DownloadVideoActivity.this;
        Methods.toolbar(activity,"Downloaded Videos");

        tabLayout = findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.recyclerView);
        llNoData = findViewById(R.id.llNoData);

        tabLayout.addTab(tabLayout.newTab().setText("Facebook"));
        tabLayout.addTab(tabLayout.newTab().setText("Instagram"));
        tabLayout.addTab(tabLayout.newTab().setText("Likee"));
        tabLayout.addTab(tabLayout.newTab().setText("Roposo"));
        tabLayout.addTab(tabLayout.newTab().setText("ShareChat"));
        tabLayout.addTab(tabLayout.newTab().setText("SnackVideo"));
        tabLayout.addTab(tabLayout.newTab().setText("Mitron"));
        tabLayout.addTab(tabLayout.newTab().setText("Josh"));
        tabLayout.addTab(tabLayout.newTab().setText("Chingari"));
        tabLayout.addTab(tabLayout.newTab().setText("Moj"));
        tabLayout.addTab(tabLayout.newTab().setText("MxTakaTak"));
        tabLayout.addTab(tabLayout.newTab().setText("Twitter"));
        tabLayout.addTab(tabLayout.newTab().setText("WhatsApp"));


        // Added after the tabs, so the automatic selection of the first added tab does not reach
        // it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setData(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The first tab added is already selected before the listener exists, so this call loads
        // it; onResume follows onCreate, so on first start the grid is built twice.
        setData(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
    }

    /**
     * The tab's visible text arrives as dir unchanged, so renaming a tab changes the folder
     * requested.
     */
    public void setData(String dir){
        gridLayoutManager=new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        list.clear();

        String path = Methods.getDirectory(dir);
        File directory = new File(path);
        File[] files = directory.listFiles();
        // listFiles() is null when the folder does not exist yet
        if (files != null) {
            // listFiles gives no guaranteed order and returns subfolders as well as files, so
            // every entry is shown in whatever order the file system returns.
            for (int i = 0; i < files.length; i++)
            {
                list.add(files[i].getAbsolutePath());
            }
        }

        if (list.size() == 0){
            llNoData.setVisibility(View.VISIBLE);
        }else {
            llNoData.setVisibility(View.GONE);
        }

        // A new adapter replaces the old one on every call instead of the old one being told the
        // list changed.
        downloadVideoAdapter =new DownloadVideoAdapter(activity,list);
        recyclerView.setAdapter(downloadVideoAdapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        setData(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
    }

    @Override
    public void onBackPressed() {
        finish();
        Methods.AdsAPP(activity);

    }
}
