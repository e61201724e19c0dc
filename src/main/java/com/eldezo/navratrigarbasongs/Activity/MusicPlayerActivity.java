/*
 * Plays one song at a time from the shared SongAdapter.list, starting at the index in the
 * "position" extra, or 0 if the extra is absent. setData is the only place a song starts: it frees
 * the old MediaPlayer, builds a new one and prepares it synchronously. The completion listener and
 * the previous and next buttons all move position first and then call setData. The play/pause
 * button only toggles the current player and its icon, and the player is released when the screen
 * is destroyed.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.common.Methods;
import com.example.common.SongModel;
import com.eldezo.navratrigarbasongs.Adapter.SongAdapter;
import com.eldezo.navratrigarbasongs.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays SongAdapter.list from the "position" extra with a MediaPlayer. Previous and next wrap
 * around the list, as in VideoPlayerActivity, and a finished song moves on to the next.
 */
public class MusicPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private ArrayList<SongModel> list;
    private int position;
    private MediaPlayer mediaPlayer;
    private TextView tvName, tvPrevious, tvNext;
    private ImageView imgPlayPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);

        activity = this;

        // setData needs this list to be non-empty and position to lie between 0 and size - 1.
        list = SongAdapter.list;
        position = getIntent().getIntExtra("position", 0);

        Methods.toolbar(activity, "Music Player");

        tvName = findViewById(R.id.tvName);
        tvPrevious = findViewById(R.id.tvPrevious);
        imgPlayPause = findViewById(R.id.imgPlayPause);
        tvNext = findViewById(R.id.tvNext);

        tvPrevious.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        setData();
    }

    /**
     * Releases the previous player and starts list.get(position).
     */
    public void setData() {
        // Releasing first means only one player is alive while the user skips through songs.
        releasePlayer();

        SongModel songModel = list.get(position);
        tvName.setText(songModel.getName());

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Going through the Next button reuses its wrap-around, so the last song is
                // followed by the first.
                tvNext.performClick();
            }
        });
        try {
            mediaPlayer.setDataSource(songModel.getPath());
            // prepare blocks until the source is ready, so start can follow it at once.
            mediaPlayer.prepare();
            mediaPlayer.start();
            imgPlayPause.setImageResource(R.drawable.ic_pause_svg);
        } catch (IOException e) {
            // On a failure the play icon is shown and position is unchanged, so Next or Previous
            // still moves on from this song.
            imgPlayPause.setImageResource(R.drawable.ic_play_svg);
            Toast.makeText(activity, "Unable to play this song", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPrevious:
                // Example with 5 songs: Previous from index 0 goes to 4, and from 3 it goes to 2.
                if (position != 0) {
                    position = position - 1;
                } else {
                    position = list.size() - 1;
                }
                setData();
                break;

            case R.id.imgPlayPause:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    imgPlayPause.setImageResource(R.drawable.ic_play_svg);
                } else {
                    mediaPlayer.start();
                    imgPlayPause.setImageResource(R.drawable.ic_pause_svg);
                }
                break;

            case R.id.tvNext:
                // Example with 5 songs: Next from index 4 wraps to 0, and from 2 it goes to 3.
                if (position != list.size() - 1) {
                    position = position + 1;
                } else {
                    position = 0;
                }
                setData();
                break;
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // release frees the player's resources, and setting the field to null makes a second
            // call skip the release.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and frees the player when the screen goes away.
        releasePlayer();
    }

    @Override
    public void onBackPressed() {
        finish();
        Methods.AdsAPP(activity);
    }
}
