/*
 * Exercises the video player screens over videos recorded in FakeMediaStore. video() writes a real
 * file under a temporary folder and adds a media store row for it. home() builds the home screen,
 * whose Folders, Videos and History pages read those rows. Helpers open a page, lay out a row,
 * pick an item from a row's popup menu, and pass a started intent through a parcel into the next
 * screen. They idle the main looper after each step so posted work runs. Assertions read adapter
 * view types, row text, toasts, dialogs, the shared databaseHelper history, and the player's
 * window and audio state.
 */
package com.eldezo.navratrigarbasongs.Activity;

import static com.example.common.FakeMediaStore.assertSharedFile;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldezo.navratrigarbasongs.Fragment.FolderFragment;
import com.eldezo.navratrigarbasongs.R;
import com.example.common.FakeMediaStore;
import com.example.common.Methods;
import com.example.common.VideoDetails;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/** The video player's jobs, from VideoPlayerHomeNewActivity on, over videos in the fake media store. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * The folder and every video file in it are removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FakeMediaStore store;
    /**
     * Counts the videos made so far in this test. Each video's time is noon plus this many
     * minutes, so videos made later on the same day are newer.
     */
    private int minute;

    @Before
    public void setUp() {
        store = FakeMediaStore.install();
    }

    /** A 1536-byte, 65 s video in folder (its bucket id), taken on day; each one is newer than the last. */
    private String video(String folder, String name, LocalDate day) throws Exception {
        // The bucket display name is only the last folder segment, while bucket_id is the whole
        // folder string. "WhatsApp/Media/WhatsApp Video" therefore shows as "WhatsApp Video".
        File file = new File(tmp.getRoot(), folder + "/" + name);
        file.getParentFile().mkdirs();
        // 1536 bytes shows as "1.5 KB", and the 65000 ms duration shows as "01:05" in rows.
        Files.write(file.toPath(), new byte[1536]);
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", file.getAbsolutePath(), "_display_name", name,
                "bucket_display_name", file.getParentFile().getName(), "bucket_id", folder,
                "datetaken", day.atTime(12, minute++).toInstant(ZoneOffset.UTC).toEpochMilli(), "_size", 1536L, "duration", 65000);
        return file.getAbsolutePath();
    }

    /**
     * Two fixed days four days apart, and MAR9 is the later.
     */
    private static final LocalDate MAR5 = LocalDate.of(2023, 3, 5), MAR9 = LocalDate.of(2023, 3, 9);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static VideoPlayerHomeNewActivity home() {
        VideoPlayerHomeNewActivity home = Robolectric.buildActivity(VideoPlayerHomeNewActivity.class).setup().get();
        idle();
        return home;
    }

    /** Shows the home screen's page and gives its list. */
    private static RecyclerView tab(VideoPlayerHomeNewActivity home, int page) {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(page);
        // Idling lets the pager attach the page's fragment. FragmentPagerAdapter tags each
        // fragment "android:switcher:<pager id>:<position>", so the page is found by that tag.
        idle();
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page)
                .getView().findViewById(R.id.recyclerView);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView recyclerView, int position) {
        // The explicit measure and layout at 480×4000 make the list bind and place rows, so a
        // holder exists for the position.
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows' kinds: 0 video or folder, 1 date header, 2 (1 in grids) ad slot. */
    private static String kinds(RecyclerView recyclerView) {
        // Writes one digit per row. For example, "12010" reads header, ad, video, header, video.
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            kinds.append(recyclerView.getAdapter().getItemViewType(i));
        }
        return kinds.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Starts the screen that from started, with the intent parcelled as a device passes it. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Fails unless the started screen is the expected class. Parcelling the intent checks that
        // its extras, such as a VideoDetails list, survive being passed between activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T activity = Robolectric.buildActivity(screen, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        // Runs the new screen's posts delayed by up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Picks the row's menu item at index; gives its title. */
    private static String menu(View row, int index) {
        // Opens the row's popup and invokes its listener directly with the item at index. Items
        // run Play, Delete, Share, Details here.
        row.findViewById(R.id.imgMore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().getItem(index);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
        return item.getTitle().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String paths(ArrayList<VideoDetails> videos) {
        StringBuilder paths = new StringBuilder();
        for (VideoDetails video : videos) {
            // A space follows every path, so expected strings end with a space.
            paths.append(video.getVideoPath()).append(' ');
        }
        return paths.toString();
    }

    @Test
    public void homeHasTheThreeTabs() {
        TabLayout tabs = home().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Folders", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals("History", tabs.getTabAt(2).getText());
    }

    @Test
    public void foldersGroupByBucketAndOpenTheirVideos() throws Exception {
        // Two videos share one bucket on different days, and a third is in another bucket.
        String wa1 = video("WhatsApp/Media/WhatsApp Video", "wa1.mp4", MAR5);
        video("DCIM/Camera", "cam.mp4", MAR5);
        String wa2 = video("WhatsApp/Media/WhatsApp Video", "wa2.mp4", MAR9);
        VideoPlayerHomeNewActivity home = home();
        RecyclerView folders = tab(home, 0);
        // Two folder rows, with no headers or ads in the folder list.
        assertEquals("00", kinds(folders));
        // The first folder is the WhatsApp bucket, with its videos newest first, so wa2 comes
        // before wa1.
        assertEquals(wa2 + " " + wa1 + " ", paths(FolderFragment.list.get(0).getListVideo()));
        assertEquals(1, FolderFragment.list.get(1).getListVideo().size());
        View folder = row(folders, 0);
        assertEquals("WhatsApp Video", text(folder, R.id.tvName));
        assertEquals("2 Videos", text(folder, R.id.tvVideoCount));
        // The WhatsApp folder gets the WhatsApp tag icon, checked by the resource it was created
        // from.
        assertEquals(R.drawable.ic_whatsapp_tag,
                shadowOf(((ImageView) folder.findViewById(R.id.imgTag)).getDrawable()).getCreatedFromResId());
        folder.performClick();
        VideoActivity videos = follow(home, VideoActivity.class);
        assertEquals("WhatsApp Video", videos.getSupportActionBar().getTitle().toString());
        // The rows are the later day's header, an ad, wa2, the earlier day's header, then wa1 at
        // row 4. Headers are dated dd-MM-yyyy.
        assertEquals("12010", kinds(list(videos)));
        assertEquals("09-03-2023", text(row(list(videos), 0), R.id.tvDate));
        assertEquals("wa1.mp4", text(row(list(videos), 4), R.id.tvName));
    }

    @Test
    public void videosTabShowsDateHeadersAndAdSlots() throws Exception {
        for (int i = 1; i <= 4; i++) {
            video("DCIM/Camera", "old" + i + ".mp4", MAR5);
        }
        video("Movies", "m.mp4", MAR9);
        video("DCIM/Camera", "new.mp4", MAR9);
        RecyclerView videos = tab(home(), 1);
        // H(09-03) ad new m H(05-03) old4 old3 old2 ad old1: an ad before the 1st, 6th... video
        assertEquals("1200100020", kinds(videos));
        // Row 4 is the earlier day's header, after the later header, the ad and the two newer
        // videos.
        assertEquals("05-03-2023", text(row(videos, 4), R.id.tvDate));
        assertNotNull(row(videos, 1).findViewById(R.id.rlAdvertisement));
        View first = row(videos, 2);
        assertEquals("new.mp4", text(first, R.id.tvName));
        // 65000 ms formats as 01:05 and 1536 bytes as 1.5 KB. The tag is the bucket's display
        // name.
        assertEquals("01:05", text(first, R.id.tvDuration));
        assertEquals("1.5 KB", text(first, R.id.tvSize));
        assertEquals("Camera", text(first, R.id.tvTag));
    }

    @Test
    public void rowMenuPlaysSharesAndShowsDetails() throws Exception {
        video("Movies", "a.mp4", MAR5);
        String b = video("Movies", "b.mp4", MAR9);
        VideoPlayerHomeNewActivity home = home();
        RecyclerView videos = tab(home, 1);
        // The rows are header, ad, b, header, a, so row 4 is a and item 0 plays it.
        assertEquals("Play", menu(row(videos, 4), 0));
        VideoPlayerActivity player = follow(home, VideoPlayerActivity.class);
        assertEquals("a.mp4", text(player, R.id.tvTitle));
        assertEquals("Share", menu(row(videos, 2), 2));
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertSharedFile(send, b);
        assertEquals("Details", menu(row(videos, 2), 3));
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The Details dialog shows b's name, full path, size and duration.
        assertEquals("b.mp4 " + b + " 1.5 KB 01:05", text(details, R.id.tvFile) + " " + text(details, R.id.tvLocation)
                + " " + text(details, R.id.tvSize) + " " + text(details, R.id.tvDuration));
    }

    @Test
    public void deleteRemovesTheFileButRemoveHistoryOnlyTheRecord() throws Exception {
        String a = video("Movies", "a.mp4", MAR9);
        String b = video("Clips", "b.mp4", MAR5);
        // b is put into history directly, without being played.
        Methods.databaseHelper.addHistory(new VideoDetails(b, "b.mp4", "05-03-2023", "1.5 KB", "01:05", false));
        VideoPlayerHomeNewActivity home = home();
        // Row 2 is a, the only video on the later day. Delete asks for confirmation, and its
        // positive button deletes.
        assertEquals("Delete", menu(row(tab(home, 1), 2), 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(a).exists());
        assertEquals("File deleted successfully", ShadowToast.getTextOfLatestToast());
        // Deleting the Movies folder's only video removes that folder, leaving Clips.
        assertEquals(1, FolderFragment.list.size());
        assertEquals("Clips", FolderFragment.list.get(0).getFolderName());

        RecyclerView history = tab(home, 2);
        // History shows an ad slot, then b's row at position 1.
        assertEquals("20", kinds(history));
        assertEquals("Remove History", menu(row(history, 1), 1));
        // Remove History drops only the record, so b's file stays.
        assertTrue(new File(b).exists());
        assertEquals(0, Methods.databaseHelper.getHistory().size());
        assertEquals("File removed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerPlaysTheTappedVideoWithItsControls() throws Exception {
        String a = video("Movies", "a.mp4", MAR9);
        video("Movies", "b.mp4", MAR5);
        VideoPlayerHomeNewActivity home = home();
        row(tab(home, 1), 2).performClick();
        VideoPlayerActivity player = follow(home, VideoPlayerActivity.class);
        assertEquals("a.mp4", text(player, R.id.tvTitle));
        // Starting playback records the video in history.
        assertEquals(a, Methods.databaseHelper.getHistory().get(0).getVideoPath());

        VideoView videoView = player.findViewById(R.id.videoView);
        // The shadow MediaPlayer needs media info registered for the data source before prepare.
        // The prepared player is then handed to the VideoView's listener as if the view had
        // prepared it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a), new ShadowMediaPlayer.MediaInfo(65000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(a);
        mediaPlayer.prepare();
        shadowOf(videoView).setDuration(65000);
        shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
        assertTrue(videoView.isPlaying());
        // The total duration is formatted as HH:mm:ss here, unlike the mm:ss in list rows.
        assertEquals("00:01:05", text(player, R.id.tvTotalDuration));
        click(player, R.id.imgPlayPause);
        assertFalse(videoView.isPlaying());

        click(player, R.id.imgLock);
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgUnlock).getVisibility());
        click(player, R.id.imgUnlock);
        assertEquals(View.GONE, player.findViewById(R.id.imgUnlock).getVisibility());
        click(player, R.id.imgRotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        click(player, R.id.imgMenu);
        assertEquals(View.VISIBLE, player.findViewById(R.id.llMenu).getVisibility());
        AudioManager audio = player.getSystemService(AudioManager.class);
        click(player, R.id.imgMute);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(player, R.id.imgNightMode);
        assertEquals(0f, player.getWindow().getAttributes().screenBrightness, 0f);
        click(player, R.id.imgResize);
        // Resize toasts the new scale.
        assertEquals("100%", ShadowToast.getTextOfLatestToast());
        click(player, R.id.imgVideoSpeed);
        // The speed dialog opens with 1.0x checked.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rdo1_0)).isChecked());
        click(player, R.id.imgInformation);
        Dialog information = ShadowDialog.getLatestDialog();
        View view = information.getWindow().getDecorView();
        assertEquals("a.mp4 09-03-2023", text(view, R.id.tvFile) + " " + text(view, R.id.tvDate));
        information.findViewById(R.id.tvClose).performClick();
        assertFalse(information.isShowing());

        // Calls the seek listener with fromUser true, as a drag would, and the video view seeks to
        // 30000 ms.
        shadowOf((SeekBar) player.findViewById(R.id.seekBar)).getOnSeekBarChangeListener()
                .onProgressChanged(player.findViewById(R.id.seekBar), 30000, true);
        assertEquals(30000, videoView.getCurrentPosition());
        Thread.sleep(1000); // a swipe counts one wall-clock second after the player starts
        // A swipe at x 300 raises the volume to its maximum, and one at x 100 raises the
        // brightness to 1. The swipe's x decides which control it drives.
        swipeUp(player, 300);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipeUp(player, 100);
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0f);
        // Shuffle on, then off, so Next follows the list order to b.
        click(player, R.id.imgShuffle);
        click(player, R.id.imgShuffle);
        click(player, R.id.imgNext);
        assertEquals("b.mp4", text(player, R.id.tvTitle));
        click(player, R.id.imgPictureInPicture);
        assertTrue(player.isInPictureInPictureMode());
    }

    /** Drags a finger up the player's screen at x, from y 400 to the top. */
    private static void swipeUp(VideoPlayerActivity player, float x) {
        View rlMain = player.findViewById(R.id.rlMain);
        long t = SystemClock.uptimeMillis();
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 0, 400}, {MotionEvent.ACTION_MOVE, 50, 0}, {MotionEvent.ACTION_UP, 60, 0}}) {
            shadowOf(rlMain).getOnTouchListener().onTouch(rlMain, MotionEvent.obtain(t, t + event[1], event[0], x, event[2], 0));
        }
    }

    @Test
    public void playerWrapsAroundAndHistoryKeepsEachPathOnceNewestFirst() throws Exception {
        ArrayList<VideoDetails> list = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            list.add(new VideoDetails(video("Movies", name + ".mp4", MAR5), name + ".mp4", "05-03-2023", "1.5 KB", "01:05", false));
        }
        // The player gets the list and start position directly, without passing through a list
        // screen.
        Intent intent = new Intent().putExtra("list", list).putExtra("position", 0);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Previous from the first video wraps to the last, and Next from the last wraps to the
        // first.
        click(player, R.id.imgPrevious);
        assertEquals("c.mp4", text(player, R.id.tvTitle));
        click(player, R.id.imgNext);
        assertEquals("a.mp4", text(player, R.id.tvTitle));
        // Finishing a video plays the next one.
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertEquals("b.mp4", text(player, R.id.tvTitle));
        // The plays were a, c, a, b. History keeps each path once at its latest play, newest
        // first, which gives b a c.
        assertEquals(list.get(1).getVideoPath() + " " + list.get(0).getVideoPath() + " " + list.get(2).getVideoPath() + " ",
                paths(Methods.databaseHelper.getHistory()));
        // Once a's file is deleted, history no longer returns it.
        assertTrue(new File(list.get(0).getVideoPath()).delete());
        assertEquals(list.get(1).getVideoPath() + " " + list.get(2).getVideoPath() + " ", paths(Methods.databaseHelper.getHistory()));
    }

    @Test
    public void shuffleOffGivesBackTheListsOrder() throws Exception {
        ArrayList<VideoDetails> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            list.add(new VideoDetails(video("Movies", i + ".mp4", MAR5), i + ".mp4", "05-03-2023", "1.5 KB", "01:05", false));
        }
        Intent intent = new Intent().putExtra("list", list).putExtra("position", 0);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Shuffle is turned on and then off. Next must then walk 1 to 5 in the list's order, not a
        // shuffled one.
        click(player, R.id.imgShuffle);
        click(player, R.id.imgShuffle);
        for (int i = 1; i < 6; i++) {
            click(player, R.id.imgNext);
            assertEquals(i + ".mp4", text(player, R.id.tvTitle));
        }
    }

    @Test
    public void theNextVideoPlaysWithSoundAndTheScreensBrightness() throws Exception {
        ArrayList<VideoDetails> list = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            list.add(new VideoDetails(video("Movies", name + ".mp4", MAR5), name + ".mp4", "05-03-2023", "1.5 KB", "01:05", false));
        }
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().putExtra("list", list).putExtra("position", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AudioManager audio = player.getSystemService(AudioManager.class);
        click(player, R.id.imgMute);
        click(player, R.id.imgNightMode);
        // Moving to the next video restores sound and hands brightness back to the system.
        click(player, R.id.imgNext);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, player.getWindow().getAttributes().screenBrightness, 0f);
        // Mute is off again after Next, so one tap mutes.
        click(player, R.id.imgMute);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void datesAreInTheDevicesZone() throws Exception {
        // The saved default zone is restored in finally, so later tests keep the original zone.
        TimeZone zone = TimeZone.getDefault();
        // UTC+14: a video taken at 12:00 UTC on 5 March is taken at 02:00 on 6 March there
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        try {
            video("Movies", "a.mp4", MAR5);
            // Row 0 is the only video's date header.
            assertEquals("06-03-2023", text(row(tab(home(), 1), 0), R.id.tvDate));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void timelineShowsThisMonthOfEveryYear() throws Exception {
        // the spinner's months are English; the device's language is not
        Locale locale = Locale.getDefault();
        // Shows the month spinner's items still match months while the default locale is not
        // English.
        Locale.setDefault(Locale.FRANCE);
        try {
            timelineShowsThisMonth();
        } finally {
            Locale.setDefault(locale);
        }
    }

    private void timelineShowsThisMonth() throws Exception {
        // Day 15 keeps the shifts clear of month ends. Only one video is in this month of another
        // year, and one is six months away.
        LocalDate now = LocalDate.now().withDayOfMonth(15);
        video("Movies", "now.mp4", now);
        String lastYear = video("Movies", "last.mp4", now.minusYears(1));
        video("Movies", "other.mp4", now.minusMonths(6));
        VideoPlayerHomeNewActivity home = home();
        click(home, R.id.tvTimeline);
        VideoTimelineActivity timeline = follow(home, VideoTimelineActivity.class);
        idle();
        Spinner month = timeline.findViewById(R.id.spnrMonth);
        // The spinner opens on the current month, with 0 for the first month.
        assertEquals(now.getMonthValue() - 1, month.getSelectedItemPosition());
        // One header and this month's two videos, with no ad slot. The video six months away is
        // left out.
        assertEquals("100", kinds(list(timeline)));
        row(list(timeline), 2).performClick();
        VideoPlayerActivity player = follow(timeline, VideoPlayerActivity.class);
        // The player gets the timeline's videos as its list, with last year's video at index 1,
        // after the newer one.
        assertEquals(lastYear, ((ArrayList<VideoDetails>) player.getIntent().getSerializableExtra("list")).get(1).getVideoPath());
        assertEquals("last.mp4", text(player, R.id.tvTitle));

        // No video falls in next month, so the list empties and the no-data view shows.
        month.setSelection(now.plusMonths(1).getMonthValue() - 1);
        idle();
        assertEquals(0, list(timeline).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.llNoData).getVisibility());
    }
}
