package krishna.jesus.allah.nighttimeplayer.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache of cover thumbnails (one file per artist and album id, written by MyImageUtil) and
 * album art reads from the MediaStore.
 */
public class CachUtil {

    private static final String TAG = "CachUtil";
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    private static String sDirectory;

    /**
     * Creates the cache directory: "covers" in the external cache dir, or in the internal one when
     * there is no external storage.
     */
    public static void init(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "covers");
        dir.mkdirs();
        sDirectory = dir.getAbsolutePath();
    }

    /**
     * Plain path of the cache directory, without a trailing separator.
     */
    public static String getDirectory() {
        return sDirectory;
    }

    /**
     * A file name safe for any input: the MD5 of the text in hex.
     */
    public static String convertUrlToFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cache file of the cover of an artist's album; it exists once the cover was loaded.
     */
    public static File getCoverFile(String artistName, String albumId) {
        return new File(getDirectory(), convertUrlToFileName(artistName + "_" + albumId));
    }

    /**
     * The cover's cache file as a file:// URI string, the form Picasso.load(String) accepts.
     */
    public static String getCoverPath(String artistName, String albumId) {
        return Uri.fromFile(getCoverFile(artistName, albumId)).toString();
    }

    /**
     * The MediaStore album art of albumId, scaled to w x h, or null when the album has none.
     * Blocks on I/O, so it is called off the UI thread.
     */
    public static Bitmap getArtworkQuick(Context context, long albumId, int w, int h) {
        if (albumId < 0) return null;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = resolver.openInputStream(uri);
            if (in == null) return null;
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) return null;

            // The largest power of two that still leaves the picture at least w x h.
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = resolver.openInputStream(uri);
            if (in == null) return null;
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            if (bitmap != null && (bitmap.getWidth() != w || bitmap.getHeight() != h)) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (IOException e) {
            // No album art for this album.
            Log.d(TAG, "no artwork for album " + albumId);
            return null;
        }
    }
}
