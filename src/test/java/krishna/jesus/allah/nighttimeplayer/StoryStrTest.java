package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static krishna.jesus.allah.nighttimeplayer.StoryScreens.backTo;
import static krishna.jesus.allah.nighttimeplayer.StoryScreens.body;
import static krishna.jesus.allah.nighttimeplayer.StoryScreens.open;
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
        assertTrue(texts, texts.contains("रामायण"));
        assertTrue(texts, texts.contains("अरण्यकाण्ड"));
        assertTrue(texts, texts.contains("किष्किन्धाकाण्ड"));
        backTo(mHost, MainList.class);
    }

    @Test
    public void categoryListsItsStories() {
        Activity stories = open(mHost, "किष्किन्धाकाण्ड");
        String texts = AppHost.texts(stories);
        assertTrue(texts, texts.contains("हनुमान से भेंट"));
        assertTrue(texts, texts.contains("सुग्रीव से मित्रता"));
        assertFalse(texts, texts.contains("सोने का हिरण"));
        backTo(stories, STR_SampleActivity.class);
    }

    @Test
    public void readerShowsTheStoryAndPagesWithinItsCategory() {
        Activity reader = open(open(mHost, "अरण्यकाण्ड"), "पंचवटी की कुटिया");
        assertTrue(body(reader), body(reader).startsWith("वनवास में राम, सीता और लक्ष्मण"));
        StoryScreens.pagesThrough(reader, "पंचवटी की कुटिया", "सोने का हिरण", "शबरी के बेर");
        backTo(reader, STR_Fragment_2.class);
    }

    @Test
    public void favouritesAreMarkedListedReadAndUnmarked() {
        Activity reader = open(open(mHost, "किष्किन्धाकाण्ड"), "हनुमान से भेंट");
        StoryScreens.favourites(mHost, reader, "हनुमान से भेंट", "सुग्रीव से मित्रता");
    }

    @Test
    public void readersShareSendToWhatsAppAndCopy() {
        Activity reader = open(open(mHost, "अरण्यकाण्ड"), "शबरी के बेर");
        StoryScreens.sharesAndCopies(reader);
        StoryScreens.click(reader, R.id.btnfav);
        StoryScreens.click(mHost, R.id.favouritestore);
        StoryScreens.sharesAndCopies(open(AppHost.follow(mHost), "शबरी के बेर"));
    }
}
