package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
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

import stubs.lastfm.LastFmStandIn;
import stubs.media.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android plays it on a device: the media provider (the stand-in in stubs/, on
 * a folder), MediaPlayer durations from its index, the app's data folder under /data/data, started
 * services run and kept alive, and started activities brought up. Used by the tests and StartApp.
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
        child = view;
        while (!child.hasOnClickListeners() && parentOf(child) != null) {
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

    /** The activity's window, then the pop-ups shown over it (a spinner's drop-down). */
    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        windows.add(decor);
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && params.token == decor.getWindowToken()) {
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

    static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
