package krishna.jesus.allah.nighttimeplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album art, video thumbnails and pictures into ImageViews. Loads run on a small thread
 * pool and are set on the main thread; results are kept in a memory cache, and audio covers also
 * in CachUtil's disk cache.
 */
public class MyImageUtil {

    private static final String TAG = "MyImageUtil";
    private static final int THUMB_SIZE = 200;
    private static final int DOCUMENT_THUMB_SIZE = 256;

    /**
     * Called on the main thread once a displayImageWithListener load is done; bitmap is null when
     * the picture could not be read.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(String path, ImageView view, Bitmap bitmap);
    }

    private interface BitmapLoader {
        Bitmap load();
    }

    private final Context mContext;
    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The key last asked for each view (main thread only), so a recycled row gets only its latest
     * picture.
     */
    private final Map<ImageView, String> mRequests = new WeakHashMap<>();

    public MyImageUtil(Context context) {
        mContext = context;
        // An eighth of the heap, counted in bytes.
        int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * The album cover thumbnail, from memory, the disk cache or the MediaStore (in that order), or
     * null. Synchronous.
     */
    public Bitmap getThumbAudio(String artistName, String albumId) {
        String key = "audio:" + artistName + "_" + albumId;
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null) {
            bitmap = loadThumbAudio(artistName, albumId);
            if (bitmap != null) {
                mCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public void loadImageLocalAudio(final String artistName, final String albumId, ImageView imageView) {
        load("audio:" + artistName + "_" + albumId, imageView, null, null, new BitmapLoader() {
            @Override
            public Bitmap load() {
                return loadThumbAudio(artistName, albumId);
            }
        });
    }

    public void loadImageLocalVideo(final String path, ImageView imageView) {
        load("video:" + path, imageView, null, null, new BitmapLoader() {
            @Override
            public Bitmap load() {
                return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            }
        });
    }

    public void displayImage(String path, ImageView imageView) {
        displayImageWithListener(path, imageView, null);
    }

    /**
     * Loads the picture at path, sampled down to fit the view (or the screen while the view has
     * no size yet).
     */
    public void displayImageWithListener(final String path, ImageView imageView, OnImageLoadedListener listener) {
        final int[] size = getTargetSize(imageView);
        load("image:" + path + ":" + size[0] + "x" + size[1], imageView, path, listener, new BitmapLoader() {
            @Override
            public Bitmap load() {
                return decodeFile(path, size[0], size[1]);
            }
        });
    }

    public void clearCache() {
        mCache.evictAll();
    }

    /**
     * Shows a document icon: a sheet coloured by MIME type with the extension written on it. The
     * extension also goes into extensionView when one is given.
     */
    public void setThumbDocument(ImageView imageView, String extension, TextView extensionView, String mimeType) {
        String label = String.valueOf(extension).toUpperCase(Locale.US);
        if (extensionView != null) {
            extensionView.setText(label);
        }
        String key = "document:" + label + ":" + mimeType;
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null) {
            bitmap = drawDocument(label, getDocumentColor(mimeType));
            mCache.put(key, bitmap);
        }
        mRequests.remove(imageView);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The MediaStore album art of albumId at w x h, or null.
     */
    public static Bitmap getArtworkAudio(Context context, long albumId, int w, int h) {
        return CachUtil.getArtworkQuick(context, albumId, w, h);
    }

    /**
     * A full-size frame of the video at path, or null.
     */
    public static Bitmap getArtworkVideo(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            Log.w(TAG, "no frame for " + path, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private void load(final String key, final ImageView imageView, final String path,
                      final OnImageLoadedListener listener, final BitmapLoader loader) {
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            mRequests.remove(imageView);
            imageView.setImageBitmap(cached);
            if (listener != null) {
                listener.onImageLoaded(path, imageView, cached);
            }
            return;
        }
        // Clears what a recycled view showed before.
        imageView.setImageDrawable(null);
        mRequests.put(imageView, key);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = loader.load();
                } catch (RuntimeException | OutOfMemoryError e) {
                    Log.w(TAG, "cannot load " + key, e);
                }
                if (bitmap != null) {
                    mCache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(mRequests.get(imageView))) return;
                        mRequests.remove(imageView);
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        }
                        if (listener != null) {
                            listener.onImageLoaded(path, imageView, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Disk cache first; a cover read from the MediaStore is written there for later (Picasso
     * loads it through CachUtil.getCoverPath).
     */
    private Bitmap loadThumbAudio(String artistName, String albumId) {
        File file = CachUtil.getCoverFile(artistName, albumId);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                return bitmap;
            }
        }
        long id;
        try {
            id = Long.parseLong(albumId);
        } catch (NumberFormatException e) {
            return null;
        }
        Bitmap bitmap = CachUtil.getArtworkQuick(mContext, id, THUMB_SIZE, THUMB_SIZE);
        if (bitmap != null) {
            // Written under a temporary name and then renamed, so no reader sees a half-written
            // file.
            File temp = new File(file.getPath() + "." + Thread.currentThread().getId() + ".tmp");
            OutputStream out = null;
            try {
                out = new FileOutputStream(temp);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                out = null;
                if (!temp.renameTo(file)) {
                    temp.delete();
                }
            } catch (IOException e) {
                Log.w(TAG, "cannot write " + file, e);
                temp.delete();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
        return bitmap;
    }

    private int[] getTargetSize(ImageView imageView) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (width <= 0 && params != null && params.width > 0) width = params.width;
        if (height <= 0 && params != null && params.height > 0) height = params.height;
        if (width <= 0) width = metrics.widthPixels;
        if (height <= 0) height = metrics.heightPixels;
        return new int[]{width, height};
    }

    /**
     * Decodes the picture with the power-of-two sample size that makes it fit w x h.
     */
    private static Bitmap decodeFile(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sampleSize = 1;
        while (options.outWidth / sampleSize > w || options.outHeight / sampleSize > h) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int getDocumentColor(String mimeType) {
        String mime = String.valueOf(mimeType);
        if (mime.startsWith("audio/")) return Color.rgb(0x8E, 0x24, 0xAA);
        if (mime.startsWith("video/")) return Color.rgb(0xE5, 0x39, 0x35);
        if (mime.startsWith("image/")) return Color.rgb(0x43, 0xA0, 0x47);
        if (mime.startsWith("text/")) return Color.rgb(0x1E, 0x88, 0xE5);
        if (mime.equals("application/pdf")) return Color.rgb(0xD8, 0x43, 0x15);
        if (mime.contains("zip") || mime.contains("rar") || mime.contains("compressed")) return Color.rgb(0x6D, 0x4C, 0x41);
        return Color.rgb(0x75, 0x75, 0x75);
    }

    private static Bitmap drawDocument(String label, int color) {
        int size = DOCUMENT_THUMB_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(size * 0.15f, size * 0.05f, size * 0.85f, size * 0.95f), size * 0.05f, size * 0.05f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(size * 0.18f);
        canvas.drawText(label, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
