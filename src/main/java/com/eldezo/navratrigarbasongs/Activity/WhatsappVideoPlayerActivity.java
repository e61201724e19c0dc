/*
 * Plays one status video, passed as the "videoPath" extra, in a looping VideoView, and offers save
 * or delete, share and send-to-WhatsApp. checkFile builds the path of a same-named copy under
 * Utils.fileWhatsApp and sets the download button to Delete or Download. The click handler acts on
 * that same file field, so checkFile has to run before any click. Saving copies the video with
 * copyFile and re-runs checkFile, while deleting removes the copy and closes the screen. Playback
 * pauses in onPause and starts again in onPostResume.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.common.AdManager;
import com.example.common.Methods;
import com.eldezo.navratrigarbasongs.Other.Utils;
import com.eldezo.navratrigarbasongs.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class WhatsappVideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    private String videoPath;
    private VideoView videoView;
    private ImageView imgShare, imgWhatsapp, imgDownload;
    private TextView tvDownload;
    /**
     * The saved copy's location, set by checkFile and read by onClick.
     */
    private File file;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_video_player);

        activity = WhatsappVideoPlayerActivity.this;

        AdManager.smallNativeAd(this);

        Methods.toolbar(WhatsappVideoPlayerActivity.this, "WhatsApp Video");

        // The launching intent must carry extras; if it has none, getExtras() returns null and
        // this line throws.
        videoPath = getIntent().getExtras().getString("videoPath");

        videoView = findViewById(R.id.videoView);
        imgShare = findViewById(R.id.imgShare);
        imgWhatsapp = findViewById(R.id.imgWhatsapp);
        imgDownload = findViewById(R.id.imgDownload);
        tvDownload = findViewById(R.id.tvDownload);

        videoView.setVideoURI(Uri.parse(videoPath));

        videoView.setMediaController(new MediaController(activity));

        // start is called only after the media is prepared, so playback never begins on an
        // unloaded source.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        // Loop playback
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });

        checkFile();

        imgShare.setOnClickListener(this);
        imgWhatsapp.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
    }

    public void checkFile() {
        // The copy keeps the source's file name, so a saved video is found again by name alone;
        // two sources sharing a name map to one copy.
        file = new File(Utils.fileWhatsApp.getAbsolutePath() + "/" + Methods.getFileNameFromPath(videoPath));
        if (file.exists()) {
            imgDownload.setImageResource(R.drawable.ic_delete_svg);
            tvDownload.setText("Delete");
        } else {
            imgDownload.setImageResource(R.drawable.ic_save_svg);
            tvDownload.setText("Download");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume also runs on the first showing, so start can be reached here as well as
        // from onPrepared.
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgDownload:
                // Deletes the saved copy, not the status video being played, then closes the
                // player.
                if (file.exists()) {
                    file.delete();
                    finish();
                    Toast.makeText(activity, "Video deleted successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    // The status video itself is the copy's source.
                    File source = new File(videoPath);
                    // Saved where checkFile and WhatsappVideoAdapter look for the copy.
                    File destination = new File(Utils.fileWhatsApp.getAbsolutePath() + "/" + Methods.getFileNameFromPath(videoPath));
                    try {
                        copyFile(source, destination);
                        Toast.makeText(activity, "Video saved successfully.", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no partial file behind.
                        destination.delete();
                        Toast.makeText(activity, "Video not saved.", Toast.LENGTH_SHORT).show();
                    }
                    // Reads the copy's state again so the button shows Delete after a save or
                    // Download after a failed one.
                    checkFile();
                }
                break;
            case R.id.imgShare:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                // The read-permission flag lets whatever target the chooser picks open the Uri
                // built by Methods.getUriForFile.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, Methods.getUriForFile(activity, new File(videoPath)));
                intent.putExtra(Intent.EXTRA_TEXT, Methods.shareText);
                startActivity(Intent.createChooser(intent, "Share with"));
                break;
            case R.id.imgWhatsapp:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                // Limited to the WhatsApp package; when it is absent, startActivity throws
                // ActivityNotFoundException, which is caught below with a toast.
                intent.setPackage("com.whatsapp");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, Methods.getUriForFile(activity, new File(videoPath)));
                intent.putExtra(Intent.EXTRA_TEXT, Methods.shareText);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(WhatsappVideoPlayerActivity.this, "Whatsapp not installed.", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Creates any missing parent folders and an empty target, then copies src into dst from
     * position 0 with a single FileChannel.transferFrom of the source's size. FileOutputStream
     * truncates an existing dst, so an old copy is overwritten. An IOException from any step
     * reaches the caller, and the finally block closes whichever channels were opened.
     */
    public void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }

        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Runs after finish, in the same order as in WhatsappActivity.
        Methods.AdsAPP(WhatsappVideoPlayerActivity.this);
    }
}
