/*
 * Lists the .mp4 status videos found in the WhatsApp and WhatsApp Business status folders as a
 * two-column grid. onCreate picks each folder, using the scoped-storage path when the legacy one
 * is absent, then getVideo fills the static videoslist that WhatsappVideoAdapter displays.
 * Pull-to-refresh goes through shuffle, which empties the list, rescans and installs a new layout
 * manager and adapter. onCreate and onResume both show or hide the empty-state layout from the
 * list size, and the WhatsApp icon opens that app.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Adapter.WhatsappVideoAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class WhatsappActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private ImageView imgWhatsapp;
    private RecyclerView recyclerView;
    private WhatsappVideoAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Static, so the list is shared beyond this instance; getVideo only appends, which is why
     * onCreate assigns a new list and shuffle clears it before each scan.
     */
    public static ArrayList<String> videoslist;
    /**
     * Passed unchanged to every WhatsappVideoAdapter built here; nothing in this class sets it to
     * true.
     */
    boolean isDeleteVisible = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llNoData;
    private Intent intent;

    private File fileWhatsApp, fileWhatsAppBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);

        activity = WhatsappActivity.this;
        Methods.toolbar(WhatsappActivity.this, "WhatsApp Video");

        imgWhatsapp = findViewById(R.id.imgWhatsapp);
        llNoData = findViewById(R.id.llNoData);
        recyclerView = findViewById(R.id.recyclerView);

        // Fall back to the scoped-storage location when the legacy status folder is missing
        fileWhatsApp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
        if (!fileWhatsApp.exists()) {
            fileWhatsApp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/media/.Statuses/");
        }
        fileWhatsAppBusiness = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/");
        if (!fileWhatsAppBusiness.exists()) {
            fileWhatsAppBusiness = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp Business/media/.Statuses/");
        }

        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        recyclerView.setHasFixedSize(true);
        // Two columns scrolling vertically; the orientation constant is the one GridLayoutManager
        // inherits from LinearLayoutManager.
        mLayoutManager = new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        videoslist = new ArrayList<>();
        // The scan runs before the adapter exists, so the first layout already holds every found
        // video.
        getVideo();

        mAdapter = new WhatsappVideoAdapter(activity, videoslist, recyclerView, isDeleteVisible);
        recyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                shuffle();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        if (videoslist.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }

        imgWhatsapp.setOnClickListener(this);
    }

    /**
     * Rebuilds the grid from nothing: a fresh layout manager and a fresh adapter replace the old
     * ones around a full rescan by getVideo, so entries for files removed since the last scan
     * disappear.
     */
    public void shuffle() {
        videoslist.clear();
        Collections.shuffle(videoslist, new Random(System.currentTimeMillis()));
        mLayoutManager = new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        getVideo();
        mAdapter = new WhatsappVideoAdapter(activity, videoslist, recyclerView, isDeleteVisible);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Walks fileWhatsApp and then fileWhatsAppBusiness. Each name ending in ".mp4" adds its path
     * to videoslist, and each folder found has its children appended to the array being walked, so
     * folders at any depth are searched. For example, .Statuses holding a.mp4 and folder X with
     * b.mp4 grows dirs from 2 to 3 entries and yields a.mp4 then b.mp4. A folder that is missing
     * or unreadable makes listFiles return null and is skipped. The match is case-sensitive, so
     * ".MP4" is not taken.
     */
    public void getVideo() {
        ArrayList<File> list = new ArrayList<>();
        File file = null;
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                file = fileWhatsApp;
            } else if (i == 1) {
                file = fileWhatsAppBusiness;
            }
            File[] dirs = file.listFiles();
            if (dirs != null && dirs.length > 0) {
                // dirs.length is read again on every pass, so entries appended inside the loop are
                // still reached.
                for (int j = 0; j < dirs.length; j++) {
                    File dir = dirs[j];
                    if (dir.isDirectory()) {
                        list.add(dir);
                        // The subfolder's entries join the ones still to scan.
                        File[] inner = dir.listFiles();
                        if (inner != null) {
                            // The array grows by the child count and the children fill the new
                            // tail, e.g. length 3 with 2 children becomes 5, with the children at
                            // indices 3 and 4.
                            dirs = Arrays.copyOf(dirs, dirs.length + inner.length);
                            System.arraycopy(inner, 0, dirs, dirs.length - inner.length, inner.length);
                        }
                    } else if (dir.getName().endsWith(".mp4")) {
                        list.add(dir);
                        videoslist.add(String.valueOf(dir));
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the shared list in case it changed while the screen was hidden, then
        // re-runs the empty-state check.
        mAdapter.notifyDataSetChanged();
        if (videoslist.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgWhatsapp:
                Methods.openApp(activity, "com.whatsapp");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The screen is finished first, then Methods.AdsAPP is called with this activity.
        finish();
        Methods.AdsAPP(WhatsappActivity.this);
    }
}
