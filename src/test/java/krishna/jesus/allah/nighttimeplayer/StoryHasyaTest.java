/*
 * Opens the Hasya section from the launcher's list and runs the shared StoryScreens steps on it.
 * The steps cover the category list, a category's stories, the reader's paging, favourites,
 * sharing and the restore-after-process-death check. Each test begins from a new host built in
 * setUp, so favourites marked in one test are not carried into the next unless they are stored
 * outside the activity.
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

/** The Hasya section from MainList: categories, stories, the reader, favourites and sharing. */
@RunWith(RobolectricTestRunner.class)
public class StoryHasyaTest {

    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        mHost = open(StoryScreens.mainList(), "Hasya");
    }

    @Test
    public void opensFromMainListWithItsCategoriesAndBackReturns() {
        assertTrue(mHost instanceof Hasya_SampleActivity);
        String texts = AppHost.texts(mHost);
        assertTrue(texts, texts.contains("Kahaniya"));
        assertTrue(texts, texts.contains("स्कूल की मस्ती"));
        assertTrue(texts, texts.contains("घर की बातें"));
        // Back must start MainList again and finish this screen, as backTo checks.
        backTo(mHost, MainList.class);
    }

    @Test
    public void drawerIndicatorShownAndDrawerSwapsTheToolbarTitle() {
        StoryScreens.drawer(mHost);
    }

    @Test
    public void categoryListsItsStories() {
        Activity stories = open(mHost, "घर की बातें");
        String texts = AppHost.texts(stories);
        assertTrue(texts, texts.contains("दादी का चश्मा"));
        assertTrue(texts, texts.contains("पापा की रसोई"));
        assertTrue(texts, texts.contains("टीवी का रिमोट"));
        // A story from the other category must be absent, proving the list is filtered by the
        // chosen category.
        assertFalse(texts, texts.contains("सबसे लंबी नदी"));
        backTo(stories, Hasya_SampleActivity.class);
    }

    @Test
    public void readerShowsTheStoryAndPagesWithinItsCategory() {
        Activity reader = StoryScreens.reader(mHost, "घर की बातें", "दादी का चश्मा");
        assertTrue(body(reader), body(reader).startsWith("दादी पूरे घर में अपना चश्मा"));
        // pagesThrough needs the reader opened on the first of these heads and the heads in
        // category order: it checks that left stops at the first, right stops at the last, and the
        // body returns unchanged.
        StoryScreens.pagesThrough(reader, "दादी का चश्मा", "पापा की रसोई", "टीवी का रिमोट");
        // The reader's Back goes to the category's story list, not to the section host.
        backTo(reader, Hasya_Fragment_2.class);
    }

    @Test
    public void favouritesAreMarkedListedReadAndUnmarked() {
        // The two stories must be next to each other in the category, with the first one shown
        // first, and neither may be marked yet; favourites() marks both, then unmarks the first.
        StoryScreens.favourites(mHost, "स्कूल की मस्ती", "गृहकार्य कहाँ है?", "सबसे लंबी नदी");
    }

    @Test
    public void readersShareSendToWhatsAppAndCopy() {
        StoryScreens.sharesAndCopies(mHost, "स्कूल की मस्ती", "सबसे लंबी नदी");
    }

    @Test
    public void storiesAndReadersRestoredAfterTheProcessWasKilledClose() {
        // All three static lists the section's screens read are cleared, so each of the three
        // screens is recreated without its data and must close.
        Hasya_Array_1.setArrlist(null);
        Hasya_Array_2.setArr2list(null);
        Hasya_Array_Favourite.setArr2list(null);
        StoryScreens.closeWhenRestored(Hasya_Fragment_2.class, Hasya_Fragment_Last.class, Hasya_Fragment_Favourite_Last.class);
    }
}
