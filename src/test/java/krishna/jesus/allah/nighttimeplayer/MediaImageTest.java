/*
 * Runs the Images page on three pictures that differ in date, extra bytes and picture size: Red
 * and Green in Camera, Blue in Screens. setUp starts the app on Video, opens Images from the
 * header menu and waits for title order, so each test begins on the same grid of all images. Tests
 * go from that grid into the pager, the image menu, the file menu reached through a folder list,
 * and the long-press selection bar, reading intents through AppHost.chosen or the shadow's started
 * activities. Grid checks poll with waitFor or waitForTitles until the expected list shows.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.image.ImagePagerActivity;
import krishna.jesus.allah.nighttimeplayer.image.PictureActivity;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistActivity;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistBatchActivity;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuFileActivity;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuImageActivity;

import static krishna.jesus.allah.nighttimeplayer.AppHost.chosen;
import static krishna.jesus.allah.nighttimeplayer.AppHost.installApp;
import static krishna.jesus.allah.nighttimeplayer.AppHost.waitFor;
import static krishna.jesus.allah.nighttimeplayer.MediaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main menu → Images: the album spinner, the grid, sort, filter, the pager, the image and file menus, multi-select. */
@RunWith(RobolectricTestRunner.class)
public class MediaImageTest {

    /** The grid under each of the six orders of the sort dialog (title, date added, size). */
    private static final String[][] ORDERS = {
            {"Blue", "Green", "Red"}, {"Red", "Green", "Blue"}, {"Green", "Red", "Blue"},
            {"Blue", "Red", "Green"}, {"Green", "Blue", "Red"}, {"Red", "Blue", "Green"}};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The main screen opened in setUp, used by every step of a test.
     */
    private Activity mMain;
    /**
     * Red and Green are kept to check URIs, paths, the rename and the deletion.
     */
    private File mRed;
    private File mGreen;

    @Before
    public void setUp() throws Exception {
        File root = folder.getRoot();
        // Extra bytes set size order Green (0) < Blue (1000) < Red (2000), and the dates put Green
        // newest and Blue oldest, which yields ORDERS, e.g. newest first is Green, Red, Blue.
        mRed = dated(MediaFiles.image(root, "Camera/Red.png", 40, 30, 0xff0000), 1_200_000_000L, 2000);
        mGreen = dated(MediaFiles.image(root, "Camera/Green.png", 20, 20, 0x00ff00), 1_300_000_000L, 0);
        dated(MediaFiles.image(root, "Screens/Blue.png", 30, 40, 0x0000ff), 1_100_000_000L, 1000);
        AppHost.media(root);
        mMain = AppHost.start("Video");
        openMainMenu("Images");
        // ORDERS[0], title order, is the order the page opens with.
        waitForTitles(mMain, ORDERS[0]);
    }

    @Test
    public void albumSpinnerGridSortAndFilter() {
        // Album entries carry their counts: two pictures in Camera, one in Screens.
        assertEquals(Arrays.asList("All images", "Camera 2", "Screens 1"), spinnerEntries(mMain));
        // Each order is tried once and the loop ends on 0, so the filter checks run in title
        // order.
        for (int position : new int[]{1, 2, 3, 4, 5, 0}) {
            sortBy(mMain, position);
            waitForTitles(mMain, ORDERS[position]);
        }
        filter(mMain, "e");
        waitForTitles(mMain, "Blue", "Green", "Red");
        // Matching ignores case: Red passes "re" through its "Re", while Blue drops out.
        filter(mMain, "re");
        waitForTitles(mMain, "Green", "Red");

        // Position 1 is Camera, after All images at 0.
        AppHost.select(mMain, R.id.spinnerType, 1);
        waitForTitles(mMain, "Green", "Red");
        // the filter keeps to the album: Blue is in Screens
        filter(mMain, "l");
        waitFor(() -> titles(mMain).isEmpty());
        filter(mMain, "d");
        waitForTitles(mMain, "Red");
    }

    @Test
    public void pagerSwipesFromTheTappedImageAndOpensItsMenu() throws Exception {
        AppHost.select(mMain, R.id.spinnerType, 1);
        waitForTitles(mMain, "Green", "Red");
        // Tapping Red inside Camera gives a pager of that album's two pictures, opened on Red's
        // page, index 1 after Green.
        Activity pager = AppHost.open(mMain, "Red");
        assertTrue(pager instanceof ImagePagerActivity);
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // Red is 40 wide and Green 20, so the width tells which picture the shown page holds.
        waitFor(() -> shownWidth(pages) == 40);
        // swiped back (without the scroll animation, which runs only while drawing)
        pages.setCurrentItem(0, false);
        waitFor(() -> shownWidth(pages) == 20);

        pager.findViewById(R.id.menuButton).performClick();
        Activity menu = AppHost.follow(pager);
        assertTrue(menu instanceof MenuImageActivity);
        // The menu follows the page now shown, Green, not the tapped Red.
        assertTrue(AppHost.texts(menu).contains("Green"));

        // The static switch is set directly; with a viewer installed, the same tap on Red now
        // leaves the app with ACTION_VIEW, the file URI and image/png.
        BaseActivity.isBUiltInImageViewer = false;
        installApp(Intent.ACTION_VIEW, "image/*", null);
        assertTrue(AppHost.tap(mMain, "Red"));
        Intent view = chosen(mMain);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(mRed), view.getData());
        assertEquals("image/png", view.getType());
    }

    /** A rotation recreates the pager: it shows the images again. */
    @Test
    public void pagerComesBackWhenRecreated() {
        Activity pager = AppHost.open(mMain, "Red");
        ActivityController<ImagePagerActivity> controller =
                Robolectric.buildActivity(ImagePagerActivity.class, pager.getIntent()).setup();
        controller.recreate();
        AppHost.idle();
        ViewPager pages = controller.get().findViewById(R.id.pager);
        assertEquals(3, pages.getAdapter().getCount());
    }

    @Test
    public void pagerFromAFileListOpensTheFileMenu() throws Exception {
        openMainMenu("Folders");
        // Position 0 shows the Camera folder row tapped next.
        AppHost.select(mMain, R.id.spinnerType, 0);
        waitFor(() -> AppHost.texts(mMain).contains("Camera"));
        assertTrue(AppHost.tap(mMain, "Camera"));
        waitFor(() -> AppHost.texts(mMain).contains("Green"));
        Activity pager = AppHost.open(mMain, "Green");
        ViewPager pages = pager.findViewById(R.id.pager);
        // A pager opened from the Camera folder holds its two pictures; page 1 is Red.
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        pager.findViewById(R.id.menuButton).performClick();
        Activity menu = AppHost.follow(pager);
        assertTrue(menu instanceof MenuFileActivity);
        // The file menu is started with ALL_TYPES rather than PHOTO.
        assertEquals(MediaType.ALL_TYPES, menu.getIntent().getSerializableExtra("EXTRA_TYPE"));
        String texts = AppHost.texts(menu).replaceAll("\\s+", " ");
        assertTrue(texts, texts.contains("Red") && texts.contains("Type: image/png") && texts.contains("Extension: png"));

        // the file menu takes the type from the file name
        installApp(Intent.ACTION_VIEW, "image/*", null);
        installApp(Intent.ACTION_SEND, "image/*", null);
        assertTrue(AppHost.tap(menu, "Open with…"));
        assertEquals("image/png", chosen(menu).getType());
        assertTrue(AppHost.tap(menu, "Share"));
        Intent send = chosen(menu);
        assertEquals("image/png", send.getType());
        // Only the end of the stream URI is compared, so its path must end with Red's.
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(mRed.getPath()));
        assertTrue(AppHost.tap(menu, "Rename"));
        ((TextView) AppHost.dialog().findViewById(R.id.fileNameEdit)).setText("Ruby");
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        // The extension stays: Ruby becomes Ruby.png beside the old file.
        assertTrue(new File(mRed.getParentFile(), "Ruby.png").exists());

        // The rename finished the earlier menu, so Green's page gets a new one.
        pages.setCurrentItem(0, false);
        pager.findViewById(R.id.menuButton).performClick();
        menu = AppHost.follow(pager);
        assertTrue(AppHost.tap(menu, "Delete from phone"));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertFalse(mGreen.exists());
    }

    @Test
    public void imageMenuShowsDetailsAndActs() throws Exception {
        Activity menu = menu(mMain, "Red", MenuImageActivity.class);
        String texts = AppHost.texts(menu).replaceAll("\\s+", " ");
        // The expected date is Red's modified time in milliseconds, formatted in the default time
        // zone.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1_200_000_000_000L));
        for (String shown : new String[]{"Red", "Type: image/png", "Added: " + date, "Resolution: 40 x 30"}) {
            assertTrue(texts, texts.contains(shown));
        }

        menu.findViewById(R.id.image).performClick();
        Activity picture = AppHost.follow(menu);
        assertTrue(picture instanceof PictureActivity);
        // The picture view from the image menu is typed PHOTO and shows Red at its full 40 pixels.
        assertEquals(MediaType.PHOTO, picture.getIntent().getSerializableExtra("EXTRA_TYPE"));
        waitFor(() -> width((ImageView) picture.findViewById(R.id.image)) == 40);

        installApp(Intent.ACTION_VIEW, "image/*", null);
        installApp(Intent.ACTION_SEND, "image/*", null);
        assertTrue(AppHost.tap(menu, "Open with…"));
        Intent view = chosen(menu);
        assertEquals(Uri.fromFile(mRed), view.getData());
        assertEquals("image/*", view.getType());
        assertTrue(AppHost.tap(menu, "Share"));
        Intent send = chosen(menu);
        assertEquals("image/*", send.getType());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(mRed.getPath()));
        assertTrue(AppHost.tap(menu, "Details"));
        AlertDialog info = AppHost.dialog();
        String message = ((TextView) info.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Resolution: 40 x 30") && message.contains(mRed.getPath()));
        info.dismiss();

        Activity picker = AppHost.open(menu, "Add to favourites");
        assertTrue(picker instanceof MoveToPlaylistActivity);
        assertTrue(AppHost.tap(picker, "Favourites (no playlist)"));
        // The favourite is keyed by the EXTRA_TRACK string the menu was started with.
        String id = menu.getIntent().getStringExtra("EXTRA_TRACK");
        assertTrue(MyApp.getInstance().isFavorite(id));

        // A new menu is opened, which now offers removal.
        menu = menu(mMain, "Red", MenuImageActivity.class);
        assertTrue(AppHost.tap(menu, "Remove from favourites"));
        assertFalse(MyApp.getInstance().isFavorite(id));

        menu = menu(mMain, "Red", MenuImageActivity.class);
        assertTrue(AppHost.tap(menu, "Close"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void imageAndFileMenusRenameAndDelete() {
        Activity menu = menu(mMain, "Red", MenuImageActivity.class);
        assertTrue(AppHost.tap(menu, "Rename"));
        AlertDialog dialog = AppHost.dialog();
        ((TextView) dialog.findViewById(R.id.titleEdit)).setText("Ruby");
        ((TextView) dialog.findViewById(R.id.fileNameEdit)).setText("Ruby");
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertTrue(new File(mRed.getParentFile(), "Ruby.png").exists());
        // The grid sorts by the new title, so Ruby follows Green.
        waitForTitles(mMain, "Blue", "Green", "Ruby");

        menu = menu(mMain, "Green", MenuImageActivity.class);
        assertTrue(AppHost.tap(menu, "Delete from phone"));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(mGreen.exists());
        waitForTitles(mMain, "Blue", "Ruby");
    }

    @Test
    public void longPressSelectsImagesForTheTopBarActions() throws Exception {
        // A long press starts selection with Blue; the plain tap then adds Red instead of opening
        // it.
        longPress(mMain, "Blue");
        assertTrue(AppHost.tap(mMain, "Red"));
        installApp(Intent.ACTION_SEND_MULTIPLE, "image/*", null);
        assertTrue(AppHost.tap(mMain, "Share"));
        // The share is read from the started activities; two streams mean Blue and Red were both
        // sent.
        Intent send = shadowOf(mMain).getNextStartedActivity();
        assertEquals("image/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertTrue(streams.contains(Uri.fromFile(mRed)));

        longPress(mMain, "Green");
        // After the share only Green is selected, so the batch picker gets one track, with the
        // type as the string PHOTO.
        mMain.findViewById(R.id.menuLike).performClick();
        Intent like = shadowOf(mMain).getNextStartedActivity();
        assertEquals(MoveToPlaylistBatchActivity.class.getName(), like.getComponent().getClassName());
        assertEquals("PHOTO", like.getStringExtra("EXTRA_TYPE"));
        assertEquals(1, ((ArrayList<?>) like.getSerializableExtra("EXTRA_TRACK")).size());
    }

    private void openMainMenu(String entry) {
        // The button is looked up inside the header, since rows use a menuButton with the same id.
        mMain.findViewById(R.id.header).findViewById(R.id.menuButton).performClick();
        AppHost.idle();
        assertTrue(AppHost.tap(mMain, entry));
    }

    /** The width of the picture on the page the pager shows. */
    private static int shownWidth(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView page = (ImageView) pages.getChildAt(i);
            // The shown page is the one whose left edge equals the pager's scroll; pages with
            // width 0 are skipped, and 0 is returned so waitFor keeps polling.
            if (page.getLeft() - pages.getScrollX() == 0 && page.getWidth() > 0) {
                return width(page);
            }
        }
        return 0;
    }
}
