package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static krishna.jesus.allah.nighttimeplayer.AppHost.click;
import static krishna.jesus.allah.nighttimeplayer.AppHost.icon;
import static krishna.jesus.allah.nighttimeplayer.AppHost.open;
import static krishna.jesus.allah.nighttimeplayer.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the story tests share: the readers of Hasya, STR and Ramayan (and their favourite readers)
 * have the same buttons (btnleft/btnright, btnfav, btnshare, btnwhatsup, btncopy) and texts
 * (texhead, txt3).
 */
final class StoryScreens {

    private StoryScreens() {
    }

    /** The launcher's list, with /data/data/&lt;package&gt; pointing at this test's data folder. */
    static Activity mainList() throws IOException {
        AppHost.dataFolder();
        return AppHost.mainList();
    }

    /** The reader of {@code story}, opened from the list of its {@code category} on the section's host. */
    static Activity reader(Activity host, String category, String story) {
        return open(open(host, category), story);
    }

    /**
     * The toolbar shows the drawer indicator; the (empty) drawer, opened as a swipe does, shows
     * "FAVOURITE APPS" on the toolbar, and closed again the app's name.
     */
    static void drawer(Activity host) {
        Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
        DrawerLayout drawer = (DrawerLayout) host.findViewById(R.id.drawer_layout);
        assertTrue("no drawer indicator", toolbar.getNavigationIcon() != null);
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals("FAVOURITE APPS", toolbar.getTitle());
        drawer.closeDrawer(GravityCompat.START, false);
        assertEquals(host.getString(R.string.app_name), toolbar.getTitle());
    }

    /**
     * Android restarted the process on each of {@code screens} (the lists the section's screens
     * published are gone: the caller clears them) and recreates it: it closes, back to the screen
     * below, instead of crashing.
     */
    @SafeVarargs
    static void closeWhenRestored(Class<? extends Activity>... screens) {
        for (Class<? extends Activity> screen : screens) {
            Activity restored = Robolectric.buildActivity(screen).setup(new Bundle()).get();
            assertTrue(screen.getSimpleName(), restored.isFinishing());
        }
    }

    /** Presses Back and checks that {@code activity} finishes and brings up {@code parent}. */
    static void backTo(Activity activity, Class<? extends Activity> parent) {
        activity.onBackPressed();
        assertEquals(parent.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    static String head(Activity reader) {
        return text(reader, R.id.texhead);
    }

    static String body(Activity reader) {
        return text(reader, R.id.txt3);
    }

    /** Job 3: a reader opened on heads[0] pages through heads with next/previous, stopping at both ends. */
    static void pagesThrough(Activity reader, String... heads) {
        assertEquals(heads[0], head(reader));
        String first = body(reader);
        click(reader, R.id.btnleft);
        assertEquals(heads[0], head(reader));
        for (int i = 1; i < heads.length; i++) {
            click(reader, R.id.btnright);
            assertEquals(heads[i], head(reader));
        }
        assertFalse(first.equals(body(reader)));
        click(reader, R.id.btnright);
        assertEquals(heads[heads.length - 1], head(reader));
        for (int i = heads.length - 2; i >= 0; i--) {
            click(reader, R.id.btnleft);
            assertEquals(heads[i], head(reader));
        }
        assertEquals(first, body(reader));
    }

    /**
     * Job 4: from the reader of heads[0] in {@code category} (heads[1] next, neither a favourite yet),
     * marks both, the icon following each story; the host's favourites button lists them, and the
     * favourite reader pages between them; unmarking one drops it from the list.
     */
    static void favourites(Activity host, String category, String... heads) {
        Activity reader = reader(host, category, heads[0]);
        assertEquals(R.drawable.hindi_unfav, icon(reader, R.id.btnfav));
        click(reader, R.id.btnfav);
        assertEquals(R.drawable.hindi_fav, icon(reader, R.id.btnfav));
        assertEquals("Add To Favourite List..!!", ShadowToast.getTextOfLatestToast());
        click(reader, R.id.btnright);
        assertEquals(heads[1], head(reader));
        assertEquals(R.drawable.hindi_unfav, icon(reader, R.id.btnfav));
        click(reader, R.id.btnfav);
        click(reader, R.id.btnleft);
        assertEquals(R.drawable.hindi_fav, icon(reader, R.id.btnfav));

        click(host, R.id.favouritestore);
        Activity list = AppHost.follow(host);
        String texts = AppHost.texts(list);
        assertTrue(texts, texts.contains(heads[0]) && texts.contains(heads[1]));
        Activity favReader = open(list, heads[0]);
        pagesThrough(favReader, heads[0], heads[1]);

        click(reader, R.id.btnfav);
        assertEquals(R.drawable.hindi_unfav, icon(reader, R.id.btnfav));
        assertEquals("Remove From Favourite List..!!", ShadowToast.getTextOfLatestToast());
        click(host, R.id.favouritestore);
        texts = AppHost.texts(AppHost.follow(host));
        assertFalse(texts, texts.contains(heads[0]));
        assertTrue(texts, texts.contains(heads[1]));
    }

    /** Job 5 on the story's reader, then (the story marked) on the favourite reader of the host's favourites list. */
    static void sharesAndCopies(Activity host, String category, String story) {
        Activity reader = reader(host, category, story);
        sharesAndCopies(reader);
        click(reader, R.id.btnfav);
        click(host, R.id.favouritestore);
        sharesAndCopies(open(AppHost.follow(host), story));
    }

    /**
     * Job 5 on a reader: share through the chooser, WhatsApp absent ("not installed") and present
     * (the chooser limited to its package), copy to the clipboard. All send the shown story text.
     */
    private static void sharesAndCopies(Activity reader) {
        String text = body(reader);
        click(reader, R.id.btnshare);
        Intent send = chooser(reader, "Share Via");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getPackage());

        click(reader, R.id.btnwhatsup);
        assertNull(shadowOf(reader).getNextStartedActivity());
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(reader.getPackageManager()).installPackage(whatsApp);
        click(reader, R.id.btnwhatsup);
        send = chooser(reader, "Share with");
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(reader.getPackageManager()).removePackage("com.whatsapp");

        click(reader, R.id.btncopy);
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
    }

    private static Intent chooser(Activity reader, String title) {
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
