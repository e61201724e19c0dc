/*
 * Shows the entries of Methods.listMoreApps in a three-column grid through MoreListAdapter, and
 * starts StartActivity when the start button is tapped. The list is read once, when the screen is
 * created, and this screen does nothing further to refresh it.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.navratrigarbasongs.Adapter.MoreListAdapter;
import com.eldezo.navratrigarbasongs.R;
import com.example.common.Methods;

/**
 * App list: the MoreApps entries of the back-end answer, three a row, and a start button that
 * opens StartActivity.
 */
public class AppListActivity extends AppCompatActivity {

    private Activity activity;
    private RecyclerView rvApps;
    private Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        // activity is the context that both the adapter and the start intent receive.
        activity = AppListActivity.this;

        rvApps = findViewById(R.id.rvApps);
        // MoreListAdapter sizes each item to a third of the screen width.
        rvApps.setLayoutManager(new GridLayoutManager(activity, 3));
        rvApps.setAdapter(new MoreListAdapter(activity, Methods.listMoreApps));

        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so it stays on the back stack under StartActivity.
                startActivity(new Intent(activity, StartActivity.class));
            }
        });
    }
}
