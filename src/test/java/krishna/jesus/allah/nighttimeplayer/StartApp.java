package krishna.jesus.allah.nighttimeplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start command: runs the app from the manifest's launcher under Robolectric, with the
 * media provider on the folder -Dmedia.root names, taps the labels -Dstart.taps lists (comma
 * separated, in order) on the screen shown, follows each activity a tap starts, and saves every
 * screen, with the pop-ups over it, as target/start/NN.png while printing its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int mShot;

    @Test
    public void start() throws IOException {
        String artists = System.getProperty("start.artists", "");
        if (artists.length() > 0) {
            AppHost.lastFm(new File(artists));
        }
        AppHost.dataFolder();
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity screen = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
        AppHost.idle();
        show(screen);
        for (String label : System.getProperty("start.taps", "").split(",")) {
            if (label.trim().isEmpty()) {
                continue;
            }
            System.out.println("== tap \"" + label.trim() + "\"");
            if (!AppHost.tap(screen, label.trim())) {
                System.out.println("(no \"" + label.trim() + "\" on this screen)");
                break;
            }
            Activity next = AppHost.follow(screen);
            if (next != null) {
                screen = next;
            }
            show(screen);
        }
    }

    private static Class<? extends Activity> launcherClass(Intent launcher) {
        try {
            return Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the activity's window, then the pop-ups over it (a drop-down, a dialog) where they stand on the screen. */
    private void show(Activity screen) throws IOException {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect display = new Rect(0, 0, root.getWidth(), root.getHeight());
        for (View window : AppHost.windows(screen)) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            Rect at = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), display, params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/start", String.format("%02d.png", ++mShot));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + file + ": " + screen.getClass().getSimpleName());
        System.out.print(AppHost.texts(screen));
    }
}
