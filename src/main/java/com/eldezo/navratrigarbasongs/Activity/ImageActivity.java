/*
 * Shows the images of one folder in a three-column grid, where null entries take a full row. The
 * folder arrives as a Serializable extra, and its image list becomes the static list. The adapter
 * is also static, so ImagePagerActivity can edit the list and notify the adapter after a rename or
 * delete.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.ImageDetails;
import com.example.common.ImageFolderDetails;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Adapter.ImageAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {
    private Activity activity;
    private ImageFolderDetails imageFolderDetails;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Static so ImagePagerActivity can find and update entries by path. It may contain null
     * padding rows.
     */
    public static ArrayList<ImageDetails> list = new ArrayList<>();
    public static ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        activity = ImageActivity.this;

        // The launching intent must carry this extra; the getFolderName call below dereferences
        // the result without a check.
        imageFolderDetails = (ImageFolderDetails) getIntent().getSerializableExtra("imageFolderDetails");

        Methods.toolbar(activity, imageFolderDetails.getFolderName());

        recyclerView = findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(activity, 3);
        // A null entry fills all 3 columns and an image fills 1, which matches the padding added
        // by addAdvertisement.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(list.get(position)==null){
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Padding must run after list is assigned and before the adapter is created, so that the
        // adapter and the span lookup see the same entries.
        list = imageFolderDetails.getListImage();
        addAdvertisement();
        imageAdapter = new ImageAdapter(activity, list);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Unlike the gallery version, this always inserts at index 0. For 5 images, i=0 adds a null at
     * the front, giving size 6, and the loop stops. For 20 images, nulls end up at 0 and 13,
     * because the bound rereads the growing size.
     */
    public void addAdvertisement(){
            int i=0;
            for (i=0;i<list.size();i++){
                if(i % 13 == 0){
                    list.add(i,null);
                }
            }
    }

    @Override
    public void onBackPressed() {
        finish();
        Methods.AdsAPP(activity);
    }
}
