/*
 * Pages full-screen through the image paths in ImageAdapter.listTemp, starting at the position
 * passed in the intent extras. Tapping a page toggles the toolbar and bottom menu. The menu offers
 * properties, share, set-as, rename and delete, and each one acts on the page currently shown.
 * Rename and delete change the file on disk, ask the media scanner to rescan, and then patch the
 * static lists held by GalleryActivity, ImageActivity and ImageAdapter so the screens behind this
 * one stay in step.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.common.ImageDetails;
import com.example.common.ItemClickListener;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Adapter.ImageAdapter;
import com.eldezo.navratrigarbasongs.Adapter.ImagePagerAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llToolbar, llBottomMenu;
    private LinearLayout llShare, llSetAs, llRename, llDelete;
    private ImageView imgBack, imgDetails;
    private Activity activity;
    private ViewPager viewPager;
    /**
     * Overwritten in onCreate from the extras. Bundle.getInt returns 0 when the key is absent.
     */
    private int selectedPosition = 0;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Reused by the share and set-as branches; each branch builds a fresh Intent before using it.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        activity = ImagePagerActivity.this;

        // getExtras() must not return null, so the launching intent has to carry at least one
        // extra.
        selectedPosition = getIntent().getExtras().getInt("selectedPosition");

        imgBack = findViewById(R.id.imgBack);
        imgDetails = findViewById(R.id.imgDetails);
        viewPager = findViewById(R.id.viewPager);
        llShare = findViewById(R.id.llShare);
        llSetAs = findViewById(R.id.llSetAs);
        llRename = findViewById(R.id.llRename);
        llDelete = findViewById(R.id.llDelete);

        llToolbar = findViewById(R.id.llToolbar);
        llBottomMenu = findViewById(R.id.llBottomMenu);

        // The click listener ignores position; any tap flips both bars together, so they are
        // always shown or hidden as a pair.
        imagePagerAdapter = new ImagePagerAdapter(activity, ImageAdapter.listTemp, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (llToolbar.getVisibility() == View.VISIBLE) {
                    llToolbar.setVisibility(View.GONE);
                    llBottomMenu.setVisibility(View.GONE);
                } else {
                    llToolbar.setVisibility(View.VISIBLE);
                    llBottomMenu.setVisibility(View.VISIBLE);
                }
            }
        });
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(selectedPosition);

        imgBack.setOnClickListener(this);
        imgDetails.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llSetAs.setOnClickListener(this);
        llRename.setOnClickListener(this);
        llDelete.setOnClickListener(this);
    }

    /**
     * Methods.inAppReview runs on every resume, not only on first launch.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        Methods.inAppReview(activity);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so every action uses the page on screen at the moment of the
        // click. The back button triggers this read as well.
        String imagePath = ImageAdapter.listTemp.get(viewPager.getCurrentItem());
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgDetails:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_image_property, null);
                builder.setView(dialogView);
                builder.setTitle("Properties");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                TextView tvFile = dialogView.findViewById(R.id.tvFile);
                TextView tvLocation = dialogView.findViewById(R.id.tvLocation);
                TextView tvSize = dialogView.findViewById(R.id.tvSize);
                tvFile.setText(Methods.getFileNameFromPath(imagePath));
                tvLocation.setText(imagePath);
                // File.length returns 0 for a missing file, so a deleted path shows the size of
                // zero bytes.
                tvSize.setText(Methods.getFileSizeInFormat(new File(imagePath).length()));

                builder.create().show();
                break;
            case R.id.llShare:
                intent = new Intent(Intent.ACTION_SEND);
                // The read-grant flag lets the receiving app open the URI returned by
                // Methods.getUriForFile.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, Methods.getUriForFile(activity, new File(imagePath)));
                intent.putExtra(Intent.EXTRA_TEXT, Methods.shareText);
                intent.setType("image/*");
                startActivity(Intent.createChooser(intent, "Share with"));
                break;
            case R.id.llSetAs:
                // ACTION_ATTACH_DATA with an image type lets the user pick an app that takes the
                // image, such as a wallpaper or contact picker. The "mimeType" extra repeats that
                // type.
                intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(Methods.getUriForFile(activity, new File(imagePath)), "image/*");
                intent.putExtra("mimeType", "image/*");
                startActivity(Intent.createChooser(intent, "Set as:"));
                break;
            case R.id.llRename:
                renameImage(imagePath);
                break;
            case R.id.llDelete:
                deleteImage(imagePath);
                break;
        }
    }

    public void renameImage(final String imagePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_video_rename, null);
        builder.setView(dialogView);
        builder.setTitle("Rename");

        final EditText etName = dialogView.findViewById(R.id.etName);
        String fileName = Methods.getFileNameFromPath(imagePath);
        // Removes the last extension only when a dot appears after the first character. For
        // example, "a.b.jpg" becomes "a.b", while ".nomedia" is kept whole.
        etName.setText((fileName.indexOf(".") > 0) ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName);
        etName.setSelection(etName.getText().length());

        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removing the file name from the full path leaves the directory. For example,
                // "/sdcard/Pics/a.jpg" becomes "/sdcard/Pics/".
                String path = imagePath.replace(Methods.getFileNameFromPath(imagePath), "");
                String oldExtension = Methods.getExtensionFromPath(imagePath);
                // The old extension is always re-appended, so the user can only change the part of
                // the name before it.
                String newFileName = etName.getText().toString() + oldExtension;

                File FileFrom = new File(imagePath);
                File FileTo = new File(path, newFileName);
                // On failure nothing else is touched: no scan broadcast is sent and no list is
                // updated.
                if (!FileFrom.renameTo(FileTo)) {
                    Toast.makeText(activity, "File not renamed", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both paths are scanned so the media index drops the old file and picks up the
                // new one.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(FileFrom)));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(FileTo)));

                // Each list is patched in its own try block, so an exception in one still lets the
                // others update. Matches compare against absolute paths, so only entries stored as
                // absolute paths are replaced.
                try {
                    for (int i = 0; i < GalleryActivity.list.size(); i++) {
                        if (GalleryActivity.list.get(i) != null) {
                            ArrayList<ImageDetails> listImage = GalleryActivity.list.get(i).getListImage();
                            for (int j = 0; j < listImage.size(); j++) {
                                if (listImage.get(j).getImagePath().equals(FileFrom.getAbsolutePath())) {
                                    listImage.get(j).setImagePath(FileTo.getAbsolutePath());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    for (int i = 0; i < ImageActivity.list.size(); i++) {
                        if (ImageActivity.list.get(i) != null && ImageActivity.list.get(i).getImagePath() != null) {
                            if (ImageActivity.list.get(i).getImagePath().equals(FileFrom.getAbsolutePath())) {
                                ImageActivity.list.get(i).setImagePath(FileTo.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    for (int i = 0; i < ImageAdapter.listTemp.size(); i++) {
                        if (ImageAdapter.listTemp.get(i).equals(FileFrom.getAbsolutePath())) {
                            ImageAdapter.listTemp.set(i, FileTo.getAbsolutePath());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Refreshes both screens behind this one. The gallery refresh is skipped when that
                // screen never registered its listener.
                ImageActivity.imageAdapter.notifyDataSetChanged();
                if (GalleryActivity.imageListener != null) {
                    GalleryActivity.imageListener.onChanged();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void deleteImage(final String imagePath) {
        // Uses the framework AlertDialog. Cancel passes a null listener, so it only closes the
        // dialog.
        new android.app.AlertDialog.Builder(activity).setMessage("Are you sure you want to delete?")
                .setCancelable(true).setPositiveButton("Delete", new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        File file = new File(imagePath);
                        // When the file is already gone, nothing is scanned or removed from the
                        // lists, but finish still runs below.
                        if (file.exists()) {
                            file.delete();
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            Toast.makeText(activity, "File deleted successfully", Toast.LENGTH_SHORT).show();

                            try {
                                for (int i = 0; i < GalleryActivity.list.size(); i++) {
                                    if (GalleryActivity.list.get(i) != null) {
                                        ArrayList<ImageDetails> listImage = GalleryActivity.list.get(i).getListImage();
                                        for (int j = 0; j < listImage.size(); j++) {
                                            if (listImage.get(j).getImagePath().equals(imagePath)) {
                                                GalleryActivity.list.get(i).getListImage().remove(j);
                                                // A folder whose last image was removed is dropped
                                                // from the gallery list entirely.
                                                if (GalleryActivity.list.get(i).getListImage().size() == 0) {
                                                    GalleryActivity.list.remove(i);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                for (int i = 0; i < ImageActivity.list.size(); i++) {
                                    if (ImageActivity.list.get(i) != null && ImageActivity.list.get(i).getImagePath() != null) {
                                        if (ImageActivity.list.get(i).getImagePath().equals(imagePath)) {
                                            // The removal is reported as a single item at index i
                                            // rather than a full refresh, so the grid keeps its
                                            // scroll position.
                                            ImageActivity.list.remove(i);
                                            ImageActivity.imageAdapter.notifyItemRemoved(i);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (GalleryActivity.imageListener != null) {
                                GalleryActivity.imageListener.onChanged();
                            }
                        }
                        // Closes the pager in both cases, whether or not the file existed, so it
                        // never shows a stale page.
                        finish();
                    }
                }).setNegativeButton("Cancel", null).show();
    }

    /**
     * Same exit pattern as the other screens: finish first, then call the ad helper.
     */
    @Override
    public void onBackPressed() {
        finish();
        Methods.AdsAPP(activity);
    }
}
