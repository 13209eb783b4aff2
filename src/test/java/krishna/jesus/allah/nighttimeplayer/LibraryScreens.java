package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import krishna.jesus.allah.nighttimeplayer.base.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/** Steps the Library tests share: the start from MainList, the main menu, list rows, dialogs. */
final class LibraryScreens {

    private LibraryScreens() {
    }

    /** Taps {@code entry} ("Video", "Music" or "Folders") on the launcher's list and brings up MainActivity. */
    static MainActivity start(String entry) {
        // Loaders then load on the main thread, so a list is filled once the main thread has run
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity list = Robolectric.buildActivity(MainList.class, launcher).setup().get();
        AppHost.tap(list, entry);
        return (MainActivity) AppHost.follow(list);
    }

    /** Opens the main menu of the page shown and taps the entry with id {@code item}. */
    static void menu(Activity main, int item) {
        main.findViewById(R.id.menuButton).performClick();
        main.findViewById(item).performClick();
        AppHost.idle();
    }

    /** The list of the fragment on top of the page's content (R.id.conteiner). */
    static AbsListView list(Activity main) {
        return (AbsListView) main.getFragmentManager().findFragmentById(R.id.conteiner).getView().findViewById(R.id.grid);
    }

    /** The R.id.title texts of that list's rows, in order. */
    static List<String> titles(Activity main) {
        AbsListView list = layout(list(main));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static View row(Activity main, String title) {
        return list(main).getChildAt(titles(main).indexOf(title));
    }

    /** Long-presses a row, which starts the selection, then taps each row given (selecting it). */
    static void select(Activity main, String... titles) {
        AbsListView list = list(main);
        View row = row(main, titles[0]);
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        for (String title : titles) {
            tapRow(main, title);
        }
    }

    static void tapRow(Activity main, String title) {
        AbsListView list = list(main);
        View row = row(main, title);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppHost.idle();
    }

    static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return view;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button (e.g. AlertDialog.BUTTON_POSITIVE) of the latest dialog. */
    static void press(int button) {
        dialog().getButton(button).performClick();
        AppHost.idle();
    }

    /** Types {@code text} into the latest dialog and presses OK. */
    static void answer(String text) {
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps the row showing {@code label} in the latest dialog's list. */
    static void pick(String label) {
        ListView list = layout(find(dialog().getWindow().getDecorView(), ListView.class));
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

    /** Gives the package manager an app whose activity takes {@code action} for {@code type}. */
    static void handler(String action, String type, String scheme) throws Exception {
        IntentFilter filter = type == null ? new IntentFilter(action) : new IntentFilter(action, type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        ComponentName target = new ComponentName("com.example.other", "com.example.other.A" + (action + type).hashCode());
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    /** Waits (5 s at most) for work the app runs on its own threads, letting the main thread run. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            AppHost.idle();
        }
        AppHost.idle();
    }
}
