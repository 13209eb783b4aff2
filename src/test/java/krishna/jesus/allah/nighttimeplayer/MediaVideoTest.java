/*
 * Runs the Video page on four MP4 headers in two folders, each with its own date, duration, size
 * and picture size, so every sort order and filter gives a different list. setUp dates and pads
 * the files, hands the folder to AppHost, starts on Video and waits for title order. Tests tap
 * rows to open the built-in player or another app, go through the row menu's details, picture,
 * sharing, favourites, rename and delete, and use long press for the selection bar. Intents are
 * read from AppHost.chosen or from the shadow's started activities, and list checks poll until the
 * expected titles show.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.base.BaseActivity;
import krishna.jesus.allah.nighttimeplayer.image.PictureActivity;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistActivity;
import krishna.jesus.allah.nighttimeplayer.model.MediaType;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.player_video.VideoPlayerActivity;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuVideoActivity;

import static krishna.jesus.allah.nighttimeplayer.AppHost.chosen;
import static krishna.jesus.allah.nighttimeplayer.AppHost.installApp;
import static krishna.jesus.allah.nighttimeplayer.MediaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainList → Video: the album spinner, the list, sort, filter, opening a video, its menu and multi-select. */
@RunWith(RobolectricTestRunner.class)
public class MediaVideoTest {

    /** The list under each of the eight orders of the sort dialog (title, date added, duration, size). */
    private static final String[][] ORDERS = {
            {"Beach", "Birthday", "Party", "Sea Trip"}, {"Sea Trip", "Party", "Birthday", "Beach"},
            {"Birthday", "Sea Trip", "Beach", "Party"}, {"Party", "Beach", "Sea Trip", "Birthday"},
            {"Birthday", "Sea Trip", "Party", "Beach"}, {"Beach", "Party", "Sea Trip", "Birthday"},
            {"Sea Trip", "Birthday", "Beach", "Party"}, {"Party", "Beach", "Birthday", "Sea Trip"}};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity mMain;
    /**
     * Sea Trip and Beach are the files whose paths, URIs and deletion are checked.
     */
    private File mSeaTrip;
    private File mBeach;

    @Before
    public void setUp() throws Exception {
        File root = folder.getRoot();
        // All four headers are 236 bytes, so size follows the extra bytes: Sea Trip 0 < Birthday
        // 1000 < Beach 2000 < Party 3000, which is ORDERS[6].
        mSeaTrip = dated(MediaFiles.video(root, "Trips/Sea Trip.mp4", 640, 360, 5), 1_300_000_000L, 0);
        mBeach = dated(MediaFiles.video(root, "Trips/Beach.mp4", 1280, 720, 9), 1_200_000_000L, 2000);
        dated(MediaFiles.video(root, "Family/Birthday.mp4", 320, 240, 3), 1_400_000_000L, 1000);
        // Durations 5, 9, 3 and 7 s give ORDERS[4], Birthday, Sea Trip, Party, Beach; the dates
        // put Birthday newest and Party oldest.
        dated(MediaFiles.video(root, "Family/Party.mp4", 720, 480, 7), 1_100_000_000L, 3000);
        AppHost.media(root);
        mMain = AppHost.start("Video");
        waitForTitles(mMain, ORDERS[0]);
    }

    @Test
    public void albumSpinnerListSortAndFilter() {
        // Family and Trips hold two videos each.
        assertEquals(Arrays.asList("All videos", "Family 2", "Trips 2"), spinnerEntries(mMain));
        for (int position : new int[]{1, 2, 3, 4, 5, 6, 7, 0}) {
            sortBy(mMain, position);
            waitForTitles(mMain, ORDERS[position]);
        }
        filter(mMain, "r");
        // Beach is the only title without an r.
        waitForTitles(mMain, "Birthday", "Party", "Sea Trip");

        AppHost.select(mMain, R.id.spinnerType, 2);
        // Position 2 is Trips; the wait expects both its videos, Beach included, with "r" still
        // typed.
        waitForTitles(mMain, "Beach", "Sea Trip");
        // the filter keeps to the album: Birthday is in Family
        filter(mMain, "b");
        waitForTitles(mMain, "Beach");
        // After an order is picked the list holds both Trips videos again: duration descending (5)
        // puts Beach's 9 s first, ascending (4) Sea Trip's 5 s.
        sortBy(mMain, 5);
        waitForTitles(mMain, "Beach", "Sea Trip");
        sortBy(mMain, 4);
        waitForTitles(mMain, "Sea Trip", "Beach");
    }

    @Test
    public void tapOpensTheBuiltInPlayerOrAnotherApp() throws Exception {
        assertTrue(AppHost.tap(mMain, "Sea Trip"));
        Intent player = shadowOf(mMain).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the whole list in title order and Sea Trip's index, 3.
        ArrayList<Track> videos = player.getParcelableArrayListExtra("EXTRA_VIDEOS");
        ArrayList<String> names = new ArrayList<>();
        for (Track video : videos) {
            names.add(video.getName());
        }
        assertEquals(Arrays.asList(ORDERS[0]), names);
        assertEquals(3, player.getIntExtra("EXTRA_POSITION", -1));
        assertEquals(mSeaTrip.getPath(), videos.get(3).getStreamUrl());
        // The folder name fills the artist, and width_height the album id: 640_360 for Sea Trip.
        assertEquals("Trips", videos.get(3).getArtistName());
        assertEquals("640_360", videos.get(3).getAlbumId());

        // With the built-in viewer off and no video app installed, the tap starts nothing and
        // shows a toast.
        BaseActivity.isBUiltInVideoViewer = false;
        assertTrue(AppHost.tap(mMain, "Beach"));
        assertNull(shadowOf(mMain).getNextStartedActivity());
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());

        // Once an app is installed, the same tap sends ACTION_VIEW with the file URI and
        // video/mp4.
        installApp(Intent.ACTION_VIEW, "video/*", null);
        assertTrue(AppHost.tap(mMain, "Beach"));
        Intent view = chosen(mMain);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(mBeach), view.getData());
        assertEquals("video/mp4", view.getType());
    }

    @Test
    public void videoMenuShowsDetailsAndActs() throws Exception {
        Activity menu = menu(mMain, "Sea Trip", MenuVideoActivity.class);
        String texts = AppHost.texts(menu);
        // Added is Sea Trip's modified time in milliseconds in the default time zone; Size is the
        // file's length, 236 bytes here.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1_300_000_000_000L));
        for (String shown : new String[]{"Sea Trip", "Type: video/mp4", "Added: " + date,
                "Size: " + mSeaTrip.length() + " B", "Resolution: 640 x 360"}) {
            assertTrue(texts, texts.replaceAll("\\s+", " ").contains(shown));
        }

        menu.findViewById(R.id.image).performClick();
        // The picture tap hands the Track to PictureActivity with type VIDEO; MediaPictureTest
        // checks what it shows.
        Intent picture = shadowOf(menu).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(MediaType.VIDEO, picture.getSerializableExtra("EXTRA_TYPE"));
        assertEquals(mSeaTrip.getPath(), ((Track) picture.getParcelableExtra("EXTRA_TRACK")).getStreamUrl());

        installApp(Intent.ACTION_VIEW, "video/*", null);
        installApp(Intent.ACTION_SEND, "video/*", null);
        assertTrue(AppHost.tap(menu, "Open with…"));
        Intent view = chosen(menu);
        assertEquals(Uri.fromFile(mSeaTrip), view.getData());
        assertEquals("video/*", view.getType());
        assertTrue(AppHost.tap(menu, "Share"));
        Intent send = chosen(menu);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue(String.valueOf(send.getExtras()), String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(mSeaTrip.getPath()));
        assertTrue(AppHost.tap(menu, "Details"));
        AlertDialog info = AppHost.dialog();
        String message = ((TextView) info.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Resolution: 640 x 360") && message.contains(mSeaTrip.getPath()));
        info.dismiss();

        // The entry finishes the menu and opens the playlist picker, which is followed from the
        // menu.
        assertTrue(AppHost.tap(menu, "Add to favourites"));
        assertTrue(menu.isFinishing());
        Activity picker = AppHost.follow(menu);
        assertTrue(picker instanceof MoveToPlaylistActivity);
        assertTrue(AppHost.tap(picker, "Favourites (no playlist)"));
        String id = menu.getIntent().getStringExtra("EXTRA_TRACK");
        assertTrue(MyApp.getInstance().isFavorite(id));

        menu = menu(mMain, "Sea Trip", MenuVideoActivity.class);
        texts = AppHost.texts(menu);
        // Once it is a favourite, the menu offers only removal.
        assertFalse(texts, texts.contains("Add to favourites"));
        assertTrue(AppHost.tap(menu, "Remove from favourites"));
        assertFalse(MyApp.getInstance().isFavorite(id));
        assertTrue(menu.isFinishing());

        menu = menu(mMain, "Sea Trip", MenuVideoActivity.class);
        assertTrue(AppHost.tap(menu, "Close"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void videoMenuRenamesAndDeletes() {
        Activity menu = menu(mMain, "Sea Trip", MenuVideoActivity.class);
        assertTrue(AppHost.tap(menu, "Rename"));
        AlertDialog dialog = AppHost.dialog();
        TextView title = dialog.findViewById(R.id.titleEdit);
        TextView fileName = dialog.findViewById(R.id.fileNameEdit);
        // Both fields start with the current name, Sea Trip.
        assertEquals("Sea Trip", title.getText().toString());
        assertEquals("Sea Trip", fileName.getText().toString());
        title.setText("Ocean");
        fileName.setText("Ocean Trip");
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertFalse(mSeaTrip.exists());
        // The file takes the new name plus .mp4, while the list shows the title, Ocean, between
        // Birthday and Party.
        assertTrue(new File(mSeaTrip.getParentFile(), "Ocean Trip.mp4").exists());
        waitForTitles(mMain, "Beach", "Birthday", "Ocean", "Party");

        // the title alone: the file keeps its name
        menu = menu(mMain, "Party", MenuVideoActivity.class);
        assertTrue(AppHost.tap(menu, "Rename"));
        ((TextView) AppHost.dialog().findViewById(R.id.titleEdit)).setText("Picnic");
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        // Party.mp4 keeps its name while the list shows Picnic.
        assertTrue(new File(folder.getRoot(), "Family/Party.mp4").exists());
        waitForTitles(mMain, "Beach", "Birthday", "Ocean", "Picnic");

        menu = menu(mMain, "Beach", MenuVideoActivity.class);
        assertTrue(AppHost.tap(menu, "Delete from phone"));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertFalse(mBeach.exists());
        waitForTitles(mMain, "Birthday", "Ocean", "Picnic");
    }

    @Test
    public void longPressSelectsRowsForTheTopBarActions() throws Exception {
        longPress(mMain, "Beach");
        // Zip in the top bar shows selection mode is on.
        assertTrue(AppHost.texts(mMain).contains("Zip"));
        assertTrue(AppHost.tap(mMain, "Party"));
        // Tapping Beach again deselects it, so its row returns to the plain background while Party
        // keeps the selected colour.
        assertTrue(AppHost.tap(mMain, "Beach"));
        assertEquals(0xFFFFFFFF, ((ColorDrawable) row(mMain, "Beach").getBackground()).getColor());
        assertEquals(0xFFBBDEFB, ((ColorDrawable) row(mMain, "Party").getBackground()).getColor());
        assertTrue(AppHost.tap(mMain, "Sea Trip"));

        installApp(Intent.ACTION_SEND_MULTIPLE, "video/*", null);
        // Two streams, Party and Sea Trip, are shared, and sharing ends selection mode, as Zip is
        // gone.
        assertTrue(AppHost.tap(mMain, "Share"));
        Intent send = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertTrue(streams.contains(Uri.fromFile(mSeaTrip)));
        assertFalse(AppHost.texts(mMain).contains("Zip"));

        longPress(mMain, "Beach");
        // The bar's Delete asks first; the positive button removes Beach's file.
        assertTrue(AppHost.tap(mMain, "Delete"));
        AppHost.press(DialogInterface.BUTTON_POSITIVE);
        waitForTitles(mMain, "Birthday", "Party", "Sea Trip");
        assertFalse(mBeach.exists());
    }
}
