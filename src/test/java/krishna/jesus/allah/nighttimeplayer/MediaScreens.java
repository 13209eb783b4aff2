package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the Video and Image tests share: reading the shown list, the album spinner and dialogs, waiting for loaders. */
final class MediaScreens {

    private MediaScreens() {
    }

    /** Gives the file a date (seconds since 1970) and grows it by {@code extra} bytes, before the scan. */
    static File dated(File file, long seconds, int extra) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(new byte[extra]);
        }
        assertTrue(file.setLastModified(seconds * 1000));
        return file;
    }

    /** Runs the main looper (loaders and filters work on other threads) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            AppHost.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static AbsListView grid(Activity activity) {
        return activity.findViewById(R.id.grid);
    }

    /** The titles of the list rows shown, top to bottom. */
    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        AbsListView grid = grid(activity);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Waits until the list shows exactly these titles in this order. */
    static void waitForTitles(Activity activity, String... titles) {
        waitFor(() -> titles(activity).equals(Arrays.asList(titles)));
    }

    static View row(Activity activity, String title) {
        AbsListView grid = grid(activity);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (title.contentEquals(((TextView) child.findViewById(R.id.title)).getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(activity));
    }

    /** A long press on a row; the list does not consume it, so the press also ends as a tap. */
    static void longPress(Activity activity, String title) {
        AbsListView grid = grid(activity);
        View row = row(activity, title);
        int position = grid.getPositionForView(row);
        grid.getOnItemLongClickListener().onItemLongClick(grid, row, position, grid.getItemIdAtPosition(position));
        grid.performItemClick(row, position, grid.getItemIdAtPosition(position));
        AppHost.idle();
    }

    /** The album spinner's entries as the open drop-down shows them: "name" or "name count". */
    static List<String> spinnerEntries(Activity activity) {
        Spinner spinner = activity.findViewById(R.id.spinnerType);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            entries.add(texts(spinner.getAdapter().getDropDownView(i, null, spinner)).trim());
        }
        return entries;
    }

    static void selectAlbum(Activity activity, int position) {
        Spinner spinner = activity.findViewById(R.id.spinnerType);
        spinner.setSelection(position);
        AppHost.idle();
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Picks an entry of the sort dialog that the page's sort button opens. */
    static void sortBy(Activity activity, int position) {
        activity.findViewById(R.id.sortButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.grid);
        list.performItemClick(list.getChildAt(position), position, position);
        AppHost.idle();
    }

    /** Types into the page's filter row. */
    static void filter(Activity activity, String text) {
        activity.findViewById(R.id.filterButton).performClick();
        ((TextView) activity.findViewById(R.id.filterEdit)).setText(text);
        AppHost.idle();
    }

    static void clickLatestDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        AppHost.idle();
    }

    /** Installs another app that takes {@code action} for {@code type} (as a file:// or content:// URI). */
    static void installApp(String action, String type) throws Exception {
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Viewer" + action.hashCode());
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** The intent a chooser that {@code activity} started offers, after checking it was a chooser. */
    static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(chooser), chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
