/*
 * Lists the device's image folders in a three-column grid and keeps that list in static fields
 * that other screens change. Loading is deferred with recyclerView.post. The folder data comes
 * back through Methods.getAllImages, is copied from Methods.listImageFolder into the static list,
 * padded with null rows, and handed to ImageFolderAdapter. ImagePagerActivity edits this static
 * list after a rename or delete and then calls imageListener to refresh the grid.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.ImageFolderDetails;
import com.example.common.Methods;
import com.example.common.PreferenceManager;
import com.eldezo.navratrigarbasongs.Adapter.ImageFolderAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {
    private Activity activity;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared with ImagePagerActivity, which edits folder contents in place and removes folders
     * that become empty. Null entries are padding rows.
     */
    public static ArrayList<ImageFolderDetails> list = new ArrayList<>();
    /**
     * Set in onCreate. Other screens call onChanged after editing list so the adapter redraws.
     */
    public static ImageListener imageListener;
    private ImageFolderAdapter imageFolderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        activity = GalleryActivity.this;

        // The rate-us dialog appears only while the preference reports it has not been handled.
        // Any exception from the preference or the dialog is printed and ignored, so the screen
        // still loads.
        try {
            if (!PreferenceManager.getIsRateUs()) {
                Methods.rateUsDialog(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Methods.toolbar(activity, "Photo Gallery");
        recyclerView = findViewById(R.id.recyclerView);

        // Posting to the view queue runs the load after onCreate returns, on the UI thread.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Methods.getAllImages(activity, new Methods.DataListener() {
                    @Override
                    public void onDataLoaded() {
                        gridLayoutManager = new GridLayoutManager(activity, 3);
                        // The span lookup reads the static list at layout time, so list must
                        // always match what the adapter holds. A null item spans all 3 columns and
                        // a folder takes 1.
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (list.get(position)==null){
                                    return 3;
                                }
                                return 1;
                            }
                        });

                        recyclerView.setLayoutManager(gridLayoutManager);
                        // Clearing before the copy drops entries left over from an earlier load,
                        // since list is static and outlives this activity.
                        list.clear();
                        list.addAll(Methods.listImageFolder);
                        addAdvertisement();
                        imageFolderAdapter = new ImageFolderAdapter(activity, list);
                        recyclerView.setAdapter(imageFolderAdapter);

                    }
                });
            }
        });

        // Calls the adapter created in onDataLoaded, so it only takes effect once loading has
        // finished.
        imageListener = new ImageListener() {
            @Override
            public void onChanged() {
                imageFolderAdapter.notifyDataSetChanged();
            }
        };


    }

    /**
     * Only runs when there are more than 3 folders. For example, with 10 folders: add(3, null)
     * gives size 11, then i=0 inserts null at 0 (size 12), and the loop ends before reaching i=13.
     * remove(0) then leaves a single null at index 3. Because the loop bound rereads the size
     * after each insert, longer lists also get nulls at later multiples of 13 before the shift.
     */
    public void addAdvertisement(){
        if (list.size()>3){
            list.add(3,null);
            int i=0;
            for (i=0;i<list.size();i++){
                if(i % 13 == 0){
                    list.add(i,null);
                }
            }

            list.remove(0);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Methods.AdsAPP(activity);
    }

    public interface ImageListener{
        void onChanged();
    }
}
