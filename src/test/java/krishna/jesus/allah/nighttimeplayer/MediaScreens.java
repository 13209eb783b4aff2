package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** What the Video and Image tests share (sort and filter also Music and Library): the list of the screen, the album spinner, row menus. */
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

    /** The first list of the whole screen, or null before a page shows one. */
    static AbsListView grid(Activity activity) {
        return activity.findViewById(R.id.grid);
    }

    /** The titles of the list rows shown, top to bottom (none without a list). */
    static List<String> titles(Activity activity) {
        AbsListView grid = grid(activity);
        return grid == null ? new ArrayList<>() : AppHost.titles(grid);
    }

    /** Waits until the list shows exactly these titles in this order. */
    static void waitForTitles(Activity activity, String... titles) {
        AppHost.waitFor(() -> titles(activity).equals(Arrays.asList(titles)));
    }

    static View row(Activity activity, String title) {
        return AppHost.row(grid(activity), title);
    }

    static void longPress(Activity activity, String title) {
        AppHost.longPress(grid(activity), title);
    }

    /** Opens the row's menu and checks it is a {@code type}. */
    static Activity menu(Activity main, String title, Class<? extends Activity> type) {
        row(main, title).findViewById(R.id.menuButton).performClick();
        Activity menu = AppHost.follow(main);
        assertTrue(String.valueOf(menu), type.isInstance(menu));
        return menu;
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

    /** Picks an entry of the sort dialog that the page's sort button opens; gives the dialog's list. */
    static ListView sortBy(Activity activity, int position) {
        activity.findViewById(R.id.sortButton).performClick();
        ListView list = AppHost.dialog().findViewById(R.id.grid);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.idle();
        return list;
    }

    /** Types into the page's filter row. */
    static void filter(Activity activity, String text) {
        activity.findViewById(R.id.filterButton).performClick();
        ((TextView) activity.findViewById(R.id.filterEdit)).setText(text);
        AppHost.idle();
    }

    /** The width of the picture the view shows (0 for none). */
    static int width(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }
}
