/*
 * Opens the Ramayan section from the launcher's list. There the categories are a grid whose
 * visible texts are story counts, so every category is reached by tapping its count. The tests run
 * the shared StoryScreens steps for the story list, reader paging, favourites, sharing and the
 * restore check. Each test gets a new host from setUp.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static krishna.jesus.allah.nighttimeplayer.AppHost.open;
import static krishna.jesus.allah.nighttimeplayer.StoryScreens.backTo;
import static krishna.jesus.allah.nighttimeplayer.StoryScreens.body;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Ramayan section from MainList: the category grid (image and story count), stories, the
 * reader, favourites and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryRamayanTest {

    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        mHost = open(StoryScreens.mainList(), "Ramayan");
    }

    @Test
    public void opensFromMainListWithItsCategoryGridAndBackReturns() {
        assertTrue(mHost instanceof Ramayan_SampleActivity);
        String texts = AppHost.texts(mHost);
        // The heading is followed by one count per category: 3, 2 and 3 stories.
        assertTrue(texts, texts.contains("रामायण\n3\n2\n3\n"));
        backTo(mHost, MainList.class);
    }

    @Test
    public void categoryListsItsStories() {
        // "2" is the only category with two stories, so the tap has one target.
        Activity stories = open(mHost, "2");
        String texts = AppHost.texts(stories);
        assertTrue(texts, texts.contains("वनवास का वचन"));
        assertTrue(texts, texts.contains("भरत की खड़ाऊँ"));
        // Checks that a story from another category is left out.
        assertFalse(texts, texts.contains("राम का जन्म"));
        backTo(stories, Ramayan_SampleActivity.class);
    }

    @Test
    public void readerShowsTheStoryAndPagesWithinItsCategory() {
        // Two cells read "3"; this test expects the tap to reach the category that begins with राम
        // का जन्म, followed by two more stories.
        Activity reader = StoryScreens.reader(mHost, "3", "राम का जन्म");
        assertTrue(body(reader), body(reader).startsWith("अयोध्या के राजा दशरथ"));
        StoryScreens.pagesThrough(reader, "राम का जन्म", "विश्वामित्र के साथ", "धनुष भंग");
        backTo(reader, Ramayan_Fragment_2.class);
    }

    @Test
    public void favouritesAreMarkedListedReadAndUnmarked() {
        // The category with count 2 holds exactly the two stories favourites() marks.
        StoryScreens.favourites(mHost, "2", "वनवास का वचन", "भरत की खड़ाऊँ");
    }

    @Test
    public void readersShareSendToWhatsAppAndCopy() {
        // The last story in its category is shared both from the reader and from the favourite
        // reader.
        StoryScreens.sharesAndCopies(mHost, "3", "धनुष भंग");
    }

    @Test
    public void storiesAndReadersRestoredAfterTheProcessWasKilledClose() {
        // The three static lists these screens read are cleared; each listed screen must then
        // finish when recreated from a saved Bundle.
        Ramayan_Array_1.setArrlist(null);
        SMS_Array_2.setArr2list(null);
        Ramayan_Array_Favourite.setArr2list(null);
        StoryScreens.closeWhenRestored(Ramayan_Fragment_2.class, Ramayan_Fragment_Last.class, Ramayan_Fragment_Favourite_Last.class);
    }
}
