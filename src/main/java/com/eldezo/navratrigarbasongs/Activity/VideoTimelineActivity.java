/*
 * Shows every device video taken in a chosen month as a two-column grid. Methods.getAllVideos
 * fills the shared Methods.listAllVideo and then calls back. The callback builds the month spinner
 * and selects the current month. Each month selection rebuilds the grid by filtering that shared
 * list, inserting null placeholders that span both columns, and showing or hiding the no-data
 * view.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common.Methods;
import com.example.common.VideoDetails;
import com.eldezo.navratrigarbasongs.Adapter.VideoTimelineAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VideoTimelineActivity extends AppCompatActivity {
    private Activity activity;

    private Spinner spnrMonth;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private VideoTimelineAdapter videoTimelineAdapter;
    private ArrayList<VideoDetails> list = new ArrayList<>();
    private LinearLayout llNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_timeline);
        activity = VideoTimelineActivity.this;

        Methods.toolbar(this,"Video Timeline");

        spnrMonth = findViewById(R.id.spnrMonth);
        recyclerView = findViewById(R.id.recyclerView);
        llNoData = findViewById(R.id.llNoData);

        // The spinner is set up only inside this callback because setRecyclerView filters
        // Methods.listAllVideo, which must already be loaded.
        Methods.getAllVideos(activity, new Methods.DataListener() {
            @Override
            public void onDataLoaded() {
                ArrayList<String> listMonth = new ArrayList<>();
                listMonth.add("JANUARY");
                listMonth.add("FEBRUARY");
                listMonth.add("MARCH");
                listMonth.add("APRIL");
                listMonth.add("MAY");
                listMonth.add("JUNE");
                listMonth.add("JULY");
                listMonth.add("AUGUST");
                listMonth.add("SEPTEMBER");
                listMonth.add("OCTOBER");
                listMonth.add("NOVEMBER");
                listMonth.add("DECEMBER");

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, listMonth);
                spnrMonth.setAdapter(arrayAdapter);
                spnrMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        setRecyclerView(listMonth.get(position));
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                Date date = Calendar.getInstance().getTime();
                // Month names in English, as the spinner's are, whatever the device's language.
                String strCurMonth = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(date);

                // Uppercasing the English month name matches the spinner entries and gives an
                // index from 0 to 11; the spinner's item-selected listener then builds the grid
                // for that month.
                int pos = listMonth.indexOf(strCurMonth.toUpperCase());
                spnrMonth.setSelection(pos);
            }
        });
    }

    public void setRecyclerView(String month) {
        // A new two-column layout manager is made for each month. Null entries span both columns
        // so each placeholder fills a full row, while each video takes one cell.
        gridLayoutManager = new GridLayoutManager(activity,2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (list.get(position) == null) return 2;
                else return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // Keeps only videos whose taken date parses as dd-MM-yyyy and whose month, formatted in
        // English, matches the selected name ignoring case; a month field of 10 gives October,
        // which matches OCTOBER. Dates that fail to parse are logged and skipped.
        list.clear();
        for (int i = 0; i < Methods.listAllVideo.size(); i++) {
            try {
                SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
                if (month.equalsIgnoreCase(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(input.parse(Methods.listAllVideo.get(i).getDateTaken())))){
                    list.add(Methods.listAllVideo.get(i));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Placeholders are added before the size check, so the no-data view shows only when no
        // video matched.
        addAdvertisement();
        if (list.size() == 0) llNoData.setVisibility(View.VISIBLE);
        else llNoData.setVisibility(View.GONE);
        videoTimelineAdapter = new VideoTimelineAdapter(activity,list);
        recyclerView.setAdapter(videoTimelineAdapter);
    }

    public void addAdvertisement() {
        // Inserts at the index being visited, so each insert shifts the rest right and the list
        // keeps growing as the loop walks it. For six videos a to f, a null goes in at 0 and then
        // at 5, giving null, a, b, c, d, null, e, f: a null in every fifth slot with four videos
        // between.
        for (int i = 0; i < list.size(); i++)
            if (i % 5 == 0) list.add(i, null);
    }

    @Override
    public void onBackPressed() {
        // Finishes first and then calls Methods.AdsAPP, instead of the default back handling.
        finish();
        Methods.AdsAPP(activity);
    }
}
