/*
 * Opens the Hindi favourites entry from the launcher's list on SampleActivity. It checks Back, and
 * that the favourites button opens a screen listing the marked rows of every status table. setUp
 * gives each test a fresh host over the test's data folder.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static krishna.jesus.allah.nighttimeplayer.AppHost.open;
import static krishna.jesus.allah.nighttimeplayer.StoryScreens.backTo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Hindi favourites from MainList: SampleActivity's favourites button lists the marked rows of every table. */
@RunWith(RobolectricTestRunner.class)
public class StoryHindiFavouritesTest {

    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        mHost = open(StoryScreens.mainList(), "Hindi favourites");
    }

    @Test
    public void opensFromMainListAndBackReturns() {
        assertTrue(mHost instanceof SampleActivity);
        // The texts string is passed as the message so a failure shows what the screen held.
        assertTrue(AppHost.texts(mHost), AppHost.texts(mHost).contains("Hindi"));
        backTo(mHost, MainList.class);
    }

    @Test
    public void favouritesScreenListsTheMarkedRowsOfAllTables() {
        // The button starts the favourites screen, and follow() returns that started activity.
        AppHost.click(mHost, R.id.favouritestore);
        Activity favourites = AppHost.follow(mHost);
        String texts = AppHost.texts(favourites);
        // love_status, thought_status and hindi_status each have one marked row, in that table order
        assertTrue(texts, texts.contains("प्यार वह है जो बिना कहे समझ में आ जाए।\n"
                + "मेहनत का फल देर से मिलता है, पर मीठा मिलता है।\nमुस्कान सबसे सुंदर गहना है।\n"));
        // These rows are present in the tables but not marked, so they must not be listed.
        assertFalse(texts, texts.contains("तुम साथ हो तो हर रास्ता आसान लगता है।"));
        assertFalse(texts, texts.contains("हर सुबह एक नया मौका लेकर आती है।"));
        // Back from the favourites screen returns to SampleActivity.
        backTo(favourites, SampleActivity.class);
    }
}
