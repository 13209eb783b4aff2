package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import krishna.jesus.allah.nighttimeplayer.base.SettingsActivity;
import stubs.lastfm.LastFmStandIn;
import stubs.media.MediaStoreStandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android plays it on a device: the media provider (the stand-in in stubs/, on
 * a folder), MediaPlayer durations from its index, the app's data folder under /data/data, started
 * services run and kept alive, and started activities brought up. Used by the tests and StartApp.
 * Also the steps the tests share: the start from MainList, waiting, views, the main menu, spinners,
 * dialogs, other apps and their choosers, the rows of a list.
 */
public final class AppHost {

    private static final Map<Class<?>, ServiceController<? extends Service>> sServices = new HashMap<>();
    // Robolectric makes a new application for each test: the services kept belong to this one
    private static Application sServicesApp;

    private AppHost() {
    }

    /** Registers the media provider, as a device has it from boot: TestMyApp calls it before the app starts. */
    static void bootMedia(Context ctx) {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStoreStandIn.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(info);
        durations(ctx);
    }

    /** Points the media provider at {@code root} (it indexes external storage until then). */
    public static void media(File root) {
        MediaStoreStandIn.setRoot(root);
        rescan();
    }

    /** Reads the folder again (files added or removed) and gives the player the new durations. */
    public static void rescan() {
        MediaStoreStandIn.rescan();
        durations(app());
    }

    private static void durations(Context ctx) {
        for (Uri uri : new Uri[]{android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            try (Cursor c = ctx.getContentResolver().query(uri, new String[]{"_data", "duration"}, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    int duration = Math.max(c.getInt(1), 1000);
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)),
                            new ShadowMediaPlayer.MediaInfo(duration, 0));
                }
            }
        }
    }

    /** Starts the Last.fm stand-in on a folder of artist images and points the app at it. */
    public static LastFmStandIn lastFm(File artists) throws IOException {
        LastFmStandIn server = LastFmStandIn.start(artists);
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("lastfm_api_url", server.getBaseUrl()).commit();
        return server;
    }

    /** Points /data/data/&lt;package&gt;, where the story helpers copy their databases, at the app's data folder. */
    public static void dataFolder() throws IOException {
        Path link = Paths.get("/data/data", app().getPackageName());
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, Paths.get(app().getApplicationInfo().dataDir));
        Files.createDirectories(link.resolve("databases"));
    }

    /** Lets the main thread run, and runs the services that were started, as Android would. */
    public static void idle() {
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app()).getNextStartedService();
            if (intent == null) {
                return;
            }
            startCommand(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private static void startCommand(Intent intent) {
        if (sServicesApp != app()) {
            sServices.clear();
            sServicesApp = app();
        }
        ComponentName component = intent.getComponent();
        Class<? extends Service> cls;
        try {
            cls = (Class<? extends Service>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ServiceController<? extends Service> controller = sServices.get(cls);
        if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
            controller = Robolectric.buildService(cls, intent).create();
            sServices.put(cls, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
        if (shadowOf(controller.get()).isStoppedBySelf()) {
            controller.destroy();
            sServices.remove(cls);
        }
    }

    /** Brings up the activity that {@code from} started last, or returns null when it started none. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the shown view whose text is {@code label}: a list row through its list, else the view itself. */
    public static boolean tap(Activity activity, String label) {
        View view = null;
        for (View window : windows(activity)) {
            view = view != null ? view : find(window, label);
        }
        if (view == null) {
            return false;
        }
        View child = view;
        for (View parent = parentOf(view); parent != null; child = parent, parent = parentOf(parent)) {
            if (parent instanceof Spinner) {
                // the shown choice of a spinner: a tap opens its drop-down
                parent.performClick();
                idle();
                return true;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                idle();
                return true;
            }
            if (child.hasOnClickListeners()) {
                break;
            }
        }
        // a checkable view (a CheckBox) takes the tap on its own text
        child = view;
        while (!child.hasOnClickListeners() && !(child instanceof Checkable) && parentOf(child) != null) {
            child = parentOf(child);
        }
        child.performClick();
        idle();
        return true;
    }

    private static View parentOf(View view) {
        return view.getParent() instanceof View ? (View) view.getParent() : null;
    }

    private static View find(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown on screen, in view order. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        for (View window : windows(activity)) {
            collect(window, sb);
        }
        return sb.toString();
    }

    /** The activity's window, then the pop-ups shown over it (a spinner's drop-down, a dialog). */
    static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        windows.add(decor);
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            boolean subWindow = params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
            // a sub-window belongs to the activity's window, a dialog to the activity
            if (root != decor && params.token == (subWindow ? decor.getWindowToken() : activity.getActivityToken())) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Lets the main thread and the started services run until the condition holds (work on other threads), 5 s at most. */
    private static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits until the condition holds (5 s at most), then lets the main thread run once more: the caller checks. */
    public static void await(BooleanSupplier condition) {
        until(condition);
        idle();
    }

    /** Waits until the condition holds, failing when it does not within 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", until(condition));
    }

    /** The launcher's list, started with the manifest's launcher intent. */
    public static Activity mainList() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainList.class, launcher).setup().get();
    }

    /** MainList → {@code entry}: taps it on the launcher's list and brings up the activity it starts. */
    public static Activity start(String entry) {
        return open(mainList(), entry);
    }

    /** Taps the text {@code label} on {@code from} and brings up the activity the tap starts. */
    public static Activity open(Activity from, String label) {
        assertTrue(label + " not shown in\n" + texts(from), tap(from, label));
        Activity next = follow(from);
        assertNotNull(label + " opened nothing", next);
        return next;
    }

    /** Clicks a shown view of the screen and lets the started services run. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        idle();
    }

    /** Opens the main menu of the page shown and taps its entry with id {@code item}. */
    public static void menu(Activity main, int item) {
        click(main, R.id.menuButton);
        click(main, item);
    }

    /** Main menu → Settings. */
    public static Activity settings(Activity main) {
        menu(main, R.id.menuSetting);
        Activity settings = follow(main);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    /** The text of the TextView {@code id} under {@code root}. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The resource an image view shows. */
    public static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static int icon(Activity activity, int id) {
        return icon(activity.getWindow().getDecorView(), id);
    }

    /** Selects an entry of a spinner; the selection is reported at the next layout, which idle() runs. */
    public static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** The dialog shown last (an AlertDialog). */
    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button (e.g. AlertDialog.BUTTON_POSITIVE) of the dialog shown last. */
    public static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Installs another app that takes {@code action} (for {@code type} and {@code scheme} where not null). */
    public static void installApp(String action, String type, String scheme) throws Exception {
        IntentFilter filter = type == null ? new IntentFilter(action) : new IntentFilter(action, type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        ComponentName target = new ComponentName("com.example.other", "com.example.other.A" + (action + type).hashCode());
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    /** The intent a chooser that {@code activity} started offers, after checking it was a chooser. */
    public static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(chooser), chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The R.id.title texts of the list's rows, top to bottom. */
    public static List<String> titles(AbsListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.title));
        }
        return titles;
    }

    /** The row of the list whose R.id.title shows {@code title}. */
    public static View row(AbsListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(text(row, R.id.title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** Taps the row as the list does. */
    public static void tapRow(AbsListView list, String title) {
        View row = row(list, title);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Long-presses the row as the list does: a press the listener leaves unhandled ends in a click. */
    public static void longPress(AbsListView list, String title) {
        View row = row(list, title);
        int position = list.getPositionForView(row);
        long id = list.getItemIdAtPosition(position);
        if (!list.getOnItemLongClickListener().onItemLongClick(list, row, position, id)) {
            list.performItemClick(row, position, id);
        }
        idle();
    }

    static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
