/*
 * Plays a list of videos handed over in the launching intent, starting at the given index, with
 * on-screen controls, touch gestures and a side menu. setData loads the item at position into the
 * VideoView. Its prepared callback shows the controls, fills the duration labels and seek bar,
 * installs the gesture handlers and starts playback through the play/pause button, and its
 * completion callback advances through the next button. Previous, next and shuffle all work by
 * changing list or position, and previous and next then call setData. Drags on the root layout
 * seek when horizontal, and change brightness on the left half or volume on the right half when
 * vertical; cached start values and two timestamps keep the two gesture kinds apart. Two handlers
 * drive repeating work: one refreshes the playback time every 10 ms while playing, and the other
 * hides the controls after a delay.
 */
package com.eldezo.navratrigarbasongs.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.common.Methods;
import com.example.common.VideoDetails;
import com.eldezo.navratrigarbasongs.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Playlist in play order. Toggling shuffle replaces it with a shuffled copy or with a fresh
     * read of the intent extra.
     */
    private ArrayList<VideoDetails> list = new ArrayList<>();
    /**
     * Index into list of the video now loaded; previous and next wrap around at both ends.
     */
    private int position;
    private Activity activity;

    private VideoView videoView;
    private SeekBar sbBrightness, sbVolume;
    private ImageView imgCenter;
    private TextView tvCenter;
    private ProgressBar progressBar;

    private LinearLayout llControls;
    private TextView tvTitle, tvCurrentDuration, tvTotalDuration;
    private ImageView imgLock, imgUnlock, imgBack, imgRotation, imgMenu, imgMute, imgShuffle, imgPrevious, imgPlayPause, imgNext;

    /**
     * Player handed over by the prepared callback; it is null until the first video is prepared
     * and is used only by the speed dialog.
     */
    private MediaPlayer mediaPlayer;

    /**
     * While true, single taps no longer toggle the controls and only the unlock button is shown.
     */
    private boolean isLock = false;
    /**
     * handler runs the playback-time refresher and handlerControl runs the delayed auto-hide of
     * the controls. Each keeps only its last posted runnable in the matching field, so it can be
     * cancelled.
     */
    private Handler handler = new Handler(), handlerControl = new Handler();
    private Runnable runnable, runnableControl;
    private RelativeLayout rlMain;
    /**
     * Step of the resize cycle: 0, 1 and 2 choose the next layout that resizeVideo applies, and
     * setData puts it back to 0.
     */
    private int sizeCounter = 0;

    private LinearLayout llMenu;
    private ImageView imgPictureInPicture, imgVideoSpeed, imgNightMode, imgInformation, imgResize;
    private SeekBar seekBar;
    /**
     * Speed last picked in the speed dialog, used to pre-check the matching radio button.
     */
    private float videoSpeed = 1.0f;
    private AudioManager audioManager;
    /**
     * Stream volume at the start of the current vertical drag, or -1 when none is cached. It is
     * cleared on finger up and also overwritten when unmuting.
     */
    private int currentVolume = -1;
    private boolean isMute = false;
    private boolean isNightMode = false;
    private boolean isShuffle = false;
    private View.OnTouchListener gestureListener;
    private GestureDetector gestureDetector;
    private int maxVolume;
    /**
     * These two timestamps gate the gesture kinds against each other. A horizontal seek is taken
     * only one second after the last vertical step, and a vertical step only one second after the
     * last seek.
     */
    private Long lastVolumeUpdateTime = System.currentTimeMillis();
    private Long lastSeekUpdateTime = System.currentTimeMillis();
    /**
     * Target of the last gesture seek, in milliseconds.
     */
    private int currentPosition = 0;
    /**
     * Window brightness at the start of the current vertical drag, or -1 when none is cached.
     */
    private float currentBrightness = -1;
    /**
     * Path of the loaded video, used by shuffle to find the same video again after the list is
     * reordered.
     */
    private String currentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        activity = this;

        // The cast expects the extra to be an ArrayList of VideoDetails; position defaults to 0
        // when the extra is absent.
        list = (ArrayList<VideoDetails>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);

        videoView = findViewById(R.id.videoView);
        sbBrightness = findViewById(R.id.sbBrightness);
        sbVolume = findViewById(R.id.sbVolume);
        imgCenter = findViewById(R.id.imgCenter);
        tvCenter = findViewById(R.id.tvCenter);
        progressBar = findViewById(R.id.progressBar);
        llControls = findViewById(R.id.llControls);
        tvTitle = findViewById(R.id.tvTitle);
        imgBack = findViewById(R.id.imgBack);
        imgRotation = findViewById(R.id.imgRotation);
        imgMenu = findViewById(R.id.imgMenu);
        llMenu = findViewById(R.id.llMenu);
        imgPictureInPicture = findViewById(R.id.imgPictureInPicture);
        imgVideoSpeed = findViewById(R.id.imgVideoSpeed);
        imgMute = findViewById(R.id.imgMute);
        imgNightMode = findViewById(R.id.imgNightMode);
        imgShuffle = findViewById(R.id.imgShuffle);
        imgInformation = findViewById(R.id.imgInformation);
        rlMain = findViewById(R.id.rlMain);
        seekBar = findViewById(R.id.seekBar);
        tvCurrentDuration = findViewById(R.id.tvCurrentDuration);
        tvTotalDuration = findViewById(R.id.tvTotalDuration);
        imgLock = findViewById(R.id.imgLock);
        imgPrevious = findViewById(R.id.imgPrevious);
        imgPlayPause = findViewById(R.id.imgPlayPause);
        imgNext = findViewById(R.id.imgNext);
        imgResize = findViewById(R.id.imgResize);
        imgUnlock = findViewById(R.id.imgUnlock);

        // The controls, the menu and the gesture overlays start hidden; the prepared callback
        // shows the controls once the video is ready.
        llControls.setVisibility(View.GONE);
        llMenu.setVisibility(View.GONE);

        sbBrightness.setVisibility(View.GONE);
        imgCenter.setVisibility(View.GONE);
        sbVolume.setVisibility(View.GONE);
        tvCenter.setVisibility(View.GONE);

        // Every volume read and write in this screen goes to the music stream.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        imgBack.setOnClickListener(this);
        imgRotation.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgPictureInPicture.setOnClickListener(this);
        imgVideoSpeed.setOnClickListener(this);
        imgMute.setOnClickListener(this);
        imgNightMode.setOnClickListener(this);
        imgShuffle.setOnClickListener(this);
        imgInformation.setOnClickListener(this);
        imgLock.setOnClickListener(this);
        imgPrevious.setOnClickListener(this);
        imgPlayPause.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgResize.setOnClickListener(this);
        imgUnlock.setOnClickListener(this);

        // setData runs once on the main thread, 100 ms after onCreate, not inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setData();
            }
        }, 100);
    }

    /**
     * Loads list[position] into the player and resets the per-video state. Every track change goes
     * through here, so each call also records the item with addHistory. Playback starts later,
     * from the prepared callback.
     */
    public void setData() {

        // The spinner stays visible until the prepared callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        llControls.setVisibility(View.GONE);
        sizeCounter = 0;
        // Only the stored value is reset here; the speed dialog reads it to pre-check its radio
        // button.
        videoSpeed = 1.0f;
        // Undoing mute and night mode also gives back the volume and the brightness.
        if (isMute) imgMute.performClick();
        if (isNightMode) nightMode();

        // Sets the mute icon to the unmuted tint even when the mute click above did not run.
        imgMute.setColorFilter(ContextCompat.getColor(activity, R.color.black), PorterDuff.Mode.SRC_IN);

        VideoDetails videoDetails = list.get(position);
        Methods.databaseHelper.addHistory(videoDetails);
        tvTitle.setText(videoDetails.getVideoName());
        // Stops the time refresher of the previous video before the path changes.
        handler.removeCallbacks(runnable);
        currentPath = videoDetails.getVideoPath();
        videoView.setVideoPath(videoDetails.getVideoPath());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Kept so the speed dialog can change the playback params of this player.
                mediaPlayer = mp;
                progressBar.setVisibility(View.GONE);
                setControlVisibility(true);

                tvCurrentDuration.setText("00:00:00");

                // Splits milliseconds into h:m:s by subtracting the larger units. For 3,725,000 ms
                // this gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as
                // "01:02:05".
                String totalDuration = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours((long) videoView.getDuration()),
                        TimeUnit.MILLISECONDS.toMinutes((long) videoView.getDuration()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) videoView.getDuration())),
                        TimeUnit.MILLISECONDS.toSeconds((long) videoView.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) videoView.getDuration())));
                tvTotalDuration.setText(totalDuration);

                seekBar.setProgress(videoView.getCurrentPosition());
                // Both seek bar values are in milliseconds, the same unit that seekTo takes.
                seekBar.setMax(videoView.getDuration());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // fromUser keeps the refresher's own setProgress calls from seeking the
                        // video back to where it already is.
                        if (videoView != null && fromUser) {
                            videoView.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // This runs on every prepare, so the volume bar range and the gesture detector are
                // rebuilt for each video.
                gestureDetection();

                // The video is not playing yet, so this click takes the start branch and also
                // starts the time refresher.
                imgPlayPause.performClick();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Auto-advance reuses the next button, which wraps from the last item to the
                // first.
                imgNext.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes every button in the controls and the menu. The previous and next cases change
        // position and reload through setData.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgRotation:
                screenRotation();
                break;
            case R.id.imgMenu:
                setMenuVisibility();
                break;
            case R.id.imgPictureInPicture:
                pictureInPicture();
                break;
            case R.id.imgVideoSpeed:
                videoSpeed();
                break;
            case R.id.imgMute:
                // Unmuting reads the stream volume back and sets index 20 when it is 0; otherwise
                // it writes the same value back. Muting sets the stream to 0 and tints the icon
                // with the primary colour.
                if (isMute) {
                    isMute = false;
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (currentVolume == 0) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                    } else {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                    }
                    imgMute.setColorFilter(ContextCompat.getColor(activity, R.color.black), PorterDuff.Mode.SRC_IN);
                } else {
                    isMute = true;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    imgMute.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                }
                break;
            case R.id.imgNightMode:
                nightMode();
                break;
            case R.id.imgShuffle:
                shuffle();
                break;
            case R.id.imgInformation:

                // Shows the name, path, size, duration and date of the current item in a dialog,
                // using the texts exactly as VideoDetails returns them.
                Methods.alertDialog(activity, R.layout.dialog_video_information, new Methods.DialogListener() {
                    @Override
                    public void onCreated(final AlertDialog dialog) {
                        dialog.setCancelable(true);

                        TextView tvFile = dialog.findViewById(R.id.tvFile);
                        TextView tvLocation = dialog.findViewById(R.id.tvLocation);
                        TextView tvSize = dialog.findViewById(R.id.tvSize);
                        TextView tvDuration = dialog.findViewById(R.id.tvDuration);
                        TextView tvDate = dialog.findViewById(R.id.tvDate);
                        TextView tvClose = dialog.findViewById(R.id.tvClose);

                        VideoDetails videoDetails = list.get(position);

                        tvFile.setText(videoDetails.getVideoName());
                        tvLocation.setText(videoDetails.getVideoPath());
                        tvSize.setText(videoDetails.getSize());
                        tvDuration.setText(videoDetails.getDuration());
                        tvDate.setText(videoDetails.getDateTaken());

                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

                break;

            case R.id.imgLock:
                // Hides the controls and shows only the unlock button. setControlVisibility(false)
                // also cancels the pending auto-hide.
                isLock = true;
                setControlVisibility(false);
                imgUnlock.setVisibility(View.VISIBLE);
                break;

            case R.id.imgUnlock:
                isLock = false;
                setControlVisibility(true);
                imgUnlock.setVisibility(View.GONE);
                break;

            case R.id.imgPrevious:
                // Previous from index 0 wraps to the last index; with 5 videos, 0 goes to 4.
                if (position != 0) {
                    position = position - 1;
                } else {
                    position = list.size() - 1;
                }
                setData();
                break;

            case R.id.imgPlayPause:
                // Starting playback also starts the 10 ms refresher, and pausing removes it so the
                // time labels stop moving.
                if (!videoView.isPlaying()) {
                    videoView.start();
                    imgPlayPause.setImageResource(R.drawable.ic_pause_svg);
                    seekBarProgressUpdater();
                } else {
                    videoView.pause();
                    imgPlayPause.setImageResource(R.drawable.ic_play_svg);
                    handler.removeCallbacks(runnable);
                }
                break;

            case R.id.imgNext:
                // Next from the last index wraps to 0; with 5 videos, 4 goes to 0.
                if (position != list.size() - 1) {
                    position = position + 1;
                } else {
                    position = 0;
                }
                setData();
                break;

            case R.id.imgResize:
                resizeVideo();
                break;
        }
    }

    /**
     * Fades the control bar in or out over one second. Showing first cancels any pending hide and,
     * when the fade-in ends, schedules a hide after 5000 ms, so untouched controls disappear about
     * six seconds after they start to appear.
     */
    public void setControlVisibility(boolean isShow) {
        handlerControl.removeCallbacks(runnableControl);
        if (isShow) {
            llControls.setVisibility(View.VISIBLE);
            llControls.animate()
                    .alpha(1f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            runnableControl = new Runnable() {
                                @Override
                                public void run() {
                                    setControlVisibility(false);
                                }
                            };
                            handlerControl.postDelayed(runnableControl, 5000);
                        }
                    });
        } else {
            llControls.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The bar stays VISIBLE during the fade and leaves the layout only
                            // when the fade ends.
                            llControls.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Copies the playback position into the seek bar and the current-time label, using the same
     * h:m:s split as the total duration. It then reposts itself every 10 ms as long as the video
     * reports playing, so the chain stops by itself once playback pauses or ends.
     */
    public void seekBarProgressUpdater() {
        seekBar.setProgress(videoView.getCurrentPosition());
        String currentDuration = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours((long) videoView.getCurrentPosition()),
                TimeUnit.MILLISECONDS.toMinutes((long) videoView.getCurrentPosition()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) videoView.getCurrentPosition())),
                TimeUnit.MILLISECONDS.toSeconds((long) videoView.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) videoView.getCurrentPosition())));

        tvCurrentDuration.setText(currentDuration);
        // Each pass overwrites runnable, so removeCallbacks(runnable) in setData, pause and
        // onDestroy targets the latest posted pass.
        if (videoView.isPlaying()) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    seekBarProgressUpdater();
                }
            };
            handler.postDelayed(runnable, 10);
        }
    }

    /**
     * Requests the opposite of the current orientation; from any non-portrait state it requests
     * portrait.
     */
    public void screenRotation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Cycles three layouts for the VideoView and announces each one with a toast. Step 0 sets a
     * width of 1000 dp in pixels with 150 px side margins, step 1 sets the full display size with
     * no margins, and step 2 sets 400 by 300 dp with 150 px margins on all sides.
     */
    public void resizeVideo() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        if (sizeCounter == 0) {
            sizeCounter = 1;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            // Density turns dp into pixels; at density 2.0 the width is 2000 px.
            float widthDp = 1000 * displaymetrics.density;
            params.width = (int) widthDp;
            params.leftMargin = 150;
            params.rightMargin = 150;
            params.topMargin = 0;
            params.bottomMargin = 0;
            videoView.setLayoutParams(params);
            Toast.makeText(activity, "100%", Toast.LENGTH_SHORT).show();
        } else if (sizeCounter == 1) {
            sizeCounter = 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = displaymetrics.widthPixels;
            params.height = displaymetrics.heightPixels;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            videoView.setLayoutParams(params);
            Toast.makeText(activity, "Fit to Screen", Toast.LENGTH_SHORT).show();
        } else if (sizeCounter == 2) {
            sizeCounter = 0;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            float widthDp = 400 * displaymetrics.density;
            params.width = (int) widthDp;
            float heightDp = 300 * displaymetrics.density;
            params.height = (int) heightDp;
            params.leftMargin = 150;
            params.rightMargin = 150;
            params.topMargin = 150;
            params.bottomMargin = 150;
            videoView.setLayoutParams(params);
            Toast.makeText(activity, "Crop", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also shows the controls and restarts their auto-hide timer, so the menu button stays on
     * screen. Toggles the side menu with a slide animation, rotating the menu icon to 180 degrees
     * when opening and back to 0 when closing.
     */
    public void setMenuVisibility() {
        setControlVisibility(true);
        if (llMenu.getVisibility() == View.VISIBLE) {
            imgMenu.animate().rotation(0f).start();

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
            llMenu.startAnimation(animation);
            llMenu.setVisibility(View.GONE);
        } else {
            imgMenu.animate().rotation(180f).start();
            llMenu.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
            llMenu.startAnimation(animation);
        }
    }

    /**
     * Picture-in-picture needs API 26 (O). The control bar is hidden first so it does not appear
     * in the small window.
     */
    public void pictureInPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            llControls.setVisibility(View.GONE);
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        } else {
            Toast.makeText(activity, "Your device does not support this feature", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Playback speed needs API 23 (M) because it is set through PlaybackParams on the MediaPlayer
     * saved in the prepared callback.
     */
    public void videoSpeed() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Methods.alertDialog(activity, R.layout.dialog_video_speed, new Methods.DialogListener() {
                @Override
                public void onCreated(final AlertDialog dialog) {
                    dialog.setCancelable(true);

                    RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
                    RadioButton rdo0_5 = dialog.findViewById(R.id.rdo0_5);
                    RadioButton rdo1_0 = dialog.findViewById(R.id.rdo1_0);
                    RadioButton rdo2_0 = dialog.findViewById(R.id.rdo2_0);
                    RadioButton rdo3_0 = dialog.findViewById(R.id.rdo3_0);
                    RadioButton rdo4_0 = dialog.findViewById(R.id.rdo4_0);
                    ImageView imgClose = dialog.findViewById(R.id.imgClose);

                    // The matching button is checked before the change listener is attached, so
                    // opening the dialog does not itself change the speed. A stored speed that
                    // matches no button leaves none checked.
                    if (videoSpeed == 0.5f) {
                        rdo0_5.setChecked(true);
                    } else if (videoSpeed == 1.0f) {
                        rdo1_0.setChecked(true);
                    } else if (videoSpeed == 2.0f) {
                        rdo2_0.setChecked(true);
                    } else if (videoSpeed == 3.0f) {
                        rdo3_0.setChecked(true);
                    } else if (videoSpeed == 4.0f) {
                        rdo4_0.setChecked(true);
                    }

                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(final RadioGroup radioGroup, final int id) {
                            if (id == R.id.rdo0_5) {
                                videoSpeed = 0.5f;
                            } else if (id == R.id.rdo1_0) {
                                videoSpeed = 1.0f;
                            } else if (id == R.id.rdo2_0) {
                                videoSpeed = 2.0f;
                            } else if (id == R.id.rdo3_0) {
                                videoSpeed = 3.0f;
                            } else if (id == R.id.rdo4_0) {
                                videoSpeed = 4.0f;
                            }

                            // Applies the speed to the live player and closes the dialog at once.
                            // Picking the button that is already checked fires no change.
                            mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(videoSpeed));
                            dialog.dismiss();
                        }
                    });

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(activity, "Your device does not support this feature", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles a window-only brightness override. Night mode sets it to 0, and turning it off sets
     * BRIGHTNESS_OVERRIDE_NONE, which hands brightness back to the system setting. The icon tint
     * tracks the state.
     */
    public void nightMode() {

        if (isNightMode) {
            isNightMode = false;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            getWindow().setAttributes(layoutParams);
            imgNightMode.setColorFilter(ContextCompat.getColor(activity, R.color.black), PorterDuff.Mode.SRC_IN);
        } else {
            isNightMode = true;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = 0;
            getWindow().setAttributes(layoutParams);
            imgNightMode.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Turning shuffle on shuffles a copy of list. Turning it off reloads the order from the intent.
     * Either way position is found again by path so the current video stays current. If paths
     * repeat, the last match wins.
     */
    public void shuffle() {
        // If no path matches, position keeps its old value.
        if (isShuffle) {
            isShuffle = false;
            // Reads the extra again instead of keeping the unshuffled list around, so the original
            // order comes from the intent.
            list = (ArrayList<VideoDetails>) getIntent().getSerializableExtra("list");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVideoPath().equals(currentPath)) {
                    position = i;
                }
            }
            imgShuffle.setColorFilter(ContextCompat.getColor(activity, R.color.black), PorterDuff.Mode.SRC_IN);
        } else {
            isShuffle = true;
            // Shuffles a new ArrayList holding the same items, not the previous list object.
            list = new ArrayList<>(list);
            Collections.shuffle(list);

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getVideoPath().equals(currentPath)) {
                    position = i;
                }
            }
            imgShuffle.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Sets up the volume bar, the brightness bar and the gesture detector, and attaches the touch
     * listener to rlMain. The volume bar's range is the music stream's own index range, and any
     * change to its progress, whether by hand or from setVolumeBar, is written straight to the
     * stream.
     */
    public void gestureDetection() {
        sbVolume.setKeyProgressIncrement(1);
        sbVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The brightness bar shows the window brightness times 100. It has no change listener and
        // only displays the value.
        sbBrightness.setMax(100);
        sbBrightness.setKeyProgressIncrement(1);

        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!isLock) {
                    if (llControls.getVisibility() == View.VISIBLE) {
                        setControlVisibility(false);
                    } else {
                        setControlVisibility(true);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
                try {
                    float diffAbsY = e1.getRawY() - e2.getRawY();
                    float diffAbsX = e1.getRawX() - e2.getRawX();
                    Long curTime = System.currentTimeMillis();
                    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                    if (Math.abs(diffAbsX) > Math.abs(diffAbsY)) {
                        // Horizontal steps are not gated against each other, so a long drag steps
                        // again on every scroll event past 20 px. Each step also blocks vertical
                        // steps for one second.
                        if ((Math.abs(diffAbsX) > 20)&& curTime  >= (lastVolumeUpdateTime + 1000)) {
                            lastSeekUpdateTime = curTime;

                            boolean isForward;

                            if (diffAbsX < 0) {
                                isForward = true;
                            } else {
                                isForward = false;
                            }
                            onHorizontalScroll(isForward);
                        }
                    } else {
                        // Vertical steps are not spaced apart either. The fraction passed on is
                        // the whole drag so far over the display height; 300 px up on a 1500 px
                        // tall display gives 0.2. A drag that starts exactly on the mid-line
                        // matches neither half.
                        if ((Math.abs(diffAbsY) > 60 && curTime >= (lastSeekUpdateTime + 1000))) {

                            // left half of the screen: brightness (1), right half: volume (2)
                            if (e1.getX() < getDeviceWidth(activity) * .5) {

                                lastVolumeUpdateTime = curTime;
                                onVerticalScroll(diffAbsY / getDeviceHeight(activity), 1);
                            } else if (e1.getX() > getDeviceWidth(activity) * .5) {

                                lastVolumeUpdateTime = curTime;
                                onVerticalScroll(diffAbsY / getDeviceHeight(activity), 2);
                            }
                        }
                    }
                    return true;
                } catch (Exception e) {
                    // Any exception is printed, and the event is then reported as not consumed.
                    e.printStackTrace();
                }
                return false;
            }
        });

        gestureListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector does not take the event, a finger-up clears the cached start
                // volume and brightness so the next drag starts from fresh values, and it hides
                // the overlays.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    currentVolume = -1;
                    currentBrightness = -1;
                    sbBrightness.setVisibility(View.GONE);
                    imgCenter.setVisibility(View.GONE);
                    sbVolume.setVisibility(View.GONE);
                    tvCenter.setVisibility(View.GONE);
                }

                return false;
            }
        };

        rlMain.setOnTouchListener(gestureListener);
    }

    /**
     * Returns the size of the default display in pixels, read fresh on each call; onScroll calls
     * these methods several times per event.
     */
    public int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public int getDeviceHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Steps 700 ms forward or back from the current position, but only if the player allows
     * seeking in that direction. It then hides the brightness and volume overlays and shows the
     * player's reported position in the centre label with the same h:m:s split. At 10,000 ms, a
     * forward step seeks to 10,700.
     */
    public void onHorizontalScroll(final boolean isForward) {

        if ((isForward && videoView.canSeekForward()) || (!isForward && videoView.canSeekBackward())) {
            if(isForward){
                currentPosition = videoView.getCurrentPosition();
                currentPosition = currentPosition+700;
                videoView.seekTo(currentPosition);
            } else {
                currentPosition = videoView.getCurrentPosition();
                currentPosition = currentPosition-700;
                videoView.seekTo(currentPosition);
            }
            sbBrightness.setVisibility(View.GONE);
            imgCenter.setVisibility(View.GONE);
            sbVolume.setVisibility(View.GONE);
            String duration = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours((long) videoView.getCurrentPosition()),
                    TimeUnit.MILLISECONDS.toMinutes((long) videoView.getCurrentPosition()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) videoView.getCurrentPosition())),
                    TimeUnit.MILLISECONDS.toSeconds((long) videoView.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) videoView.getCurrentPosition())));

            tvCenter.setText(duration);
            tvCenter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A check of 1 means brightness and any other value means volume. The fraction is doubled, so
     * a drag over half the display height covers a full-range change.
     */
    public void onVerticalScroll(final float percentage, final int check) {
        if (check == 1) {
            sbBrightness.setVisibility(View.VISIBLE);
            imgCenter.setImageResource(R.drawable.ic_brightness_svg);
            imgCenter.setVisibility(View.VISIBLE);
            sbVolume.setVisibility(View.GONE);
            tvCenter.setVisibility(View.GONE);
            setBrightnessBar(percentage * 2);
        } else {
            sbBrightness.setVisibility(View.GONE);
            imgCenter.setImageResource(R.drawable.ic_volume_svg);
            imgCenter.setVisibility(View.VISIBLE);
            sbVolume.setVisibility(View.VISIBLE);
            tvCenter.setVisibility(View.GONE);
            // A volume drag clears the mute flag and the icon tint, because the volume bar then
            // writes a new volume.
            if (isMute) {
                isMute = false;
                imgMute.setColorFilter(ContextCompat.getColor(activity, R.color.black), PorterDuff.Mode.SRC_IN);
            }
            setVolumeBar(percentage * 2);
        }
    }

    /**
     * Adds the change to the brightness cached at drag start and clamps the result to 0.01 to 1.0.
     * With no window override, the stored value is negative (-1), so the drag starts from 0.01. A
     * drag of a quarter of the height gives 0.5, so brightness becomes 0.51 and the bar progress
     * 51.
     */
    public void setBrightnessBar(final float valueChanged) {
        if (currentBrightness == -1) {
            currentBrightness = getWindow().getAttributes().screenBrightness;
            if (currentBrightness <= 0.01f) {
                currentBrightness = (0.01f);
            }
        }
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = currentBrightness + valueChanged;
        if (layoutParams.screenBrightness >= 1.0f) {
            layoutParams.screenBrightness = 1.0f;
        } else if (layoutParams.screenBrightness <= 0.01f) {
            layoutParams.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(layoutParams);

        float brightnessPercentage = layoutParams.screenBrightness * 100;
        sbBrightness.setProgress((int) brightnessPercentage);
    }

    /**
     * Scales the change by the stream's maximum index, adds the volume cached at drag start and
     * clamps the result to 0..max before handing it to the volume bar, whose listener sets the
     * stream. With a max of 15, a start of 5 and a change of 0.6: (int)(15 * 0.6) = 9, and 5 + 9 =
     * 14.
     */
    public void setVolumeBar(final float valueChanged) {

        if (this.currentVolume == -1) {
            this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (this.currentVolume < 0.01f) {
                this.currentVolume = 0;
            }
        }

        // The cast truncates toward zero, so small changes are lost; with a max of 15, a change of
        // -0.05 gives (int)(-0.75) = 0.
        int changedVolume = (int) (this.maxVolume * valueChanged);
        changedVolume += this.currentVolume;

        if (changedVolume > this.maxVolume) {
            changedVolume = this.maxVolume;
        }
        if (changedVolume < 0.01f) {
            changedVolume = 0;
        }
        sbVolume.setProgress(changedVolume);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is paused and dropped only when it was still playing. The pending runnables of
        // both handlers are removed either way, so the queued refresh and hide are cancelled.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            videoView = null;
        }
        handler.removeCallbacks(runnable);
        handlerControl.removeCallbacks(runnableControl);
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen first and then calls Methods.AdsAPP with this activity.
        finish();
        Methods.AdsAPP(activity);
    }
}
