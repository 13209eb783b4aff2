package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.List;

import krishna.jesus.allah.nighttimeplayer.base.MainActivity;

/** Steps the Library tests share: the songs, the start from MainList, the rows of the top list, dialog lists. */
final class LibraryScreens {

    private LibraryScreens() {
    }

    /** Music/a.wav "Morning Raga" (Asha, Dawn), b.wav "Evening Raga" (Asha, Dusk), c.wav "Night Song" (Ravi, Dusk), each {@code seconds} long. */
    static void songs(File root, int seconds) throws Exception {
        MediaFiles.song(root, "Music/a.wav", "Morning Raga", "Asha", "Dawn", "Classical", "1999", seconds);
        MediaFiles.song(root, "Music/b.wav", "Evening Raga", "Asha", "Dusk", "Classical", "2001", seconds);
        MediaFiles.song(root, "Music/c.wav", "Night Song", "Ravi", "Dusk", "Folk", "2003", seconds);
    }

    /** Taps {@code entry} ("Video", "Music" or "Folders") on the launcher's list and brings up MainActivity. */
    static MainActivity start(String entry) {
        // Loaders then load on the main thread, so a list is filled once the main thread has run
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return (MainActivity) AppHost.start(entry);
    }

    /** The list of the fragment on top of the page's content (R.id.conteiner). */
    static AbsListView list(Activity main) {
        return (AbsListView) main.getFragmentManager().findFragmentById(R.id.conteiner).getView().findViewById(R.id.grid);
    }

    /** The R.id.title texts of that list's rows, in order (all rows: the list laid out whole). */
    static List<String> titles(Activity main) {
        return AppHost.titles(layout(list(main)));
    }

    static View row(Activity main, String title) {
        return AppHost.row(layout(list(main)), title);
    }

    /** Long-presses a row, which starts the selection (and selects it), then taps each other row given. */
    static void select(Activity main, String... titles) {
        AppHost.longPress(layout(list(main)), titles[0]);
        for (int i = 1; i < titles.length; i++) {
            tapRow(main, titles[i]);
        }
    }

    static void tapRow(Activity main, String title) {
        AppHost.tapRow(layout(list(main)), title);
    }

    static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return view;
    }

    /** Types {@code text} into the latest dialog and presses OK. */
    static void answer(String text) {
        find(AppHost.dialog().getWindow().getDecorView(), EditText.class).setText(text);
        AppHost.press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps the row showing {@code label} in the latest dialog's list. */
    static void pick(String label) {
        ListView list = layout(find(AppHost.dialog().getWindow().getDecorView(), ListView.class));
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no " + label + " in the dialog");
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
