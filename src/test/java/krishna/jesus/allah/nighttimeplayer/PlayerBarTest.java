/*
 * Drives the main screen's Music page under Robolectric, with the three test songs written into a
 * fresh temporary folder and the main activity reopened before each test. The tests tap list rows
 * and bar buttons through the AppHost helpers. They move the main looper's clock with
 * play(seconds) so that songs advance. They then check the visible views (texts, icons, seek bars,
 * backgrounds) and the app-wide player engine, which every screen shares through
 * PlayerScreens.engine. The order in setUp matters: the media must exist before openMusic waits
 * for "Song 2" to be listed.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.app.MyTheme;
import krishna.jesus.allah.nighttimeplayer.image.PictureActivity;
import krishna.jesus.allah.nighttimeplayer.layout.TracksListActivity;
import krishna.jesus.allah.nighttimeplayer.model.Track;
import krishna.jesus.allah.nighttimeplayer.player_music.MyPlayerEngine.PlaybackMode;
import krishna.jesus.allah.nighttimeplayer.submenu.MenuMusicActivity;

import static krishna.jesus.allah.nighttimeplayer.AppHost.click;
import static krishna.jesus.allah.nighttimeplayer.AppHost.icon;
import static krishna.jesus.allah.nighttimeplayer.AppHost.text;
import static krishna.jesus.allah.nighttimeplayer.PlayerScreens.engine;
import static krishna.jesus.allah.nighttimeplayer.PlayerScreens.mediaPlayer;
import static krishna.jesus.allah.nighttimeplayer.PlayerScreens.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player bar of the main screen: playing from the song list, the bar's buttons, the queue. */
@RunWith(RobolectricTestRunner.class)
public class PlayerBarTest {

    /**
     * JUnit gives each test its own directory and deletes it afterwards, so songs written by one
     * test never leak into the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The main activity opened in setUp on its Music page; every test works on it.
     */
    private Activity mMain;

    @Before
    public void setUp() throws Exception {
        // The songs must be written and registered first, because openMusic blocks until "Song 2"
        // appears in the list.
        PlayerScreens.songs(folder.getRoot());
        mMain = PlayerScreens.openMusic();
    }

    /** The tapped song plays in the bar (title, artist, cover, length, seconds), then the rest of the list. */
    @Test
    public void tappedSongPlaysInTheBarThenTheListGoesOn() {
        // With no song chosen yet, the title view shows the prompt instead of a track name.
        assertEquals("Choose songs to play", text(mMain, R.id.titleSong));
        // tap returns whether it found and tapped a row with that text, so a missing song fails
        // here rather than later.
        assertTrue(AppHost.tap(mMain, "Song 2"));
        assertTrue(mMain.findViewById(R.id.titleSong).isShown());
        assertEquals("Song 2", text(mMain, R.id.titleSong));
        assertEquals("Ravi", text(mMain, R.id.artistSong));
        assertEquals("Monsoon", text(mMain, R.id.albumSong));
        // The full time is the song's 4 s length in mm:ss form.
        assertEquals("00:04", text(mMain, R.id.fullTime));
        // A bitmap cover appears only because songs() embedded an image into Song 2.
        assertTrue(((ImageView) mMain.findViewById(R.id.imageSong)).getDrawable() instanceof BitmapDrawable);
        // While a song plays, the play button shows the pause icon.
        assertEquals(MyTheme.pause, icon(mMain, R.id.play));

        // play(2) advances 2.1 s, so the bar reads 00:02, and the seek bar counts whole seconds:
        // progress 2 out of a maximum of 4.
        play(2);
        assertEquals("00:02", text(mMain, R.id.currentTime));
        SeekBar seekBar = mMain.findViewById(R.id.seekBar);
        assertEquals(4, seekBar.getMax());
        assertEquals(2, seekBar.getProgress());

        // Another 2.1 s brings the total to 4.2 s, past the 4 s end of Song 2, so the engine moves
        // on to Song 3, whose 5 s length shows as 00:05.
        play(2);
        assertEquals("Song 3", text(mMain, R.id.titleSong));
        assertEquals("00:05", text(mMain, R.id.fullTime));
        assertTrue(engine().isPlaying());
    }

    /** Before anything was played the bar opens, and none of its buttons fails. */
    @Test
    public void barButtonsBeforeAnythingWasPlayed() {
        // The bar starts hidden, and switchPlayerBar toggles it.
        assertFalse(mMain.findViewById(R.id.playerBar).isShown());
        click(mMain, R.id.switchPlayerBar);
        assertTrue(mMain.findViewById(R.id.playerBar).isShown());
        // Each button is clicked with nothing selected; the test only needs none of these clicks
        // to throw.
        for (int id : new int[]{R.id.play, R.id.next, R.id.prev, R.id.shuffle, R.id.repeat, R.id.sound,
                R.id.menuPlayerButton, R.id.imageSong, R.id.menuFullPlayerButton}) {
            click(mMain, id);
        }
        // With no track, neither the cover nor the full-player button starts an activity.
        assertNull(shadowOf(mMain).getNextStartedActivity());
        assertFalse(engine().isPlaying());
        assertEquals("Choose songs to play", text(mMain, R.id.titleSong));

        // Unlike the other buttons, the playlist button opens the queue even when nothing was
        // played, and the queue shows its empty view.
        click(mMain, R.id.playlist);
        Activity queue = AppHost.follow(mMain);
        assertTrue(queue instanceof TracksListActivity);
        assertTrue(queue.findViewById(R.id.empty).isShown());

        // A second click on the same switch hides the bar again.
        click(mMain, R.id.switchPlayerBar);
        assertFalse(mMain.findViewById(R.id.playerBar).isShown());
    }

    /** Play/pause, next, previous, shuffle, repeat and the seek bar act on the playing song. */
    @Test
    public void barButtonsControlThePlayingSong() {
        assertTrue(AppHost.tap(mMain, "Song 2"));
        click(mMain, R.id.switchPlayerBar);
        // The first click pauses the song that the tap started.
        click(mMain, R.id.play);
        assertFalse(engine().isPlaying());
        assertEquals(MyTheme.play, icon(mMain, R.id.play));
        // Time does not run while paused, so after 2 s the clock still reads 00:00.
        play(2);
        assertEquals("00:00", text(mMain, R.id.currentTime));
        // The second click resumes, and 1.1 s of play makes it 00:01.
        click(mMain, R.id.play);
        play(1);
        assertEquals("00:01", text(mMain, R.id.currentTime));
        assertEquals(MyTheme.pause, icon(mMain, R.id.play));

        SeekBar seekBar = mMain.findViewById(R.id.seekBar);
        // setProgress alone does not seek. The engine seeks only when the listener gets
        // onStopTrackingTouch, as at the end of a drag. From 3 s, one more second ends the 4 s
        // song and Song 3 follows.
        seekBar.setProgress(3);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        play(1);
        assertEquals("Song 3", text(mMain, R.id.titleSong));

        // next from the last song wraps to the first: Song 3 to Song 1.
        click(mMain, R.id.next);
        assertEquals("Song 1", text(mMain, R.id.titleSong));
        // Two steps back from Song 1 wrap to Song 3, then reach Song 2.
        click(mMain, R.id.prev);
        click(mMain, R.id.prev);
        assertEquals("Song 2", text(mMain, R.id.titleSong));
        assertTrue(engine().isPlaying());

        // Shuffle and repeat toggle independently, and together they form the mode: NORMAL,
        // SHUFFLE, SHUFFLE_AND_REPEAT, REPEAT, then back to NORMAL. Inactive buttons show the
        // theme's plain icons.
        click(mMain, R.id.shuffle);
        assertEquals(PlaybackMode.SHUFFLE, engine().getPlaybackMode());
        assertEquals(R.drawable.ic_shuffle_active, icon(mMain, R.id.shuffle));
        click(mMain, R.id.repeat);
        assertEquals(PlaybackMode.SHUFFLE_AND_REPEAT, engine().getPlaybackMode());
        assertEquals(R.drawable.ic_repeat_active, icon(mMain, R.id.repeat));
        click(mMain, R.id.shuffle);
        assertEquals(PlaybackMode.REPEAT, engine().getPlaybackMode());
        assertEquals(MyTheme.shuffle, icon(mMain, R.id.shuffle));
        click(mMain, R.id.repeat);
        assertEquals(PlaybackMode.NORMAL, engine().getPlaybackMode());
        assertEquals(MyTheme.repeat, icon(mMain, R.id.repeat));
    }

    /** The volume panel (saved volume, mute and back), the track menu, the cover and hiding the bar. */
    @Test
    public void volumePanelAndTheBarsScreens() {
        assertTrue(AppHost.tap(mMain, "Song 2"));
        click(mMain, R.id.switchPlayerBar);
        click(mMain, R.id.sound);
        SeekBar volume = mMain.findViewById(R.id.volumSeekBar);
        assertTrue(volume.isShown());
        // Progress 40 is stored under "player_volum" and applied as 40/100 = 0.4 on the
        // MediaPlayer.
        volume.setProgress(40);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(40, PreferenceManager.getDefaultSharedPreferences(mMain).getInt("player_volum", -1));
        assertEquals(0.4f, shadowOf(mediaPlayer()).getLeftVolume(), 0.001f);
        // The speaker image inside the panel toggles mute: the volume drops to 0 and the bar's
        // icon turns to soundOff. The second click restores the saved 0.4.
        click(mMain, R.id.soundImage);
        assertEquals(0f, shadowOf(mediaPlayer()).getLeftVolume(), 0.001f);
        assertEquals(MyTheme.soundOff, icon(mMain, R.id.sound));
        click(mMain, R.id.soundImage);
        assertEquals(0.4f, shadowOf(mediaPlayer()).getLeftVolume(), 0.001f);
        assertEquals(MyTheme.sound, icon(mMain, R.id.sound));
        // 5 s after it opened, the panel fades out and hides itself
        View panel = mMain.findViewById(R.id.soundSec);
        // A pre-draw listener records the panel's alpha for each frame drawn while it is visible.
        // It returns true in both branches (ArrayList.add always returns true), so drawing is
        // never cancelled.
        List<Float> alphas = new ArrayList<>();
        panel.getViewTreeObserver().addOnPreDrawListener(() -> !panel.isShown() || alphas.add(panel.getAlpha()));
        // 6.1 s covers the 5 s fade and hide. It also runs past the end of Song 2, so Song 3 is
        // playing afterwards.
        play(6);
        assertFalse(panel.isShown());
        // it faded out: the last frame drawn before it hid was almost transparent
        assertEquals(0f, alphas.get(alphas.size() - 1), 0.01f);
        // Reopening the panel resets its alpha to fully opaque.
        click(mMain, R.id.sound);
        assertTrue(panel.isShown());
        assertEquals(1f, panel.getAlpha(), 0f);
        // the next song keeps the volume
        assertEquals("Song 3", text(mMain, R.id.titleSong));
        // Song 3 plays on a new player, yet it still gets the saved 0.4 volume.
        assertEquals(0.4f, shadowOf(mediaPlayer()).getLeftVolume(), 0.001f);

        // The track menu opens for the song now playing, so its texts include Song 3.
        click(mMain, R.id.menuPlayerButton);
        Activity menu = AppHost.follow(mMain);
        assertTrue(menu instanceof MenuMusicActivity);
        assertTrue(AppHost.texts(menu).contains("Song 3"));

        // A cover tap starts PictureActivity and passes the playing Track as a parcelable under
        // "EXTRA_TRACK".
        click(mMain, R.id.imageSong);
        Intent picture = shadowOf(mMain).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("Song 3", ((Track) picture.getParcelableExtra("EXTRA_TRACK")).getName());

        // The title lies outside the bar, so it stays visible after the bar is hidden.
        click(mMain, R.id.switchPlayerBar);
        assertFalse(mMain.findViewById(R.id.playerBar).isShown());
        assertTrue(mMain.findViewById(R.id.titleSong).isShown());
    }

    /** The queue lists the playing list with the playing song marked; a tapped row plays. */
    @Test
    public void queueListsThePlaylistAndPlaysTheTappedRow() {
        // The queue starts at the tapped song: Song 2, Song 3, Song 1, each row numbered and
        // followed by its artist.
        assertTrue(AppHost.tap(mMain, "Song 2"));
        click(mMain, R.id.switchPlayerBar);
        click(mMain, R.id.playlist);
        Activity queue = AppHost.follow(mMain);
        ListView list = queue.findViewById(R.id.list);
        String texts = AppHost.texts(queue);
        assertTrue(texts, texts.contains("1.\nSong 2\nRavi\n2.\nSong 3\nMira\n3.\nSong 1\nAsha"));
        // The playing row gets the drop_shadow_row background and the others get white.
        // getCreatedFromResId tells which resource each background was built from.
        assertEquals(R.drawable.drop_shadow_row, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.color.white, shadowOf(list.getChildAt(1).getBackground()).getCreatedFromResId());

        // Tapping a queue row plays it in the shared engine, so the main screen's title changes
        // too.
        assertTrue(AppHost.tap(queue, "Song 1"));
        assertEquals("Song 1", text(mMain, R.id.titleSong));
        assertTrue(engine().isPlaying());
        // populateItems rebuilds the list's child views so the new backgrounds can be read. Song 1
        // is the third row, at index 2.
        shadowOf(list).populateItems();
        assertEquals(R.drawable.drop_shadow_row, shadowOf(list.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.color.white, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
    }
}
