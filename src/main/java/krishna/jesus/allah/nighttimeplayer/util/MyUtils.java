package krishna.jesus.allah.nighttimeplayer.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import krishna.jesus.allah.nighttimeplayer.R;
import krishna.jesus.allah.nighttimeplayer.model.Constant;

/**
 * Static helpers: preferences, view fades, the keyboard, intents, file operations on selected
 * media, and text formatting. Preferences live in the default SharedPreferences, the same file
 * MainActivity and MyApp read.
 */
public class MyUtils {

    public static int getPrefInt(Context ctx, String key, int def) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, def);
    }

    public static void putPrefInt(Context ctx, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
    }

    public static String getPrefString(Context ctx, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, def);
    }

    public static void putPrefString(Context ctx, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context ctx, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, def);
    }

    public static void putPrefBoolean(Context ctx, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).apply();
    }

    /**
     * The view is VISIBLE as soon as this returns; the fade only plays on top. Callers read
     * getVisibility() right afterwards. A null view is ignored.
     */
    public static void setFadeIn(View view) {
        if (view == null) return;
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
        }
    }

    /**
     * The view is GONE as soon as this returns. A parent keeps drawing a hidden child while it
     * has an animation, so the fade still shows. A null view is ignored.
     */
    public static void setFadeOut(View view) {
        if (view == null) return;
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out));
        }
        view.setVisibility(View.GONE);
    }

    public static void hideQwuerty(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Needs the VIBRATE permission.
     */
    public static void vibrate(Context ctx, long ms) {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }

    /**
     * True when some activity would receive the intent from startActivity.
     */
    public static boolean isCanLaunchIntent(Context ctx, Intent intent) {
        return !ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Opens the package's launcher activity. getLaunchIntentForPackage gives null for a package
     * without one, and then nothing opens.
     */
    public static void startApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the file in another app, chosen from a list headed by the title.
     */
    public static void opeDocument(Activity activity, String path, String title, String mime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mime);
        if (isCanLaunchIntent(activity, intent)) {
            activity.startActivity(Intent.createChooser(intent, title));
        } else {
            Toast.makeText(activity, R.string.no_app_to_open_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Moves each file (first = MediaStore id, second = path) into dir on a background thread and
     * points the MediaStore row's DATA at the new path, so the id stays the same. A name already
     * taken in dir gets _<millis> appended, as in MySql.renameMedia.
     */
    public static void moveToFoler(Activity activity, final String dir, final ArrayList<Pair<String, String>> idAndPath) {
        final Context ctx = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Files.getContentUri("external");
                for (Pair<String, String> pair : idAndPath) {
                    try {
                        File src = new File(pair.second);
                        File dest = freeFile(dir, src.getName());
                        // renameTo fails across storage volumes; then copy and delete.
                        boolean moved = src.renameTo(dest) || (copyFile(src, dest) && src.delete());
                        if (moved) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, dest.getAbsolutePath());
                            ctx.getContentResolver().update(uri, values, MediaStore.MediaColumns._ID + " = ?", new String[]{pair.first});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ctx.sendBroadcast(new Intent(Constant.ACTION_UPDATE_FOLDERS));
            }
        }).start();
    }

    /**
     * Copies the files into dir on a background thread and has the media scanner add the copies.
     */
    public static void copyToFoler(Activity activity, final String dir, final ArrayList<String> paths) {
        final Context ctx = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> copies = new ArrayList<>();
                for (String path : paths) {
                    File src = new File(path);
                    File dest = freeFile(dir, src.getName());
                    if (copyFile(src, dest)) {
                        copies.add(dest.getAbsolutePath());
                    }
                }
                scan(ctx, copies);
            }
        }).start();
    }

    /**
     * Packs the files into dir/name.zip on a background thread and has the media scanner add it.
     */
    public static void createZip(Activity activity, final String dir, final ArrayList<String> paths, final String name) {
        final Context ctx = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File zip = freeFile(dir, name + ".zip");
                if (zipFiles(paths, zip)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(zip.getAbsolutePath());
                    scan(ctx, list);
                }
            }
        }).start();
    }

    /**
     * Packs the files into <external storage>/Share Zip/name.zip on a background thread, then
     * offers the archive to the share chooser.
     */
    public static void createZipAndShare(final Activity activity, final ArrayList<String> paths, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory(), Constant.FOLDER_SHARED_ZIP);
                dir.mkdirs();
                final File zip = freeFile(dir.getAbsolutePath(), name + ".zip");
                if (!zipFiles(paths, zip)) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("application/zip");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zip));
                        if (isCanLaunchIntent(activity, intent)) {
                            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
                        } else {
                            Toast.makeText(activity, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * dir/name, or dir/base_<millis>.ext when that file exists.
     */
    private static File freeFile(String dir, String name) {
        File file = new File(dir, name);
        if (file.exists()) {
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            file = new File(dir, base + "_" + System.currentTimeMillis() + ext);
        }
        return file;
    }

    private static boolean copyFile(File src, File dest) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            dest.delete();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Each file goes in under its own name, without folders.
     */
    private static boolean zipFiles(ArrayList<String> paths, File zip) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String path : paths) {
                File file = new File(path);
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            zip.delete();
            return false;
        }
    }

    /**
     * Adds the new files to MediaStore, then tells the folder page to reload.
     */
    private static void scan(final Context ctx, ArrayList<String> paths) {
        if (paths.isEmpty()) return;
        final int[] left = {paths.size()};
        MediaScannerConnection.scanFile(ctx, paths.toArray(new String[0]), null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (--left[0] == 0) {
                            ctx.sendBroadcast(new Intent(Constant.ACTION_UPDATE_FOLDERS));
                        }
                    }
                });
    }

    /**
     * Whole seconds as "mm:ss", e.g. 185 gives "03:05".
     */
    public static String secondsToString(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Same as secondsToString(int) for seconds held as text, e.g. "185".
     */
    public static String secondsToString(String seconds) {
        return secondsToString(Integer.parseInt(seconds));
    }

    /**
     * Whole seconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String secondsToStringVideo(long seconds) {
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The label in bold HTML, with no colon after it.
     */
    public static String getBoldStringNoSmicolumn(String label) {
        return "<b>" + label + "</b>";
    }

    /**
     * seconds since the epoch (MediaStore DATE_ADDED) in the given pattern.
     */
    public static String getDateString(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * e.g. 512 gives "512 B", 1536 gives "1.5 KB".
     */
    public static String getFileSizeString(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", size, units[unit]);
    }

    /**
     * The file name without folder and extension: "/sdcard/Music/a.mp3" gives "a".
     */
    public static String getFilename(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The parent folder without a trailing slash: "/sdcard/Music/a.mp3" gives "/sdcard/Music".
     */
    public static String getFileDir(String path) {
        return new File(path).getParent();
    }

    /**
     * The extension without the dot: "/sdcard/Music/a.mp3" gives "mp3"; none gives "".
     */
    public static String getFileFormat(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * Drops the characters file systems reject and trims the ends.
     */
    public static String cleanFilename(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|]", "").trim();
    }

    /**
     * A one-pixel text shadow in the given color.
     */
    public static void setShadows(int color, TextView view) {
        view.setShadowLayer(1, 1, 1, color);
    }
}
