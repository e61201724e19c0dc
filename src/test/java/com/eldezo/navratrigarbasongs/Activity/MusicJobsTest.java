/*
 * Robolectric tests for the music screens, starting at MusicActivity. Each test writes song files
 * in a temporary folder and registers them with FakeMediaStore, for listing, and with
 * ShadowMediaPlayer, for playback. Helpers select tabs, lay out RecyclerView rows, open a row's
 * popup menu and fill the playlist name dialogs. follow() opens the next screen from the intent
 * the previous one launched, after a Parcel round trip. Results are checked on screen, in toasts,
 * in the static lists on Methods, and in the playlist database through DatabaseHelper.
 */
package com.eldezo.navratrigarbasongs.Activity;

import static com.example.common.FakeMediaStore.assertSharedFile;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldezo.navratrigarbasongs.Fragment.AlbumFragment;
import com.eldezo.navratrigarbasongs.Fragment.AllSongsFragment;
import com.eldezo.navratrigarbasongs.Fragment.ArtistFragment;
import com.eldezo.navratrigarbasongs.Fragment.PlaylistFragment;
import com.eldezo.navratrigarbasongs.R;
import com.example.common.DatabaseHelper;
import com.example.common.FakeMediaStore;
import com.example.common.Methods;
import com.example.common.SongModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The music player's jobs, from MusicActivity on, over songs held in the fake media store. */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {
    /**
     * JUnit creates a fresh folder per test and deletes it afterwards, so song files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FakeMediaStore store;

    @Before
    public void setUp() {
        // Installs a fresh fake store before any screen is built, so the song queries made during
        // setup see only this test's songs.
        store = FakeMediaStore.install();
    }

    /** A 2048-byte, 3-minute song file known to the media store and the media player. */
    private String song(String name, String artist, String album) throws Exception {
        // newFile throws if the name already exists, so each test must give its songs distinct
        // names.
        File file = tmp.newFile(name);
        // 2048 zero bytes give the "2 KB" size that the details dialog shows.
        Files.write(file.toPath(), new byte[2048]);
        // The duration of 180000 ms shows as "03:00". Every song shares album_id 1, so albums and
        // artists here are told apart by their names.
        store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data", file.getAbsolutePath(),
                "_display_name", name, "artist", artist, "album", album, "duration", 180000,
                "_size", 2048L, "album_id", 1L);
        // ShadowMediaPlayer can only prepare data sources it has media info for. This registers
        // the same 180000 ms length with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        return file.getAbsolutePath();
    }

    private static void idle() {
        // Runs all queued main-looper tasks, so work a screen has posted is done before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MusicActivity music() {
        // setup() takes the activity through create, start and resume. The idle call then finishes
        // whatever loading it posted.
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that from started, with the intent parcelled as a device passes it. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each follow needs a fresh
        // launch from the earlier screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Writing the intent to a Parcel and reading it back rebuilds its extras from their
        // serialized form. The opened screen therefore works with unmarshalled extras, as on a
        // device.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; without this, reading would begin after the written
        // data.
        parcel.setDataPosition(0);
        ActivityController<T> controller = Robolectric.buildActivity(screen, Intent.CREATOR.createFromParcel(parcel)).setup();
        idle();
        return controller;
    }

    /** The list of the given tab, after selecting it. */
    private static RecyclerView tab(MusicActivity music, int index, Class<? extends Fragment> type) {
        ((TabLayout) music.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Selecting a tab only schedules its fragment, so the looper has to run before the
        // fragment is looked up.
        idle();
        for (Fragment fragment : music.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        // Fails naming the fragment class when no attached fragment matches.
        throw new AssertionError(type);
    }

    private static View row(RecyclerView recyclerView, int position) {
        // Rows are bound only after measure and layout. Without them,
        // findViewHolderForAdapterPosition returns null and the caller gets a
        // NullPointerException. 2000 px is enough height for the few rows these tests create.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 320, 2000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Opens the row's options menu; taps item unless it is 0. */
    private static PopupMenu menu(View row, int item) {
        row.findViewById(R.id.imgOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (item != 0) {
            // The item's click listener is called directly, the way a user's tap would trigger it.
            // The idle call then runs the dialogs and list updates it posts.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
            idle();
        }
        return popup;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types name into the latest dialog's etName and taps its button. */
    private static void enter(String name, int button) {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText(name);
        // Clicks the given button on the same dialog the name was typed into, so a refused entry
        // leaves that dialog open for the next enter().
        dialog.findViewById(button).performClick();
        idle();
    }

    private static void assertRefused(String toast) {
        AlertDialog dialog = dialog();
        // A refused name keeps the dialog open and shows the message as the error on etName, not
        // as a toast.
        assertTrue(dialog.isShowing());
        assertEquals(toast, ((EditText) dialog.findViewById(R.id.etName)).getError().toString());
    }

    @Test
    public void songsTabListsSongsAndItsMenuPlaysSharesAndShowsDetails() throws Exception {
        String a = song("a.mp3", "Asha", "Garba");
        song("b.mp3", "Bina", "Raas");
        MusicActivity music = music();
        TabLayout tabs = music.findViewById(R.id.tabLayout);
        // There are four tabs, with Playlists last at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Playlists", tabs.getTabAt(3).getText().toString());
        RecyclerView songs = tab(music, 0, AllSongsFragment.class);
        View first = row(songs, 0);
        assertEquals("a.mp3", text(first.findViewById(R.id.tvName)));
        // The artist and album are joined by a bullet, U+2022, with a space on each side.
        assertEquals("Asha \u2022 Garba", text(first.findViewById(R.id.tvArtistAndAlbum)));

        menu(first, R.id.menuDetails);
        assertEquals("a.mp3", text(dialog().findViewById(R.id.tvName)));
        assertEquals(a, text(dialog().findViewById(R.id.tvLocation)));
        // The size is 2048 bytes shown as whole kilobytes, and the duration is 180000 ms shown as
        // minutes and seconds.
        assertEquals("2 KB", text(dialog().findViewById(R.id.tvSize)));
        assertEquals("03:00", text(dialog().findViewById(R.id.tvDuration)));

        menu(first, R.id.menuShare);
        // The share goes out as a chooser whose EXTRA_INTENT holds the ACTION_SEND for the song
        // file.
        Intent send = shadowOf(music).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertSharedFile(send, a);

        // Playing row 1 opens the player on b.mp3, showing the tapped row picks the song.
        menu(row(songs, 1), R.id.menuPlay);
        MusicPlayerActivity player = follow(music, MusicPlayerActivity.class).get();
        assertEquals("b.mp3", text(player.findViewById(R.id.tvName)));
    }

    @Test
    public void songsAreGroupedIntoAlbumsAndArtists() throws Exception {
        String a = song("a.mp3", "Asha", "Garba"), b = song("b.mp3", "Bina", "Garba"), c = song("c.mp3", "Asha", "Raas");
        // a name inside an earlier one is still its own album and artist
        String d = song("d.mp3", "As", "Garb");
        music();
        // Albums appear in order of first appearance: a and b give Garba, c gives Raas, and d
        // gives Garb. Garb is kept apart even though it is a prefix of Garba, so grouping needs
        // equal names.
        assertEquals("[Garba, Raas, Garb]", Methods.listAlbum.toString());
        assertEquals(Arrays.asList(a, b), paths(Methods.listAlbum.get(0).getListSong()));
        assertEquals(Arrays.asList(c), paths(Methods.listAlbum.get(1).getListSong()));
        // Artist index 2 is "As" and holds only d, although "As" is a prefix of "Asha".
        assertEquals(Arrays.asList(d), paths(Methods.listArtist.get(2).getListSong()));
        assertEquals("[Asha, Bina, As]", Methods.listArtist.toString());
        assertEquals(Arrays.asList(a, c), paths(Methods.listArtist.get(0).getListSong()));
        assertEquals(Arrays.asList(b), paths(Methods.listArtist.get(1).getListSong()));
    }

    private static List<String> paths(List<SongModel> songs) {
        List<String> paths = new ArrayList<>();
        for (SongModel song : songs) {
            paths.add(song.getPath());
        }
        return paths;
    }

    @Test
    public void albumsAndArtistsOpenTheirSongs() throws Exception {
        song("a.mp3", "Asha", "Garba");
        song("b.mp3", "Bina", "Garba");
        MusicActivity music = music();
        View album = row(tab(music, 1, AlbumFragment.class), 0);
        assertEquals("Garba", text(album.findViewById(R.id.tvName)));
        // The count reads "2 Songs" here and "1 Songs" for a single song, with the same plural
        // suffix.
        assertEquals("2 Songs", text(album.findViewById(R.id.tvSongs)));
        album.performClick();
        SongsActivity songs = follow(music, SongsActivity.class).get();
        assertEquals("Garba", songs.getSupportActionBar().getTitle().toString());
        RecyclerView list = songs.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Menu item 0 only opens the popup. From an album's song list, Add to playlist stays
        // visible, unlike in a playlist's list further down.
        assertTrue(menu(row(list, 0), 0).getMenu().findItem(R.id.menuAddToPlaylist).isVisible());

        // Artist row 1 is Bina, who has one song, and opening it titles the song screen with the
        // artist's name.
        View artist = row(tab(music, 2, ArtistFragment.class), 1);
        assertEquals("1 Songs", text(artist.findViewById(R.id.tvSongs)));
        artist.performClick();
        assertEquals("Bina", follow(music, SongsActivity.class).get().getSupportActionBar().getTitle().toString());
    }

    @Test
    public void deleteRemovesFileAndDropsEmptiedAlbumAndArtist() throws Exception {
        String a = song("a.mp3", "Asha", "Garba");
        song("b.mp3", "Bina", "Raas");
        MusicActivity music = music();
        // Album row 0 is Garba, holding only a.mp3, so deleting that song empties both Garba and
        // Asha.
        row(tab(music, 1, AlbumFragment.class), 0).performClick();
        SongsActivity songs = follow(music, SongsActivity.class).get();
        RecyclerView list = songs.findViewById(R.id.recyclerView);
        menu(row(list, 0), R.id.menuDelete);
        dialog().findViewById(R.id.btnDelete).performClick();
        idle();
        // The file itself is removed from the temporary folder, not just hidden from the list.
        assertFalse(new File(a).exists());
        assertEquals("Song deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(1, Methods.listAllSongs.size());
        // Albums and artists left without songs are dropped, leaving only Raas and Bina.
        assertEquals("[Raas]", Methods.listAlbum.toString());
        assertEquals("[Bina]", Methods.listArtist.toString());
    }

    @Test
    public void afterADeleteTheNextRowPlaysItsOwnSong() throws Exception {
        song("a.mp3", "Asha", "Garba");
        song("b.mp3", "Bina", "Raas");
        String c = song("c.mp3", "Chetna", "Raas");
        MusicActivity music = music();
        RecyclerView songs = tab(music, 0, AllSongsFragment.class);
        menu(row(songs, 0), R.id.menuDelete);
        dialog().findViewById(R.id.btnDelete).performClick();
        idle();
        // After a.mp3 is deleted, c.mp3 moves from row 2 to row 1. Tapping row 1 must play c.mp3,
        // not the song that sat at that position before the delete.
        row(songs, 1).performClick();
        assertPlaying(follow(music, MusicPlayerActivity.class).get(), "c.mp3", c);
    }

    @Test
    public void addToPlaylistCreatesOnceAndAddsEachSongOnce() throws Exception {
        song("a.mp3", "Asha", "Garba");
        MusicActivity music = music();
        View first = row(tab(music, 0, AllSongsFragment.class), 0);
        menu(first, R.id.menuAddToPlaylist);
        // btnCreate in the add-to-playlist dialog opens a second dialog that asks for the new
        // playlist's name.
        dialog().findViewById(R.id.btnCreate).performClick();
        // A name of only spaces is refused, just like an empty one.
        enter("  ", R.id.btnCreate);
        assertRefused("Please enter playlist name");
        enter("Navratri", R.id.btnCreate);
        assertEquals("Added to playlist successfully", ShadowToast.getTextOfLatestToast());

        menu(first, R.id.menuAddToPlaylist);
        // The add-to-playlist dialog lists existing playlists in its own recyclerView. Tapping one
        // that already holds the song adds nothing.
        View playlist = row(dialog().findViewById(R.id.recyclerView), 0);
        assertEquals("Navratri", text(playlist.findViewById(R.id.tvName)));
        assertEquals("1 Songs", text(playlist.findViewById(R.id.tvSongs)));
        playlist.performClick();
        assertEquals("Song already added to this playlist", ShadowToast.getTextOfLatestToast());

        menu(first, R.id.menuAddToPlaylist);
        dialog().findViewById(R.id.btnCreate).performClick();
        // Creating a playlist whose name is already taken is refused with a toast, and the
        // database still holds one playlist.
        enter("Navratri", R.id.btnCreate);
        assertEquals("Playlist already exist", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Methods.databaseHelper.getPlaylist().size());
    }

    @Test
    public void playlistsAreCreatedOnceOpenedAndLoseRemovedSongs() throws Exception {
        song("a.mp3", "Asha", "Garba");
        MusicActivity music = music();
        menu(row(tab(music, 0, AllSongsFragment.class), 0), R.id.menuAddToPlaylist);
        dialog().findViewById(R.id.btnCreate).performClick();
        enter("Navratri", R.id.btnCreate);
        RecyclerView playlists = tab(music, 3, PlaylistFragment.class);
        // The create button sits in the fragment's layout beside the list, so it is found through
        // the list's parent.
        View create = ((View) playlists.getParent()).findViewById(R.id.btnCreate);
        create.performClick();
        enter("", R.id.btnCreate);
        assertRefused("Please enter playlist name");
        enter("Navratri", R.id.btnCreate);
        assertEquals("Playlist already exist", ShadowToast.getTextOfLatestToast());
        create.performClick();
        enter("Dandiya", R.id.btnCreate);
        // Selecting the tab again returns the list with both playlists.
        playlists = tab(music, 3, PlaylistFragment.class);
        assertEquals(2, playlists.getAdapter().getItemCount());
        // A separately built DatabaseHelper also sees two playlists, so both are stored in the
        // database itself.
        assertEquals(2, new DatabaseHelper(RuntimeEnvironment.getApplication()).getPlaylist().size());

        // Dandiya takes row 0, so the playlist created first, Navratri, is at row 1.
        View navratri = row(playlists, 1);
        assertEquals("Navratri", text(navratri.findViewById(R.id.tvName)));
        navratri.performClick();
        SongsActivity songs = follow(music, SongsActivity.class).get();
        RecyclerView list = songs.findViewById(R.id.recyclerView);
        PopupMenu popup = menu(row(list, 0), 0);
        // Inside a playlist's song list, Add to playlist is hidden, and Remove from playlist is
        // offered instead.
        assertFalse(popup.getMenu().findItem(R.id.menuAddToPlaylist).isVisible());
        menu(row(list, 0), R.id.menuRemoveFromPlaylist);
        assertEquals("Song removed from this playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, Methods.databaseHelper.getPlaylist().get(1).getListSong().size());
    }

    @Test
    public void playlistRenameAndDeleteWithItsSongs() throws Exception {
        song("a.mp3", "Asha", "Garba");
        MusicActivity music = music();
        menu(row(tab(music, 0, AllSongsFragment.class), 0), R.id.menuAddToPlaylist);
        dialog().findViewById(R.id.btnCreate).performClick();
        enter("Navratri", R.id.btnCreate);
        // Keeps the playlist's id so its song rows can be checked after the playlist is deleted.
        int id = Methods.databaseHelper.getPlaylist().get(0).getId();
        RecyclerView playlists = tab(music, 3, PlaylistFragment.class);
        menu(row(playlists, 0), R.id.menuRename);
        enter(" ", R.id.btnRename);
        assertRefused("Please enter playlist name");
        enter("Dandiya", R.id.btnRename);
        // The rename shows in the list row and is also stored in the database.
        assertEquals("Dandiya", text(row(playlists, 0).findViewById(R.id.tvName)));
        assertEquals("Dandiya", Methods.databaseHelper.getPlaylist().get(0).getName());

        menu(row(playlists, 0), R.id.menuDelete);
        dialog().findViewById(R.id.btnDelete).performClick();
        idle();
        assertEquals(0, playlists.getAdapter().getItemCount());
        assertTrue(Methods.databaseHelper.getPlaylist().isEmpty());
        // Deleting a playlist also removes its song rows, queried by the saved id.
        assertEquals(0, Methods.databaseHelper.getSongByPlaylistId(id).size());
    }

    @Test
    public void playerPlaysPausesWrapsAroundAndReleases() throws Exception {
        String a = song("a.mp3", "Asha", "Garba");
        song("b.mp3", "Bina", "Raas");
        String c = song("c.mp3", "Chetna", "Raas");
        MusicActivity music = music();
        // Row 2 is c.mp3, the last song, so Next has to wrap around to the first.
        row(tab(music, 0, AllSongsFragment.class), 2).performClick();
        ActivityController<MusicPlayerActivity> controller = follow(music, MusicPlayerActivity.class);
        MusicPlayerActivity player = controller.get();
        assertPlaying(player, "c.mp3", c);
        player.findViewById(R.id.imgPlayPause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(mediaPlayer(player)).getState());
        // From the last song, Next wraps to a.mp3. Previous from the first song then wraps back to
        // c.mp3.
        player.findViewById(R.id.tvNext).performClick();
        assertPlaying(player, "a.mp3", a);
        player.findViewById(R.id.tvPrevious).performClick();
        assertPlaying(player, "c.mp3", c);
        // Keeps a reference to the player before destroy, so its final state can still be read
        // afterwards.
        MediaPlayer mediaPlayer = mediaPlayer(player);
        controller.pause().stop().destroy();
        // END means the MediaPlayer was released when the activity was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
    }

    private static MediaPlayer mediaPlayer(MusicPlayerActivity player) {
        // Reads the activity's private field by the name "mediaPlayer". Renaming that field breaks
        // every test that uses this helper.
        return ReflectionHelpers.getField(player, "mediaPlayer");
    }

    /**
     * Playing means the screen shows the song's name, the player's data source is that song's
     * path, and the player is in STARTED state.
     */
    private static void assertPlaying(MusicPlayerActivity player, String name, String path) {
        assertEquals(name, text(player.findViewById(R.id.tvName)));
        ShadowMediaPlayer shadow = shadowOf(mediaPlayer(player));
        assertEquals(DataSource.toDataSource(path), shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }
}
