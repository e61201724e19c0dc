/*
 * Runs the downloader screens end to end under Robolectric. Each site's page comes from the
 * in-memory pages map, served by a local HttpServer. The JVM's http.proxyHost and http.proxyPort
 * properties send plain-http requests through that server. A test stores a page body for a URL,
 * supplies the link through the clipboard, a CopyIntent extra or the link field, and presses
 * Download. It then waits with await, which polls a condition while idling the main looper, for
 * the background fetch to finish. Results are read from the shadow DownloadManager, toasts,
 * started intents and files in the folders Utils fixes.
 */
package com.eldezo.navratrigarbasongs.Activity;

import static com.example.common.FakeMediaStore.assertSharedFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldezo.navratrigarbasongs.Other.Utils;
import com.eldezo.navratrigarbasongs.R;
import com.example.common.Methods;
import com.example.common.PreferenceManager;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The video downloader's jobs, with each site's page served by a local HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, String> pages = new HashMap<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for http.proxyPort.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = pages.get(exchange.getRequestURI().toString());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            // A length of -1 sends the 404 with no body. A 200 declares exactly bytes.length, so
            // the empty write for a missing page is harmless.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Only http: URLs use these properties, which is why every page and video address in these
        // tests uses http rather than https.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Utils fixes its folders once a process, as on a device: keep this test's storage on them
        File folder = Utils.fileJosh.getParentFile();
        // Points public storage two levels above the folder that holds Utils.fileJosh and stores
        // that folder's name as folderName. Paths rebuilt from these two values then land on the
        // folders Utils already fixed.
        ShadowEnvironment.setExternalStoragePublicDirectory(folder.getParentFile().getParentFile().toPath());
        PreferenceManager.editor("folderName", folder.getName());
    }

    @After
    public void tearDown() {
        // Stops at once. Clearing both properties keeps later tests in the same JVM from being
        // routed to a closed port.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        DownloaderHomeActivity home = Robolectric.buildActivity(DownloaderHomeActivity.class).setup().get();
        // tiles[i] must start screens[i], so the two arrays must stay the same length and in the
        // same order when a site is added.
        int[] tiles = {R.id.imgDownload, R.id.imgInstagram, R.id.imgWhatsapp, R.id.imgFacebook, R.id.imgTwitter,
                R.id.imgMitron, R.id.imgJosh, R.id.imgMoj, R.id.imgShareChat, R.id.imgChingari, R.id.imgMxTakaTak,
                R.id.imgLikee, R.id.imgSnackVideo, R.id.imgRoposo};
        Class<?>[] screens = {DownloadVideoActivity.class, InstagramActivity.class, WhatsappActivity.class,
                FacebookActivity.class, TwitterActivity.class, MitronActivity.class, JoshActivity.class,
                MojActivity.class, ShareChatActivity.class, ChingariActivity.class, MxTakaTakActivity.class,
                LikeeActivity.class, SnackVideoActivity.class, RoposoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each started screen is also built from the intent it received, so a screen that
            // fails in setup fails here too.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void joshLinkIsDownloadedAndShowsUnderItsTab() throws Exception {
        // The page carries the video address in the JSON of a __NEXT_DATA__ script, at
        // props.pageProps.detail.data.mp4_url. The screen fetches this page through the proxy and
        // queues that address with DownloadManager.
        pages.put("http://www.myjosh.in/video/1", "<script id=\"__NEXT_DATA__\" type=\"application/json\">"
                + "{\"props\":{\"pageProps\":{\"detail\":{\"data\":{\"mp4_url\":\"http://cdn.myjosh.in/1.mp4\"}}}}}</script>");
        // The clipboard holds the link before the screen opens, so it is already in the link field
        // on start.
        clip("http://www.myjosh.in/video/1");
        DownloaderHomeActivity home = Robolectric.buildActivity(DownloaderHomeActivity.class).setup().get();
        home.findViewById(R.id.imgJosh).performClick();
        JoshActivity josh = start(home, JoshActivity.class);
        assertEquals("http://www.myjosh.in/video/1", link(josh).getText().toString());

        josh.findViewById(R.id.btnDownload).performClick();
        awaitFetch();
        // The request must target the CDN address and a josh_<millis>.mp4 file in Utils.fileJosh.
        File saved = assertDownload("http://cdn.myjosh.in/1.mp4", Utils.fileJosh, "josh");
        // The link field is emptied once the download is queued.
        assertEquals("", link(josh).getText().toString());

        // once DownloadManager has saved it, the video shows under the Josh tab
        Files.write(saved.toPath(), new byte[]{1});
        home.findViewById(R.id.imgDownload).performClick();
        DownloadVideoActivity videos = start(home, DownloadVideoActivity.class);
        View noData = videos.findViewById(R.id.llNoData);
        // The downloaded-videos screen first shows its no-data view. Selecting the tab at index 7,
        // the one listing Utils.fileJosh, hides that view once the saved file is found.
        assertEquals(View.VISIBLE, noData.getVisibility());
        ((TabLayout) videos.findViewById(R.id.tabLayout)).getTabAt(7).select();
        assertEquals(View.GONE, noData.getVisibility());
        // Tapping the row's thumbnail opens the player with the file's absolute path in the
        // videoPath extra.
        cell(videos, 0).findViewById(R.id.imgThumbnail).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(WhatsappVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), play.getStringExtra("videoPath"));
    }

    @Test
    public void siteScreenRefusesBadLinksAndPagesWithoutVideo() throws Exception {
        // Page 1 has only og:image, so it queues nothing. Page 2's og:video is then the one
        // request, which assertDownload checks by requiring a count of 1.
        pages.put("http://www.instagram.com/p/1", "<meta property=\"og:image\" content=\"http://x/1.jpg\">");
        pages.put("http://www.instagram.com/p/2", "<meta property=\"og:video\" content=\"http://cdn.instagram.com/2.mp4\">");
        InstagramActivity insta = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        // Each pair is a link and the toast it must give. Empty gives "Enter Url", text that is
        // not a URL gives "Enter Valid Url", and a URL of another site gives "Enter Url" again.
        String[][] refused = {{"", "Enter Url"}, {"not a link", "Enter Valid Url"},
                {"http://www.facebook.com/v/1", "Enter Url"}};
        for (String[] bad : refused) {
            link(insta).setText(bad[0]);
            insta.findViewById(R.id.btnDownload).performClick();
            assertEquals(bad[1], ShadowToast.getTextOfLatestToast());
        }
        for (int page = 1; page <= 2; page++) {
            link(insta).setText("http://www.instagram.com/p/" + page);
            insta.findViewById(R.id.btnDownload).performClick();
            // Waiting after each page keeps the second click from landing while the first fetch's
            // dialog is still up.
            awaitFetch();
        }
        assertDownload("http://cdn.instagram.com/2.mp4", Utils.fileInstagram, "instagram");
    }

    @Test
    public void likeeReadsWindowDataAndSavesTheVideo() throws Exception {
        // The video_url in the page's window.data JSON ends in _4.mp4. The screen downloads the
        // file itself from that address with _4 removed, so abc_4.mp4 becomes abc.mp4, and saves
        // it under that name in Utils.fileLikee.
        pages.put("http://likee.video/v/1", "<script>window.data = {\"uid\":1,"
                + "\"video_url\":\"http://v.likee.video/f/abc_4.mp4\"};</script>");
        pages.put("http://v.likee.video/f/abc.mp4", "VIDEO");
        // Creates the destination folder before the screen writes into it.
        Utils.fileLikee.mkdirs();
        LikeeActivity likee = Robolectric.buildActivity(LikeeActivity.class,
                new Intent().putExtra("CopyIntent", "http://likee.video/v/1")).setup().get();
        likee.findViewById(R.id.btnDownload).performClick();
        await(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("VIDEO", new String(Files.readAllBytes(new File(Utils.fileLikee, "abc.mp4").toPath())));

        // No page is stored for gone.mp4, so the proxy answers 404 and the screen must toast
        // "Download Failed".
        pages.put("http://likee.video/v/2", "<script>window.data = {\"video_url\":\"http://v.likee.video/f/gone_4.mp4\"};</script>");
        link(likee).setText("http://likee.video/v/2");
        likee.findViewById(R.id.btnDownload).performClick();
        await(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A link of another site, with or without a scheme, must leave the shared progress dialog
     * hidden on each of these screens. The failure message names the screen and the link.
     */
    @Test
    public void linksOfAnotherSiteCloseTheLoadingDialog() {
        for (Class<? extends Activity> screen : new Class[]{ChingariActivity.class, JoshActivity.class, LikeeActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            for (String other : new String[]{"http://www.facebook.com/v/1", "www.facebook.com/v/1"}) {
                link(activity).setText(other);
                activity.findViewById(R.id.btnDownload).performClick();
                assertFalse(screen.getSimpleName() + " " + other, Methods.progressDialog.isShowing());
            }
        }
    }

    @Test
    public void pasteTakesTheSharedLinkBeforeTheClipboardAndOnlyTheSite() {
        // The clipboard text has words around the link, and only the URL itself goes into the
        // field.
        clip("watch http://likee.video/@a/video/9 now");
        LikeeActivity likee = Robolectric.buildActivity(LikeeActivity.class).setup().get();
        assertEquals("http://likee.video/@a/video/9", link(likee).getText().toString());

        // The clipboard holds a link for the same site, but the CopyIntent extra takes priority
        // over it.
        clip("http://chingari.io/clip");
        ChingariActivity chingari = Robolectric.buildActivity(ChingariActivity.class,
                new Intent().putExtra("CopyIntent", "http://chingari.io/shared")).setup().get();
        assertEquals("http://chingari.io/shared", link(chingari).getText().toString());

        // The clipboard still holds the previous site's link, so the Moj screen leaves its field
        // empty.
        MojActivity moj = Robolectric.buildActivity(MojActivity.class).setup().get();
        assertEquals("", link(moj).getText().toString());
        clip("http://mojapp.in/v/1");
        // Paste reads the clipboard again on demand, after the screen has started.
        moj.findViewById(R.id.btnPaste).performClick();
        assertEquals("http://mojapp.in/v/1", link(moj).getText().toString());
    }

    @Test
    public void openStartsTheSiteAppOrSaysItIsMissing() {
        // No package provides the site's app yet, so Open toasts instead of starting anything.
        ChingariActivity chingari = Robolectric.buildActivity(ChingariActivity.class).setup().get();
        chingari.findViewById(R.id.btnOpen).performClick();
        assertEquals("Application is not currently installed", ShadowToast.getTextOfLatestToast());

        // Registers a launcher activity for io.chingari.app in the shadow package manager, so a
        // second Open must start exactly that component.
        ComponentName main = new ComponentName("io.chingari.app", "io.chingari.app.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        chingari.findViewById(R.id.btnOpen).performClick();
        assertEquals(main, shadowOf(chingari).getNextStartedActivity().getComponent());
    }

    @Test
    public void statusesAreListedRefreshedSavedAndDeleted() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The status folder exists but is empty, so the WhatsApp screen opens on its no-data view.
        new File(root, "WhatsApp/Media/.Statuses").mkdirs();
        DownloaderHomeActivity home = Robolectric.buildActivity(DownloaderHomeActivity.class).setup().get();
        home.findViewById(R.id.imgWhatsapp).performClick();
        WhatsappActivity whatsapp = start(home, WhatsappActivity.class);
        assertEquals(View.VISIBLE, whatsapp.findViewById(R.id.llNoData).getVisibility());
        // WhatsApp is not installed here, so the screen's WhatsApp icon toasts.
        whatsapp.findViewById(R.id.imgWhatsapp).performClick();
        assertEquals("Application is not currently installed", ShadowToast.getTextOfLatestToast());

        // Four files are spread over the regular and Business status folders and a subfolder, and
        // exactly three of them are listed.
        File status = status(new File(root, "WhatsApp/Media/.Statuses/a.mp4"));
        status(new File(root, "WhatsApp/Media/.Statuses/a.jpg"));
        status(new File(root, "Android/media/com.whatsapp/WhatsApp Business/media/.Statuses/b.mp4"));
        status(new File(root, "WhatsApp/Media/.Statuses/old/c.mp4"));
        // mListener is SwipeRefreshLayout's private listener field. Calling it directly runs the
        // screen's refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(whatsapp.findViewById(R.id.swiperefreshlayout))).onRefresh();
        RecyclerView list = whatsapp.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        // The row is found by the status's index in the screen's static videoslist, because the
        // test does not fix the list order.
        View cell = cell(whatsapp, WhatsappActivity.videoslist.indexOf(status.getPath()));
        File copy = new File(Utils.fileWhatsApp, "a.mp4");
        // Save copies the file into Utils.fileWhatsApp under the same name. Its content "a" shows
        // it is the status's copy.
        cell.findViewById(R.id.imgSave).performClick();
        assertEquals("Video saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("a", new String(Files.readAllBytes(copy.toPath())));
        // A second Save on the same row deletes the copy, so the button toggles.
        cell.findViewById(R.id.imgSave).performClick();
        assertFalse(copy.exists());

        cell.findViewById(R.id.imgShare).performClick();
        // Share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(whatsapp).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertSharedFile(share, status.getPath());
        cell.findViewById(R.id.imgThumbnail).performClick();
        assertEquals(status.getPath(), shadowOf(whatsapp).getNextStartedActivity().getStringExtra("videoPath"));

        // the status is gone before Save: nothing is saved and the user is told so
        assertTrue(status.delete());
        cell.findViewById(R.id.imgSave).performClick();
        assertEquals("Video not saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.exists());
    }

    @Test
    public void playerPlaysSavesSharesAndDeletesTheCopy() throws Exception {
        // Plays a status straight from its path, with nothing in Utils.fileWhatsApp yet.
        File status = status(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/s.mp4"));
        WhatsappVideoPlayerActivity player = Robolectric.buildActivity(WhatsappVideoPlayerActivity.class,
                new Intent().putExtra("videoPath", status.getPath())).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(status.getPath(), video.getVideoURIString());
        // The player starts the video as soon as it is set up.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Download copies the file and relabels the button "Delete".
        player.findViewById(R.id.imgDownload).performClick();
        File copy = new File(Utils.fileWhatsApp, "s.mp4");
        assertTrue(copy.exists());
        assertEquals("Delete", ((TextView) player.findViewById(R.id.tvDownload)).getText().toString());

        player.findViewById(R.id.imgShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).getNextStartedActivity().getAction());
        // checkActivities(true) makes startActivity throw when no activity resolves. The WhatsApp
        // button's missing-app toast depends on that.
        shadowOf(app).checkActivities(true);
        player.findViewById(R.id.imgWhatsapp).performClick();
        assertEquals("Whatsapp not installed.", ShadowToast.getTextOfLatestToast());

        // Pressing it again while it reads "Delete" removes the copy and finishes the player.
        player.findViewById(R.id.imgDownload).performClick();
        assertFalse(copy.exists());
        assertTrue(player.isFinishing());

        // With the source gone, a fresh player's Download saves nothing, toasts, and keeps the
        // "Download" label.
        assertTrue(status.delete());
        player = Robolectric.buildActivity(WhatsappVideoPlayerActivity.class,
                new Intent().putExtra("videoPath", status.getPath())).setup().get();
        player.findViewById(R.id.imgDownload).performClick();
        assertEquals("Video not saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.exists());
        assertEquals("Download", ((TextView) player.findViewById(R.id.tvDownload)).getText().toString());
    }

    private void clip(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /**
     * Builds the screen from the intent the other activity started last. Popping the intent
     * removes it, so each started intent is used once.
     */
    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static EditText link(Activity activity) {
        return activity.findViewById(R.id.etLink);
    }

    private static View cell(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Idles the main looper so pending adapter updates bind rows. The view holder is null if
        // the position was never laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static File status(File file) throws Exception {
        file.getParentFile().mkdirs();
        // The file's content is the first letter of its name, so a copy can be matched to its
        // source by reading it.
        Files.write(file.toPath(), file.getName().substring(0, 1).getBytes());
        return file;
    }

    /** Waits for the page fetch on its background thread and for its result on the main looper. */
    private static void awaitFetch() throws InterruptedException {
        await(() -> !Methods.progressDialog.isShowing());
    }

    /**
     * Polls up to 1000 times, 10 ms apart, for about 10 s in all. It idles the main looper on each
     * pass so results posted from the background thread run. The final assert turns a timeout into
     * a failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Checks the only enqueued download: its address and a <site>_<millis>.mp4 file in the site's folder. */
    private File assertDownload(String url, File folder, String site) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Counts every request queued since the test began, so exactly one download may happen.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        File saved = new File(shadowOf(request).getDestination().getPath());
        // Both sides are absolute files, so a relative Utils folder still compares equal to the
        // request's destination.
        assertEquals(folder.getAbsoluteFile(), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches(site + "_\\d+\\.mp4"));
        return saved;
    }
}
