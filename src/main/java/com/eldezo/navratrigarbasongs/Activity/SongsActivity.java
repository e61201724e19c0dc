/*
 * Shows a song list handed over by the launching Intent: the "name" extra becomes the toolbar
 * title, the serializable "list" extra supplies the items, and the "isFromPlaylist" flag is passed
 * to SongAdapter, which fills a vertical RecyclerView.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.Methods;
import com.example.common.SongModel;
import com.eldezo.navratrigarbasongs.Adapter.SongAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class SongsActivity extends AppCompatActivity {

    private String name;
    private Activity activity;
    private RecyclerView recyclerView;
    private ArrayList<SongModel> list = new ArrayList<>();
    private SongAdapter musicAdapter;
    private LinearLayoutManager linearLayoutManager;
    private boolean isFromPlaylist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songs);

        activity = this;

        name = getIntent().getStringExtra("name");
        // The extra must have been put as a serializable ArrayList of SongModel; the unchecked
        // cast replaces the empty list created at the field.
        list = (ArrayList<SongModel>) getIntent().getSerializableExtra("list");
        isFromPlaylist = getIntent().getBooleanExtra("isFromPlaylist", false);

        Methods.toolbar(activity, name);

        recyclerView = findViewById(R.id.recyclerView);

        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        musicAdapter = new SongAdapter(activity, list, isFromPlaylist);
        recyclerView.setAdapter(musicAdapter);
    }


    @Override
    public void onBackPressed() {
        // finish() runs before Methods.AdsAPP, so that call receives an activity already marked as
        // finishing.
        finish();
        Methods.AdsAPP(activity);
    }
}
