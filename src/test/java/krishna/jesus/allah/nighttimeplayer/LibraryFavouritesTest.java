/*
 * These Robolectric tests drive MainActivity through the Favourites page and its playlist pickers,
 * then check both what the page lists and what the favourite table holds, read through the content
 * provider. Each test writes three two-second songs into a temporary folder, starts on the Music
 * page and works the screens through the AppHost and LibraryScreens helpers. The private helpers
 * read the playlist spinner, select a playlist by its position in that spinner, count favourite
 * rows per playlist name and build a Track from a MediaStore id. Each change is followed by an
 * idle of the main looper, so the page's delayed rebuild has run before anything is asserted.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.base.MainActivity;
import krishna.jesus.allah.nighttimeplayer.db.MyProvider;
import krishna.jesus.allah.nighttimeplayer.db.MySql;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToOtherPlaylistBatchActivity;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistActivity;
import krishna.jesus.allah.nighttimeplayer.layout.MoveToPlaylistBatchActivity;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.submenu.ActionFavoriteActivity;

import static krishna.jesus.allah.nighttimeplayer.LibraryScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favourites and playlists: adding, moving, removing, the playlist actions, and the Favourites page. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFavouritesTest {

    /**
     * Gives each test a fresh media root that is deleted afterwards, so songs and favourites from
     * one test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Assigned by each test through start(); the helpers read it, so a test must set it before
     * calling any of them.
     */
    private MainActivity mMain;
    /**
     * The label of the all-favourites entry, which the assertions expect first in the playlist
     * spinner, ahead of every named playlist.
     */
    private String mAll;

    @Before
    public void setUp() throws Exception {
        // The song files must exist before AppHost.media is given the same root.
        LibraryScreens.songs(folder.getRoot(), 2);
        AppHost.media(folder.getRoot());
        mAll = AppHost.app().getString(R.string.all_favorite);
    }

    @Test
    public void addOneSongToANewPlaylistAndFindItOnTheFavouritesPage() {
        mMain = start("Music");
        Activity menu = songMenu("Morning Raga");
        // Adding one song from its row menu opens the single-song picker, not the batch picker
        // used for selections.
        AppHost.tap(menu, menu.getString(R.string.action_add_to_favorite));
        Activity picker = AppHost.follow(menu);
        assertTrue(picker instanceof MoveToPlaylistActivity);
        AppHost.tap(picker, picker.getString(R.string.playlist_new));
        // The picker finishes once the new playlist has been named and confirmed, so no second tap
        // is needed to add the song.
        answer("Road");
        assertTrue(picker.isFinishing());

        AppHost.menu(mMain, R.id.menuFavorite);
        // The page opens on the first spinner entry, and a song kept in a named playlist is listed
        // there as well as under its own playlist.
        assertEquals(Arrays.asList(mAll, "Road"), playlists());
        assertEquals(Arrays.asList("Morning Raga"), titles(mMain));
        showPlaylist("Road");
        assertEquals(Arrays.asList("Morning Raga"), titles(mMain));
    }

    @Test
    public void addMoveAndRemoveSelections() throws Exception {
        mMain = start("Music");
        select(mMain, "Evening Raga", "Night Song");
        // With two rows selected, the like button opens the batch picker; the playlist created
        // there takes both songs at once.
        Activity picker = multi(R.id.menuLike);
        assertTrue(picker instanceof MoveToPlaylistBatchActivity);
        AppHost.tap(picker, picker.getString(R.string.playlist_new));
        answer("Road");
        // The same song again is not added twice
        select(mMain, "Night Song");
        AppHost.tap(multi(R.id.menuLike), "Road");
        // Two rows, not three: Night Song was offered to Road a second time and only its first row
        // remains.
        assertEquals(2, favourites("Road"));

        AppHost.menu(mMain, R.id.menuFavorite);
        showPlaylist("Road");
        assertEquals(Arrays.asList("Evening Raga", "Night Song"), titles(mMain));
        select(mMain, "Evening Raga");
        picker = multi(R.id.menuMoveToPlaylist);
        // Inside a playlist, the move action opens the picker for other playlists rather than the
        // add picker.
        assertTrue(picker instanceof MoveToOtherPlaylistBatchActivity);
        // The entry without a playlist moves the song into the plain favourites, stored under the
        // empty playlist name that favourites("") counts.
        AppHost.tap(picker, picker.getString(R.string.playlist_favorites_without));
        refreshed();
        assertEquals(Arrays.asList("Night Song"), titles(mMain));
        // Evening Raga now sits only in the plain favourites, so Road keeps just Night Song.
        assertEquals(1, favourites(""));

        select(mMain, "Night Song");
        // Inside a playlist the like button asks for confirmation and then removes the selection
        // from that playlist, so it is clicked directly instead of through multi().
        mMain.findViewById(R.id.menuLike).performClick();
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
        // The removal is polled for until Road has no rows, because it is not finished when the
        // dialog closes.
        AppHost.await(() -> favourites("Road") == 0);
        refreshed();
        assertEquals(Collections.emptyList(), titles(mMain));

        // On the all-favourites entry, removing a song from its row menu deletes its plain
        // favourite row; the count for the empty name falls from 1 to 0.
        showPlaylist(mAll);
        Activity menu = songMenu("Evening Raga");
        AppHost.tap(menu, menu.getString(R.string.remove_from_favorite));
        refreshed();
        assertEquals(0, favourites(""));
        assertEquals(Collections.emptyList(), titles(mMain));
    }

    @Test
    public void playlistActions() throws Exception {
        // The playlists and favourites are written straight into the database before the activity
        // starts, so the page reads them on its first load.
        MySql.createPlaylist(AppHost.app(), "Road");
        MySql.createPlaylist(AppHost.app(), "Jazz");
        MySql.addToPlaylist(AppHost.app(), track("Morning Raga"), "Road");
        // Morning Raga is both in Road and a plain favourite; this is what the keep-items step
        // below relies on.
        MySql.addToPlaylist(AppHost.app(), track("Morning Raga"), "");
        MySql.addToPlaylist(AppHost.app(), track("Evening Raga"), "Jazz");
        mMain = start("Music");
        AppHost.menu(mMain, R.id.menuFavorite);

        showPlaylist("Road");
        action(R.string.playlist_new, "Jazz");
        // Creating a playlist with a name already taken is refused with a toast; renaming to that
        // name below is refused the same way.
        assertEquals(mMain.getString(R.string.playlist_exists), ShadowToast.getTextOfLatestToast());
        action(R.string.playlist_rename, "Jazz");
        assertEquals(mMain.getString(R.string.playlist_exists), ShadowToast.getTextOfLatestToast());
        action(R.string.playlist_rename, "Trip");
        // The renamed playlist keeps its place in the spinner, still ahead of Jazz.
        assertEquals(Arrays.asList(mAll, "Trip", "Jazz"), playlists());
        showPlaylist("Trip");
        assertEquals(Arrays.asList("Morning Raga"), titles(mMain));

        // Deleting a playlist but keeping its items leaves them as plain favourites, once each
        action(R.string.playlist_remove_keep_items, null);
        assertEquals(Arrays.asList(mAll, "Jazz"), playlists());
        // Morning Raga was already a plain favourite, so keeping the items of Trip leaves one row
        // under the empty name, not two.
        assertEquals(1, favourites(""));
        assertEquals(0, favourites("Trip"));

        showPlaylist("Jazz");
        // Removing Jazz together with its items also drops Evening Raga, which belonged to no
        // other list.
        action(R.string.playlist_remove_with_items, null);
        action(R.string.playlist_new, "Disco");
        assertEquals(Arrays.asList(mAll, "Disco"), playlists());
        showPlaylist(mAll);
        // Only Morning Raga is left among the favourites, as the plain favourite kept from Trip.
        assertEquals(Arrays.asList("Morning Raga"), titles(mMain));

        // The filter looks through the favourites only, on the songs and on the all files page
        for (int type : new int[]{0, 3}) {
            AppHost.select(mMain, R.id.spinnerType, type);
            assertEquals(Arrays.asList("Morning Raga"), titles(mMain));
            MediaScreens.filter(mMain, "Night");
            // Night Song exists on the device but is not a favourite, so the filtered list must
            // become empty; the filter applies later, hence the poll.
            AppHost.await(() -> titles(mMain).isEmpty());
            assertEquals(Collections.emptyList(), titles(mMain));
            // Closing the filter clears it, so the next type starts from the unfiltered list.
            mMain.findViewById(R.id.filterClose).performClick();
        }
    }

    @Test
    public void leavingThePageRightAfterAnUpdateLeavesNoRefreshRunning() {
        // The song is made a favourite before start, so the Favourites page has one row to remove.
        MySql.addToPlaylist(AppHost.app(), track("Morning Raga"), "");
        mMain = start("Music");
        AppHost.menu(mMain, R.id.menuFavorite);
        Activity menu = songMenu("Morning Raga");
        AppHost.tap(menu, menu.getString(R.string.remove_from_favorite));
        AppHost.menu(mMain, R.id.menuMusic);
        // Five seconds of main-looper time is more than the one-second refresh delay, so any
        // refresh posted by the removal has run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A next scheduled time of zero means nothing is left in the main looper's queue, so no
        // refresh was rescheduled after the page was left.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Opens the row's own menu through its menu button and returns the activity that this tap
     * starts.
     */
    private Activity songMenu(String title) {
        row(mMain, title).findViewById(R.id.menuButton).performClick();
        return AppHost.follow(mMain);
    }

    /** Taps a button of the multi-select menu and brings up the picker it starts. */
    private Activity multi(int id) {
        AppHost.click(mMain, id);
        return AppHost.follow(mMain);
    }

    /** Taps {@code label} in the playlist actions, answers its dialog, and lets the page refresh. */
    private void action(int label, String answer) {
        mMain.findViewById(R.id.actionButton).performClick();
        Activity actions = AppHost.follow(mMain);
        assertTrue(actions instanceof ActionFavoriteActivity);
        AppHost.tap(actions, actions.getString(label));
        // A null answer means the action only asks for confirmation; any other value is typed into
        // the action's text dialog.
        if (answer == null) {
            AppHost.press(AlertDialog.BUTTON_POSITIVE);
        } else {
            answer(answer);
        }
        refreshed();
    }

    /** MainFavorite rebuilds its spinners a second after ACTION_UPDATE_MAIN_FAVORITE. */
    private static void refreshed() {
        // One second of main-looper time runs the delayed rebuild, and AppHost.idle then runs
        // whatever that rebuild posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.idle();
    }

    /**
     * Reads the playlist spinner's items in their shown order; showPlaylist uses these positions
     * to make a selection.
     */
    private List<String> playlists() {
        Spinner spinner = (Spinner) mMain.findViewById(R.id.spinnerLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add((String) spinner.getItemAtPosition(i));
        }
        return names;
    }

    private void showPlaylist(String name) {
        AppHost.select(mMain, R.id.spinnerLayout, playlists().indexOf(name));
    }

    /**
     * Counts the provider's favourite rows whose playlist_name equals the argument; the empty
     * string selects the plain favourites.
     */
    private static int favourites(String playlist) {
        try (Cursor c = AppHost.app().getContentResolver().query(MyProvider.FAVORITE_URI, null,
                "playlist_name = ?", new String[]{playlist}, null)) {
            return c.getCount();
        }
    }

    private static Track track(String title) {
        // Finds the MediaStore id of the first song with this exact title, so the title must have
        // been scanned already.
        try (Cursor c = AppHost.app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "title = ?", new String[]{title}, null)) {
            c.moveToFirst();
            Track track = new Track();
            track.setId(c.getString(0));
            // Only the id and the type are set, which is all the MySql calls above are given.
            track.setType("MUSIC");
            return track;
        }
    }
}
