/*
 * Opens the Bhut section from the launcher's list and checks its flat list of story titles, the
 * WebView reader's HTML and Back navigation. It also checks that a reader recreated after process
 * death closes instead of crashing. Each test gets a fresh host from setUp through
 * StoryScreens.mainList.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static krishna.jesus.allah.nighttimeplayer.AppHost.open;
import static krishna.jesus.allah.nighttimeplayer.StoryScreens.backTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Bhut section from MainList: its flat list of stories and the reader showing a story's HTML. */
@RunWith(RobolectricTestRunner.class)
public class StoryBhutTest {

    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        mHost = open(StoryScreens.mainList(), "Bhut");
    }

    @Test
    public void opensFromMainListWithAllStoryTitlesAndBackReturns() {
        assertTrue(mHost instanceof Bhut_SampleActivity);
        String texts = AppHost.texts(mHost);
        // One contains() over the joined texts checks both the titles and their order, with the
        // heading first (its trailing space included).
        assertTrue(texts, texts.contains("भूतो की कहानिया-1 \nपुरानी हवेली\nबरगद का साया\nसुनसान स्टेशन\nकुएँ की आवाज़\n"));
        backTo(mHost, MainList.class);
    }

    @Test
    public void readerShowsTheStoryHtml() {
        Activity reader = open(mHost, "सुनसान स्टेशन");
        WebView web = (WebView) reader.findViewById(R.id.web);
        // Reads the last page given to loadDataWithBaseURL, so the check covers the HTML the
        // reader built, not a URL.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("text/html", page.mimeType);
        assertTrue(page.data, page.data.startsWith("<h3>सुनसान स्टेशन</h3><p>आखिरी ट्रेन छूट गई"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        backTo(reader, Bhut_SampleActivity.class);
    }

    @Test
    public void readerRestoredAfterTheProcessWasKilledCloses() {
        // Clearing the static story list is how the test stands in for a killed process;
        // closeWhenRestored then recreates the reader from a saved Bundle and expects it to
        // finish.
        Bhut_Array_1.setArrlist(null);
        StoryScreens.closeWhenRestored(Bhut_Fragment_Last.class);
    }
}
