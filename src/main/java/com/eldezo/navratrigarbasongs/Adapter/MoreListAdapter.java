/*
 * Lists other apps in a RecyclerView, each row showing an icon, a name and a button that opens the
 * app's link. There is one view type, so every row uses list_item_app and ItemHolder. Pressing the
 * button parses the link into a Uri and fires an ACTION_VIEW intent; if no activity on the device
 * can handle it, a short toast is shown instead.
 */
package com.eldezo.navratrigarbasongs.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.common.Methods;
import com.example.common.MoreAppData;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;

public class MoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int ITEM_DATA = 0;
    private Activity activity;
    private ArrayList<MoreAppData> list;

    public MoreListAdapter(Activity activity, ArrayList<MoreAppData> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_app, parent, false);
            return new ItemHolder(view);
        } else {
            // Not reached while getItemViewType always returns ITEM_DATA.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        int itemViewType = getItemViewType(position);

        final MoreAppData data = list.get(position);
        if (itemViewType == ITEM_DATA) {
            // A failed icon load falls back to the launcher icon.
            ItemHolder holder = (ItemHolder) viewHolder;

            // 1- Glide

            Glide.with(activity)
                    .load(data.getappIMage())
                    .apply(new RequestOptions().centerCrop().error(R.mipmap.ic_launcher))
                    .into(holder.appImage);

            // 2 - App Name

            holder.appName.setText(data.getappName());

            // 3 - Button OK

            holder.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // startActivity throws ActivityNotFoundException when nothing handles the
                    // ACTION_VIEW intent for this Uri, which the catch below turns into a toast.
                    try {
                        Uri uri = Uri.parse(data.getappLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Trying the same link again would fail the same way.
                        Toast.makeText(activity, "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_DATA;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMain;
        private ImageView appImage;
        private TextView appName, tvDescription;
        private Button btnOk;

        public ItemHolder(View itemView) {
            super(itemView);

            llMain = itemView.findViewById(R.id.llMain);
            appImage = itemView.findViewById(R.id.appImage);
            appName = itemView.findViewById(R.id.appName);
            btnOk = itemView.findViewById(R.id.btnOk);

            int width = itemView.getResources().getDisplayMetrics().widthPixels;
            int height = itemView.getResources().getDisplayMetrics().heightPixels;

            // width / 3 is integer division done before the value widens to double, so the
            // fraction is dropped: 1080 px and 1081 px both give 360. If Methods.dpToPx(25)
            // returned 75, the icon would be 285 by 285 px inside a 360 px wide row.
            double mWidth = width / 3;

            llMain.getLayoutParams().width = (int) mWidth;
            appImage.getLayoutParams().height = (int) mWidth - Methods.dpToPx(25);
            appImage.getLayoutParams().width = (int) mWidth - Methods.dpToPx(25);
        }
    }
}
