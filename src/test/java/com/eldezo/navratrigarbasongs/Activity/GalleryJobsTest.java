/*
 * Robolectric tests that walk the gallery screens in order, from folder list to image grid to
 * pager, over real temp files registered in FakeMediaStore. Each screen is opened through open(),
 * which records its controller so tearDown can close it. follow() parcels the started intent
 * before launching the next screen, so anything placed in that intent must survive parcelling.
 * Static lists on GalleryActivity, ImageActivity and ImageAdapter carry data between screens and
 * across tests, so setUp clears listTemp and every opened screen is closed after each test.
 */
package com.eldezo.navratrigarbasongs.Activity;

import static com.example.common.FakeMediaStore.assertSharedFile;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldezo.navratrigarbasongs.Adapter.ImageAdapter;
import com.eldezo.navratrigarbasongs.R;
import com.example.common.FakeMediaStore;
import com.example.common.ImageFolderDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The photo gallery's jobs, from GalleryActivity on, over images held in the fake media store. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {
    /**
     * Gives each test a fresh directory that JUnit deletes afterwards, so image files never leak
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Reinstalled in setUp, so each test registers its own images.
     */
    private FakeMediaStore store;
    /**
     * Incremented per image, so each new image has a later datetaken than the one before; the
     * ordering assertions depend on this.
     */
    private long date = 1700000000000L;

    /** The screens a test opened; the pager's adapter reads the static listTemp, so none may outlive its test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        store = FakeMediaStore.install();
        // listTemp is static and filled by the pager, so paths left from an earlier test would
        // skew the index checks.
        ImageAdapter.listTemp.clear();
    }

    @After
    public void tearDown() {
        // Closing runs the remaining lifecycle, so no screen from this test stays alive into the
        // next.
        for (ActivityController<?> controller : opened) controller.close();
        opened.clear();
    }

    /**
     * Records the controller before setup, so tearDown closes it even if setup or a later step
     * fails, then idles the looper so posted work finishes before the test inspects the screen.
     */
    private static <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** A 1536-byte file in folder, known to the media store; each one is newer than the last. */
    private String image(String folder, String name) throws Exception {
        File file = new File(tmp.getRoot(), folder + "/" + name);
        file.getParentFile().mkdirs();
        // 1536 bytes is exactly 1.5 KB, the size the details dialog test expects to see.
        Files.write(file.toPath(), new byte[1536]);
        // bucket_id is set to the folder name too, so folder id and display name agree in these
        // tests.
        store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", file.getAbsolutePath(),
                "bucket_display_name", folder, "bucket_id", folder, "datetaken", date++);
        return file.getAbsolutePath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GalleryActivity gallery() {
        return open(Robolectric.buildActivity(GalleryActivity.class));
    }

    /** Starts the screen that from asked for, its intent parcelled as a device passes it. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Writing the intent through a Parcel and reading it back makes an extra that cannot be
        // parcelled fail here, as it would on a device.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start.
        parcel.setDataPosition(0);
        return open(Robolectric.buildActivity(screen, Intent.CREATOR.createFromParcel(parcel)));
    }

    private static View cell(Activity activity, int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // A view holder exists only after a layout pass, so the list is scrolled, measured at a
        // fixed 320x2000 size and laid out before the lookup.
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 320, 2000);
        // position is an adapter position, so ad slots count as rows.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Gallery, tap of the folder at folderRow, tap of its image at imageRow. */
    private ImagePagerActivity pager(GalleryActivity gallery, int folderRow, int imageRow) {
        // folderRow and imageRow are adapter positions, which include ad rows; in the image grid
        // position 0 is an ad, so the first image is at 1.
        cell(gallery, folderRow).performClick();
        ImageActivity images = follow(gallery, ImageActivity.class);
        cell(images, imageRow).performClick();
        return follow(images, ImagePagerActivity.class);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so dialogs, toasts and started screens posted by the handler are
        // in place before the test looks.
        idle();
    }

    @Test
    public void groupsImagesByFolderNewestFirstWithoutGifs() throws Exception {
        // the oldest image, in a folder whose name is inside a newer folder's
        String k = image("Cam", "k.jpg");
        String c1 = image("Camera", "c1.jpg");
        String s1 = image("Screens", "s1.png");
        // The GIF is registered in the store but must not appear in any folder.
        image("Camera", "anim.gif");
        String c2 = image("Camera", "c2.jpg");
        String s2 = image("Screens", "s2.png");
        String c3 = image("Camera", "c3.jpg");
        gallery();
        assertEquals(3, GalleryActivity.list.size());
        // Cam holds only the oldest image, so it ends up last; folders come in the order of their
        // newest image, not by name.
        assertPaths(GalleryActivity.list.get(2), k);
        ImageFolderDetails camera = GalleryActivity.list.get(0), screens = GalleryActivity.list.get(1);
        assertEquals("Camera", camera.getFolderName());
        assertEquals("Screens", screens.getFolderName());
        assertPaths(camera, c3, c2, c1);
        assertPaths(screens, s2, s1);
    }

    private static void assertPaths(ImageFolderDetails folder, String... paths) {
        assertEquals(paths.length, folder.getListImage().size());
        for (int i = 0; i < paths.length; i++) {
            assertEquals(paths[i], folder.getListImage().get(i).getImagePath());
        }
    }

    @Test
    public void galleryShowsFoldersWithAdSlotAndOpensOne() throws Exception {
        // Images are added D first and A last, so A is newest and lists first, while D, the
        // oldest, ends up after the ad slot.
        image("D", "d.jpg");
        image("C", "c.jpg");
        image("B", "b.jpg");
        image("A", "a1.jpg");
        image("A", "a2.jpg");
        GalleryActivity gallery = gallery();
        // Position 3 of the folder list is a null entry that the adapter shows as an ad, so the
        // fourth folder, D, moves to position 4.
        assertNull(GalleryActivity.list.get(3));
        View first = cell(gallery, 0);
        assertEquals("A", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        // A has two images, so the count reads "2 Images".
        assertEquals("2 Images", ((TextView) first.findViewById(R.id.tvImageCount)).getText().toString());
        assertNotNull(cell(gallery, 3).findViewById(R.id.rlAdvertisement));
        cell(gallery, 4).performClick();
        ImageActivity images = follow(gallery, ImageActivity.class);
        assertEquals("D", images.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void imageGridOpensPagerAtTappedImage() throws Exception {
        String a = image("Camera", "a.jpg"), b = image("Camera", "b.jpg"), c = image("Camera", "c.jpg");
        GalleryActivity gallery = gallery();
        cell(gallery, 0).performClick();
        ImageActivity images = follow(gallery, ImageActivity.class);
        RecyclerView recyclerView = images.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount());
        assertNotNull(cell(images, 0).findViewById(R.id.rlAdvertisement));
        // Newest first, the grid reads ad, c, b, a, so position 2 is b; the pager's list has no ad
        // row and holds 3 paths.
        cell(images, 2).performClick();
        ImagePagerActivity pager = follow(images, ImagePagerActivity.class);
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals(b, ImageAdapter.listTemp.get(viewPager.getCurrentItem()));
    }

    @Test
    public void pagerSwipesTogglesMenusAndStartsActions() throws Exception {
        String a = image("Camera", "a.jpg");
        image("Camera", "b.jpg");
        // Grid row 1 is the newest image, b, so the pager opens at index 0, and a sits at index 1.
        ImagePagerActivity pager = pager(gallery(), 0, 1);
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(0, viewPager.getCurrentItem());
        // Moving to a makes it the current image for the details, share and set-as actions below.
        viewPager.setCurrentItem(1);
        View toolbar = pager.findViewById(R.id.llToolbar), menu = pager.findViewById(R.id.llBottomMenu);
        // Tapping the page toggles both the toolbar and the bottom menu: one tap hides them, a
        // second tap shows them again.
        viewPager.getChildAt(0).performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
        viewPager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());

        click(pager, R.id.imgDetails);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("a.jpg", ((TextView) details.findViewById(R.id.tvFile)).getText().toString());
        assertEquals(a, ((TextView) details.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("1.5 KB", ((TextView) details.findViewById(R.id.tvSize)).getText().toString());

        click(pager, R.id.llShare);
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // assertSharedFile checks that the intent points at file a, the current page, not the
        // image the pager opened on.
        assertSharedFile(send, a);
        click(pager, R.id.llSetAs);
        Intent setAs = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertSharedFile(setAs, a);
    }

    @Test
    public void renameKeepsExtensionAndUpdatesLists() throws Exception {
        String old = image("Camera", "IMG_1.jpg");
        ImagePagerActivity pager = pager(gallery(), 0, 1);
        click(pager, R.id.llRename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etName);
        // The dialog offers the name without its extension, and the extension is added back on
        // save.
        assertEquals("IMG_1", name.getText().toString());
        name.setText("Holiday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // "Holiday" plus the kept ".jpg", in the same folder as the old file.
        String renamed = new File(new File(old).getParent(), "Holiday.jpg").getAbsolutePath();
        assertFalse(new File(old).exists());
        assertTrue(new File(renamed).exists());
        // All three static lists must hold the new path: the folder list, the grid list (index 1,
        // after the ad row) and the pager's listTemp.
        assertEquals(renamed, GalleryActivity.list.get(0).getListImage().get(0).getImagePath());
        assertEquals(renamed, ImageActivity.list.get(1).getImagePath());
        assertEquals(renamed, ImageAdapter.listTemp.get(0));

        // the image is gone from disk (another app removed it): nothing is renamed in the lists
        assertTrue(new File(renamed).delete());
        click(pager, R.id.llRename);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText("Trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // When the rename fails, the lists keep the previous path.
        assertEquals("File not renamed", ShadowToast.getTextOfLatestToast());
        assertEquals(renamed, GalleryActivity.list.get(0).getListImage().get(0).getImagePath());
        assertEquals(renamed, ImageAdapter.listTemp.get(0));
    }

    @Test
    public void deleteRemovesFileAndDropsEmptiedFolder() throws Exception {
        image("Camera", "c.jpg");
        String s = image("Screens", "s.jpg");
        // Screens' s.jpg is newer, so folder row 0 is Screens and grid row 1 is s.jpg, the image
        // deleted here.
        ImagePagerActivity pager = pager(gallery(), 0, 1);
        click(pager, R.id.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(s).exists());
        assertEquals("File deleted successfully", ShadowToast.getTextOfLatestToast());
        // Screens held only that image, so its folder is dropped and Camera is all that remains.
        assertEquals(1, GalleryActivity.list.size());
        assertEquals("Camera", GalleryActivity.list.get(0).getFolderName());
        assertEquals(1, ImageActivity.list.size());
        // The pager closes once its last image is deleted.
        assertTrue(pager.isFinishing());
    }
}
