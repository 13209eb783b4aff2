/*
 * These Robolectric tests cover the Search page, reached from the Music page, over three songs, a
 * video and a picture whose titles share "Raga". One test runs a search in three ways: the search
 * button, the keyboard's search action and a tap on a suggestion; it then plays a result. Another
 * shows that each type searches only its own media, and the last answers the voice search with two
 * phrases and picks one of them from a dialog.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;
import krishna.jesus.allah.nighttimeplayer.base.MainActivity;

import static krishna.jesus.allah.nighttimeplayer.LibraryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Search page: types, suggestions, the three ways to run a search, voice search, the result lists. */
@RunWith(RobolectricTestRunner.class)
public class LibrarySearchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity mMain;
    private AutoCompleteTextView mEdit;

    @Before
    public void setUp() throws Exception {
        LibraryScreens.songs(folder.getRoot(), 2);
        // The video and the picture also match "raga", so each type's results can be told apart
        // from the songs.
        MediaFiles.video(folder.getRoot(), "Videos/Raga Concert.mp4", 640, 360, 5);
        MediaFiles.image(folder.getRoot(), "Pictures/Raga Poster.png", 20, 20, 0xff0000);
        AppHost.media(folder.getRoot());
        mMain = start("Music");
        AppHost.menu(mMain, R.id.menuSearch);
        mEdit = (AutoCompleteTextView) mMain.findViewById(R.id.searchEdit);
    }

    @Test
    public void suggestionsButtonKeyboardAndResults() throws Exception {
        // Before anything is typed the page lists every song, ordered by title.
        assertEquals(Arrays.asList("Evening Raga", "Morning Raga", "Night Song"), titles(mMain));
        mEdit.setText("rag");
        // Suggestions load later, so the adapter is polled until it holds the two matches for
        // "rag".
        AppHost.await(() -> mEdit.getAdapter().getCount() == 2);
        assertEquals(2, mEdit.getAdapter().getCount());
        mMain.findViewById(R.id.searchButton).performClick();
        AppHost.idle();
        assertEquals(Arrays.asList("Evening Raga", "Morning Raga"), titles(mMain));

        mEdit.setText("night");
        // The keyboard's search action runs the search in the same way as the button.
        mEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle();
        assertEquals(Arrays.asList("Night Song"), titles(mMain));

        mEdit.setText("evening");
        AppHost.await(() -> mEdit.getAdapter().getCount() == 1);
        mEdit.showDropDown();
        // The suggestion popup is a private field of AutoCompleteTextView, reached by reflection
        // so its first row can be clicked.
        ReflectionHelpers.<ListPopupWindow>getField(mEdit, "mPopup").getListView().performItemClick(null, 0, 0);
        AppHost.idle();
        // Picking a suggestion fills in its full title and runs the search at once.
        assertEquals("Evening Raga", mEdit.getText().toString());
        assertEquals(Arrays.asList("Evening Raga"), titles(mMain));

        tapRow(mMain, "Evening Raga");
        // Tapping a result makes it the selected track of the player's playlist.
        assertEquals("Evening Raga", MyApp.getInstance().getPlayerEngine().getPlaylist().getSelectedTrack().getName());
    }

    @Test
    public void typesSearchTheirOwnMedia() {
        mEdit.setText("raga");
        // expected[i - 1] belongs to type i; type 3 lists every match across songs, the video and
        // the picture.
        String[] expected = {"Raga Concert", "Raga Poster", "Evening Raga Morning Raga Raga Concert Raga Poster"};
        for (int i = 1; i <= 3; i++) {
            AppHost.select(mMain, R.id.spinnerType, i);
            assertEquals(expected[i - 1], String.join(" ", titles(mMain)));
        }
    }

    @Test
    public void voiceSearchSearchesThePickedPhrase() throws Exception {
        // A handler for the speech action is installed so the voice button has an activity to
        // start.
        AppHost.installApp(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null, null);

        mMain.findViewById(R.id.voiceButton).performClick();
        Intent asked = shadowOf(mMain).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("morning rag", "night song"));
        // The recognizer's result carries two phrases, which the page offers in a list dialog for
        // the user to choose.
        shadowOf(mMain).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        AppHost.idle();
        // The chosen phrase becomes the search text and is searched at once.
        pick("night song");
        assertEquals("night song", mEdit.getText().toString());
        assertEquals(Arrays.asList("Night Song"), titles(mMain));
    }
}
