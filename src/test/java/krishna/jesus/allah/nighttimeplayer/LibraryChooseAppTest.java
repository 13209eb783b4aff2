/*
 * Robolectric tests of the app chooser reached from MainList's Apps entry. Each test first
 * registers fake launchable packages in the shadow package manager. It then checks what the
 * chooser lists, that the name filter narrows the grid, that a tap starts the chosen package and
 * finishes the chooser, and that the apps are listed again after the activity is recreated.
 */
package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import krishna.jesus.allah.nighttimeplayer.base.ChooseAppActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app chooser (MainList → Apps): the launchable apps but this one, filtered by name; a tap starts the app. */
@RunWith(RobolectricTestRunner.class)
public class LibraryChooseAppTest {

    @Test
    public void listsFiltersAndStartsApps() throws Exception {
        ShadowPackageManager pm = shadowOf(AppHost.app().getPackageManager());
        launchable(pm, "com.example.radio", "Radio");
        launchable(pm, "com.example.gallery", "Gallery");

        Activity chooser = AppHost.start("Apps");
        assertTrue(chooser instanceof ChooseAppActivity);
        String texts = AppHost.texts(chooser);
        // Both apps shown one after the other, Gallery first, in view order.
        assertTrue(texts, texts.contains("Gallery\nRadio"));
        assertFalse(texts, texts.contains(chooser.getString(R.string.app_name)));

        EditText filter = (EditText) chooser.findViewById(R.id.filter);
        filter.setText("rad");
        GridView grid = (GridView) chooser.findViewById(R.id.grid);
        // The filter may update the adapter later, so the test lets the main thread and started
        // services run until the count reaches 1, for at most 5 s.
        AppHost.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals(1, grid.getAdapter().getCount());

        assertTrue(AppHost.tap(chooser, "Radio"));
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.example.radio", started.getComponent().getPackageName());
        // After starting the app, the chooser closes itself.
        assertTrue(chooser.isFinishing());
    }

    /** A rotation recreates the chooser: it shows the apps again. */
    @Test
    public void chooserComesBackWhenRecreated() {
        launchable(shadowOf(AppHost.app().getPackageManager()), "com.example.radio", "Radio");
        Activity main = AppHost.mainList();
        assertTrue(AppHost.tap(main, "Apps"));
        // Built from the intent MainList started rather than through AppHost.follow, so the
        // controller is kept for recreate.
        ActivityController<ChooseAppActivity> controller =
                Robolectric.buildActivity(ChooseAppActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        controller.recreate();
        AppHost.idle();
        String texts = AppHost.texts(controller.get());
        assertTrue(texts, texts.contains("Radio"));
    }

    private static void launchable(ShadowPackageManager pm, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The package, an activity labelled with the given name and a MAIN/LAUNCHER filter make
        // the app appear wherever launchable activities are queried.
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
