/*
 * Opens the STR section from the launcher's list and checks its categories, a category's stories
 * and Back navigation. It runs the shared StoryScreens steps for the drawer, reader paging,
 * favourites, sharing and closing after a restore. Every test begins on a host opened fresh in
 * setUp, and StoryScreens.mainList points the app's data folder at this test's folder first.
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

/** The STR section from MainList: categories, stories, the reader, favourites and sharing. */
@RunWith(RobolectricTestRunner.class)
public class StoryStrTest {

    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        mHost = open(StoryScreens.mainList(), "STR");
    }

    @Test
    public void opensFromMainListWithItsCategoriesAndBackReturns() {
        assertTrue(mHost instanceof STR_SampleActivity);
        String texts = AppHost.texts(mHost);
        // The heading and two category names must appear on the host.
        assertTrue(texts, texts.contains("रामायण"));
        assertTrue(texts, texts.contains("अरण्यकाण्ड"));
        assertTrue(texts, texts.contains("किष्किन्धाकाण्ड"));
        backTo(mHost, MainList.class);
    }

    @Test
    public void drawerIndicatorShownAndDrawerSwapsTheToolbarTitle() {
        // drawer() opens and closes the drawer without animation, checking that the toolbar title
        // switches to "FAVOURITE APPS" and back to the app name.
        StoryScreens.drawer(mHost);
    }

    @Test
    public void categoryListsItsStories() {
        Activity stories = open(mHost, "किष्किन्धाकाण्ड");
        String texts = AppHost.texts(stories);
        assertTrue(texts, texts.contains("हनुमान से भेंट"));
        assertTrue(texts, texts.contains("सुग्रीव से मित्रता"));
        // "सोने का हिरण" belongs to अरण्यकाण्ड, so its absence shows the list holds one category
        // only.
        assertFalse(texts, texts.contains("सोने का हिरण"));
        backTo(stories, STR_SampleActivity.class);
    }

    @Test
    public void readerShowsTheStoryAndPagesWithinItsCategory() {
        Activity reader = StoryScreens.reader(mHost, "अरण्यकाण्ड", "पंचवटी की कुटिया");
        // The body must be the chosen story's text, not the first story in the category.
        assertTrue(body(reader), body(reader).startsWith("वनवास में राम, सीता और लक्ष्मण"));
        // These three heads are the category's stories in order; pagesThrough walks to the end and
        // back, expecting the first body again.
        StoryScreens.pagesThrough(reader, "पंचवटी की कुटिया", "सोने का हिरण", "शबरी के बेर");
        backTo(reader, STR_Fragment_2.class);
    }

    @Test
    public void favouritesAreMarkedListedReadAndUnmarked() {
        // The two stories sit next to each other in किष्किन्धाकाण्ड, and neither is a favourite
        // yet.
        StoryScreens.favourites(mHost, "किष्किन्धाकाण्ड", "हनुमान से भेंट", "सुग्रीव से मित्रता");
    }

    @Test
    public void readersShareSendToWhatsAppAndCopy() {
        // The last story in its category is marked during this step, so the favourites list
        // contains it for the second round of share and copy checks.
        StoryScreens.sharesAndCopies(mHost, "अरण्यकाण्ड", "शबरी के बेर");
    }

    @Test
    public void storiesAndReadersRestoredAfterTheProcessWasKilledClose() {
        // Each static list is cleared so the three screens lose their data as after process death;
        // each must finish when rebuilt.
        STR_Array_1.setArrlist(null);
        STR_Array_2.setArr2list(null);
        STR_Favourite_Array.setArr2list(null);
        StoryScreens.closeWhenRestored(STR_Fragment_2.class, STR_Fragment_Last.class, STR_Fragment_Favourite_Last.class);
    }
}
